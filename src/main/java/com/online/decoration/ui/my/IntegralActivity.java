/*
 * Shows the "我的积分" screen with only a title and a back button; it sends no requests and acts on no
 * messages.
 */
package com.online.decoration.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;

/**
 * 我的积分
 */
public class IntegralActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        init();
    }

    protected void initViews() {
        getTittle();
        getBack();
    }

    protected void initObj() {
        titleTxt.setText("我的积分");


    }

    protected void loadData() {

    }

    protected void setViews() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning false leaves each message unhandled by this callback.
        return false;
    }
}
