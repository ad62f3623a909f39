/*
 * Shows the profile screen. initViews fetches the title and back views, and initObj sets the title
 * text to "个人资料". No data is loaded and no click or handler message is acted on, because loadData,
 * setViews and onClick have empty bodies and handleMessage only returns false.
 */
package com.online.decoration.ui.my.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;

/**
 * @describe 个人资料界面
 */

public class UserSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
    }

    @Override
    protected void initObj() {
        titleTxt.setText("个人资料");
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
