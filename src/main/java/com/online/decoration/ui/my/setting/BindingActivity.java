/*
 * Shows which sign-in methods are bound to the signed-in account and lets the user bind or unbind
 * WeChat. Each onResume calls loadData, which requests the user record; handleMessage parses it
 * into userBean, and setViews turns its flags into the "已绑定" notes. Tapping the WeChat row does
 * one of two things. If WeChat is unbound, it runs a JShare authorize-then-fetch-profile chain
 * whose openId and unionId feed the bind request. If it is already bound, it asks for confirmation
 * and sends the unbind request. Both replies return through handleMessage, which reloads the user
 * record on code 0 so the notes follow the server state.
 */
package com.online.decoration.ui.my.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.bean.my.UserBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.dialog.OrderDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号与绑定
 */
public class BindingActivity extends BaseActivity {

    private LinearLayout phoneLl;
    private TextView phoneText, phoneNoteText;

    private LinearLayout wechatLl;
    private TextView wechatText, wechatNoteText;

    private LinearLayout qqLl;
    private TextView qqText, qqNoteText;

    private LinearLayout sinaLl;
    private TextView sinaText, sinaNoteText;

    /**
     * Last user record parsed in handleMessage case 0. It stays null until a reply arrives, and it
     * keeps its old value whenever loadData finds no token. While it is null, the phone row
     * ignores taps.
     */
    private UserBean userBean;
    /**
     * JShare platform name set in onClick; only Wechat.Name is ever assigned. The listener passes
     * this field, not its own platform argument, on to getUserInfo and authorize.
     */
    private String platform = "";
    /**
     * openId and unionId start empty, are filled by the profile step of the auth chain, and are
     * the only values loadBindWeChatData sends.
     */
    private String openId = "";
    private String unionId = "";

    // 授权第三方登录信息回调监听
    AuthListener mAuthListener = new AuthListener() {
        // 授权接口
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            Logs.w("onComplete:" + platform + ",action:" + action + ",data:" + data);

            // result stays null for any action other than 1, 8 and 7, and when data is not the
            // expected type. That null is posted as obj, and handleMessage skips it.
            String result = null;
            switch (action) {
                // 授权
                case 1:
                    // A finished authorize requests the profile on the same listener, so the
                    // result comes back into this method as action 8, or into onError or onCancel.
                    if (data instanceof AccessTokenInfo) {
                        AccessTokenInfo accessTokenInfo = (AccessTokenInfo) data;
                        long expiration = accessTokenInfo.getExpiresIn();//token有效时间
                        String openid = accessTokenInfo.getOpenid();//openid
                        result = "授权成功:" + data.toString();
                        Logs.w("openid:" + openid
                                + ",expiration:" + expiration);

                        // 授权成功后获取个人信息
                        JShareInterface.getUserInfo(BindingActivity.this.platform, BindingActivity.this.mAuthListener);
                    }
                    break;

                // 获取个人信息
                case 8:
                    if (data instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) data;
                        String openid = userInfo.getOpenid();//用户openid
                        String name = userInfo.getName();//昵称
                        String imageUrl = userInfo.getImageUrl();//头像
                        int gender = userInfo.getGender();//性别
                        String originData = data.getOriginData();
                        result = "获取个人信息成功:" + data.toString();
                        Logs.w("openid:" + openid
                                + ",name:" + name
                                + ",gender:" + gender
                                + ",imageUrl:" + imageUrl
                        );
                        Logs.w("originData:" + originData);


                        openId = openid;
                        // unionId is not a UserInfo getter; it is read from the raw profile JSON
                        // under the key "unionid".
                        unionId = CodeManage.getJsonString(originData, "unionid");

                        // The bind reply uses request code 1. On code 0, handleMessage reloads the
                        // user record, and setViews then redraws the WeChat note from the fresh
                        // flags.
                        loadBindWeChatData();
                    }
                    break;

                // 删除授权
                case 7:
                    result = "删除授权成功";
                    // After an existing authorization is removed, authorize runs again. The
                    // already-authorized branch in onClick therefore ends in the same authorize,
                    // profile and bind chain as a first tap.
                    JShareInterface.authorize(BindingActivity.this.platform, BindingActivity.this.mAuthListener);
                    break;
            }

            // Completed steps are posted as what=1, the same code the bind and unbind replies use.
            // handleMessage skips a null obj. It only acts on text that parses as JSON with a code
            // field; otherwise the JSONException is caught and printed. Errors and cancels are
            // posted as what=3 and shown as a toast.
            if (handler != null) {
                Message msg = handler.obtainMessage(1);
                msg.obj = result;
                msg.sendToTarget();
            }
        }

        // 各种错误回调
        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable
                error) {
            Logs.w("onError:" + platform + ",action:" + action + ",error:" + error);
            String result = null;
            switch (action) {
                case 1:
                    result = "授权失败";
                    break;
                case 8:
                    result = "获取个人信息失败";
                    break;
                case 7:
                    result = "删除授权失败";
                    break;
                default:
                    break;
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(3);
                // result is null for unmatched actions, and string concatenation prints it as
                // "null". For example, action 8 with message "timeout" and errorCode 5 posts
                // "获取个人信息失败timeout---5".
                msg.obj = result + (error != null ? error.getMessage() : "") + "---" + errorCode;
                msg.sendToTarget();
            }
        }

        // 取消回调
        @Override
        public void onCancel(Platform platform, int action) {
            Logs.w("onCancel:" + platform + ",action:" + action);
            // Unlike onError, there is no text for action 7 here. Any action other than 1 or 8
            // posts a null obj, which handleMessage case 3 skips.
            String result = null;
            switch (action) {
                case 1:
                    result = "取消授权";
                    break;
                case 8:
                    result = "取消获取个人信息";
                    break;
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(3);
                msg.obj = result;
                msg.sendToTarget();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        init();
    }

    @Override
    protected void initViews() {
        //TOP
        getTittle();
        getBack();

        phoneLl = (LinearLayout) findViewById(R.id.phone_ll);
        phoneText = (TextView) findViewById(R.id.phone_text);
        phoneNoteText = (TextView) findViewById(R.id.phone_note_text);
        wechatLl = (LinearLayout) findViewById(R.id.wechat_ll);
        wechatText = (TextView) findViewById(R.id.wechat_text);
        wechatNoteText = (TextView) findViewById(R.id.wechat_note_text);
        qqLl = (LinearLayout) findViewById(R.id.qq_ll);
        qqText = (TextView) findViewById(R.id.qq_text);
        qqNoteText = (TextView) findViewById(R.id.qq_note_text);
        sinaLl = (LinearLayout) findViewById(R.id.sina_ll);
        sinaText = (TextView) findViewById(R.id.sina_text);
        sinaNoteText = (TextView) findViewById(R.id.sina_note_text);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("账号与绑定");
        // wechatLl gets its listener only in setViews, so the WeChat row stays unclickable until
        // the first user record arrives. The QQ and Weibo rows only log when tapped.
        phoneLl.setOnClickListener(this);
        qqLl.setOnClickListener(this);
        sinaLl.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the mobile number and flags after returning from
        // VerifyPhoneActivity or from the WeChat authorization screen.
        super.onResume();
        loadData();
    }

    @Override
    protected void setViews() {
        // Called from handleMessage only after userBean has been checked for null. Each flag shows
        // 已绑定 unless it is empty or "0": "1" shows 已绑定, while "" and "0" clear the note.
        phoneNoteText.setText(TextUtils.isEmpty(userBean.getMobile()) ? "" : userBean.getMobile());
        if (TextUtils.isEmpty(userBean.getWechatFlag()) || userBean.getWechatFlag().equals("0")) {
            wechatNoteText.setText("");
        } else {
            wechatNoteText.setText("已绑定");
        }
        wechatLl.setOnClickListener(this);
        if (TextUtils.isEmpty(userBean.getQqFlag()) || userBean.getQqFlag().equals("0")) {
            qqNoteText.setText("");
        } else {
            qqNoteText.setText("已绑定");
        }
        qqLl.setOnClickListener(this);
        if (TextUtils.isEmpty(userBean.getMicroBlogFlag()) || userBean.getMicroBlogFlag().equals("0")) {
            sinaNoteText.setText("");
        } else {
            sinaNoteText.setText("已绑定");
        }
        sinaLl.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Refreshes the inherited token from preferences. With no saved token the method returns
        // without a request, so the views and userBean keep their previous state (null on first
        // open).
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Request code 0 routes the reply to handleMessage case 0; the parameter map is sent
        // empty.
        HttpUtil.getData("findUserFirstPageData", mContext, handler, 0, map);
    }

    protected void loadBindWeChatData() {
        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        map.put("unionId", unionId);
        HttpUtil.getData("userData", mContext, handler, 1, map, true);
    }

    protected void loadUnBindWeChatData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "0"); // 0：微信解绑
        // The reply uses request code 2, which handleMessage treats exactly like the bind reply
        // under code 1.
        HttpUtil.getData("unbindOther", mContext, handler, 2, map, true, true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Cases follow the request codes: 0 is the user record, 1 and 2 are the bind and unbind
        // replies, and 3 is the auth error and cancel text posted by the listener.
        switch (msg.what) {
            case 0://获取用户信息
                if (msg.obj != null) {
                    // If parsing yields null, setViews is skipped and the screen keeps its
                    // previous values.
                    userBean = JSONHelper.parseObject(CodeManage.getString(msg.obj), UserBean.class);
                    if (userBean != null) {
                        setViews();
                    }
                }
                break;
            case 1:
            case 2:
                if (msg.obj != null) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        // Both branches toast the server msg, but only code 0 reloads the user
                        // record. A reply without code or msg throws JSONException, which is
                        // caught and printed, so nothing is shown.
                        if (object.getInt("code") == 0) {
                            CustomToast.showToast(mContext, object.getString("msg"));
                            loadData();
                        } else {
                            CustomToast.showToast(mContext, object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                if (msg.obj != null) {
                    CustomToast.showToast(mContext, msg.obj.toString());
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_ll:
                Logs.w("phone_ll");
                // The phone row needs the loaded record for the current mobile number. It passes
                // CHANGE 0 and that number to VerifyPhoneActivity.
                if (userBean == null) {
                    break;
                }
                Bundle phoneBundle = new Bundle();
                phoneBundle.putInt("CHANGE", 0);
                phoneBundle.putString("PHONE", userBean.getMobile());
                Go(VerifyPhoneActivity.class, phoneBundle, false);
                break;
            case R.id.wechat_ll:
                Logs.w("wechat_ll");

                // "Unbound" is decided the same way as in setViews: the flag is empty or "0".
                if (TextUtils.isEmpty(userBean.getWechatFlag()) || userBean.getWechatFlag().equals("0")) { // 未绑定 登录微信
                    platform = Wechat.Name;
                    // A leftover authorization is removed first. The delete callback (action 7)
                    // then calls authorize itself.
                    if (!JShareInterface.isAuthorize(platform)) {
                        JShareInterface.authorize(platform, mAuthListener);
                    } else {
                        JShareInterface.removeAuthorize(platform, mAuthListener);
                    }
                } else { // 已绑定 解绑
                    // The positive button is labelled 取消 and only dismisses the dialog. The
                    // negative 确定 button is the one that sends the unbind request.
                    new OrderDialog.Builder(mContext)
                            .setTitleContent("微信解绑")
                            .setMessage("解绑后无法继续使用它登录")
                            .setPositiveButton("取消",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();

                                    // 解除微信绑定
                                    loadUnBindWeChatData();
                                }
                            }).setCancelable(false)
                            .show();
                }
                break;
            // The QQ and Weibo rows only log the tap.
            case R.id.qq_ll:
                Logs.w("qq_ll");
                break;
            case R.id.sina_ll:
                Logs.w("sina_ll");
                break;
        }
    }

}
