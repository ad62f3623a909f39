/*
 * Shows the refund and after-sales screen: it inflates activity_refund, calls the base class's
 * init(), looks up the title and back controls and sets the title text. setViews, loadData and
 * onClick are empty, so this screen loads nothing and reacts to no clicks or messages.
 */
package com.online.decoration.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;

public class RefundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
    }

    @Override
    protected void initObj() {
        titleTxt.setText("退款售后");
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }
}
