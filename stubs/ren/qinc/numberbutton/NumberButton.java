/*
 * Stand-in for the NumberButton library's NumberButton: a small working replacement written from
 * the app's calls. A count between a minus and a plus button, with the count editable in between.
 * The count stays at least 1 through the buttons and at most the inventory.
 * Button taps go to the change listener; a new count in the text field, typed or set with
 * setCurrentNumber, goes to the input listener; a count past a limit goes to the warn listener.
 */
package ren.qinc.numberbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class NumberButton extends LinearLayout {

    private final TextView subButton;
    private final EditText countText;
    private final TextView addButton;
    private int inventory = Integer.MAX_VALUE;
    private OnChangeListener onChangeListener;
    private OnInputListener onInputListener;
    private OnWarnListener onWarnListener;
    /** Set while a button tap writes the count, so the input listener is not called for it. */
    private boolean fromButton;

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(0xFFFFFFFF);
        border.setStroke(dp(1), 0xFFDDDDDD);
        border.setCornerRadius(dp(2));
        setBackground(border);

        subButton = makeButton(context, "-");
        addView(subButton, new LayoutParams(dp(30), ViewGroup.LayoutParams.MATCH_PARENT));
        countText = new EditText(context);
        countText.setGravity(Gravity.CENTER);
        countText.setInputType(InputType.TYPE_CLASS_NUMBER);
        countText.setSingleLine(true);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countText.setPadding(0, 0, 0, 0);
        countText.setMinWidth(dp(40));
        GradientDrawable sides = new GradientDrawable();
        sides.setColor(0xFFFFFFFF);
        sides.setStroke(dp(1), 0xFFDDDDDD);
        countText.setBackground(sides);
        countText.setText("1");
        addView(countText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addButton = makeButton(context, "+");
        addView(addButton, new LayoutParams(dp(30), ViewGroup.LayoutParams.MATCH_PARENT));

        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = getNumber();
                if (number > 1) {
                    writeFromButton(number - 1);
                    if (onChangeListener != null) {
                        onChangeListener.onCutDown(number - 1);
                    }
                }
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = getNumber();
                if (number < inventory) {
                    writeFromButton(number + 1);
                    if (onChangeListener != null) {
                        onChangeListener.onAdd(number + 1);
                    }
                } else if (onWarnListener != null) {
                    onWarnListener.onWarningForInventory(inventory);
                }
            }
        });
        countText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (fromButton) {
                    return;
                }
                int number = getNumber();
                if (number > inventory) {
                    if (onWarnListener != null) {
                        onWarnListener.onWarningForInventory(inventory);
                    }
                } else if (onInputListener != null) {
                    onInputListener.onInputNumber(number);
                }
            }
        });
    }

    /**
     * The count shown; 0 while the field is empty.
     */
    public int getNumber() {
        String text = countText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Shows this count. It goes through the text field, so the input listener (or, past a limit,
     * the warn listener) hears of it.
     */
    public void setCurrentNumber(int currentNumber) {
        countText.setText(String.valueOf(currentNumber));
        countText.setSelection(countText.length());
    }

    /**
     * The stock: the count can't be raised above it.
     */
    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnInputNumberListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void setOnWarnListener(OnWarnListener onWarnListener) {
        this.onWarnListener = onWarnListener;
    }

    private void writeFromButton(int number) {
        fromButton = true;
        countText.setText(String.valueOf(number));
        countText.setSelection(countText.length());
        fromButton = false;
    }

    private TextView makeButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF333333);
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnChangeListener {
        /** The plus button raised the count to num. */
        void onAdd(int num);

        /** The minus button lowered the count to num. */
        void onCutDown(int num);
    }

    public interface OnInputListener {
        /** The text field shows a new count (0 when emptied). */
        void onInputNumber(int currentNumber);
    }

    public interface OnWarnListener {
        /** The count would pass the inventory. */
        void onWarningForInventory(int inventory);

        /** The count would pass the buy maximum; the app sets none, so this is not called here. */
        void onWarningForBuyMax(int max);
    }
}
