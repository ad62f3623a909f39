/*
 * Shows a countdown on a skip label and then opens MainActivity. A Timer ticks about every second
 * after a 100 ms delay; each tick lowers timeS on the timer thread and posts what 600 to handler.
 * handleMessage updates the label, and once timeS is 0 or below it cancels the timer and calls
 * goNext. Tapping the label calls goNext at once. The countdown restarts in each onResume and is
 * cancelled in onPause. initObj reads isFirstStart and starts a location request that logs the
 * result and stops.
 */
package com.online.decoration.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.location.LocationUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * splash页
 */
public class SplashActivity extends BaseActivity {

    private TextView skipText;

    private Boolean isFirstStart = false;      //判断是否是第一次登陆

    private Timer timer = new Timer();
    /**
     * Seconds left. Starting at 1, the first tick at about 100 ms makes it 0, so the label shows
     * "0 跳过" and the app moves on.
     */
    private int timeS = 1;      //进入主页的时间

    private int guideTag = 0;
    private int timeFlag = 0;
    private int dataFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        init();
    }

    @Override
    protected void initViews() {
        getTittle();

        skipText = (TextView) findViewById(R.id.skip_text);
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void initObj() {
        skipText.setOnClickListener(this);
        isFirstStart = SharedPreferencesUtils.getBoolean(mContext, "isFirstStart", false);

        LocationUtils.getInstance().getLoacattion(new LocationUtils.OnLocationChangedListener() {
            @Override
            public void onSuccess(double latitude, double longitude, AMapLocation amapLocation) {
                Logs.w("addressstr = " + amapLocation.getAddress());
                Logs.w("getCityCode = " + amapLocation.getCityCode());
                Logs.w("getCity = " + amapLocation.getCity());
                Logs.w("getAdCode = " + amapLocation.getAdCode());
                // Location updates are stopped after the first successful fix.
                LocationUtils.getInstance().stopLoacattion();
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //统计时长
        LoginTimeAccount();

        token = SharedPreferencesUtils.getString(mContext, "token", "");
        if (token.equals("")) {

        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                break;
            case 600:    //时间显示
                skipText.setText(timeS + " 跳过");
                // The check is <= 0 rather than == 0, so a tick that arrives after the count has
                // passed zero still leads to goNext.
                if (timeS <= 0) {
                    cancelTimeAccount();
                    timeFlag = 1;
                    goNext();
                }
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimeAccount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_text:
                timeFlag = 1;
                goNext();
                break;
        }
    }

    /**
     * Rebuilds the Timer when cancelTimeAccount has set it to null, for example after onPause, and
     * replaces the task with a new one. A TimerTask that was already scheduled or cancelled cannot
     * be scheduled again.
     */
    public void LoginTimeAccount() {
        if (null == timer) {
            timer = new Timer();
        }
        if (null != timer) {
            if (null != task) {
                task.cancel();
            }
        }
        task = new MyTimerTask();
        timer.schedule(task, 100, 1000);
    }

    /**
     * A cancelled Timer cannot schedule further tasks, so it is set to null, and the next
     * LoginTimeAccount builds a new one.
     */
    public void cancelTimeAccount() {
        if (timer != null) {
            task.cancel();
            timer.cancel();
            timer = null;
        }
    }

    //计时任务
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            // Runs on the Timer's background thread, so the label is changed through a handler
            // message instead of being touched here.
            timeS -= 1;

            Message msg = new Message();
            msg.what = 600;
            handler.sendMessage(msg);
        }
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            timeS -= 1;

            Message msg = new Message();
            msg.what = 600;
            handler.sendMessage(msg);
        }
    };

    private void goNext() {
        if (isFirstStart) {
            Go(MainActivity.class, true);
        } else {
            Go(MainActivity.class, true);                //进入主页
        }
    }
}
