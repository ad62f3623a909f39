/*
 * Shows a static About screen. onCreate sets the activity_about layout and calls init, initViews
 * wires the title and back controls, and initObj sets the title text. Every other callback is
 * empty, so the screen loads no data and ignores messages and clicks.
 */
package com.online.decoration.ui.my.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;

/**
 * 关于口袋家
 */
public class AboutActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
    }

    @Override
    protected void initViews() {
        //TOP
        getTittle();
        getBack();
    }

    @Override
    protected void initObj() {
        titleTxt.setText("关于口袋家");

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

}
