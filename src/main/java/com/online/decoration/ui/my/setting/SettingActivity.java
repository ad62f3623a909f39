/*
 * Shows the settings screen. The header with the user's picture, name, signature and watermark
 * state is filled from a findUserFirstPageData request made on every resume while a token is
 * stored. The cache size, app version, and the visibility of the header and logout link are set
 * once, when the screen is created. Row clicks open other screens, clear the cache after
 * confirmation, or log out by clearing the stored token and push alias.
 */
package com.online.decoration.ui.my.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.DataCleanManager;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.bean.my.UserBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.jpush.TagAliasOperatorHelper;
import com.online.decoration.ui.my.AddressActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.dialog.CommonDialog;

import java.util.HashMap;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Clickable rows, each bound to onClick in initObj.
     */
    private LinearLayout userContextLl, userLl, addressLl, bindingLl, payLl, watermarkLl, clearLl, verLl, aboutLl;

    private ImageView userHeadImg;

    private TextView userNameText, signatureText, addressText, addressNoteText,
            bindingText, bindingNoteText, payText, payNoteText, watermarkText, watermarkNoteText,
            clearText, clearNoteText, verText, verNoteText, aboutText, aboutNoteText, exitLoginText;


    /**
     * User data last parsed from findUserFirstPageData; it is replaced on each resume while logged
     * in.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();

        userContextLl = (LinearLayout) findViewById(R.id.user_context_ll);
        userLl = (LinearLayout) findViewById(R.id.user_ll);

        userHeadImg = (ImageView) findViewById(R.id.user_head_img);

        userNameText = (TextView) findViewById(R.id.user_name_text);
        signatureText = (TextView) findViewById(R.id.signature_text);

        addressLl = (LinearLayout) findViewById(R.id.address_ll);
        addressText = (TextView) findViewById(R.id.address_text);
        addressNoteText = (TextView) findViewById(R.id.address_note_text);

        bindingLl = (LinearLayout) findViewById(R.id.binding_ll);
        bindingText = (TextView) findViewById(R.id.binding_text);
        bindingNoteText = (TextView) findViewById(R.id.binding_note_text);

        payLl = (LinearLayout) findViewById(R.id.pay_ll);
        payText = (TextView) findViewById(R.id.pay_text);
        payNoteText = (TextView) findViewById(R.id.pay_note_text);

        watermarkLl = (LinearLayout) findViewById(R.id.watermark_ll);
        watermarkText = (TextView) findViewById(R.id.watermark_text);
        watermarkNoteText = (TextView) findViewById(R.id.watermark_note_text);

        clearLl = (LinearLayout) findViewById(R.id.clear_ll);
        clearText = (TextView) findViewById(R.id.clear_text);
        clearNoteText = (TextView) findViewById(R.id.clear_note_text);

        verLl = (LinearLayout) findViewById(R.id.ver_ll);
        verText = (TextView) findViewById(R.id.ver_text);
        verNoteText = (TextView) findViewById(R.id.ver_note_text);

        aboutLl = (LinearLayout) findViewById(R.id.about_ll);
        aboutText = (TextView) findViewById(R.id.about_text);
        aboutNoteText = (TextView) findViewById(R.id.about_note_text);

        exitLoginText = (TextView) findViewById(R.id.exit_login_text);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("设置");

        userLl.setOnClickListener(this);

        addressLl.setOnClickListener(this);

        bindingLl.setOnClickListener(this);

        payLl.setOnClickListener(this);

        watermarkLl.setOnClickListener(this);

        clearLl.setOnClickListener(this);

        verLl.setOnClickListener(this);

        aboutLl.setOnClickListener(this);

        exitLoginText.setOnClickListener(this);

        // setViews runs only here, not in onResume. Cache size, version and logged-in visibility
        // reflect the state at creation, while the user details refresh on every resume.
        setViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        // User data is fetched again each time the screen returns, so changes made on screens
        // opened from here appear on return.
        loadData();
    }

    @Override
    protected void loadData() {
        // With no stored token no request is made and the header keeps its current content; the
        // reply arrives as message 0.
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, String> map = new HashMap<>();
            HttpUtil.getData("findUserFirstPageData", mContext, handler, 0, map);
        }
    }

    @Override
    protected void setViews() {
        // If reading the size throws, the cache note shows an empty string.
        String clearSize = "";
        try {
            clearSize = DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearNoteText.setText(clearSize);
        verNoteText.setText("Ver " + SystemUtil.getVerName(mContext));

        token = SharedPreferencesUtils.getString(mContext, "token", "");
        // GONE removes the user header from the layout; the logout text uses INVISIBLE, which
        // keeps its space.
        userContextLl.setVisibility(TextUtils.isEmpty(token) ? View.GONE : View.VISIBLE);
        exitLoginText.setVisibility(TextUtils.isEmpty(token) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    // A null parse result leaves the header as it was.
                    userBean = JSONHelper.parseObject(CodeManage.getString(msg.obj), UserBean.class);
                    if (userBean != null) {
                        // An empty picture field skips loading, so the current head image stays.
                        if (!TextUtils.isEmpty(userBean.getPic()))
                            ImageUtil.displayHead(userHeadImg, userBean.getPic(), true);
                        userNameText.setText(TextUtils.isEmpty(userBean.getNickname()) ? "" : userBean.getNickname());
                        signatureText.setText(TextUtils.isEmpty(userBean.getAutograph()) ? "" : userBean.getAutograph());
                        // An empty or "0" waterFlag shows nothing; any other value, for example
                        // "1", shows 已开启.
                        watermarkNoteText.setText(TextUtils.isEmpty(userBean.getWaterFlag()) ? "" :
                                userBean.getWaterFlag().equals("0") ? "" : "已开启");
                    }
                }

                break;

        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_ll:
                Logs.w("user_ll");
                Go(MySettingActivity.class, false);
                break;
            case R.id.address_ll:
                Logs.w("address_ll");
                Go(AddressActivity.class, false);
                break;
            case R.id.binding_ll:
                Logs.w("binding_ll");
                Go(BindingActivity.class, false);
                break;
            case R.id.pay_ll:
                Logs.w("pay_ll");
                Go(PaySettingActivity.class, false);
                break;
            case R.id.watermark_ll:
                // Only logs; no screen opens for this row.
                Logs.w("watermark_ll");

                break;
            case R.id.clear_ll:
                Logs.w("clear_ll");

                // Starts at "0K", so a failed size lookup counts as an empty cache and only shows
                // a toast.
                String clearSize = "0K";
                try {
                    clearSize = DataCleanManager.getTotalCacheSize(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The text from getTotalCacheSize must equal "0K" exactly to count as empty. Any
                // other text, for example "1.2M", opens the dialog with that size in the title.
                if (clearSize.equals("0K")) {
                    CustomToast.showToast(mContext, "您的缓存数据为空");
                } else {
                    new CommonDialog.Builder(mContext)
                            .setTitleContent("确定要清空" + clearSize + "缓存数据吗？")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Logs.w("取消");
                                }
                            })
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Logs.w("确定");
                                    DataCleanManager.clearAllCache(mContext);
                                    CustomToast.showToast(mContext, "清除成功");
                                    // The note is set to "0K" directly rather than measuring the
                                    // cache again.
                                    clearNoteText.setText("0K");
                                }
                            })
                            .setCancelable(false)
                            .show();
                }

                break;
            case R.id.ver_ll:
                Logs.w("ver_ll");
                // Shows a fixed message; no version request is made.
                CustomToast.showToast(mContext, "您已经是最新版本");
                break;
            case R.id.about_ll:
                Logs.w("about_ll");
                Go(AboutActivity.class, false);
                break;
            case R.id.exit_login_text:
                Logs.w("exit_login_text");
                new CommonDialog.Builder(mContext)
                        .setTitleContent("确认退出登录吗？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CustomToast.showToast(mContext, "退出成功");
                                // Logout happens only on this device: the stored token and the
                                // alias_success flag are reset, the push alias is deleted through
                                // TagAliasOperatorHelper, and the screen closes. No logout request
                                // is sent to the server here.
                                SharedPreferencesUtils.putString(mContext, "token", "");
                                SharedPreferencesUtils.putBoolean(mContext, "alias_success", false);
                                TagAliasOperatorHelper.getInstance().delAlias(mContext, getApplicationContext());
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
        }
    }
}
