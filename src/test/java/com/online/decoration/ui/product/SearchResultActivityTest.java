/*
 * Tests the search results screen, which is opened with a keyword ("SEARCH"), a category bean
 * ("TYPE_BEAN") or a brand bean ("BRAND_BEAN") and lists the matching products from the seeded
 * server. open returns only once at least one product row has loaded, count leaves out the list's
 * refresh header and footer, and reload clicks a control and then reads the list again. The tests
 * cover the three ways in, the sort buttons in both price directions, the brand and filter popups,
 * switching between two columns and one, and loading a further page on scroll.
 */
package com.online.decoration.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.online.decoration.ui.product.CatalogViews.popup;
import static com.online.decoration.ui.product.CatalogViews.rows;
import static com.online.decoration.ui.product.CatalogViews.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.ui.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /** The products with 实木 in the search text, in the seed's order. */
    private static final List<String> WOOD = Arrays.asList("实木圆形茶几", "实木伸缩电视柜", "实木双人床", "推拉门衣柜",
            "实木四门衣柜", "实木伸缩餐桌", "北欧餐椅两把装");

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    private static SearchResultActivity open(Intent intent) {
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // open does not return until rows exist, so a search that matches nothing would keep this
        // waiting.
        TestShop.waitFor(() -> count(activity) > 0);
        return activity;
    }

    private static SearchResultActivity search(String word) {
        return open(new Intent().putExtra("SEARCH", word));
    }

    /** The products loaded into the list (without its refresh header and footer). */
    private static int count(SearchResultActivity activity) {
        RecyclerView list = activity.findViewById(R.id.product_lrv);
        // The adapter counts the header and footer too: 20 products give an item count of 22.
        return list.getAdapter().getItemCount() - 2;
    }

    /** The names of the products in the list, in order. */
    private static List<String> names(SearchResultActivity activity) {
        return texts(activity.findViewById(R.id.product_lrv), R.id.product_lrv, R.id.name_text);
    }

    /** Clicks a view and waits for the list that the click reloads. */
    private static List<String> reload(SearchResultActivity activity, View view) throws InterruptedException {
        // reload waits only for a non-empty list, not for a changed order, so it relies on the
        // click's reload having replaced the rows by then.
        Screens.click(view);
        TestShop.waitFor(() -> count(activity) > 0);
        return names(activity);
    }

    @Test
    public void aKeywordACategoryOrABrandListsItsProducts() {
        SearchResultActivity activity = search("沙发");
        assertEquals(Arrays.asList("北欧布艺三人沙发", "头层真皮转角沙发"), names(activity));

        CategoriesBean category = new CategoriesBean("茶几", "102", false);
        activity = open(new Intent().putExtra("TYPE_BEAN", category));
        // The category's name is shown in the title edit as the search text.
        assertEquals("茶几", ((EditText) activity.findViewById(R.id.title_name_edit)).getText().toString());
        assertEquals(Arrays.asList("岩板客厅茶几", "实木圆形茶几"), names(activity));

        BrandBean brand = new BrandBean();
        brand.setBrandId("4");
        brand.setBrandName("光影灯饰");
        activity = open(new Intent().putExtra("BRAND_BEAN", brand));
        assertEquals("光影灯饰", ((TextView) activity.findViewById(R.id.brand_text)).getText().toString());
        assertEquals(Arrays.asList("水晶客厅吊灯", "现代简约餐吊灯", "护眼学习台灯", "陶瓷床头台灯"), names(activity));

        // A row opens its product.
        ((RecyclerView) activity.findViewById(R.id.product_lrv)).getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("40101", next.getStringExtra("ID"));
    }

    @Test
    public void sortsByRecommendationSalesAndPriceBothWays() throws Exception {
        SearchResultActivity activity = search("实木");
        assertEquals(WOOD, names(activity));
        // Sales order comes from the products' sales, not from the order of the search results.
        assertEquals(Arrays.asList("推拉门衣柜", "实木双人床", "实木伸缩电视柜", "北欧餐椅两把装", "实木圆形茶几", "实木伸缩餐桌",
                "实木四门衣柜"), reload(activity, activity.findViewById(R.id.sales_rank_cb)));
        List<String> down = Arrays.asList("实木四门衣柜", "实木双人床", "推拉门衣柜", "实木伸缩餐桌", "实木伸缩电视柜", "实木圆形茶几",
                "北欧餐椅两把装");
        // The first price click sorts from the highest price down; the second, at 309, gives the
        // exact reverse.
        assertEquals(down, reload(activity, activity.findViewById(R.id.price_rank_cb)));
        List<String> up = new ArrayList<>(down);
        Collections.reverse(up);
        assertEquals(up, reload(activity, activity.findViewById(R.id.price_rank_cb)));
        // Recommendation order is the seed order, the same as the plain search.
        assertEquals(WOOD, reload(activity, activity.findViewById(R.id.recommend_cb)));
    }

    /** Clicks the choice of that name in a filter list of a popup. */
    private static void choose(View content, int listId, String name) {
        for (View row : rows(content, listId)) {
            TextView text = row.findViewById(R.id.title_text);
            if (text.getText().toString().equals(name)) {
                (text.isClickable() ? text : row).performClick();
                return;
            }
        }
        // Failing here names the missing choice instead of confirming a filter that was never
        // changed.
        throw new AssertionError("no choice " + name);
    }

    @Test
    public void theFilterPopupsNarrowTheList() throws Exception {
        // The empty word lists every product; the brand text is only filled once the brand data
        // have loaded, so the brand popup opens after it.
        SearchResultActivity activity = search("");
        TestShop.waitFor(() -> ((TextView) activity.findViewById(R.id.brand_text)).getText().length() > 0);
        Screens.click(activity.findViewById(R.id.brand_ll));
        // Running the main looper's pending tasks shows the popup before its content is read.
        ShadowLooper.idleMainLooper();
        View content = popup().getContentView();
        choose(content, R.id.recycler_view, "简居定制");
        assertEquals(Arrays.asList("轻奢电视柜", "实木伸缩电视柜", "推拉门衣柜"),
                reload(activity, content.findViewById(R.id.filtrate_confirm_text)));
        assertEquals("简居定制", ((TextView) activity.findViewById(R.id.brand_text)).getText().toString());

        // All filters at once: the brand stays chosen; the material and a price range typed the
        // wrong way round (2000 to 1000 yuan), which the screen turns round.
        Screens.click(activity.findViewById(R.id.filtrate_ll));
        ShadowLooper.idleMainLooper();
        content = popup().getContentView();
        choose(content, R.id.other_mrv, "实木");
        ((EditText) content.findViewById(R.id.min_edit)).setText("2000");
        ((EditText) content.findViewById(R.id.max_edit)).setText("1000");
        // Brand 简居定制, material 实木 and prices from 1000 to 2000 leave a single product.
        assertEquals(Arrays.asList("实木伸缩电视柜"), reload(activity, content.findViewById(R.id.filtrate_confirm_text)));
        // The screen swapped the two typed bounds into the right order in the popup's own fields.
        assertEquals("1000", ((EditText) content.findViewById(R.id.min_edit)).getText().toString());
        assertEquals("2000", ((EditText) content.findViewById(R.id.max_edit)).getText().toString());
    }

    @Test
    public void switchesBetweenListAndGridAndLoadsMorePages() {
        SearchResultActivity activity = search("");
        LRecyclerView list = activity.findViewById(R.id.product_lrv);
        // The list starts in two columns with picture rows; the title button switches to one
        // column with a different row layout.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertNotNull(rows(list, R.id.product_lrv).get(1).findViewById(R.id.pic_rl));
        activity.findViewById(R.id.title_right_ll).performClick();
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertNotNull(rows(list, R.id.product_lrv).get(1).findViewById(R.id.type_text));

        // The first page holds 20 products.
        assertEquals(20, count(activity));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        rows(list, R.id.product_lrv);
        // Reporting the scroll as stopped at the list's end triggers the next page, ten more
        // products for 30.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestShop.waitFor(() -> count(activity) == 30);
    }
}
