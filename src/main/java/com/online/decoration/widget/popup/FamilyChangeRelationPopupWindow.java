/*
 * Shows a popup for changing a family member's tag. It has a header with the member's avatar,
 * nickname and current tag, and a three-column grid of tag choices. Callers fill the grid with
 * setAdapter and the header with setUser. Picking a tag hands the chosen FamilyTagBean and a type
 * to the registered listener and then closes the popup. No golden-ratio cap is applied here, so
 * the panel keeps the height the layout gives it.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemFamilyEditTagRlAdapter;
import com.online.decoration.bean.my.FamilyBean;
import com.online.decoration.bean.my.FamilyTagBean;
import com.online.decoration.utils.ImageUtil;

import java.util.List;

public class FamilyChangeRelationPopupWindow extends BaseBottomPopupWindow {
    private TextView titleText;
    private RecyclerView recyclerView;
    private ItemFamilyEditTagRlAdapter adapter;
    private ImageView popupCancelImg;
    /**
     * Receives the picked tag; it stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;
    private ImageView userHeadImg;
    private TextView userNameText;
    private TextView tagText;

    public FamilyChangeRelationPopupWindow(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     */
    @SuppressLint("InflateParams")
    public FamilyChangeRelationPopupWindow(Context context, View.OnClickListener listener) {
        super(context, R.layout.popup_family_change_tag);
        titleText = mMenuView.findViewById(R.id.title_text);
        popupCancelImg = mMenuView.findViewById(R.id.popup_cancel_img);
        userHeadImg = mMenuView.findViewById(R.id.user_head_img);
        userNameText = mMenuView.findViewById(R.id.user_name_text);
        tagText = mMenuView.findViewById(R.id.tag_text);
        recyclerView = mMenuView.findViewById(R.id.recycler_view);
        popupCancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new ItemFamilyEditTagRlAdapter(mContext);
        // Three tags per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemFamilyEditTagRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // The "自定义" entry (the caller appends it last, only while custom tags may be
                // added) is reported with type 1; all others use type 0. The listener is called
                // without a null check, so it must be set before the first click.
                if ("自定义".equals(adapter.mDataList.get(position).getTagName())) {
                    //自定义，在输入
                    onItemClickListener.onItemClick(adapter.mDataList.get(position), 1);
                } else {
                    onItemClickListener.onItemClick(adapter.mDataList.get(position), 0);
                }
                // Dismissal follows the callback for custom and regular tags alike.
                dismiss();
            }
        });
    }


    public void setAdapter(List<FamilyTagBean> list) {
        adapter.setDataList(list);
    }

    public ItemFamilyEditTagRlAdapter getAdapter(){
        return adapter;
    }

    /**
     * item must be non-null; a null or empty nickname or tag is shown as an empty string.
     */
    public void setUser(FamilyBean item) {
        ImageUtil.displayHead(userHeadImg, item.getMemberAvatar(), true);
        userNameText.setText(TextUtils.isEmpty(item.getMemberNickname()) ? "" : item.getMemberNickname());
        tagText.setText(TextUtils.isEmpty(item.getMemberTag()) ? "" : item.getMemberTag());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * type is 1 for the "自定义" (custom) entry and 0 for any other.
     */
    public interface OnItemClickListener {
        void onItemClick(FamilyTagBean item, int type);
    }
}
