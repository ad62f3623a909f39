/*
 * Shows the payment settings. Each resume reloads the profile; the reply fills the fingerprint and
 * face rows and only then wires the three rows' clicks. The password row passes the profile's
 * phone and pay flag on to PayPasswordActivity, while the fingerprint and face rows only log.
 */
package com.online.decoration.ui.my.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.bean.my.UserBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付设置
 */
public class PaySettingActivity extends BaseActivity {
    private LinearLayout passwordLl;
    private TextView passwordText;
    private TextView passwordNoteText;
    private LinearLayout fingerprintLl;
    private TextView fingerprintText;
    private TextView fingerprintNoteText;
    private LinearLayout faceLl;
    private TextView facetText;
    private TextView faceNoteText;

    /**
     * Set from each code-0 reply. onClick reads it without a null check, which holds because
     * clicks are wired only after it has parsed.
     */
    private UserBean userBean;//用户信息

    private String phone = "";
    private String payFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_setting);

        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        passwordLl = findViewById(R.id.password_ll);
        passwordText = findViewById(R.id.password_text);
        passwordNoteText = findViewById(R.id.password_note_text);
        fingerprintLl = findViewById(R.id.fingerprint_ll);
        fingerprintText = findViewById(R.id.fingerprint_text);
        fingerprintNoteText = findViewById(R.id.fingerprint_note_text);
        faceLl = findViewById(R.id.face_ll);
        facetText = findViewById(R.id.facet_text);
        faceNoteText = findViewById(R.id.face_note_text);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("支付设置");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rows after PayPasswordActivity closes.
        loadData();
    }

    @Override
    protected void loadData() {
        // Without a stored token no request is made, the rows stay blank and no click listener is
        // attached.
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> headers = new HashMap<>();
            HttpUtil.getData("findUserFirstPageData", mContext, handler, 0, headers);
        }
    }

    @Override
    protected void setViews() {
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    userBean = JSONHelper.parseObject(CodeManage.getString(msg.obj), UserBean.class);
                    if (userBean != null) {
                        // A flag that is empty or "0" shows nothing, and any other value, for
                        // example "1", shows 已开启. The face row follows the same rule.
                        fingerprintNoteText.setText(TextUtils.isEmpty(userBean.getFingerPay()) ||
                                userBean.getFingerPay().equals("0") ? "" : "已开启");
                        faceNoteText.setText(TextUtils.isEmpty(userBean.getFacePay()) ||
                                userBean.getFacePay().equals("0") ? "" : "已开启");
                        // Listeners are attached here, not in initObj, so nothing can be tapped
                        // before userBean exists. Later replies set the same listener again.
                        passwordLl.setOnClickListener(this);
                        fingerprintLl.setOnClickListener(this);
                        faceLl.setOnClickListener(this);

                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_ll:
                Logs.w("password_ll");
                Bundle bundle = new Bundle();
                bundle.putString("PHONE", userBean.getMobile());
                // PayPasswordActivity treats "0" as not set and any other non-empty value as
                // already set.
                bundle.putString("PAY", userBean.getPayFlag());
                Go(PayPasswordActivity.class, bundle, false, 600);
                break;
            case R.id.fingerprint_ll:
                Logs.w("fingerprint_ll");
                // Tapping the fingerprint or face row only logs; their labels come from the
                // profile reply.
                break;
            case R.id.face_ll:
                Logs.w("face_ll");
                break;
        }
    }
}
