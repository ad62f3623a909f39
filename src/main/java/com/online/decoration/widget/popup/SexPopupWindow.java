/*
 * Shows a bottom popup offering boy, girl and other choices plus a cancel text, all looked up from
 * the popup_sex layout.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.online.decoration.R;

public class SexPopupWindow extends BaseBottomPopupWindow {

    private TextView sexBoyText;
    private TextView otherText;
    private TextView sexGirlText;
    private TextView cancelText;

    @SuppressLint("InflateParams")
    public SexPopupWindow(Context context, final View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_sex);

        sexBoyText = mMenuView.findViewById(R.id.sex_boy_text);
        otherText = mMenuView.findViewById(R.id.other_text);
        sexGirlText = mMenuView.findViewById(R.id.sex_girl_text);
        cancelText = mMenuView.findViewById(R.id.popup_cancel_text);

        // All four texts share the caller's listener, which must tell them apart by view id and
        // dismiss the popup itself, since no handler here closes it.
        cancelText.setOnClickListener(itemsOnClick);
        sexBoyText.setOnClickListener(itemsOnClick);
        sexGirlText.setOnClickListener(itemsOnClick);
        otherText.setOnClickListener(itemsOnClick);
    }

}
