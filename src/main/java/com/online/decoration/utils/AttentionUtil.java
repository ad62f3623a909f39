/*
 * Drives a follow toggle for one shop on a TextView. initAttention stores the view and the shop id
 * and sets the flag from an int, where 0 means not followed and any other value means followed. It
 * then wires a click listener that sends an insert or a delete request depending on the flag at
 * click time, and paints the view. Replies reach the internal handler with code 0 for insert and 1
 * for delete; a JSON code of 0 flips the flag and repaints the view, and a toast reports the
 * outcome either way. The public loadDeleteData instead sends its reply to the caller's handler.
 */
package com.online.decoration.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.common.MyApplication;
import com.online.decoration.widget.ToastStyleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：关注工具类
 */
public class AttentionUtil implements Handler.Callback {
    /**
     * Caller's handler, set only by the two-argument constructor and used only by
     * loadDeleteData(String, int); it stays null with the one-argument constructor.
     */
    private Handler mHandler;
    private Activity mContext;
    /**
     * Built with this object as its callback, so replies land in handleMessage below;
     * Handler(Callback) binds to the Looper of the thread that constructs this object.
     */
    private Handler handler = new Handler(this);
    private String businessId = "";
    private TextView textView;
    /**
     * True when the shop is followed; it picks which request a click sends and how the view is
     * drawn.
     */
    private boolean attention = false;

    public AttentionUtil(Activity context) {
        mContext = context;
    }

    public AttentionUtil(Activity context, Handler handler) {
        this(context);
        mHandler = handler;
    }

    public void initAttention(TextView view, int state, String id) {
        textView = view;
        businessId = id;
        Logs.w("flag = " + state);
        // For example, state 0 gives false, while state 2 or -1 gives true.
        if (state == 0) {
            attention = false;
        } else {
            attention = true;
        }
        // The flag is read when the click happens, so after a successful reply the next click
        // sends the opposite request.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attention) {
                    loadDeleteData();
                } else {
                    loadInsertData();
                }
            }
        });
        // Paints the initial state at once; the later repaint in handleMessage also depends on
        // textView having been set here.
        attention();
    }

    private void loadInsertData() {
        Map<String, String> param = new HashMap<>();
        param.put("businessId", businessId);
        // Code 0 routes the reply to case 0 of handleMessage.
        HttpUtil.getData("insertUserShop", mContext, handler, 0, param, true);
    }

    private void loadDeleteData() {
        Map<String, String> param = new HashMap<>();
        param.put("businessId", businessId);
        // Code 1 routes the reply to case 1 of handleMessage.
        HttpUtil.getData("deleteUserShop", mContext, handler, 1, param, true);
    }

    /**
     * The ids string goes out unchanged as businessId. The position serves as the message code, so
     * the caller's handler can tell which item's deletion answered; the flag and the view are left
     * untouched.
     */
    public void loadDeleteData(String shopIds, int position) {
        Map<String, String> param = new HashMap<>();
        param.put("businessId", shopIds);
        HttpUtil.getData("deleteUserShop", mContext, mHandler, position, param, true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        JSONObject jsonObject;
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        // Only code 0 counts as success. The flag is set before the repaint
                        // because attention() reads it; a missing "code" throws and skips both
                        // toasts.
                        if (jsonObject.getInt("code") == 0) {
                            attention = true;
                            attention();
                            ToastStyleView.showToastSucces(mContext, "关注成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "关注失败");
                        }
                        // Logged after the toast whatever the outcome; a missing "msg" throws into
                        // the catch below, by which time the state has already changed.
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        // A reply that is not valid JSON leaves the flag and the view unchanged.
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if (msg.obj != null) {
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getInt("code") == 0) {
                            attention = false;
                            attention();
                            ToastStyleView.showToastSucces(mContext, "取消成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "取消失败");
                        }
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    private void attention(TextView attention, int state) {
        if (state == 0) {
            attention(attention, false);
        } else {
            attention(attention, true);
        }
    }

    private void attention() {
        attention(textView, attention);
    }

    private void attention(TextView attention, boolean btnState) {
        if (btnState) {
            attention.setText("已关注");
            attention.setBackgroundResource(R.drawable.wh_10_div_1_bg);
            attention.setTextColor(MyApplication.getContext().getResources().getColor(R.color.text_column));
            attention.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = MyApplication.getContext().getResources().getDrawable(R.mipmap.btn_attention);
            // setCompoundDrawables uses the drawable's current bounds, so without setBounds the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attention.setText("关注");
            attention.setBackgroundResource(R.drawable.main_10_0_bg);
            attention.setTextColor(MyApplication.getContext().getResources().getColor(R.color.white));
            attention.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
