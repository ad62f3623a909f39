package com.online.decoration.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.ui.my.Screens;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the shop and brand screens: the screen opened last, the texts shown, clicks on
 * a shown text after a frame, the fragments of a screen and the rows of a list (more in
 * ui.my.Screens).
 */
public final class ShopViews {

    private ShopViews() {
    }

    /** Opens the screen the activity started last, with the extras it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Clicks the view showing the text, or its nearest parent that listens for clicks. */
    public static void clickText(View root, String text) {
        // A frame first, as a finger would come after one: lists lay out their changed rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View view = Screens.withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The screen's fragment of this class that shows a view, also among the fragments that
     * another fragment holds (the shop page's tabs); the first one when several do.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T held = fragment(fragment.getChildFragmentManager(), type);
            if (held != null) {
                return held;
            }
        }
        return null;
    }

    /** The rows of a list, without the pull and load-more rows of an LRecyclerView. */
    public static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int rows = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) < 10000) {
                rows++;
            }
        }
        return rows;
    }

    /** The view of a list's row (from 0, without the pull row), laid out when it isn't yet. */
    public static View row(RecyclerView list, int index) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int position = 0;
        for (int rows = -1; position < adapter.getItemCount(); position++) {
            if (adapter.getItemViewType(position) < 10000 && ++rows == index) {
                break;
            }
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
