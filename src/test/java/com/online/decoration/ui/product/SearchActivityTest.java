/*
 * Tests the search screen: the hot words from the server, typed searches, the history kept in the
 * app's SearchDb table, and folding, unfolding and clearing that history. A search is driven by
 * typing into the title edit and clicking the right-hand title button; the "SEARCH" extra of the
 * activity started next shows which word the results screen would get. The history is written to
 * the database, so a second, newly opened activity is used to read what the first one saved. The
 * table is emptied before every test because its rows outlast each test.
 */
package com.online.decoration.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.db.SearchDb;
import com.online.decoration.ui.my.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /** Each test starts without a search history (the app's database outlives a test). */
    @Before
    public void noHistory() {
        // Without this, words saved by an earlier test would appear in the history layout and
        // shift the child positions the tests click.
        new SearchDb().delTable();
    }

    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** The texts of a tag layout's tags ("" for the fold toggle). */
    private static List<String> tags(SearchActivity activity, int id) {
        ViewGroup layout = activity.findViewById(id);
        List<String> texts = new ArrayList<>();
        // Children are read in layout order, so index 0 is the first tag shown.
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i).findViewById(R.id.item_tag)).getText().toString());
        }
        return texts;
    }

    /** Types the word and presses 搜索; gives the word the results screen was opened with. */
    private static String search(SearchActivity activity, String word) throws InterruptedException {
        // Every call waits 600 ms first, so the twelve searches of the fold test take over seven
        // seconds.
        Thread.sleep(600);
        ((EditText) activity.findViewById(R.id.title_name_edit)).setText(word);
        activity.findViewById(R.id.title_right_ll).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A click that starts no activity, as with an empty word, gives null here.
        return next == null ? null : next.getStringExtra("SEARCH");
    }

    @Test
    public void aSearchOpensItsResultsAndIsKeptOnceInTheHistory() throws Exception {
        SearchActivity activity = open();
        TestShop.waitFor(() -> !tags(activity, R.id.hot_ftl).isEmpty());
        // The hot tags show the server's "hotWords" list in the same order.
        assertEquals(TestShop.server().list("hotWords"), tags(activity, R.id.hot_ftl));

        assertEquals("沙发", search(activity, "沙发"));
        assertEquals("吊灯", search(activity, "吊灯"));
        // Searching 沙发 a second time must not add a second 沙发 to the history.
        assertEquals("沙发", search(activity, "沙发"));
        // A hot word is searched and kept like a typed one.
        Screens.click(((ViewGroup) activity.findViewById(R.id.hot_ftl)).getChildAt(3));
        assertEquals("吊灯", shadowOf(activity).getNextStartedActivity().getStringExtra("SEARCH"));

        SearchActivity again = open();
        // Newest first and each word once: 沙发, 吊灯, 沙发, 吊灯 leave 吊灯 then 沙发.
        assertEquals(Arrays.asList("吊灯", "沙发"), tags(again, R.id.history_ftl));
        // A history word opens its results.
        Screens.click(((ViewGroup) again.findViewById(R.id.history_ftl)).getChildAt(1));
        assertEquals("沙发", shadowOf(again).getNextStartedActivity().getStringExtra("SEARCH"));
    }

    @Test
    public void theHistoryFoldsUnfoldsAndIsClearedAfterTheConfirmation() throws Exception {
        SearchActivity activity = open();
        // Twelve words, 词1 to 词12, are two more than the folded history shows.
        for (int i = 1; i <= 12; i++) {
            search(activity, "词" + i);
        }
        activity = open();
        List<String> folded = tags(activity, R.id.history_ftl);
        // Folded: the ten newest, 词12 down to 词3, plus the toggle at index 10, eleven children in
        // all.
        assertEquals(11, folded.size());
        assertEquals("词12", folded.get(0));
        assertEquals("词3", folded.get(9));
        assertEquals("", folded.get(10));

        ViewGroup history = activity.findViewById(R.id.history_ftl);
        Screens.click(history.getChildAt(10));
        List<String> unfolded = tags(activity, R.id.history_ftl);
        // Unfolded: all twelve words, with 词1 at index 11 and the toggle moved to index 12.
        assertEquals(13, unfolded.size());
        assertEquals("词1", unfolded.get(11));
        // Clicking the toggle again folds the history back to ten words and the toggle.
        history.getChildAt(12).performClick();
        assertEquals(11, tags(activity, R.id.history_ftl).size());

        Screens.click(activity.findViewById(R.id.history_clear_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this dialog negative_btn is the button that confirms the clearing.
        dialog.findViewById(R.id.negative_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.history_ll).getVisibility());
        assertEquals("清空数据成功", ShadowToast.getTextOfLatestToast());
        // A new screen also hides the history, so the clearing reached the database and not only
        // the views.
        assertEquals(View.GONE, open().findViewById(R.id.history_ll).getVisibility());
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        SearchActivity activity = open();
        // An empty word starts nothing and shows a prompt instead.
        assertNull(search(activity, ""));
        assertEquals("请输入要搜索内容", ShadowToast.getTextOfLatestToast());
        // The history stays hidden on a new screen, so the empty word was not saved.
        assertEquals(View.GONE, open().findViewById(R.id.history_ll).getVisibility());
    }
}
