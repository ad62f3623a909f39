/*
 * Edits the user's nickname. The profile passed in as BEAN prefills the field, and tapping the
 * title's right-hand 完成 sends the trimmed text to userData. On a code-0 reply the screen closes;
 * otherwise it stays open for another try.
 */
package com.online.decoration.ui.my.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.bean.my.UserBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.ToastStyleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */
public class NicknameActivity extends BaseActivity {
    private EditText ninameEdit;

    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);

        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigth();
        ninameEdit = findViewById(R.id.niname_edit);
    }

    @Override
    protected void initObj() {
        // BEAN is the UserBean put in by MySettingActivity. If it is missing, setViews is skipped
        // and the field starts empty.
        userBean = (UserBean) getIntent().getSerializableExtra("BEAN");
        titleTxt.setText("修改昵称");
        textRight.setText("完成");
        textRight.setTextColor(getResources().getColor(R.color.main));
        rightLL.setOnClickListener(this);
        if (userBean != null) {
            setViews();
        }
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // The same trimmed text checked in onClick is sent, so leading and trailing spaces never
        // reach the server. It uses request code 0, which handleMessage answers in case 0.
        params.put("nickname", ninameEdit.getText().toString().trim());
        HttpUtil.getData("userData", mContext, handler, 0, params, true);
    }

    @Override
    protected void setViews() {
        ninameEdit.setText(TextUtils.isEmpty(userBean.getNickname()) ? "" : userBean.getNickname());
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getInt("code") == 0) {//0表示成功
                            ToastStyleView.showToastSucces(mContext, "提交成功");
                            // Closing returns to MySettingActivity, whose onResume reloads the
                            // profile and shows the new nickname.
                            finish();
                        } else {
                            ToastStyleView.showToastFail(mContext, "提交失败");
                        }
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_ll:
                Logs.w("title_right_ll");
                // A blank or whitespace-only entry only shows a prompt. Otherwise the keyboard is
                // hidden before the request goes out.
                if (!TextUtils.isEmpty(ninameEdit.getText().toString().trim())) {
                    hideInput(mContext, ninameEdit);
                    loadData();
                } else {
                    CustomToast.showToast(mContext, "请输入昵称");
                }
                break;
        }
    }
}
