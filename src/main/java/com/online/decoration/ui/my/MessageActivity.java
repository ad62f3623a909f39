/*
 * Sets up the title bar with the 我的消息 title; loadData, handleMessage and onClick are empty, so the
 * screen sends no requests and reacts to no messages or taps itself.
 */
package com.online.decoration.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;

/**
 * 我的消息
 */

public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
    }

    @Override
    protected void initObj() {
        titleTxt.setText("我的消息");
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
