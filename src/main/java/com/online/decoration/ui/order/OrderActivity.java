package com.online.decoration.ui.order;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;

/**
* @describe:  我的订单界面
*/
public class OrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every lifecycle hook below is empty but for the title bar that init() needs. The screen
        // only shows activity_order and reacts to no clicks or handler messages.
        setContentView(R.layout.activity_order);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
    }

    @Override
    protected void initObj() {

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
