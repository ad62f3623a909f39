/*
 * Shows a tab with a fixed title over the same fragment_main_circle layout that
 * MainMessageFragment inflates, without that fragment's push-row handling. setViews and onClick
 * are empty, and no listeners are registered here. loadData sends a parameterless request with
 * code 1 to handler. handleMessage logs only a non-null payload under code 0 and returns false.
 */
package com.online.decoration.ui.main.frament;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.common.BaseImmersionFragment;
import com.online.decoration.utils.HttpUtil;

import java.util.HashMap;

public class MainSceneFragment extends BaseImmersionFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means container's layout params are not applied to the inflated view.
        mContentView = inflater.inflate(R.layout.fragment_main_circle, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {
        getTittle();
    }

    @Override
    protected void initObj() {
        titleTxt.setText("圈子");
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

    }

    @Override
    public void initImmersionBar() {
        // The title background is set first, then the base immersion bar, the same order as in the
        // other main tabs.
        setTittleBg();
        super.initImmersionBar();
    }
}
