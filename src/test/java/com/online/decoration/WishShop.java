package com.online.decoration;


import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;


/**
 * Test support for the wish-list screens: bookmarks put straight into the stand-in server's state,
 * and how many rows a list holds.
 */
public final class WishShop {

    private static int nextBookmark = 1;

    private WishShop() {
    }

    /** A bookmark of the owner's in the server's state, status "0" listed or "1" removed. */
    public static JSONObject bookmark(JSONObject owner, String productId, String status) {
        JSONObject bookmark = new JSONObject(true);
        bookmark.put("bookmarkId", "t" + (nextBookmark++));
        bookmark.put("userId", owner.getString("userId"));
        bookmark.put("productId", productId);
        bookmark.put("status", status);
        bookmark.put("createTime", System.currentTimeMillis());
        TestShop.server().list("bookmarks").add(bookmark);
        return bookmark;
    }

    /** The server's bookmark of that id, or null when it is gone. */
    public static JSONObject stored(String bookmarkId) {
        return TestShop.server().find("bookmarks", "bookmarkId", bookmarkId);
    }

    /** The rows of an LRecyclerView's list, its refresh header and load-more footer left out. */
    public static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }
}
