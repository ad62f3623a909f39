/*
 * Lets the user edit a personal signature. initObj reads a serialized UserBean from the "BEAN"
 * extra, fills the text box with it and updates a live character count as the user types. Tapping
 * the right-hand title action checks the input, hides the keyboard and sends the trimmed text as
 * "autograph" to the "userData" request with handler code 0. handleMessage parses the JSON reply:
 * on code 0 it closes the screen, and on any other code it shows a failure toast and stays open.
 */
package com.online.decoration.ui.my.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * @describe 编辑个性签名界面
 */

public class SignatureActivity extends BaseActivity {

    //数据
    private UserBean userBean;
    //控件
    private EditText inputEdit;
    private TextView numText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigth();
        inputEdit = this.findViewById(R.id.input_edit);
        numText = this.findViewById(R.id.num_text);
    }

    @Override
    protected void initObj() {
        // The extra may be absent, so userBean can be null; setViews dereferences it and is
        // therefore only called behind the null check below.
        userBean=(UserBean)getIntent().getSerializableExtra("BEAN");
        titleTxt.setText("编辑个性签名");
        textRight.setText("完成");
        textRight.setTextColor(getResources().getColor(R.color.main));
        rightLL.setOnClickListener(this);
        if(userBean!=null){
            setViews();
        }

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw text with spaces included, so "  hi " shows 5 even though
                // loadData would send only "hi".
                numText.setText("" + s.toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // Trimmed here, so leading and trailing spaces never reach the server even though the
        // counter included them.
        params.put("autograph", inputEdit.getText().toString().trim());
        // The 0 passed here comes back as msg.what, which is the case handleMessage switches on
        // for this reply.
        HttpUtil.getData("userData", mContext, handler, 0, params, true);
    }

    @Override
    protected void setViews() {
        // A null or empty signature leaves the box blank and sets the counter to "0", so the
        // counter matches the box in both branches.
        if (TextUtils.isEmpty(userBean.getAutograph())) {
            inputEdit.setText("");
            numText.setText("0");
        } else {
            inputEdit.setText(userBean.getAutograph());
            numText.setText("" + userBean.getAutograph().length());
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        if (jsonObj.getInt("code") == 0) {
                            ToastStyleView.showToastSucces(mContext,"提交成功");
                            finish();
                        }else{
                            ToastStyleView.showToastFail(mContext,"提交失败");
                        }
                        // Logged for success and failure alike; a reply without "msg" throws
                        // JSONException here, which is only printed, after the toast has already
                        // been shown.
                        Logs.w(jsonObj.getString("msg"));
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
            case R.id.title_right_ll://完成
                Logs.w("title_right_ll");
                // Whitespace-only input counts as empty, so nothing is sent and a toast asks for a
                // signature instead.
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    CustomToast.showToast(mContext, "请输入个性签名");
                } else {
                    hideInput(mContext, inputEdit);
                    loadData();
                }
                break;
        }
    }
}
