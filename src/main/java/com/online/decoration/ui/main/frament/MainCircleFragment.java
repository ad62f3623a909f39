/*
 * A fragment that shows a titled page and, when loadData runs, sends a request with no parameters.
 * The reply arrives in handleMessage under code 1, where a non-null payload is only logged and
 * nothing else on screen changes.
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

public class MainCircleFragment extends BaseImmersionFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root does not take layout parameters from
        // the container.
        mContentView = inflater.inflate(R.layout.fragment_main_circle, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {
        // initObj writes titleTxt, which this class never assigns itself; it relies on getTittle
        // from the base class having bound it first.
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
    public void onClick(View v) {
    }

    @Override
    protected void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // The code 1 passed here is the value of msg.what that the reply carries into
        // handleMessage.
        HttpUtil.getData("TEST", mContext, handler, 1, map);
    }

    /**
     * 数据处理
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Codes 0 and 1 are handled here. loadData requests with code 1.
        // Returning false leaves the message unconsumed.
        switch (msg.what) {
            case 0:
            case 1:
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
        // The title background is set before the base class configures the immersion bar.
        setTittleBg();
        super.initImmersionBar();
    }
}
