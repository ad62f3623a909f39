/*
 * Runs the sign-in screen: a phone number plus a six-digit SMS code, or WeChat authorization
 * through JShare, where a WeChat identity the server doesn't recognise is sent back to bind a
 * phone number. panelFlag picks which of two panels showPanel displays, and setBack, onResume and
 * the server replies all change it and call showPanel. Requests go out through HttpUtil with a tag
 * that handleMessage switches on (0 phone login, 1 send code, 2 WeChat login), and delayed UI
 * steps come back through setMessage as tags 300, 600 and 900. Either successful login stores
 * account and token in shared preferences, then setAlias registers the push alias and closes the
 * screen.
 */
package com.online.decoration.ui.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.syroro.base.utils.CountDownTimerUtils;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.jyn.vcview.VerificationCodeView;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.jpush.TagAliasOperatorHelper;
import com.online.decoration.utils.ClickAgainUtils;
import com.online.decoration.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    private LinearLayout loginPhoneLl;
    private TextView loginTipText;
    private EditText loginPhoneEdit;
    private Button loginCodeBtn;
    private TextView loginModeText;
    private LinearLayout loginCodeLl;
    private TextView loginSendText;
    private VerificationCodeView loginCodeVcv;
    private TextView loginRetryText;
    private TextView loginServiceText;
    private LinearLayout loginOtherLl;
    private ImageView loginWechatImg;
    private ImageView loginQqImg;
    private ImageView loginSinaImg;
    private LinearLayout policyLl;
    private TextView policyText;
    /**
     * Which panel showPanel displays: 0 is the phone-number panel and 1 the code-entry panel; 2
     * only logs, both in showPanel and in setBack.
     */
    private int panelFlag = 0;
    /**
     * Created on the first switch to the code panel and replaced on each retry tap; it is built
     * with the retry text view, 60000 ms and 1000 ms.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Number captured when the send-code button is tapped, used only for the sent-to message in
     * the code panel.
     */
    private String phone = "";
    /**
     * Six-digit code taken from the code view when input completes, and sent as captcha by
     * loadData.
     */
    private String captcha = "";
    /**
     * JShare platform name chosen on the WeChat tap; the auth listener reads it back for its
     * follow-up authorize and user-info calls.
     */
    private String platform = "";
    /**
     * Filled from the WeChat user info; once unionId is non-empty, both ids also go with the phone
     * login request.
     */
    private String openId = "";
    private String unionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        loginPhoneLl = (LinearLayout) findViewById(R.id.login_phone_ll);
        loginTipText = (TextView) findViewById(R.id.login_tip_text);
        loginPhoneEdit = (EditText) findViewById(R.id.login_phone_edit);
        loginCodeBtn = (Button) findViewById(R.id.login_code_btn);
        loginModeText = (TextView) findViewById(R.id.login_mode_text);
        loginCodeLl = (LinearLayout) findViewById(R.id.login_code_ll);
        loginSendText = (TextView) findViewById(R.id.login_send_text);
        loginCodeVcv = (VerificationCodeView) findViewById(R.id.login_code_vcv);
        loginRetryText = (TextView) findViewById(R.id.login_retry_text);
        loginServiceText = (TextView) findViewById(R.id.login_service_text);
        loginOtherLl = (LinearLayout) findViewById(R.id.login_other_ll);
        loginWechatImg = (ImageView) findViewById(R.id.login_wechat_img);
        loginQqImg = (ImageView) findViewById(R.id.login_qq_img);
        loginSinaImg = (ImageView) findViewById(R.id.login_sina_img);
        policyLl = (LinearLayout) findViewById(R.id.policy_ll);
        policyText = (TextView) findViewById(R.id.policy_text);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("手机快捷登录");
        intListener();
    }

    @Override
    public void onResume() {
        // showPanel runs on every resume, so coming back while in the code panel clears the code
        // boxes again through tag 600, while an existing countdown keeps running.
        super.onResume();
        showPanel();
    }

    private void intListener() {
        loginCodeBtn.setOnClickListener(this);
        loginModeText.setOnClickListener(this);
        leftLL.setOnClickListener(this);
        loginRetryText.setOnClickListener(this);
        loginServiceText.setOnClickListener(this);
        loginWechatImg.setOnClickListener(this);
        loginQqImg.setOnClickListener(this);
        loginSinaImg.setOnClickListener(this);
        policyLl.setOnClickListener(this);
        // Login starts by itself once exactly six characters are entered; other lengths are
        // ignored, and the keyboard is hidden before the request goes out.
        loginCodeVcv.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                if (content != null && content.length() == 6) {
                    hideInput(mContext, tittleLl);
                    captcha = content;
                    loadData();
                }
            }

            @Override
            public void onTextChange(View view, String content) {
            }
        });
        loginPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked: 11 characters enable the send-code button, while 10
                // or 12 keep it disabled.
                if (s.length() == 11) {
                    loginCodeBtn.setEnabled(true);
                } else {
                    loginCodeBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void loadData() {
        // Returns without a request when ClickAgainUtils reports a too-fast repeat.
        if (ClickAgainUtils.isFastDoubleClick()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The number is reread from the field and trimmed at submit time rather than taken from
        // the phone field.
        params.put("mobile", loginPhoneEdit.getText().toString().trim());
        params.put("captcha", captcha);
        // The ids exist only after WeChat user info has been fetched; without a unionId the
        // request is a plain phone login.
        if (!TextUtils.isEmpty(unionId)) {
            params.put("openId", openId);
            params.put("unionId", unionId);
        }
        // Tag 0 routes the reply to case 0 of handleMessage.
        HttpUtil.getData("doLogin", mContext, handler, 0, params, true, true);
    }

    /**
     * Reached through tag 900 after the WeChat user info arrives; the reply is handled under tag
     * 2.
     */
    private void loadOtherWeChatData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("openId", openId);
        params.put("unionId", unionId);
        HttpUtil.getData("toLoginOther", mContext, handler, 2, params, true, true);
    }

    /**
     * Asks for an SMS code for the number in the field; the reply comes back under tag 1, where
     * success opens the code panel.
     */
    private void sendCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", loginPhoneEdit.getText().toString().trim());
        params.put("type", "1");
        HttpUtil.getData("userCaptchaSend", mContext, handler, 1, params, false, true);
    }

    //下面处理网络返回的东西
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Tags 0, 1 and 2 carry server replies read as JSON with an integer code and a msg; 300,
        // 600 and 900 are delayed steps posted by setMessage.
        switch (msg.what) {
            case 0:
                // A null body is ignored, and a body that isn't JSON or lacks code only prints the
                // stack trace, so the screen stays as it is.
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getInt("code") == 0) {
                            CustomToast.showToast(mContext, jsonObject.getString("msg"));
                            // Account and token are pulled from the whole reply through CodeManage
                            // and stored before setAlias closes the screen.
                            SharedPreferencesUtils.putString(mContext, "account",
                                    CodeManage.getString(jsonObject.toString(), "account"));
                            SharedPreferencesUtils.putString(mContext, "token",
                                    CodeManage.getString(jsonObject.toString(), "token"));
                            setAlias();
                        } else if (jsonObject.getInt("code") == 888) {
                            CustomToast.showToast(mContext, jsonObject.getString("msg"));
                            loginPhoneEdit.setText("");
                            loginCodeVcv.setEmptyNoInput();
                            panelFlag = 0;
                            showPanel();
                        } else {
                            CustomToast.showToast(mContext, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getInt("code") == 0) {
                            CustomToast.showToast(mContext, jsonObject.getString("msg"));
                            // panelFlag is set to 1 here, so this switches to the
                            // code panel only once the server reports code 0.
                            panelFlag = 1;
                            showPanel();
                        } else {
                            CustomToast.showToast(mContext, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getInt("code") == 0) {
                            CustomToast.showToast(mContext, "登录成功");
                            SharedPreferencesUtils.putString(mContext, "account",
                                    CodeManage.getString(jsonObject.toString(), "account"));
                            SharedPreferencesUtils.putString(mContext, "token",
                                    CodeManage.getString(jsonObject.toString(), "token"));
                            setAlias();
                        } else if (jsonObject.getInt("code") == 777) {
                            CustomToast.showToast(mContext, jsonObject.getString("msg"));
                            panelFlag = 0;
                            showPanel();
                            loginPhoneEdit.setText("");
                            loginCodeBtn.setEnabled(false);
                            loginTipText.setText("请绑定手机号，未注册手机号验证后将自动创建账号");
                            titleTxt.setText("绑定手机号");
                            loginOtherLl.setVisibility(View.GONE);
                            setMessage(300);
                        } else {
                            CustomToast.showToast(mContext, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 300:
                loginPhoneEdit.setFocusable(true);//设置输入框可聚集
                loginPhoneEdit.setFocusableInTouchMode(true);//设置触摸聚焦
                loginPhoneEdit.requestFocus();//请求焦点
                InputMethodManager inputManager = (InputMethodManager) loginPhoneEdit.getContext().getSystemService(Context.
                        INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden; the focus request above
                // makes the phone field its target.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//开启软键盘
                break;
            case 600:
                // Posted 300 ms after the code panel is shown, so each entry to that panel starts
                // with empty boxes.
                loginCodeVcv.setEmpty();
                break;
            case 900:
                // Posted 100 ms after the WeChat user info has stored openId and unionId.
                loadOtherWeChatData();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickAgainUtils flags as too fast are dropped before any branch runs.
        if (ClickAgainUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left_ll://返回;
                setBack();
                break;
            case R.id.login_code_btn:
                Logs.w("login_code_btn");
                // Raw field text is kept for the sent-to message; sendCode rereads and trims the
                // field for the request itself.
                phone = loginPhoneEdit.getText().toString();
                sendCode();
                break;
            case R.id.login_mode_text:
                Logs.w("login_mode_text");
                CustomToast.showToast(mContext, R.string.realize_ing);
                break;
            case R.id.login_wechat_img:
                Logs.w("login_wechat_img");
                platform = Wechat.Name;
                // When WeChat is already authorized, the authorization is removed first, and the
                // listener's action 7 completion authorizes again, so on success each tap goes
                // through a fresh authorization and user-info fetch.
                if (!JShareInterface.isAuthorize(platform)) {
                    JShareInterface.authorize(platform, mAuthListener);
                } else {
                    JShareInterface.removeAuthorize(platform, mAuthListener);
                }
                break;
            case R.id.login_qq_img:
                Logs.w("login_qq_img");
                CustomToast.showToast(mContext, R.string.realize_ing);
                break;
            case R.id.login_sina_img:
                Logs.w("login_sina_img");
                CustomToast.showToast(mContext, R.string.realize_ing);
                break;
            case R.id.policy_ll:
                Logs.w("policy_ll");
                CustomToast.showToast(mContext, R.string.realize_ing);
                break;
            case R.id.login_retry_text:
                Logs.w("login_retry_text");
                // Resending restarts the countdown: the running timer is cancelled and a new 60000
                // ms, 1000 ms one takes its place.
                sendCode();
                mCountDownTimerUtils.cancel();
                mCountDownTimerUtils = new CountDownTimerUtils(loginRetryText, 60000, 1000);
                mCountDownTimerUtils.start();
                break;
            case R.id.login_service_text://客服电话
                Logs.w("login_service_text");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Dials the number stored under SERVICE_PHONE, or the built-in default when none
                // is stored; ACTION_DIAL only opens the dialer with the number filled in.
                Uri data = android.net.Uri.parse("tel:" + SharedPreferencesUtils.getString(mContext, "SERVICE_PHONE", "12345678900"));
                intent.setData(data);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Hides the keyboard first, then shows exactly one of the two panels for panels 0 and 1.
     */
    private void showPanel() {
        hideInput(mContext, titleTxt);
        switch (panelFlag) {
            case 0:
                loginCodeLl.setVisibility(View.GONE);
                loginPhoneLl.setVisibility(View.VISIBLE);
                break;
            case 1:
                loginSendText.setText("已发送验证码至 " + phone);
                loginCodeLl.setVisibility(View.VISIBLE);
                loginPhoneLl.setVisibility(View.GONE);
                setMessage(600);//输入框数据清空
                // Only the first entry creates and starts the countdown; later entries find the
                // timer already set and leave it as is, so only the retry tap restarts it.
                if (mCountDownTimerUtils == null) {
                    mCountDownTimerUtils = new CountDownTimerUtils(loginRetryText, 60000, 1000);
                    mCountDownTimerUtils.start();
                }
                break;
            case 2:
                Logs.w("待定中......");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to setBack instead of super, so in the code panel it returns to the phone
        // panel rather than closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shared by the title back button and the hardware back key: panel 0 finishes the activity,
     * panel 1 goes back to panel 0.
     */
    private void setBack() {
        Logs.w("panelFlag = " + panelFlag);
        switch (panelFlag) {
            case 0:
                finish();
                break;
            case 1:
                panelFlag = 0;
                showPanel();
                break;
            case 2:
                Logs.w("待定中......");
                break;
        }
    }

    /**
     * Uses a default delay of 300 ms.
     */
    private void setMessage(final int flag) {
        setMessage(flag, 300);
    }

    /**
     * Posts a message whose what is flag to handler after time ms, so setMessage(900, 100) runs
     * loadOtherWeChatData about 100 ms later. The TimerTask runs on the Timer's own thread, so the
     * step is passed on through handler, and cancel ends that one-shot Timer after the send.
     */
    private void setMessage(final int flag, int time) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = flag;
                handler.sendMessage(message);
                timer.cancel();
            }
        }, time);
    }

    // action: 1 = authorize, 7 = remove authorization, 8 = get user info
    AuthListener mAuthListener = new AuthListener() {
        // Drives the WeChat chain: authorize completion leads to a user-info request, removal
        // completion leads to a new authorization, and user info leads to the server login.
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo baseResponseInfo) {
            String text;
            Logs.w("onComplete:" + platform + ",action:" + action + ",data:" + baseResponseInfo);
            switch (action) {
                case 1:
                    // Only the openid and expiry are logged; the token isn't stored, and the ids
                    // used later come from the user-info step.
                    if (baseResponseInfo instanceof AccessTokenInfo) {
                        AccessTokenInfo authorizeInfo = (AccessTokenInfo) baseResponseInfo;
                        long expiration = authorizeInfo.getExpiresIn();
                        String openid = authorizeInfo.getOpenid();
                        text = "授权成功:" + authorizeInfo.toString();
                        Logs.w("openid:" + openid + ",expiration:" + expiration);
                        // LoginActivity.this.platform is the activity's field; the bare name here
                        // would be the callback's own Platform parameter.
                        JShareInterface.getUserInfo(LoginActivity.this.platform, mAuthListener);
                    }
                    break;
                case 7:
                    JShareInterface.authorize(LoginActivity.this.platform, mAuthListener);
                    break;
                case 8:
                    if (baseResponseInfo instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) baseResponseInfo;
                        String openid = userInfo.getOpenid();
                        String nickName = userInfo.getName();
                        String iconUrl = userInfo.getImageUrl();
                        int gender = userInfo.getGender();
                        String originData = baseResponseInfo.getOriginData();
                        text = "获取个人信息成功:" + baseResponseInfo.toString();
                        Logs.w("openid:" + openid + ",name:" + nickName + ",gender:" + gender + ",imageUrl:" + iconUrl);
                        Logs.w("originData:" + originData);
                        openId = openid;
                        // unionid isn't read through UserInfo here; it is taken from the raw JSON
                        // in originData.
                        unionId = CodeManage.getJsonString(originData, "unionid");
                        setMessage(900, 100);
                    }
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            String text = null;
            Logs.w("onError:" + platform + ",action:" + action + ",error:" + error);
            switch (action) {
                case 1:
                    text = "授权失败";
                    break;
                case 7:
                    text = "删除授权失败";
                    break;
                case 8:
                    text = "获取个人信息失败";
                    break;
            }
            CustomToast.showToast(mContext, text);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Logs.w("onCancel:" + platform + ",action:" + action);
            switch (action) {
                case 1:
                    break;
                case 7:
                    break;
                case 8:
                    break;
            }
        }
    };

    /**
     * Both login paths end here on success: the push alias is registered through
     * TagAliasOperatorHelper, then the login screen closes.
     */
    private void setAlias() {
        TagAliasOperatorHelper.getInstance().setAlias(mContext, getApplicationContext());
        finish();
    }

    @Override
    protected void setViews() {
    }

}
