/*
 * Bottom popup that shows one family member's avatar, nickname and tag, and offers one action
 * button. The button's wording and the popup title depend on whether the member is the current
 * user and on a flag passed by the caller. The caller builds the popup with a listener for the
 * action button, then calls setData before showing it. The cancel icon only dismisses the popup.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.decoration.R;
import com.online.decoration.bean.my.FamilyBean;
import com.online.decoration.utils.ImageUtil;

public class FamilyManagePopupWindow extends BaseBottomPopupWindow{
    private TextView titleText,userNameText,tagText,confirmText;
    private ImageView popupCancelImg,userHeadImg;
    public FamilyManagePopupWindow(Context context) {
        this(context,null);
    }
    @SuppressLint("InflateParams")
    public FamilyManagePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_family_manage,false);
        titleText = (TextView) mMenuView.findViewById(R.id.title_text);
        popupCancelImg = (ImageView) mMenuView.findViewById(R.id.popup_cancel_img);
        userHeadImg = (ImageView) mMenuView.findViewById(R.id.user_head_img);
        userNameText = (TextView) mMenuView.findViewById(R.id.user_name_text);
        tagText = (TextView) mMenuView.findViewById(R.id.tag_text);
        confirmText = (TextView) mMenuView.findViewById(R.id.confirm_text);

        // A null listener, which the one-argument constructor passes, leaves the action button
        // with nothing to run on click.
        confirmText.setOnClickListener(itemsOnClick);
        popupCancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setGoldenHeight();
    }

    public void setData(FamilyBean item, String flag){
        ImageUtil.displayHead(userHeadImg,item.getMemberAvatar(),true);
        // A null or empty nickname or tag is shown as blank text rather than as the literal value.
        userNameText.setText(TextUtils.isEmpty(item.getMemberNickname())? "":item.getMemberNickname());
        tagText.setText(TextUtils.isEmpty(item.getMemberTag())? "":item.getMemberTag());
        // flag is read only when getIsSelf() is 1, so it may be null for other members. Self with
        // "1" gets the dissolve-group wording and self with "0" gets the leave-group wording, both
        // with the tag hidden. Every other case, including self with any other flag, gets the
        // unbind-member wording with the tag shown.
        if(item.getIsSelf() == 1 && flag.equals("1")){
            confirmText.setText("解散家庭组");
            titleText.setText("家庭组管理");
            tagText.setVisibility(View.GONE);
        }else if(item.getIsSelf() == 1 && flag.equals("0")){
            confirmText.setText("退出家庭组");
            tagText.setVisibility(View.GONE);
            titleText.setText("家人管理");
        }else {
            confirmText.setText("解绑家人");
            titleText.setText("家人管理");
            tagText.setVisibility(View.VISIBLE);
        }
    }
}
