/*
 * Runs the pay-password screen as a small state machine: first-time setup (enter and confirm a
 * 6-digit code), or change (check the old code, then enter and confirm a new one). The step lives
 * in flag. setPanel redraws the prompt and button for the step. The code view's listener stores
 * each finished code through setPassword, and the Next button calls setSate to advance or to send
 * a request. Server replies and delayed input clears all arrive as message codes in handleMessage,
 * which may move the step on or show a result dialog.
 */
package com.online.decoration.ui.my.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.jyn.vcview.VerificationCodeView;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.ToastStyleView;
import com.online.decoration.widget.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class PaySettingPasswordActivity extends BaseActivity {

    /**
     * Step codes held in flag. SET_PASSWORD and CHANGE_PASSWORD are the two entry modes chosen by
     * the FLAG extra; the other steps are reached only through setSate or a successful
     * old-password check.
     */
    public final static int SET_PASSWORD = 0, CHANGE_PASSWORD = 1, SET_RE_PASSWORD = 2,
            SET_NEW_PASSWORD = 3, SET_NEW_RE_PASSWORD = 4;

    private VerificationCodeView codeVcv;

    private Button nextBtn;
    private TextView noteText, forgetText;

    /**
     * Current step. setPanel, setPassword and setSate each switch on it, so it must be set before
     * setPanel is called.
     */
    private int flag = 0;

    /**
     * Digit strings captured per step by setPassword. In change mode password holds the old
     * password, which loadNewData later sends as oldPassword.
     */
    private String password = "", rePassword = "",
            newPassword = "", newRePassword = "", phone = "";
    /**
     * Sent with savePayPassword; it stays empty unless the starting Intent carries KEY.
     */
    private String uniqueKey="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_setting_password);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();

        noteText = (TextView) findViewById(R.id.note_text);
        codeVcv = (VerificationCodeView) findViewById(R.id.code_vcv);
        nextBtn = (Button) findViewById(R.id.next_btn);
        forgetText = (TextView) findViewById(R.id.forget_text);
    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        // A missing FLAG yields 0, which is SET_PASSWORD, so the screen defaults to first-time
        // setup.
        flag = intent.getIntExtra("FLAG", 0);
        phone = intent.getStringExtra("PHONE");
        if(intent.hasExtra("KEY")){
            uniqueKey = intent.getStringExtra("KEY");
        }
        Logs.w("flag xxx = " + flag);
        // setPanel runs after flag is read so the prompt and button match the starting step.
        setPanel();

        // The title is the same in every mode, change mode included.
        titleTxt.setText("设置支付密码");

        forgetText.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        codeVcv.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {
                // Any edit that leaves fewer than six digits disables Next and blanks the stored
                // value for the current step, so setSate never acts on a partial or stale code.
                if (content.length() != 6) {
                    nextBtn.setEnabled(false);
                    setPassword("");
                }
            }

            @Override
            public void onComplete(View view, String content) {
                // Hides the keyboard, then stores the full six digits for the current step; Next
                // is enabled only here.
                hideInput(mContext, tittleLl);
                Logs.w("content complete");
                setPassword(content);
                nextBtn.setEnabled(true);
            }
        });

    }

    @Override
    public void onResume() {
        // The code view is cleared again about 600 ms after each resume (message 600 posted by
        // setMessage), so returning to this screen starts with empty input.
        super.onResume();
        // 延迟清空密码输入框
        setMessage(600);
    }

    @Override
    protected void loadData() {
        // The reply arrives as message 0 in handleMessage; uniqueKey is sent even when it is
        // empty.
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("uniqueKey",uniqueKey);
        HttpUtil.getData("savePayPassword", mContext, handler, 0, map, true);
    }

    /**
     * 支付密码验证
     */
    private void loadOldData() {
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        // The reply arrives as message 1, where success moves the screen on to the new-password
        // step.
        HttpUtil.getData("checkPayPassword", mContext, handler, 1, map, true);
    }

    /**
     * 新支付密码设置
     */
    protected void loadNewData() {
        Map<String, String> map = new HashMap<>();
        // The old password captured in the first step goes with the new one; the reply arrives as
        // message 2.
        map.put("oldPassword", password);
        map.put("password", newPassword);
        HttpUtil.getData("updatePayPassword", mContext, handler, 2, map, true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {

        // Codes 0, 1 and 2 are the replies to save, check and update; 600 is the delayed clear
        // posted by setMessage; 700 only logs.
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        // Only code 0 counts as success. A reply without code or msg throws
                        // JSONException, which is only printed, so the user sees nothing.
                        if (json.getInt("code") == 0) {
                            new CommonDialog.Builder(mContext)
                                    .setTitleContent("支付密码设置成功！")
                                    .setMessageImg(R.mipmap.icon_password_success)
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When SUB_PAY is 1, setFinish closes the stack of
                                            // screens above the order submit screen; any other
                                            // value just closes this screen.
                                            if(SharedPreferencesUtils.getInt(mContext, "SUB_PAY", 0)==1){
                                                setFinish();
                                            }else{
                                                finish();
                                            }
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        } else {
                            ToastStyleView.showToastFail(mContext, "设置失败");
                        }
                        Logs.w(json.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 1:
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.getInt("code") == 0) {
                            // The screen switches in place to the new-password step. password
                            // keeps the verified old code for loadNewData, and the old digits are
                            // cleared 500 ms later.
                            flag = this.SET_NEW_PASSWORD;
                            setPanel();
                            setMessage(600, 500);
                        } else {
                            new CommonDialog.Builder(mContext)
                                    .setTitleContent("支付密码不正确")
                                    .setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("FLAG", 0);
                                            bundle.putInt("CHANGE", PaySettingPasswordActivity.CHANGE_PASSWORD);
                                            bundle.putString("PHONE", phone);
                                            // Forgot password sends the same bundle as the forget
                                            // link: FLAG 0, CHANGE set to CHANGE_PASSWORD, and the
                                            // phone from the starting Intent.
                                            Go(VerifyPhoneActivity.class, bundle, true);
                                        }
                                    })
                                    .setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // flag stays CHANGE_PASSWORD, so the next code entered
                                            // is checked again; the input clears 500 ms later.
                                            setMessage(600, 500);
                                            nextBtn.setEnabled(false);
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                        Logs.w(json.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 2:
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.getInt("code") == 0) {
                            new CommonDialog.Builder(mContext)
                                    .setTitleContent("支付密码修改成功！")
                                    .setMessageImg(R.mipmap.icon_password_success)
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // After an update this screen just closes; SUB_PAY is
                                            // not consulted here.
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        } else {
                            ToastStyleView.showToastFail(mContext, "修改失败");
                        }
                        Logs.w(json.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 600:
                codeVcv.setEmpty();
                break;

            case 700:
                Logs.w("700");
                break;
        }

        return false;
    }

    private void setFinish(){
        // SUB_PAY is set to 2 before the stack is unwound.
        SharedPreferencesUtils.putInt(mContext, "SUB_PAY", 2);
        // Walks activityList from the newest entry down to index 1 and finishes each activity that
        // is not already finishing. It stops at the first OrderSubmitActivity, which stays open
        // with everything below it; index 0 is never reached. Example: [A, OrderSubmit, B, this]
        // finishes this and B, then stops.
        for(int i = activityList.size()-1;i>0;i--){
            Activity activity = activityList.get(i);
            Logs.w(activity.getLocalClassName());
            // The match uses the local class name, which is relative to the app package, so moving
            // or renaming that class breaks the match.
            if(activity.getLocalClassName().equals("ui.order.OrderSubmitActivity")){
                return;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_text:
                Logs.w("forget_text");
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 0);
                bundle.putInt("CHANGE", CHANGE_PASSWORD);
                bundle.putString("PHONE", phone);
                Go(VerifyPhoneActivity.class, bundle, true);
                break;
            case R.id.next_btn:
                Logs.w("next_btn");
                // Next is enabled only once six digits are entered; setSate decides what this
                // press means for the current step.
                setSate();
                break;
        }
    }

    /**
     * Posts message what through handler after a fixed 600 ms, using a one-shot Timer. Sending
     * through the handler keeps the view work off the Timer's thread, and cancel inside run ends
     * that thread after its single task.
     */
    private void setMessage(final int what) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = what;
                handler.sendMessage(message);
                timer.cancel();
            }
        }, 600);
    }

    /**
     * Same as the one-argument form, but with a delay in milliseconds chosen by the caller.
     */
    private void setMessage(final int what, int duration) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = what;
                handler.sendMessage(message);
                timer.cancel();
            }
        }, duration);
    }

    /**
     * 状态操作
     */
    private void setSate() {
        // Setup trace: SET_PASSWORD plus Next goes to SET_RE_PASSWORD. 123456 entered twice calls
        // loadData. 123456 then 654321 returns to SET_PASSWORD with both values cleared. The
        // change path runs the same way after the old password has been checked.
        switch (flag) {
            case SET_PASSWORD:
                flag = this.SET_RE_PASSWORD;
                setPanel();
                break;
            case CHANGE_PASSWORD:
                // flag does not change here; it advances only when handleMessage receives a
                // successful check.
                loadOldData();
                break;
            case SET_RE_PASSWORD:
                if (password.equals(rePassword)) {
                    loadData();
                } else {
                    flag = this.SET_PASSWORD;
                    CustomToast.showToast(mContext, "两次密码不一致，请重新输入");
                    setPanel();
                    // The stored strings are cleared at once, but the digits stay visible until
                    // message 600 empties the view 1500 ms later.
                    password = "";
                    rePassword = "";
                    setMessage(600, 1500);
                }
                break;
            case SET_NEW_PASSWORD:
                flag = this.SET_NEW_RE_PASSWORD;
                setPanel();
                break;
            case SET_NEW_RE_PASSWORD:
                if (newPassword.equals(newRePassword)) {
                    loadNewData();
                } else {
                    flag = this.SET_NEW_PASSWORD;
                    setPanel();
                    newPassword = "";
                    newRePassword = "";
                    CustomToast.showToast(mContext, "两次密码不一致，请重新输入");
                    setMessage(600, 1500);
                }

                break;
        }
    }

    /**
     * 面板数据设置
     */
    private void setPanel() {
        // Each step sets the prompt, the forget link's visibility and the button label. The two
        // confirm steps also empty the code view, which still shows the code just entered.
        switch (flag) {
            case SET_PASSWORD:
                noteText.setText("请设置6位支付密码");
                forgetText.setVisibility(View.GONE);
                nextBtn.setText("确认");
                nextBtn.setEnabled(false);
                break;
            case CHANGE_PASSWORD:
                noteText.setText("请输入旧密码");
                // Only the old-password step shows the forget link.
                forgetText.setVisibility(View.VISIBLE);
                nextBtn.setText("确认");
                break;
            case SET_RE_PASSWORD:
                codeVcv.setEmpty();
                noteText.setText("请再次输入支付密码");
                forgetText.setVisibility(View.GONE);
                nextBtn.setText("完成");
                nextBtn.setEnabled(false);
                break;
            case SET_NEW_PASSWORD:
                noteText.setText("请输入新密码");
                forgetText.setVisibility(View.GONE);
                nextBtn.setText("确认");
                nextBtn.setEnabled(false);
                break;
            case SET_NEW_RE_PASSWORD:
                codeVcv.setEmpty();
                noteText.setText("请再次输入新密码");
                forgetText.setVisibility(View.GONE);
                nextBtn.setText("完成");
                nextBtn.setEnabled(false);
                break;
        }
    }

    private void setPassword(String content) {
        // Routes a finished code to the field for the current step. SET_PASSWORD and
        // CHANGE_PASSWORD share password.
        switch (flag) {
            case SET_PASSWORD:
            case CHANGE_PASSWORD:
                password = content;
                break;
            case SET_RE_PASSWORD:
                rePassword = content;
                break;
            case SET_NEW_PASSWORD:
                newPassword = content;
                break;
            case SET_NEW_RE_PASSWORD:
                newRePassword = content;
                break;
        }
    }

    @Override
    protected void setViews() {
    }

}
