package com.syroro.base.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown for a "send code again" text button: while counting the view is disabled and shows
 * the seconds left, e.g. "59秒后重新获取"; at the end it is enabled again with the text (and text
 * colour) it had when the timer was made.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final CharSequence mOriginalText;
    private final int mOriginalColor;
    /**
     * Text colour while counting; null keeps the view's own colour.
     */
    private final Integer mCountColor;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        this(textView, millisInFuture, countDownInterval, null);
    }

    /**
     * @param color text colour while counting, as "#RRGGBB"
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, String color) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mOriginalText = textView.getText();
        this.mOriginalColor = textView.getCurrentTextColor();
        this.mCountColor = color == null ? null : Color.parseColor(color);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setClickable(false);
        if (mCountColor != null) {
            mTextView.setTextColor(mCountColor);
        }
        // Rounded up, so the first tick of a 60000 ms timer reads 60.
        long seconds = (millisUntilFinished + 999) / 1000;
        mTextView.setText(seconds + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mOriginalText);
        mTextView.setTextColor(mOriginalColor);
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
