/*
 * Stand-in for the VerificationCodeView library's VerificationCodeView: a small working replacement
 * written from the app's calls. A row of six one-digit boxes. Typing fills them from left to right
 * (a pasted run of digits is spread over the boxes), delete on an empty box goes back one box. Each
 * change reports the whole code to onTextChange, and filling the last box reports it to onComplete.
 * With android:inputType="numberPassword" in the layout the digits show as dots.
 */
package com.jyn.vcview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class VerificationCodeView extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int LENGTH = 6;

    private final EditText[] boxes = new EditText[LENGTH];
    private OnCodeFinishListener onCodeFinishListener;
    /** Set while the view changes the boxes itself, so those changes are not reported. */
    private boolean quiet;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        boolean password = attrs != null
                && (attrs.getAttributeIntValue(ANDROID_NS, "inputType", 0) & InputType.TYPE_MASK_VARIATION)
                == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        int margin = dp(4);
        for (int i = 0; i < LENGTH; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setPadding(0, 0, 0, 0);
            box.setSingleLine(true);
            box.setInputType(InputType.TYPE_CLASS_NUMBER
                    | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
            GradientDrawable border = new GradientDrawable();
            border.setColor(0xFFFFFFFF);
            border.setStroke(dp(1), 0xFFCCCCCC);
            border.setCornerRadius(dp(4));
            box.setBackground(border);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!quiet) {
                        onBoxChanged(index, s.toString());
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        // Delete on an empty box clears the box before it.
                        boxes[index - 1].requestFocus();
                        boxes[index - 1].setText("");
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.onCodeFinishListener = listener;
    }

    /**
     * Clears the code without reporting it, puts the cursor in the first box and shows the keyboard.
     */
    public void setEmpty() {
        clearBoxes();
        boxes[0].requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(boxes[0], InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Clears the code without reporting it, and leaves the focus and the keyboard alone.
     */
    public void setEmptyNoInput() {
        clearBoxes();
    }

    private void clearBoxes() {
        quiet = true;
        for (EditText box : boxes) {
            box.setText("");
        }
        quiet = false;
    }

    private void onBoxChanged(int index, String text) {
        quiet = true;
        if (text.length() > 1) {
            // More than one character in a box (typed into a full box, or pasted): the box keeps
            // the first and the rest go on into the boxes after it.
            int next = index;
            for (int i = 0; i < text.length() && next < LENGTH; i++) {
                boxes[next].setText(String.valueOf(text.charAt(i)));
                next++;
            }
            boxes[Math.min(next, LENGTH - 1)].requestFocus();
        } else if (text.length() == 1 && index < LENGTH - 1) {
            boxes[index + 1].requestFocus();
        }
        for (EditText box : boxes) {
            box.setSelection(box.length());
        }
        quiet = false;

        String code = getCode();
        if (onCodeFinishListener != null) {
            onCodeFinishListener.onTextChange(this, code);
            if (code.length() == LENGTH) {
                onCodeFinishListener.onComplete(this, code);
            }
        }
    }

    /** The digits of the boxes from the first up to the first empty one. */
    private String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() == 0) {
                break;
            }
            code.append(box.getText());
        }
        return code.toString();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnCodeFinishListener {
        /**
         * The code after each change.
         */
        void onTextChange(View view, String content);

        /**
         * The code once every box is filled.
         */
        void onComplete(View view, String content);
    }
}
