package com.online.decoration;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the wish-list screens: bookmarks put straight into the stand-in server's state,
 * and what a list row or a toast shows.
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

    /** The texts a view shows, in order, its hidden parts left out. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The row on screen whose name_text shows the name, or null. */
    public static View row(RecyclerView list, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.name_text);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The rows of an LRecyclerView's list, its refresh header and load-more footer left out. */
    public static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** The latest toast's text, a plain one or the app's styled one. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return String.join("", texts(toast.getView()));
    }
}
