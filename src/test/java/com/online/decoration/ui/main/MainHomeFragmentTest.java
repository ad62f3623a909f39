/*
 * Robolectric tests of the home tab of MainActivity against the shared TestShop server. They check
 * the category, flash-sale, group-buy and brand lists it fills, and which screens its taps open
 * with which extras. They also cover how picking a category reloads the feed, how a pull-down
 * refresh picks up server edits, and how a located or chosen city drives the feed. The helpers
 * read the rows that are laid out and take the intent each tap started. Loading is asynchronous,
 * so the tests wait with TestShop.waitFor before asserting.
 */
package com.online.decoration.ui.main;

import static com.online.decoration.ui.main.MainActivityTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.ui.brand.BrandActivity;
import com.online.decoration.ui.brand.BrandDetailActivity;
import com.online.decoration.ui.group.GroupBuyingActivity;
import com.online.decoration.location.TestLocation;
import com.online.decoration.ui.my.CityActivity;
import com.online.decoration.ui.my.Screens;
import com.online.decoration.ui.product.ClassifyActivity;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.ui.product.SearchActivity;
import com.online.decoration.ui.product.SearchResultActivity;
import com.online.decoration.ui.sec.SecKillActivity;
import com.online.decoration.ui.shop.ShopActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest {

    /**
     * Runs once before any test in the class, so whatever TestShop.server() prepares is in place
     * before the first screen asks for data.
     */
    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /** The texts of the rows a list shows. */
    private static List<String> names(MainActivity main, int listId) {
        // getChildCount counts only the row views attached to the list, not the adapter's items,
        // so rows scrolled out of view are not returned.
        RecyclerView list = main.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.name_text);
            // Category rows have no name_text, so their label is read from type_text; a row with
            // neither would throw here.
            names.add((name != null ? name : (TextView) row.findViewById(R.id.type_text)).getText().toString());
        }
        return names;
    }

    /** The row at this position of a list. */
    private static View row(MainActivity main, int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // position must be on screen or this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view and gives the screen it opened. */
    private static Intent open(MainActivity main, View view) {
        view.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call reads only
        // the screen started by this tap, and a tap that started nothing fails the assert.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Only the target class of the intent is compared; its extras are checked by the callers.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theFeedShowsTheServersSectionsAndEachEntryOpensItsScreen() {
        MainActivity main = openMain(null);
        // The first entry is the all-products category; the others come in the server's order, so
        // position 2 in the next test is 卧室家具 and position 4 is 灯具照明.
        assertEquals(List.of("推荐", "客厅家具", "卧室家具", "餐厅家具", "灯具照明", "家纺布艺", "厨卫用品"), names(main, R.id.type_rv));
        assertEquals(List.of("北欧布艺三人沙发", "岩板客厅茶几", "护眼学习台灯", "纯棉四件套"), names(main, R.id.sec_kill_rv));
        assertEquals(List.of("乳胶独立弹簧床垫", "大理石餐桌", "全遮光定制窗帘", "恒温花洒套装"), names(main, R.id.group_buying_rv));
        // Only the count of the brand rows is fixed here; their names are checked per category in
        // the next test.
        assertEquals(6, names(main, R.id.brand_rv).size());

        assertOpens(CityActivity.class, open(main, main.findViewById(R.id.city_text)));
        assertOpens(SearchActivity.class, open(main, main.findViewById(R.id.search_text)));
        assertOpens(ClassifyActivity.class, open(main, main.findViewById(R.id.type_ll)));
        assertOpens(SecKillActivity.class, open(main, main.findViewById(R.id.more_sec_kill_text)));
        assertOpens(GroupBuyingActivity.class, open(main, main.findViewById(R.id.group_buying_more_ll)));
        assertOpens(BrandActivity.class, open(main, main.findViewById(R.id.brand_more_ll)));

        // Row 1 of the flash sale is the second product, and tapping the whole row sends its
        // product id as ID.
        Intent product = open(main, row(main, R.id.sec_kill_rv, 1));
        assertOpens(ProductDetailActivity.class, product);
        assertEquals("10201", product.getStringExtra("ID"));
        // The shop label inside the same row has its own click, which opens the shop with SHOP_ID
        // instead of the product.
        Intent shop = open(main, row(main, R.id.sec_kill_rv, 1).findViewById(R.id.shop_text));
        assertOpens(ShopActivity.class, shop);
        assertEquals("10", shop.getStringExtra("SHOP_ID"));
        assertEquals("30101", open(main, row(main, R.id.group_buying_rv, 1)).getStringExtra("ID"));
        Intent brand = open(main, row(main, R.id.brand_rv, 0));
        assertOpens(BrandDetailActivity.class, brand);
        // The brand screen gets the whole BrandBean as a serializable extra, not just an id.
        assertEquals("森屿家居", ((BrandBean) brand.getSerializableExtra("BEAN")).getBrandName());
    }

    @Test
    public void aCategoryReloadsTheFeedShowsItsSubCategoriesAndHidesEmptySections() {
        MainActivity main = openMain(null);
        View secKill = main.findViewById(R.id.sec_kill_ll);
        View subCategories = main.findViewById(R.id.type_small_ll);

        // Position 2 is 卧室家具; that category has no flash-sale items, so the test waits for the
        // section to hide rather than for new rows.
        row(main, R.id.type_rv, 2).performClick();
        TestShop.waitFor(() -> secKill.getVisibility() == View.GONE);
        assertEquals(List.of("乳胶独立弹簧床垫"), names(main, R.id.group_buying_rv));
        assertEquals(List.of("梦栖床品", "简居定制"), names(main, R.id.brand_rv));
        assertEquals(View.VISIBLE, subCategories.getVisibility());
        // The sub-category strip ends with a 更多分类 entry after the category's own children, so it
        // has one more row than there are sub-categories.
        assertEquals(List.of("床", "床垫", "衣柜", "更多分类"), names(main, R.id.type_small_mrv));

        // Position 1 is 床垫, which opens the search results filtered by that sub-category's bean,
        // id 202.
        Intent sub = open(main, row(main, R.id.type_small_mrv, 1));
        assertOpens(SearchResultActivity.class, sub);
        assertEquals("202", ((CategoriesBean) sub.getSerializableExtra("TYPE_BEAN")).getId());
        // Position 3 is the trailing 更多分类 entry, which opens the classify screen with the parent
        // category, not a child.
        Intent more = open(main, row(main, R.id.type_small_mrv, 3));
        assertOpens(ClassifyActivity.class, more);
        assertEquals("卧室家具", ((CategoriesBean) more.getSerializableExtra("BEAN")).getName());

        // Lighting has a flash sale and no group buy.
        row(main, R.id.type_rv, 4).performClick();
        TestShop.waitFor(() -> secKill.getVisibility() == View.VISIBLE);
        assertEquals(List.of("护眼学习台灯"), names(main, R.id.sec_kill_rv));
        assertEquals(View.GONE, main.findViewById(R.id.group_buying_ll).getVisibility());
        assertEquals(List.of("光影灯饰"), names(main, R.id.brand_rv));
        // Position 0 brings back the full feed; waiting for four flash-sale rows shows that the
        // reload has landed before the sections are checked.
        row(main, R.id.type_rv, 0).performClick();
        TestShop.waitFor(() -> names(main, R.id.sec_kill_rv).size() == 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_buying_ll).getVisibility());
        assertEquals(View.GONE, subCategories.getVisibility());
    }

    @Test
    public void pullingDownShowsWhatChangedOnTheServer() {
        MainActivity main = openMain(null);
        // The test edits the server's record in place, so the next load serves the new name
        // without any other change.
        JSONObject sofa = TestShop.server().find("products", "productId", "10101");
        String name = sofa.getString("productName");
        sofa.put("productName", "北欧布艺沙发 特价");
        try {
            View refresh = main.findViewById(R.id.refreshLayout);
            // A drag from y=100 to y=500 (400 pixels down) with timestamps 10 ms apart stands in
            // for the pull gesture on the refresh layout.
            long t = SystemClock.uptimeMillis();
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));
            // The edited sofa is the first flash-sale row, so its new text there shows that the
            // pull reloaded the feed.
            TestShop.waitFor(() -> names(main, R.id.sec_kill_rv).get(0).equals("北欧布艺沙发 特价"));
        } finally {
            // Restored in finally because the server is shared by every test in the run, and the
            // others expect the original name.
            sofa.put("productName", name);
        }
    }

    @Test
    public void theLocatedOrTheChosenCityIsTheOneTheFeedFollows() throws Exception {
        // Built directly rather than through openMain so that the controller is kept for the pause
        // and resume below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView city = main.findViewById(R.id.city_text);
        View secKill = main.findViewById(R.id.sec_kill_ll);
        // Waits for the first load, so the later change to GONE can only come from the reload for
        // the located city.
        TestShop.waitFor(() -> secKill.getVisibility() == View.VISIBLE);

        // Located in an opened city with no shops: its codes go with every request.
        TestLocation.fix(41.80, 123.43, "210102", "辽宁省", "沈阳市", "和平区");
        // Both conditions are awaited together because the city label and the reloaded feed arrive
        // separately.
        TestShop.waitFor(() -> "沈阳市".equals(city.getText().toString()) && secKill.getVisibility() == View.GONE);
        // The stored province code is the first two digits of the fixed area code, "210102" giving
        // "21".
        assertEquals("21", SharedPreferencesUtils.getString(main, "province_code", ""));
        assertEquals(View.GONE, main.findViewById(R.id.group_buying_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.brand_ll).getVisibility());

        // Chosen on the city screen: back on the home tab the feed is that city's.
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, open(main, city)).setup().get();
        RecyclerView list = cities.findViewById(R.id.city_mrv);
        TestShop.waitFor(() -> Screens.withText(list, "长春市") != null);
        // Pausing before the tap and resuming after it makes the home tab come back to the
        // foreground, which is where the chosen city is picked up.
        controller.pause();
        Screens.tap(list, "长春市");
        controller.resume();
        TestShop.waitFor(() -> "长春市".equals(city.getText().toString()) && secKill.getVisibility() == View.VISIBLE);

        // A chosen city stays when a location comes later.
        TestLocation.fix(41.80, 123.43, "210102", "辽宁省", "沈阳市", "和平区");
        // After the second fix the stored codes are still 长春's ("22", "01"), so a later location
        // does not override a city the user picked.
        assertEquals("01", SharedPreferencesUtils.getString(main, "city_code", ""));
        assertEquals("22", SharedPreferencesUtils.getString(main, "province_code", ""));
    }
}
