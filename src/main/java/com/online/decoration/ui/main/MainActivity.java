/*
 * Hosts the four bottom tabs, asks for storage, phone-state, location and camera permissions, and
 * seeds a default city into shared preferences when none has been chosen. initObj also starts push
 * messaging: the push SDK is initialised, and a receiver for MESSAGE_RECEIVED_ACTION is registered
 * with the local broadcast manager. That receiver is unregistered in onDestroy, and the push alias
 * is set again on each onResume. The public static isForeground flag is true between onResume and
 * onPause. The back key needs a second press within 2 seconds before the app exits.
 */
package com.online.decoration.ui.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.hjm.bottomtabbar.BottomTabBar;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.jpush.ExampleUtil;
import com.online.decoration.jpush.LocalBroadcastManager;
import com.online.decoration.jpush.TagAliasOperatorHelper;
import com.online.decoration.ui.main.frament.MainCollectFragment;
import com.online.decoration.ui.main.frament.MainHomeFragment;
import com.online.decoration.ui.main.frament.MainMessageFragment;
import com.online.decoration.ui.main.frament.MainMyFragment;

public class MainActivity extends BaseActivity {

    private BottomTabBar mBottomTabBar;
    private String verCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initNoToolBar();
    }

    @Override
    protected void initViews() {
        mBottomTabBar = (BottomTabBar) findViewById(R.id.bottom_tab_bar);
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void initObj() {

        // Each tab has a label, two icons and the fragment class it shows. Tab changes are logged
        // and then call loadData.
        mBottomTabBar.init(getSupportFragmentManager())
                .setShowSelectBg(false)
                .setImgSize(22, 22)
                .setFontSize(10f)
                .setTabPadding(8f, 1f, 6f)
                .setChangeColor(getResources().getColor(R.color.text_column),getResources().getColor(R.color.text_def))
                .addTabItem("首页", R.mipmap.label_home_color, R.mipmap.label_home, MainHomeFragment.class)
                .addTabItem("心愿单", R.mipmap.label_wish_color, R.mipmap.label_wish, MainCollectFragment.class)
                .addTabItem("消息", R.mipmap.label_message_color, R.mipmap.label_message, MainMessageFragment.class)
                .addTabItem("我的", R.mipmap.label_my_color, R.mipmap.label_my, MainMyFragment.class)
                .setTabBarBackgroundResource(R.color.white)
                .isShowDivider(true)
                .setDividerColor(getResources().getColor(R.color.div_bg))
                .setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
                    @Override
                    public void onTabChange(int position, String name, View view) {
                        Logs.i("位置：" + position + "      选项卡：" + name);
                        loadData();
                    }
                });
        // Request code 1 is the value permissionSuccess checks for.
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, 1);
        //未选择城市时使用默认城市
        if (!SharedPreferencesUtils.getBoolean(mContext, "DEF_CITY_FLAG", false)) {
            SharedPreferencesUtils.putString(mContext, "province_code", "22");
            SharedPreferencesUtils.putString(mContext, "city_code", "01");
            SharedPreferencesUtils.putString(mContext, "city_name", "长春市");
        }

        // The push SDK is initialised before the local receiver is registered.
        JPushInterface.init(getApplicationContext());        // 初始化 JPush
        registerMessageReceiver();  // used for receive msg

        // The extras may carry the push notification's title and alert text; both stay null when
        // there are no extras, and they are only logged.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            String title = null;
            String content = null;
            if (bundle != null) {
                title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                content = bundle.getString(JPushInterface.EXTRA_ALERT);
            }
            Logs.w("Title : " + title + "  Content : " + content);
        }
    }


    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                break;
        }
        return false;
    }


    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        if (requestCode == 1) {
            Logs.w("获取权限返回");
        }
    }

    @Override
    public void onResume() {
        // The flag is set before super.onResume, and cleared before super.onPause below.
        isForeground = true;
        super.onResume();
        setAlias();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerMessageReceiver called from initObj; the same manager instance type
        // is used for both.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

//==========================================================================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is skipped, so exitMain alone decides whether the app closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitMain();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出前的等待时间
    private long exitTime = 0;

    //两次返回键间隔内退出
    private void exitMain() {
        // exitTime starts at 0, so the first press always shows the toast and records the time; a
        // second press 1500 ms later calls exit(), while one 2500 ms later counts as a new first
        // press.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            CustomToast.showToast(mContext, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            exit();
        }
    }

//==========================================================================================
//                           以下为jpush

    private void setAlias() {
        TagAliasOperatorHelper.getInstance().setAlias(mContext, getApplicationContext());
    }

    private MessageReceiver mMessageReceiver;

    /**
     * The action and extra keys the receiver matches; a sender must use these exact strings for a
     * message to be picked up.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static, so other classes can read it without a reference to this activity.
     */
    public static boolean isForeground = false;

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter is given the highest system priority and registered only with the local
        // broadcast manager.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Builds "message : <text>" and adds an "extras : <text>" line only when extras is
                // non-empty, then passes the result to setCostomMsg, which logs it.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
        Logs.w("msg = " + msg);
    }

}
