/*
 * Shows a standalone verification-code screen: it inflates the code layout, finds the code view
 * and clears it in initObj, and it makes no requests and handles no taps or messages.
 */
package com.online.decoration.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.jyn.vcview.VerificationCodeView;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;

/**
 * 登录
 */

public class LoginCodeActivity extends BaseActivity {
    private VerificationCodeView login_code_vcv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        login_code_vcv = (VerificationCodeView) findViewById(R.id.login_code_vcv);
    }

    @Override
    protected void initObj() {
        // Clearing happens once during setup; nothing in this class touches the view afterwards.
        login_code_vcv.setEmpty();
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
    }
}
