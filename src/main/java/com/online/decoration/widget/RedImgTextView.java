/*
 * Builds a compound view by inflating a layout into itself, then styles it from XML attributes: a
 * label's text, color and size, an optional icon, and a square badge view whose side and
 * visibility are set. Callers can toggle the badge later through setRedVisible.
 */
package com.online.decoration.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.decoration.R;

public class RedImgTextView extends LinearLayout {
    private TextView layoutText;
    private TextView layoutNameText;
    private ImageView layoutImg;
    private LinearLayout layoutLl;
    private RelativeLayout layoutRl;
    public RedImgTextView(Context context) {
        this(context,null);
    }

    public RedImgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation must come first, since the findViewById lookups below return null until these
        // children are attached.
        inflater.inflate(R.layout.red_img_text_layout,this);
        layoutLl = findViewById(R.id.layout_ll);
        layoutRl = findViewById(R.id.layout_rl);
        layoutImg = findViewById(R.id.layout_img);
        layoutText = findViewById(R.id.layout_text);
        layoutNameText = findViewById(R.id.layout_name_text);

        // attribute indices within R.styleable.RedImgTextView
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RedImgTextView);
        // Attributes are read by raw index, so 0–5 must follow the styleable's order: badge shown,
        // badge size, image, text, text color, text size.
        boolean isShow= a.getBoolean(0,false);

        // Defaults are raw pixels, not dp: an unset badge is 15 px square and an unset label 33 px
        // on every density.
        int redSize = a.getDimensionPixelSize(1, 15);
        int imgResId= a.getResourceId(2,-1);
        int textSize = a.getDimensionPixelSize(5, 33);
        int textColor = a.getColor(4, 0xFF999999);
        String text = a.getString(3);
        a.recycle();
        setRedVisible(isShow);

        // The size is already in pixels, so the PX unit prevents a second scaling.
        layoutNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutNameText.setTextColor(textColor);
        layoutNameText.setText(text);

        // The cast requires layout_text's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutText.getLayoutParams();
        layoutParams.width=redSize;
        layoutParams.height=redSize;
        layoutText.setLayoutParams(layoutParams);

        // -1 means the attribute was absent, so the layout's own image stays.
        if(imgResId != -1){
            layoutImg.setImageResource(imgResId);
        }
    }



    public void setRedVisible(boolean isVisible){
        if(isVisible){
            layoutText.setVisibility(VISIBLE);
        }else{
            // INVISIBLE keeps the badge's space, so hiding it does not shift its siblings.
            layoutText.setVisibility(INVISIBLE);
        }
    }

    public interface OnChangeListener{
        void onAdd(int num);
        void onCutDown(int num);
    }

    public interface OnWarnListener{
        void onWarningForInventory(int num);
        void onWarningForBuyMax(int num);
    }
}
