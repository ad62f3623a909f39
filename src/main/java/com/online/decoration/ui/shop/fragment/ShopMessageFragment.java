/*
 * Inflates the shop message layout and reads the stored shop id in initObj. loadData sends an
 * empty-parameter request to the "TEST" endpoint through HttpUtil. handleMessage only logs, and
 * only when a what = 1 message arrives with a body.
 */
package com.online.decoration.ui.shop.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.common.BaseImmersionFragment;
import com.online.decoration.utils.HttpUtil;

import java.util.HashMap;

public class ShopMessageFragment extends BaseImmersionFragment {
    private String businessId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        mContentView = layoutInflater.inflate(R.layout.fragment_shop_message, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initObj() {
        // Reads the id saved under "SHOP_ID", falling back to an empty string when none is stored.
        businessId = SharedPreferencesUtils.getString(mContext,"SHOP_ID","");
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
        HashMap<String, String> param = new HashMap<>();
        // The request is tagged what = 1. handleMessage below reacts to what = 1.
        HttpUtil.getData("TEST",mContext,handler,1, param);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if(msg.what == 1){
            // A null body is ignored, as is any what value other than 1.
            if(msg.obj != null){
                Logs.w("数据处理更新UI");
            }
        }
        // Returning false reports the message as not consumed.
        return false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }
}
