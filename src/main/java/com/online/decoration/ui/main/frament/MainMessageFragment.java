/*
 * Shows a titled screen with one tappable row that opens the push-message screen when a login
 * token is stored and the login screen otherwise. onCreateView inflates the layout and calls
 * init(). initObj makes this fragment the row's click listener, so it relies on initViews having
 * found the row first. loadData sends a request with no parameters whose reply goes to handler.
 * handleMessage only logs a non-null payload under code 0.
 */
package com.online.decoration.ui.main.frament;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.common.BaseImmersionFragment;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.my.MessagePushActivity;
import com.online.decoration.utils.HttpUtil;

import java.util.HashMap;

public class MainMessageFragment extends BaseImmersionFragment {

    private LinearLayout messagePushLl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means no layout params are taken from container.
        mContentView = inflater.inflate(R.layout.fragment_main_circle, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {
        getTittle();
        messagePushLl = mContentView.findViewById(R.id.message_push_ll);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("消息");

        messagePushLl.setOnClickListener(this);
    }

    @Override
    protected void setViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void loadData() {
        HashMap<String, String> data = new HashMap<>();
        HttpUtil.getData("TEST", mContext, handler, 1, data);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what){
            case 0 :
                if (msg.obj != null){
                    Logs.w("数据处理更新UI");
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_push_ll:
                // The token is read again on each tap, so a login or logout done on another screen
                // applies at once. A missing key falls back to the empty string and counts as
                // logged out.
                token = SharedPreferencesUtils.getString(mContext, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    Go(MessagePushActivity.class, false);
                } else {
                    CustomToast.showToast(mContext, "请先登录在查看，推送信息");
                    Go(LoginActivity.class, false);
                }
                break;
        }
    }

    @Override
    public void initImmersionBar() {
        setTittleBg();
        super.initImmersionBar();
    }
}
