/*
 * Fragment that inflates the shop video layout, reads the current shop id from shared preferences
 * in initObj, and in loadData sends a request with an empty parameter map, passing its handler and
 * the request code 1. handleMessage only logs when a message with what 0 carries an object.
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

public class ShopVideoFragment extends BaseImmersionFragment {

    /**
     * Shop id stored under "SHOP_ID"; it is an empty string when nothing has been stored.
     */
    private String businessId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the XML root are not resolved against the
        // container.
        mContentView = inflater.inflate(R.layout.fragment_shop_video, null);
        init();
        return mContentView;
    }

    @Override
    protected void initObj() {
        businessId = SharedPreferencesUtils.getString(mContext, "SHOP_ID", "");
    }

    @Override
    protected void initViews() {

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
        // The code 1 is handed to HttpUtil together with the handler.
        HttpUtil.getData("TEST", mContext, handler, 1, param);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Only what 0 is acted on; any other code falls through to default and does nothing.
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    Logs.w("数据处理更新UI");
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }
}
