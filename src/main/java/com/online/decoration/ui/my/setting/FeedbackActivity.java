/*
 * Collects free-text feedback and an optional contact, and submits them from the 提交 button on the
 * right of the title bar. onClick rejects feedback that is empty after trimming with a toast.
 * Otherwise loadData posts both trimmed fields, and handleMessage reacts to the reply under
 * request code 0.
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
import com.online.decoration.common.BaseActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.ToastStyleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private EditText inputEdit;
    private EditText contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        init();
    }

    @Override
    protected void initViews() {
        //TOP
        getTittle();
        getBack();
        getRigth();

        inputEdit = (EditText) findViewById(R.id.input_edit);
        contactEdit = (EditText) findViewById(R.id.contact_edit);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("意见反馈");

        textRight.setText("提交");
        textRight.setTextColor(getResources().getColor(R.color.main));
        // The whole right-hand title area is the click target, and onClick matches it by the id
        // title_right_ll.
        rightLL.setOnClickListener(this);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("idea", inputEdit.getText().toString().trim());
        map.put("contact", contactEdit.getText().toString().trim());
        // contact is sent even when empty; only the idea text is required before this call.
        HttpUtil.getData("saveFeedBackData", mContext, handler, 0, map, true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        // On code 0 it calls hideInput on the text field, shows a success toast
                        // and closes the screen. Any other code shows a failure toast and keeps
                        // the text for another try. In both cases the server msg is only logged. A
                        // reply without code throws JSONException before anything is shown.
                        if (object.getInt("code") == 0) {
                            hideInput(mContext, inputEdit);
	                        ToastStyleView.showToastSucces(mContext, "提交成功");
                            finish();
                        } else {
	                        ToastStyleView.showToastFail(mContext, "提交失败");
                        }
                        Logs.w(object.getString("msg"));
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
                // Text made only of spaces trims to empty, so it is rejected too.
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    CustomToast.showToast(mContext, "请输入相关建议在提交");
                } else {
                    loadData();
                }
                break;
        }
    }

}
