/*
 * Walks from the brand wall to a brand's detail page against the test server, and checks what the
 * page shows and where its links lead. brandPage is the shared path. It waits for the wall's brand
 * and category lists, narrows the brands by category, opens the chosen brand, and returns only
 * once the slogan is filled in, which marks the detail data as shown. The first test checks the
 * page's sections and its two "next" links. The second scrolls the page and checks that the
 * floating tab bar and the inline title swap visibility, and that the matching tab is selected.
 */
package com.online.decoration.ui.brand;

import static com.online.decoration.ui.my.Screens.text;
import static com.online.decoration.ui.shop.ShopViews.clickText;
import static com.online.decoration.ui.shop.ShopViews.next;
import static com.online.decoration.ui.shop.ShopViews.row;
import static com.online.decoration.ui.shop.ShopViews.rows;
import static com.online.decoration.ui.shop.ShopViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.adapter.product.ItemTitleTypeAdapter;
import com.online.decoration.ui.circle.ArticleActivity;
import com.online.decoration.ui.shop.ShopListActivity;
import com.online.decoration.widget.MyScrollView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /** The brand page of a brand picked on the brand wall, once the server's answer shows. */
    private static BrandDetailActivity brandPage(String category, String brand) {
        BrandActivity wall = Robolectric.buildActivity(BrandActivity.class).setup().get();
        RecyclerView brands = wall.findViewById(R.id.l_recycler_view);
        // Eight brands and seven categories must be listed before a category is picked. Picking
        // one narrows the brand list to two.
        TestShop.waitFor(() -> rows(brands) == 8);
        RecyclerView categories = wall.findViewById(R.id.categories_rv);
        TestShop.waitFor(() -> rows(categories) == 7);
        clickText(categories, category);
        TestShop.waitFor(() -> rows(brands) == 2);
        clickText(brands, brand);
        BrandDetailActivity page = next(wall, BrandDetailActivity.class);
        // The slogan is empty until the detail answer is shown, so a non-empty slogan signals that
        // the page has loaded.
        TestShop.waitFor(() -> !text(page, R.id.slogan_text).isEmpty());
        return page;
    }

    @Test
    public void aCategorysBrandAndItsPage() {
        BrandDetailActivity page = brandPage("卧室家具", "梦栖床品");
        assertEquals("梦栖床品", text(page, R.id.name_text));
        assertEquals("好睡眠，从梦栖开始", text(page, R.id.slogan_text));
        assertTrue(texts(page.findViewById(R.id.tag_ftl)).containsAll(Arrays.asList("睡眠", "乳胶", "静音")));
        assertEquals(4, rows(page.findViewById(R.id.product_recycler_view)));
        RecyclerView articles = page.findViewById(R.id.article_recycler_view);
        assertEquals(View.VISIBLE, page.findViewById(R.id.article_ll).getVisibility());
        assertEquals(2, rows(articles));
        // The count label wraps the article count in brackets, so two rows give "(2)".
        assertEquals("(2)", text(page, R.id.article_num_text));
        assertTrue(texts(row(articles, 0)).contains("梦栖床品：小户型也能住出大空间"));
        // Its two shops, without a distance until a location fix comes.
        RecyclerView shops = page.findViewById(R.id.shop_recycler_view);
        assertEquals(2, rows(shops));
        assertEquals("(2条记录)", text(page, R.id.shop_num_text));
        // " - km" is the distance text shown while no location fix has come in.
        assertTrue(texts(row(shops, 0)).containsAll(Arrays.asList("梦栖床品城北店", " - km")));

        page.findViewById(R.id.article_next_text).performClick();
        // The article link opens the article screen, titled "文章".
        assertEquals("文章", text(next(page, ArticleActivity.class), R.id.title_name));
        page.findViewById(R.id.shop_next_text).performClick();
        Intent shopList = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), shopList.getComponent().getClassName());
        assertEquals("3", shopList.getStringExtra("ID"));
    }

    @Test
    public void theFloatingTabsFollowTheScroll() {
        BrandDetailActivity page = brandPage("卧室家具", "简居定制");
        // Lets queued main-thread work run for 100 ms before any positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MyScrollView scroll = page.findViewById(R.id.my_sv);
        View floating = page.findViewById(R.id.tittle_brand_ll);
        RecyclerView tabs = page.findViewById(R.id.title_rv);
        assertEquals(View.GONE, floating.getVisibility());

        // Scrolling 5 px past the top of the article block must bring in the floating tabs, hide
        // the inline title and select the tab at index 1.
        scroll.scrollTo(0, page.findViewById(R.id.article_ll).getTop() + 5);
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tittle_ll).getVisibility());
        ItemTitleTypeAdapter adapter = (ItemTitleTypeAdapter) tabs.getAdapter();
        assertTrue(adapter.mDataList.get(1).getSelect());

        // Back at the top, the two title bars swap back.
        scroll.scrollTo(0, 0);
        assertEquals(View.GONE, floating.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tittle_ll).getVisibility());
    }
}
