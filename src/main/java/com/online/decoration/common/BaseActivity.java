/*
 * Serves as the shared base for the app's screens. onCreate configures the window and registers
 * the activity; a subclass then calls one init variant. Each variant builds a Handler, reads the
 * saved login token, and calls the subclass hooks initViews then initObj. Depending on the
 * variant, it then styles the status bar and resizes the title bar. Title-bar helpers bind header
 * views by id and assume the layout contains them. A static list tracks live activities so exit
 * can finish them all. A permission helper checks and requests permissions, then reports through
 * permissionSuccess or permissionFail.
 */
package com.online.decoration.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.SystemUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.gyf.immersionbar.ImmersionBar;
import com.online.decoration.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Declared abstract without handleMessage or onClick. Subclasses therefore receive the messages of
 * the Handler built with this as its callback, and the clicks registered by getSearchButton with
 * this as listener.
 */
public abstract class BaseActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Page counter for paged loading, starting at 0. Nothing in this class advances or resets it.
     */
    protected int numberLoading = 0;        //加载时的页码
    /**
     * Assigned this in onCreate, so it is null before then. The title-bar sizing and back-button
     * code read it.
     */
    protected Activity mContext;            //全局上下文
    protected ImmersionBar mImmersionBar;   //沉侵式状态栏
    protected Handler handler;              //Handler
    protected LinearLayout leftLL;          //左侧点击
    protected LinearLayout rightLL;         //右侧点击
    protected LinearLayout tittleLl;           //标题栏
    protected ImageView imgLeft;            //头部左侧
    protected ImageView imgRight;           //头部右侧
    protected TextView textLeft;            //头部左侧
    protected TextView titleTxt;            //头部标题
    protected EditText titleNameEdit;            //头部标题输入搜索
    protected TextView titleSearchText;            //头部标题输入搜索
    protected TextView textRight;           //头部右侧
    protected View emptyView;               //无数据显示
    protected int nyUserid = 0;
    /**
     * Empty string rather than null until an init variant reloads it from shared preferences under
     * the key token, so callers can test for emptiness without a null check.
     */
    protected String token = "";              //登录token
    /**
     * Static and shared by all subclasses. onCreate adds each activity and onDestroy removes it,
     * so it holds the activities between those two calls for exit to finish.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();//用来管理活动，用在退出应用程序

    /**
     * setViews and loadData are never called from this class. initViews and initObj are called by
     * every init variant, always in that order, so view binding must not depend on objects built
     * in initObj.
     */
    protected abstract void setViews();             //设置监听
    protected abstract void initViews();            //绑定ID
    protected abstract void loadData();             //加载数据
    protected abstract void initObj();              //初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature must precede setting the content view. Doing it here means a
        // subclass that sets its layout after super.onCreate returns is in the right order.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);                               // 取消标题
        // Pan rather than resize keeps the layout's height when the keyboard opens and shifts the
        // window to keep the focused field visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);     //软键盘弹出时平移布局
        setActivity(this);  // 把活动加入集合中
        mContext = this;
    }

    /**
     * Standard setup: the shared preamble, a dark-font status bar, then the title bar sized and
     * coloured with tittle. tittleLl is bound only by getTittle, so initViews must call it first,
     * or setTittleBg throws a NullPointerException.
     */
    protected void init() {
        handler = new Handler(this);
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        initViews();
        initObj();
        initToolBar();
        setTittleBg(R.color.tittle);
    }
    /**
     * Same as init, but the title bar is transparent, so content behind it shows while its height
     * still leaves room for the status bar.
     */
    protected void initReloacateTitle() {
        handler = new Handler(this);
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        initViews();
        initObj();
        initToolBar();
        setTittleBg(R.color.transparent);
    }
    /**
     * Same as init, but only the height changes, leaving the title bar's background as the layout
     * declares it.
     */
    protected void initNoTittleBg() {
        handler = new Handler(this);
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        initViews();
        initObj();
        initToolBar();
        setTittleBg();
    }
    /**
     * Skips all status-bar and title-bar styling, so it suits layouts without a tittle_ll header.
     */
    protected void initNoToolBar() {
        handler = new Handler(this);
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        initViews();
        initObj();
    }
    /**
     * Colours the status bar with tittle instead of resizing the title bar, so tittleLl need not
     * be bound.
     */
    protected void initNoTittle() {
        handler = new Handler(this);
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        initViews();
        initObj();
        initNoTittleToolBar();
    }

    /**
     * Uses the ImmersionBar defaults without dark font and paints the title bar with the main
     * colour.
     */
    protected void initMain() {
        handler = new Handler(this);
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        initViews();
        initObj();
        initToolWhBar();
        setTittleBg(R.color.main);
    }
    /**
     * 加载头部,,默认左侧,,要启用右侧
     */
    public void getTittle() {
        // Binds the header views. The left area starts hidden until getBack reveals it, and
        // getBack needs this called first or leftLL is null.
        titleTxt = (TextView) findViewById(R.id.title_name);
        textLeft = (TextView) findViewById(R.id.text_left);
        leftLL = findViewById(R.id.title_left_ll);
        tittleLl = findViewById(R.id.tittle_ll);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        leftLL.setVisibility(View.GONE);
    }
    /**
     * 加载左边文字点击
     */
    public void getLeftText() {
        textLeft = (TextView) findViewById(R.id.text_left);
        textLeft.setVisibility(View.VISIBLE);
    }
    /**
     * 加载标题输入搜索
     */
    public void getSearch() {
        titleNameEdit = (EditText) findViewById(R.id.title_name_edit);
    }
    /**
     * 加载右侧文字点击搜索
     */
    public void getSearchButton() {
        titleSearchText = (TextView) findViewById(R.id.title_search_text);
        // Registering this as listener routes the click to the subclass's onClick.
        titleSearchText.setText("搜索");
        titleSearchText.setVisibility(View.VISIBLE);
        titleSearchText.setOnClickListener(this);
    }

    /**
     * 标题栏高度设为状态栏高度
     */
    public void setNoTittleBg() {
        // The cast requires the header's parent to be a LinearLayout. The header shrinks to just
        // the status-bar height, leaving no room for header content.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tittleLl.getLayoutParams();
        lp.height = (SystemUtil.getStatusBarHeight(mContext));
        tittleLl.setLayoutParams(lp);
    }
    /**
     * 图色
     */
    public void setTittleBg(int id) {
        tittleLl.setBackgroundResource(id);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tittleLl.getLayoutParams();
        // Header height plus status-bar height. For example, a 48px top_tittle with a 24px status
        // bar gives 72px, so header content sits below the status bar drawn over it.
        lp.height = getResources().getDimensionPixelSize(R.dimen.top_tittle) + (ImmersionBar.getStatusBarHeight(mContext));
        tittleLl.setLayoutParams(lp);
    }

    protected void initToolWhBar() {
        ImmersionBar.with(this).init();
    }
    /**
     * 图色
     */
    public void setTittleRlBg(int id) {
        tittleLl.setBackgroundResource(id);
        // Same sizing as setTittleBg(int), for a header inside a RelativeLayout. Calling the wrong
        // variant fails at the cast with a ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tittleLl.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.top_tittle) + (ImmersionBar.getStatusBarHeight(mContext));
        tittleLl.setLayoutParams(lp);
    }
    /**
     * 设置标题栏高度,不改背景
     */
    public void setTittleBg() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tittleLl.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.top_tittle) + (ImmersionBar.getStatusBarHeight(mContext));
        tittleLl.setLayoutParams(lp);
    }
    /**
     * 加载左边
     */
    public void getBack() {
        leftLL.setVisibility(View.VISIBLE);
        imgLeft.setVisibility(View.VISIBLE);
        leftLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the keyboard before finishing keeps it from staying up over the previous
                // screen.
                hideInput(mContext, leftLL);
                finish();
            }
        });
    }

    /**
     * 图与文一所显示
     */
    public void getNotingView(int res, String name) {
        // Binds emptyView first, so setNotingView may follow.
        getNotingView();
        ImageView img = (ImageView) findViewById(R.id.noting_img);
        TextView text = (TextView) findViewById(R.id.noting_text);
        img.setImageResource(res);
        // A null or empty name keeps the layout's default text.
        if (!TextUtils.isEmpty(name)) {
            text.setText(name);
        }
    }

    public void getNotingView() {
        emptyView = findViewById(R.id.empty_view);
    }

    /**
     * oneemptyView显示无数据  默认recyclerView显示
     */
    public void setNotingView(LRecyclerView recyclerView, boolean oneemptyView) {
        // true shows recyclerView and hides emptyView; false does the reverse.
        emptyView.setVisibility(oneemptyView ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(oneemptyView ? View.VISIBLE : View.GONE);
        // Tapping the empty view swaps back to the list and forces a refresh, giving a retry path.
        // Each call replaces the listener rather than adding one.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.forceToRefresh();
            }
        });
    }


    /**
     * 加载右边
     */
    public void getRigth() {
        rightLL = findViewById(R.id.title_right_ll);
        textRight = (TextView) findViewById(R.id.text_right);
        // Only reveals the text; wiring a click on rightLL is left to the caller.
        textRight.setVisibility(View.VISIBLE);
    }

    /**
     * 加载右边
     */
    public void getRigthImg() {
        rightLL = findViewById(R.id.title_right_ll);
        textRight = (TextView) findViewById(R.id.text_right);
        imgRight = (ImageView) findViewById(R.id.right_img);
        // Hides the text so the image alone fills the right slot.
        textRight.setVisibility(View.GONE);
        imgRight.setVisibility(View.VISIBLE);
    }

    /**
     * 发送刷新广播(本地广播和全局广播各一次)
     */
    public void refreshBroadcast(String data) {
        // The same intent goes to LocalBroadcastManager and to a system broadcast. A receiver
        // registered both ways therefore gets it twice.
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra("data", data);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        sendBroadcast(intent);
    }

    protected void initToolBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true).init();
    }
    protected void initNoTittleToolBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true) .statusBarColor(R.color.tittle).init();
    }

    /**
     * 隐藏软键盘
     *
     * @param mContext
     * @param ll
     */
    public static void hideInput(Context mContext, View ll) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ll.getWindowToken(), 0);
    }

    /**
     * When kill is true, finish follows startActivity. The new screen still opens, and the fade
     * override applies to this transition.
     */
    public void Go(Class<?> go, Bundle bundle, Boolean kill) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, go);
        startActivity(intent);
        if (kill) {
            finish();
        }
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }


    public void Go(Class<?> go, Boolean kill) {
        Intent intent = new Intent();
        intent.setClass(this, go);
        startActivity(intent);
        if (kill) {
            finish();
        }
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * With kill true, this activity finishes right after starting the target, so there is no live
     * activity to receive the result for requestCode.
     */
    public void Go(Class<?> go, Bundle bundle, Boolean kill, int requestCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, go);
        startActivityForResult(intent, requestCode);
        if (kill) {
            finish();
        }
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    public void Go(Class<?> go, Boolean kill, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, go);
        startActivityForResult(intent, requestCode);
        if (kill) {
            finish();
        }
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // While any view has focus, the return value is the keyboard-hide result and super never
        // sees the event; only unfocused touches reach super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            return manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0) ;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 把Activity加入集合中,用来管理进程,，好在任何时候都可以销毁掉(如退出时)
     *
     * @param a
     *            Activity
     */
    public static void setActivity(Activity a) {
        // onCreate is the only caller here, so each activity is added once.
        activityList.add(a);
    }

    /**
     * 获取集合中Activity的个数
     */
    public int getActivitySize() {
        return activityList.size();
    }

    /**
     * finish only schedules destruction, so onDestroy's removal does not run inside this loop.
     * System.exit normally does not return, which leaves killProcess as a fallback.
     */
    public void exit() {
        // 把每个活动都销毁掉，用来退出
        for (Activity activity : activityList) {
            // 如果没finish,，就finish
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        System.exit(0);// 彻底退出程序
        Process.killProcess(Process.myPid());// 杀此进程 一般用在强制退出时
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing here stops the static list from retaining destroyed activities. Clearing
        // pending messages stops handler callbacks after destroy.
        activityList.remove(this);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }


    /**************************检查权限**************************/
    private final String TAG = "MPermissions";
    /**
     * Each requestPermission overwrites it, so only the latest request's code is matched in
     * onRequestPermissionsResult; results for older codes are ignored.
     */
    private int REQUEST_CODE_PERMISSION = 0x00099;

    /**
     * 申请权限
     *
     * @param permissions 权限
     * @param code        请求码
     */
    public void requestPermission(String[] permissions, int code) {
        REQUEST_CODE_PERMISSION = code;
        // When everything is already granted, success is reported synchronously with no system
        // prompt.
        if (checkPermissions(permissions)) {
            permissionSuccess(REQUEST_CODE_PERMISSION);
        } else {
            // Only the permissions still missing are passed to the system request.
            List<String> needPermissions = getDeniedPermissions(permissions);
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * 检测所有的权限是否都已授权
     *
     * @param permissions
     * @return
     */
    private boolean checkPermissions(String[] permissions) {
        // Before API 23, permissions are granted at install, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }



    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param  perms
     * @return
     */
    private List<String> getDeniedPermissions(String[] perms) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : perms) {
            // Collects the permissions not granted yet; an empty input yields an empty list.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }
    /**
     * 系统请求权限回调
     * @param requestCode 请求码
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
 
        // Results for any other code go only to super.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty result array, as when the request is interrupted, fails this check and
            // counts as failure.
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CODE_PERMISSION);
            } else {
                // The subclass is told first, then a dialog offers the app's settings page.
                permissionFail(REQUEST_CODE_PERMISSION);
                showTipsDialog();
            }
        }
    }
 
    /**
     * 确认所有的权限是否都已授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
 
    /**
     * 显示提示信息
     */
    private void showTipsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。" +
                        "如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button acts; cancel just dismisses.
                        startAppSettings();
                    }
                })
                .show();
    }
 
    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI targets this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Only logs by default; subclasses override it to act on the granted request code.
     */
    public void permissionSuccess(int requestCode) {
        Log.d(TAG, "获取权限成功=" + requestCode);
    }

    public void permissionFail(int requestCode) {
        Log.d(TAG, "获取权限失败=" + requestCode);
    }

    /**************************检查权限**************************/
}
