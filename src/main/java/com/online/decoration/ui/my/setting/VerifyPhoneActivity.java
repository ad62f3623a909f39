/*
 * Verifies the current phone number with an SMS code before either a phone change or a
 * payment-password change, chosen by the "CHANGE" extra. Tapping get_code_text calls sendCode
 * (handler code 0) and starts a 60-second countdown on that view. Typing exactly six characters
 * enables next_btn, whose tap calls loadData (handler code 1). handleMessage shows the server
 * message for both replies and, after a successful check, opens BindingPhoneActivity or
 * PaySettingPasswordActivity. changeFlag is read once in initObj and then decides both the request
 * parameters and the next screen.
 */
package com.online.decoration.ui.my.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syroro.base.utils.CountDownTimerUtils;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 验证当前手机号码界面
 */

public class VerifyPhoneActivity extends BaseActivity {
    /**
     * Values of the "CHANGE" extra; any other value still sends the payment parameters ("3" and
     * "4") but matches neither success case in handleMessage, so the screen only shows a toast.
     */
    public final static int CHANGE_PHONE = 0;
    public final static int CHANGE_PAY = 1;
    //数据
    private int changeFlag = CHANGE_PHONE;
    private String phone = "";
    private String uniqueKey = "";
    /**
     * Stays 0 when the intent has no "FLAG"; it is only forwarded to the payment password screen.
     */
    private int flag = 0;
    //倒计时工具类
    private CountDownTimerUtils mCountDownTimerUtils;

    //控件
    private LinearLayout loginPhoneLl;
    private TextView loginTipText;
    private EditText codeEdit;
    private TextView getCodeText;
    private Button nextBtn;
    private TextView serviceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        init();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown from ticking on the view after the screen is destroyed; setting the
        // field to null makes a repeat call skip this block.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        loginPhoneLl = this.findViewById(R.id.login_phone_ll);
        loginTipText = this.findViewById(R.id.login_tip_text);
        codeEdit = this.findViewById(R.id.code_edit);
        getCodeText = this.findViewById(R.id.get_code_text);
        nextBtn = this.findViewById(R.id.next_btn);
        serviceText=this.findViewById(R.id.service_text);
    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        changeFlag = intent.getIntExtra("CHANGE",CHANGE_PHONE);
        phone = intent.getStringExtra("PHONE");
        // The number is only used in this prompt; the requests below send only type or checkType
        // and the code.
        loginTipText.setText("请输入" + phone + "收到的短信验证码");
        if (intent.hasExtra("FLAG")) {
            flag = intent.getIntExtra("FLAG", 0);
        }
        titleTxt.setText("验证当前手机");

        nextBtn.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    codeEdit.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                } else {
                    codeEdit.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                }
                // Once text is typed, only a length of exactly six leaves next_btn enabled; 5 or 7
                // characters disable it, so loadData runs only with a six-character code.
                if (s.length() == 6) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // "1" for a phone change, "3" otherwise; sendCode picks "2" or "4" the same way.
        params.put("checkType", changeFlag == CHANGE_PHONE ? "1" : "3");
        params.put("captcha", codeEdit.getText().toString().trim());
        HttpUtil.getData("checkMobleCaptcha", mContext, handler, 1, params, true);
    }

    private void sendCode() {
        Map<String, String> params = new HashMap<>();
        params.put("type", changeFlag == CHANGE_PHONE ? "2" : "4");
        // The reply arrives as what 0; the countdown starts on the tap whether or not this request
        // succeeds.
        HttpUtil.getData("userCaptchaSend", mContext, handler, 0, params);
    }

    @Override
    protected void setViews() {

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        // Both branches show the server's "msg", so success and failure look the
                        // same to the user.
                        if (jsonObj.getInt("code") == 0) {
                            CustomToast.showToast(mContext, jsonObj.getString("msg"));
                        } else {
                            CustomToast.showToast(mContext, jsonObj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        if (jsonObj.getInt("code") == 0) {
                            switch (changeFlag) {
                                case CHANGE_PHONE://收到的验证码正确,填写新手机号码
                                    Logs.w("CHANGE_PHONE");
                                    Go(BindingPhoneActivity.class,true);
                                    break;
                                case CHANGE_PAY:
                                    Logs.w("CHANGE_PAY");
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("FLAG",flag);
                                    // uniqueKey is read from the raw response string through
                                    // CodeManage and passed on as "KEY" together with FLAG.
                                    bundle.putString("KEY", CodeManage.getString(msg.obj,"uniqueKey"));
                                    Logs.w("flag = "+flag);
                                    Go(PaySettingPasswordActivity.class,bundle,true);
                                    break;
                            }
                            // This toast is shown after Go has started the next screen.
                            CustomToast.showToast(mContext, jsonObj.getString("msg"));
                        } else {
                            CustomToast.showToast(mContext, jsonObj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_text://获取验证码
                Logs.w("get_code_text");
                sendCode();
                // The earlier timer is cancelled first, so repeated taps restart one 60-second
                // countdown instead of running two on the same view.
                if (mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.cancel();
                }
                // 60000 ms in total with 1000 ms ticks gives 60 ticks, one per second.
                mCountDownTimerUtils = new CountDownTimerUtils(getCodeText, 60000, 1000, "#999999");
                mCountDownTimerUtils.start();
                break;
            case R.id.next_btn://下一步
                Logs.w("next_btn");
                loadData();
                break;
            case R.id.service_text://联系客服
                Logs.w("service_text");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Falls back to the default number when none is stored; ACTION_DIAL opens the
                // dialer with the number filled in rather than placing the call.
                Uri data = Uri.parse("tel:" + SharedPreferencesUtils.getString(mContext,"SERVICE_PHONE","10000000000"));
                intent.setData(data);
                mContext.startActivity(intent);
                break;
        }
    }
}
