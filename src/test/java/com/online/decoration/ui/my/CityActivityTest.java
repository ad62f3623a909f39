package com.online.decoration.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.syroro.base.utils.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /** Opens the screen and waits for the opened cities. */
    private CityActivity open() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.city_mrv);
        TestShop.waitFor(() -> Screens.withText(list, "长春市") != null);
        return activity;
    }

    @Test
    public void opensCitiesByLetterAndRemembersTheChoiceForThisUser() throws Exception {
        TestShop.login(RuntimeEnvironment.getApplication(), "13800030001");
        CityActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.city_mrv);
        // Sorted by first letter, each letter heading its first city.
        assertEquals(View.VISIBLE, Screens.withText(list, "B").getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.history_city_ll).getVisibility());

        // The index: the touched letter shows in the bubble.
        View index = activity.findViewById(R.id.fast_index_view);
        float y = index.getHeight() * (4 + 0.5f) / 6;  // B C G H J S
        index.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView bubble = activity.findViewById(R.id.tv_index);
        assertEquals("J", bubble.getText().toString());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // ... and the list scrolls to the letter's first city.
        TestShop.waitFor(() -> Screens.withText(list, "吉林市") != null);

        Screens.tap(list, "吉林市");
        assertEquals("您已经选择吉林市", Screens.toast());
        assertTrue(activity.isFinishing());
        assertEquals("22", SharedPreferencesUtils.getString(activity, "province_code", ""));
        assertEquals("02", SharedPreferencesUtils.getString(activity, "city_code", ""));
        assertEquals("吉林市", SharedPreferencesUtils.getString(activity, "city_name", ""));

        // Next time the choice is among the recent cities, and choosing it there works too.
        CityActivity again = open();
        TestShop.waitFor(() -> again.findViewById(R.id.history_city_ll).getVisibility() == View.VISIBLE);
        SharedPreferencesUtils.putString(again, "city_code", "01");
        Screens.tap(again.findViewById(R.id.history_city_ftl), "吉林市");
        assertTrue(again.isFinishing());
        assertEquals("02", SharedPreferencesUtils.getString(again, "city_code", ""));

        // Another user's recent cities are their own.
        TestShop.login(again, "13800030002");
        Screens.tap(open().findViewById(R.id.city_mrv), "长春市");
        CityActivity other = open();
        View tags = other.findViewById(R.id.history_city_ftl);
        TestShop.waitFor(() -> Screens.withText(tags, "长春市") != null);
        assertNull(Screens.withText(tags, "吉林市"));
    }

    @Test
    public void aChoiceWithNoOneLoggedInIsKeptWithoutAnError() throws Exception {
        CityActivity activity = open();
        Screens.tap(activity.findViewById(R.id.city_mrv), "长春市");
        // The city's record is answered too; nothing went wrong for the user.
        TestShop.settle();
        assertEquals("您已经选择长春市", Screens.toast());
        assertTrue(activity.isFinishing());
        assertEquals("长春市", SharedPreferencesUtils.getString(activity, "city_name", ""));
    }
}
