/*
 * Menu for the payment password. The caller passes the phone number and a PAY flag, and the flag
 * picks which of two rows is shown. Setting a new password starts at VerifyPhoneActivity; changing
 * one opens PaySettingPasswordActivity. Both are given the phone number.
 */
package com.online.decoration.ui.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;

/**
 * 支付密码
 */
public class PayPasswordActivity extends BaseActivity {
    private String payFlag = "";
    private String phone = "";
    private LinearLayout setPasswordLl;
    private TextView setPasswordText;
    private TextView setNoteText;
    private LinearLayout changePasswordLl;
    private TextView changePasswordText;
    private TextView changeNoteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);

        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        setPasswordLl = findViewById(R.id.set_password_ll);
        setPasswordText = findViewById(R.id.set_password_text);
        setNoteText = findViewById(R.id.set_note_text);
        changePasswordLl = findViewById(R.id.change_password_ll);
        changePasswordText = findViewById(R.id.change_password_text);
        changeNoteText = findViewById(R.id.change_note_text);
    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        // Both extras are null if the caller leaves them out. The phone is passed on as is.
        phone = intent.getStringExtra("PHONE");
        payFlag = intent.getStringExtra("PAY");
        titleTxt.setText("支付密码");
        setPasswordLl.setOnClickListener(this);
        changePasswordLl.setOnClickListener(this);
        // With "0" only the set row is visible, and any other non-empty value shows only the
        // change row. An empty or missing flag leaves both rows as the layout defines them.
        if (!TextUtils.isEmpty(payFlag)) {
            if (payFlag.equals("0")) {//1:已设置，0：未设置
                setPasswordLl.setVisibility(View.VISIBLE);
                changePasswordLl.setVisibility(View.GONE);
            } else {
                setPasswordLl.setVisibility(View.GONE);
                changePasswordLl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_ll:
                Logs.w("set_password_ll");
                Bundle bundle = new Bundle();
                // FLAG 0 marks the set flow, and the verify screen also receives CHANGE as 1.
                bundle.putInt("FLAG", 0);//0：设置,1:修改,2:忘记
                bundle.putInt("CHANGE", 1);
                bundle.putString("PHONE", phone);
                // Both rows open their screen with true and 600, the same 600 that
                // PaySettingActivity uses when opening this one.
                Go(VerifyPhoneActivity.class, bundle, true, 600);
                break;
            case R.id.change_password_ll:
                Logs.w("change_password_ll");
                bundle = new Bundle();
                bundle.putInt("FLAG", 1);//0：设置,1:修改
                bundle.putString("PHONE", phone);
                Go(PaySettingPasswordActivity.class, bundle, true, 600);
                break;
        }
    }
}
