/*
 * Asks for the six-digit payment password and checks it with the server. When the code view
 * reports completion, the password is stored and sent to checkPayPassword. Success returns result
 * 500 with an OK extra and closes the screen; failure clears the boxes for another try. A one-shot
 * timer also posts message 300 shortly after start, which clears the code view.
 */
package com.online.decoration.ui.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.jyn.vcview.VerificationCodeView;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码输入
 */
public class PayCheckActivity extends BaseActivity {
    private TextView noteText;
    private VerificationCodeView codeVcv;
    private Button nextBtn;
    /**
     * Last completed entry from the code view. Only loadData reads it.
     */
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_check);

        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        noteText = findViewById(R.id.note_text);
        codeVcv = findViewById(R.id.code_vcv);
        nextBtn = findViewById(R.id.next_btn);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("请输入支付密码");
        codeVcv.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {
                // Any length other than six disables the button again, so editing after completion
                // turns it off until the next onComplete.
                if (content.length() != 6) {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void onComplete(View view, String content) {
                // Completion hides the keyboard, enables the button and sends the check at once,
                // so no tap on nextBtn is needed.
                hideInput(mContext, tittleLl);//输入完成后隐藏软键盘
                nextBtn.setEnabled(true);
                password = content;
                loadData();
            }
        });
        // Posts message 300 after 300 ms, and case 300 empties the code view once the screen has
        // started.
        setMessage(300);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        // Request code 0, so the reply lands in case 0.
        HttpUtil.getData("checkPayPassword", mContext, handler, 0, params, true, true);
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
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getInt("code") == 0) {//0表示成功
                            Intent intent = new Intent();
                            intent.putExtra("OK", "OK");
                            // The caller gets result code 500, with extra OK set to "OK", only
                            // when the server accepted the password.
                            setResult(500, intent);
                            finish();
                        } else {
                            CustomToast.showToast(mContext, "支付密码错误，请重新输入");
                            // Clearing lets the user retype all six digits from the start; the
                            // wrong entry stays in password until the next completion.
                            codeVcv.setEmpty();
                        }
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 300:
                codeVcv.setEmpty();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    private void setMessage(int what) {//任务计时器
        // Each call makes its own Timer. The task cancels it after posting, so it fires once. The
        // delay is fixed at 300 ms whatever the value of what.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message m = new Message();
                m.what = what;
                handler.sendMessage(m);
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 300);
    }
}
