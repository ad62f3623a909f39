package com.online.decoration.jim.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chat bubble: type 1 is a sent message and 2 a received one (ChatAdapter's item types).
 */
public class ChatItem implements MultiItemEntity {
    private int type;
    private String content;

    public ChatItem(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
