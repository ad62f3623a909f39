/*
 * Binds a new mobile number in two steps: request an SMS code, then submit the number and code for
 * checking. Text watchers gate the controls: the get-code link is visible only at exactly 11 phone
 * characters, and the next button is enabled only at exactly 6 code characters. sendCode uses
 * request code 0 and loadData uses request code 1; both replies go through handleMessage.
 * handleMessage toasts the server message and closes the screen only when the check returns code
 * 0. Each get-code tap starts a countdown on the link, and onDestroy cancels the latest one.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syroro.base.utils.CountDownTimerUtils;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新手机
 */
public class BindingPhoneActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private Button nextBtn;
    private TextView serviceText;
    /**
     * Timer from the most recent get-code tap. It is null until the first tap, and onDestroy
     * cancels it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        init();
    }

    @Override
    protected void initViews() {
        //TOP
        getTittle();
        getBack();

        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        getCodeText = (TextView) findViewById(R.id.get_code_text);
        nextBtn = (Button) findViewById(R.id.next_btn);
        serviceText = (TextView) findViewById(R.id.service_text);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("绑定新手机号");
        nextBtn.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    phoneEdit.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                } else {
                    phoneEdit.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                }
                // The length is checked on the raw text, so ten digits plus a space also count as
                // 11 and show the link. next_btn later trims the text before its own 11-character
                // check.
                if (s.length() == 11) {
                    getCodeText.setVisibility(View.VISIBLE);
                } else {
                    getCodeText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
                // Five or seven characters disable the button; it is updated on every change to
                // the code field.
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
    protected void setViews() {

    }

    @Override
    protected void loadData() {
        // Both fields are trimmed, checkType "2" is always sent, and the reply comes back under
        // request code 1.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneEdit.getText().toString().trim());
        map.put("checkType", "2");
        map.put("captcha", codeEdit.getText().toString().trim());
        HttpUtil.getData("checkMobleCaptcha", mContext, handler, 1, map, true);
    }

    /**
     * Sends only the trimmed number with a fixed type "3". There is no length check here; the link
     * that calls this method is visible only at 11 characters.
     */
    private void sendCode() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneEdit.getText().toString().trim());
        map.put("type", "3");
        HttpUtil.getData("userCaptchaSend", mContext, handler, 0, map);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        // Success and failure both toast the server msg. A reply missing code or
                        // msg is caught and only printed.
                        if (object.getInt("code") == 0) {
                            CustomToast.showToast(mContext, object.getString("msg"));
                        } else {
                            CustomToast.showToast(mContext, object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if (msg.obj != null) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        // Only a successful check closes the screen; after a failure the user
                        // stays on it and can retry.
                        if (object.getInt("code") == 0) {
                            CustomToast.showToast(mContext, object.getString("msg"));
                            // 请求成功跳出当前页面
                            finish();
                        } else {
                            CustomToast.showToast(mContext, object.getString("msg"));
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
    public void onDestroy() {
        // Cancelling before super stops the timer from updating getCodeText after the screen is
        // destroyed.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_text:
                Logs.w("get_code_text");
                sendCode();
                // The countdown starts right after the request is sent, without waiting for the
                // reply. It runs 60000 ms in total and ticks every 1000 ms.
                mCountDownTimerUtils = new CountDownTimerUtils(getCodeText, 60000, 1000, "#999999");
                mCountDownTimerUtils.start();
                break;
            case R.id.next_btn:
                Logs.w("next_btn");
                // The number is re-checked after trimming, because the button is enabled by the
                // code length alone, not by the phone length.
                if (phoneEdit.getText().toString().trim().length() == 11) {
                    loadData();
                } else {
                    CustomToast.showToast(mContext, "请输入11位手机号码");
                }
                break;
            case R.id.service_text:
                Logs.w("service_text");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in. The number comes
                // from the SERVICE_PHONE preference, with a fixed fallback when none is stored.
                intent.setData(Uri.parse("tel:" + SharedPreferencesUtils.getString(mContext, "SERVICE_PHONE", "00000000000")));
                mContext.startActivity(intent);
                break;
        }
    }

}
