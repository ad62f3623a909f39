/*
 * Drives the category screen under Robolectric against the server that TestShop runs. Each test
 * opens the activity and waits until the right grid has named rows. It then reads the left list of
 * categories and the right grid of subclasses, using only rows that carry a name view. The marked
 * helper reports which left rows show their selection marker, so a test can check that a click or
 * the BEAN extra moves the selection and refills the grid. A click on a subclass is checked
 * through the next started intent and the CategoriesBean it carries.
 */
package com.online.decoration.ui.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.ui.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before the class's tests, so the activity's first requests have a server to
        // reach.
        TestShop.server();
    }

    private static ClassifyActivity open(Intent intent) {
        ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
        // The lists fill in after requests answer. Waiting for at least one named row in the right
        // grid means the selected category's subclasses are shown before any assertion reads them.
        TestShop.waitFor(() -> !rows(activity, R.id.l_recycler_right_view).isEmpty());
        return activity;
    }

    /** The rows of a list that show a category: the left list's names or the right grid's. */
    private static List<View> rows(ClassifyActivity activity, int listId) {
        List<View> rows = new ArrayList<>();
        // CatalogViews.rows lays the list out tall enough that every row is a child.
        for (View row : CatalogViews.rows(activity.getWindow().getDecorView(), listId)) {
            // Rows without the name view, such as headers or footers, are dropped, so index 2 in a
            // test is the third category and not a header.
            if (row.findViewById(nameId(listId)) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static int nameId(int listId) {
        // The left list names its rows with classify_text; any other list id, here the right grid,
        // uses name_text.
        return listId == R.id.l_recycler_view ? R.id.classify_text : R.id.name_text;
    }

    private static List<String> names(ClassifyActivity activity, int listId) {
        return CatalogViews.texts(activity.getWindow().getDecorView(), listId, nameId(listId));
    }

    /** The left rows whose selection marker shows. */
    private static List<String> marked(ClassifyActivity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity, R.id.l_recycler_view)) {
            // A row counts as selected only when its select_view is VISIBLE. An empty result means
            // nothing is marked, and two names would mean two marked rows.
            if (row.findViewById(R.id.select_view).getVisibility() == View.VISIBLE) {
                names.add(CatalogViews.text(row, R.id.classify_text));
            }
        }
        return names;
    }

    @Test
    public void aCategoryShowsItsSubclassesAndASubclassOpensItsResults() throws Exception {
        ClassifyActivity activity = open(new Intent());
        assertEquals(Arrays.asList("客厅家具", "卧室家具", "餐厅家具", "灯具照明", "家纺布艺", "厨卫用品"),
                names(activity, R.id.l_recycler_view));
        assertEquals(Arrays.asList("客厅家具"), marked(activity));
        assertEquals(Arrays.asList("沙发", "茶几", "电视柜"), names(activity, R.id.l_recycler_right_view));

        // Index 2 of the named left rows is 餐厅家具, the third category listed above.
        rows(activity, R.id.l_recycler_view).get(2).performClick();
        assertEquals(Arrays.asList("餐厅家具"), marked(activity));
        assertEquals(Arrays.asList("餐桌", "餐椅"), names(activity, R.id.l_recycler_right_view));

        // Index 1 of the refilled grid is 餐椅. The next intent must carry it under TYPE_BEAN with
        // id 302.
        Screens.click(rows(activity, R.id.l_recycler_right_view).get(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        CategoriesBean chosen = (CategoriesBean) next.getSerializableExtra("TYPE_BEAN");
        assertEquals("302", chosen.getId());
        assertEquals("餐椅", chosen.getName());
    }

    @Test
    public void opensOnTheCategoryItWasGiven() {
        // The BEAN extra names category 4, so the screen opens with that category marked instead
        // of the first, and its subclasses already in the grid.
        ClassifyActivity activity = open(new Intent().putExtra("BEAN", new CategoriesBean("灯具照明", "4", false)));
        assertEquals(Arrays.asList("灯具照明"), marked(activity));
        assertEquals(Arrays.asList("吊灯", "台灯"), names(activity, R.id.l_recycler_right_view));
    }
}
