/*
 * Binds chat items to one of two row layouts by item type. Type 1 uses the sent-message layout and
 * type 2 the received-message layout, and both put the item's text into tv_content.
 */
package com.online.decoration.jim.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.online.decoration.R;

import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder> {
    public ChatAdapter(@Nullable List<ChatItem> data) {
        super(data);
        addItemType(1, R.layout.item_chat_send);
        addItemType(2, R.layout.item_chat_receive);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChatItem item) {
        // A view type other than 1 or 2 matches no case, so its row is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                // Null or empty text is shown as a single space rather than as an empty string.
                if (TextUtils.isEmpty(item.getContent())) {
                    helper.setText(R.id.tv_content, " ");
                } else {
                    helper.setText(R.id.tv_content, item.getContent());
                }
                break;
            case 2:
                if (TextUtils.isEmpty(item.getContent())) {
                    helper.setText(R.id.tv_content, " ");
                } else {
                    helper.setText(R.id.tv_content, item.getContent());
                }
                break;
        }
    }
}
