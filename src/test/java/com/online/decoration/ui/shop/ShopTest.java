/*
 * Tests the shop screens: a shop's page with its follow button, the detail screen reached through
 * its "进店" button with tabs for recommended pictures, goods, promotions, video, VR, buyers'
 * pictures and categories, the followed-shops list, follow state per user, and a brand's shops
 * listed by distance, shown on a map and handed to navigation. shopPage opens a shop and waits for
 * its name, openShop goes on to the detail screen through the page's button, and follows searches
 * the server's "followedShops" records. The server's data are shared by all tests, so each follow
 * test logs in with its own user. Map navigation is checked first with no map app installed and
 * then with one installed through Robolectric's package manager.
 */
package com.online.decoration.ui.shop;

import static com.online.decoration.ui.my.Screens.text;
import static com.online.decoration.ui.my.Screens.withText;
import static com.online.decoration.ui.shop.ShopViews.clickText;
import static com.online.decoration.ui.shop.ShopViews.fragment;
import static com.online.decoration.ui.shop.ShopViews.next;
import static com.online.decoration.ui.shop.ShopViews.row;
import static com.online.decoration.ui.shop.ShopViews.rows;
import static com.online.decoration.ui.shop.ShopViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.bean.product.ProductBusinessBean;
import com.online.decoration.ui.my.AttentionShopActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.my.Screens;
import com.online.decoration.ui.shop.fragment.ClassifyFragment;
import com.online.decoration.ui.shop.fragment.ShopActivityFragment;
import com.online.decoration.ui.shop.fragment.ShopHomeFragment;
import com.online.decoration.ui.shop.fragment.ShopProductFragment;
import com.online.decoration.ui.shop.fragment.ShopRecommendFragment;
import com.online.decoration.ui.shop.fragment.ShopShowFragment;
import com.online.decoration.ui.shop.fragment.ShopVRFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so server requests have been sent but may not be
        // answered yet.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        // The intent names its screen, with one string extra such as "SHOP_ID".
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shop's page, once the server's answer shows. */
    private static ShopActivity shopPage(String businessId, String name) {
        ShopActivity page = open(ShopActivity.class, "SHOP_ID", businessId);
        TextView nameText = page.findViewById(R.id.shop_name_text);
        // The name appears only with the server's answer; matching the exact name also proves the
        // right shop loaded.
        TestShop.waitFor(() -> name.equals(nameText.getText().toString()));
        return page;
    }

    private static boolean follows(JSONObject user, String businessId) {
        for (Object item : TestShop.server().list("followedShops")) {
            JSONObject follow = (JSONObject) item;
            // A follow counts only when both the user and the shop match, so another user's follow
            // of the same shop is not taken.
            if (user.getString("userId").equals(follow.getString("userId"))
                    && businessId.equals(follow.getString("businessId"))) {
                return true;
            }
        }
        return false;
    }

    /** The product names a shop's product list shows, in order. */
    private static List<String> productNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // rows gives the number of product rows and row the i-th of them; the name text is read
        // from each.
        for (int i = 0; i < rows(list); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.name_text)).getText().toString());
        }
        return names;
    }

    @Test
    public void theShopPageAndItsTabs() {
        ShopActivity page = shopPage("4", "梦栖床品城北店");
        assertEquals("98%", text(page, R.id.shop_rate_text));
        assertEquals("09:00-21:00", text(page, R.id.shop_time_text));
        assertEquals("4.5 平", text(page, R.id.shop_logistics_text));
        // The shop's page shows two shop pictures.
        assertEquals(2, rows(page.findViewById(R.id.shop_pic_mrv)));

        page.findViewById(R.id.go_shop_text).performClick();
        // next gives the activity started by the click, of the class asked for.
        ShopDetailActivity shop = next(page, ShopDetailActivity.class);
        assertEquals("梦栖床品城北店", text(shop, R.id.shop_name_text));
        // The shop's labels give the activity, video and VR tabs after search, recommend and goods.
        ShopHomeFragment home = fragment(shop, ShopHomeFragment.class);
        RecyclerView tabs = home.getView().findViewById(R.id.title_rv);
        TestShop.waitFor(() -> rows(tabs) == 6);
        // Five of the six tab texts are checked; the search tab's text is not.
        assertTrue(texts(tabs).containsAll(Arrays.asList("推荐", "商品", "活动", "视频", "VR")));
        RecyclerView pictures = fragment(shop, ShopRecommendFragment.class).getView().findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> rows(pictures) == 2);

        // Goods: sold most first, then by price down and up, in two columns or one.
        clickText(tabs, "商品");
        View goods = fragment(shop, ShopProductFragment.class).getView();
        // Opened from the tabs, the goods page hides its own search bar.
        assertEquals(View.GONE, goods.findViewById(R.id.search_ll).getVisibility());
        RecyclerView products = goods.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> rows(products) == 5);
        goods.findViewById(R.id.sales_rank_cb).performClick();
        // Each sort reloads the list; waiting for both the count and the expected first name
        // avoids reading the old order.
        TestShop.waitFor(() -> rows(products) == 5 && productNames(products).get(0).equals("椰棕硬床垫"));
        goods.findViewById(R.id.price_rank_cb).performClick();
        TestShop.waitFor(() -> rows(products) == 5 && productNames(products).get(0).equals("布艺软包床"));
        goods.findViewById(R.id.price_rank_cb).performClick();
        TestShop.waitFor(() -> rows(products) == 5 && productNames(products).get(0).equals("纯棉四件套"));
        assertEquals(2, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());
        goods.findViewById(R.id.list_show_img).performClick();
        // The list button switches the goods from two columns to one.
        assertEquals(1, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());

        // The placeholder pages and tabs open.
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        clickText(tabs, "视频");
        assertEquals(3, pager.getCurrentItem());
        clickText(tabs, "VR");
        assertEquals(4, pager.getCurrentItem());
        assertNotNull(fragment(shop, ShopVRFragment.class));
        // 买家展示, 商品分类 and 联系客服 are found in the whole screen, not in the tab list.
        clickText(root(shop), "买家展示");
        assertNotNull(fragment(shop, ShopShowFragment.class));

        // The shop's categories: those of the goods it sells.
        clickText(root(shop), "商品分类");
        View classify = fragment(shop, ClassifyFragment.class).getView();
        RecyclerView large = classify.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> rows(large) == 2);
        assertTrue(texts(large).containsAll(Arrays.asList("卧室家具", "家纺布艺")));
        RecyclerView small = classify.findViewById(R.id.l_recycler_right_view);
        // The small categories are checked without waiting; they are there once the large ones
        // are.
        assertTrue(texts(small).containsAll(Arrays.asList("床", "床垫")));

        clickText(root(shop), "联系客服");
        Intent dial = shadowOf(shop).getNextStartedActivity();
        // Only a dial screen is started with the shop's number; no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0431-81003933", dial.getDataString());
        // Each tab fetches the shop again behind a loading dialog: it closes with the answer.
        TestShop.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPromotionOpensItsPictures() {
        ShopDetailActivity shop = openShop("4", "梦栖床品城北店");
        RecyclerView tabs = fragment(shop, ShopHomeFragment.class).getView().findViewById(R.id.title_rv);
        TestShop.waitFor(() -> withText(tabs, "活动") != null);
        clickText(tabs, "活动");
        // Idling the main looper lets the tab switch create the promotions fragment before its
        // view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView promotions = fragment(shop, ShopActivityFragment.class).getView().findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> rows(promotions) == 1);
        row(promotions, 0).performClick();

        ShopActDetailActivity detail = next(shop, ShopActDetailActivity.class);
        assertEquals("活动详情", text(detail, R.id.title_name));
        // The promotion's detail shows two pictures.
        assertEquals(2, rows(detail.findViewById(R.id.l_recycler_view)));
    }

    /** ShopDetailActivity as ShopActivity's "进店" opens it: with the shop's bean. */
    private static ShopDetailActivity openShop(String businessId, String name) {
        ShopActivity page = shopPage(businessId, name);
        page.findViewById(R.id.go_shop_text).performClick();
        return next(page, ShopDetailActivity.class);
    }

    @Test
    public void followAShopAndUnfollowItFromTheFollowedList() {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject user = TestShop.login(context, "13900000501");
        ShopActivity page = shopPage("3", "木语工坊城南店");
        TextView follow = page.findViewById(R.id.shop_attention_text);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        TestShop.waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("关注成功", Screens.toast());
        assertTrue(follows(user, "3"));
        // followCount is read from the same user object after the follow and shows the new count.
        assertEquals("1", user.getString("followCount"));

        AttentionShopActivity list = Robolectric.buildActivity(AttentionShopActivity.class).setup().get();
        RecyclerView shops = list.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> rows(shops) == 1);
        assertNotNull(withText(shops, "木语工坊城南店"));
        clickText(shops, "取消关注");
        // Both the removed row and the server's success toast are waited for.
        TestShop.waitFor(() -> rows(shops) == 0 && "删除成功".equals(Screens.toast()));
        assertFalse(follows(user, "3"));
        assertEquals("0", user.getString("followCount"));
        // With no followed shop left, the empty view shows.
        TestShop.waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFollowStateIsEachUsersOwnAndNeedsALogin() {
        Context context = RuntimeEnvironment.getApplication();
        // A guest is sent to log in and follows nothing.
        ShopActivity guestPage = shopPage("5", "梦栖床品西城店");
        TextView guestFollow = guestPage.findViewById(R.id.shop_attention_text);
        guestFollow.performClick();
        // peek leaves the started intent in place, so the next line can still take it.
        TestShop.waitFor(() -> shadowOf(guestPage).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guestPage).getNextStartedActivity().getComponent().getClassName());
        // The guest's click does not change the button.
        assertEquals("关注", guestFollow.getText().toString());

        // A follow made in the shop's header shows on the shop's page of that user only.
        JSONObject user = TestShop.login(context, "13900000502");
        ShopDetailActivity shop = openShop("5", "梦栖床品西城店");
        TextView headerFollow = shop.findViewById(R.id.shop_attention_text);
        headerFollow.performClick();
        TestShop.waitFor(() -> "已关注".equals(headerFollow.getText().toString()));
        // A new page for the same user shows 已关注 from the server, not from the header that was
        // clicked.
        TextView follow = shopPage("5", "梦栖床品西城店").findViewById(R.id.shop_attention_text);
        assertEquals("已关注", follow.getText().toString());
        TestShop.login(context, "13900000503");
        // Another user sees the same shop as not followed.
        assertEquals("关注", shopPage("5", "梦栖床品西城店").<TextView>findViewById(R.id.shop_attention_text)
                .getText().toString());

        // Unfollowing on the shop's page ends the follow.
        TestShop.login(context, "13900000502");
        // This page was opened for the first user, who is logged in again, so the click ends that
        // user's follow.
        follow.performClick();
        TestShop.waitFor(() -> "关注".equals(follow.getText().toString()));
        assertEquals("取消成功", Screens.toast());
        assertFalse(follows(user, "5"));
    }

    @Test
    public void theBrandsShopsNearestFirstOnTheMapAndNavigation() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class)
                .putExtra("ID", "1").putExtra("LNG", "125.278").putExtra("LAT", "43.872")
                .putExtra("ADDRESS", "东湖");
        ShopListActivity list = open(ShopListActivity.class, intent);
        RecyclerView shops = list.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> rows(shops) == 2);
        // The brand has two shops.
        assertEquals("共2家", text(list, R.id.num_text));
        List<String> shown = texts(shops);
        // With a location given, the shop nearest to it comes first and its distance is shown as
        // 0.1km.
        assertTrue(shown.indexOf("森屿家居东湖店") < shown.indexOf("森屿家居城南旗舰店"));
        assertTrue(shown.contains("0.1km"));

        list.findViewById(R.id.title_right_ll).performClick();
        ShopMapActivity map = next(list, ShopMapActivity.class);
        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(2, markers.size());
        assertEquals("森屿家居东湖店", markers.get(0).getTitle());
        // The first marker is the nearest shop, with its info window open.
        assertTrue(markers.get(0).isInfoWindowShown());

        // No map app is installed here: navigating offers to download one.
        RecyclerView mapList = map.findViewById(R.id.l_recycler_view);
        row(mapList, 1).findViewById(R.id.navigation_text).performClick();
        // Clicking navigation also selects that row.
        assertTrue(((CheckBox) row(mapList, 1).findViewById(R.id.select_cb)).isChecked());
        // Without the map app's package installed, a dialog offers a download, and 确定 opens a web
        // page for it.
        assertTrue(Screens.dialogShows("您还未安装高德地图！"));
        Screens.dialogButton("确定");
        Intent download = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.autonavi.com/", download.getDataString());

        // With the map app installed, navigating goes to it.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.autonavi.minimap";
        // Installing a package of that name through the shadow package manager is enough for the
        // screen to treat the app as present.
        shadowOf(map.getPackageManager()).installPackage(app);
        row(mapList, 1).findViewById(R.id.navigation_text).performClick();
        assertTrue(Screens.dialogShows("确定要去高德地图导航？"));
        Screens.dialogButton("去导航");
        Intent navigation = shadowOf(map).getNextStartedActivity();
        // Navigation now starts an intent aimed at the map app's package.
        assertEquals("com.autonavi.minimap", navigation.getPackage());
    }

    @Test
    public void theMapGetsEveryPageOfTheBrandsShops() {
        ShopServer server = TestShop.server();
        for (int i = 1; i <= 21; i++) {
            JSONObject shop = new JSONObject(true);
            shop.put("businessId", "map" + i);
            shop.put("businessName", "连锁店" + i);
            shop.put("brandId", "map");
            // Each shop gets its own latitude, from 43.801 to 43.821; 21 shops are one more than a
            // page of 20.
            shop.put("lat", 43.8 + i / 1000.0);
            shop.put("lng", 125.3);
            server.list("businesses").add(shop);
        }
        ShopListActivity list = open(ShopListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopListActivity.class).putExtra("ID", "map").putExtra("LNG", "").putExtra("LAT", ""));
        RecyclerView shops = list.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> rows(shops) == 20);
        // Without a location the shops keep their order and show no distance.
        assertEquals(" - km", ((TextView) row(shops, 0).findViewById(R.id.distance_text)).getText().toString());
        // Scrolling to the end loads the second page with the 21st shop.
        shops.scrollBy(0, 100000);
        TestShop.waitFor(() -> rows(shops) == 21);

        list.findViewById(R.id.title_right_ll).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<ProductBusinessBean> handed = (List<ProductBusinessBean>) started.getSerializableExtra("LIST");
        // The map screen is handed every loaded shop, both pages, in list order.
        assertEquals(21, handed.size());
        assertEquals("连锁店1", handed.get(0).getBusinessName());
        ShopMapActivity map = open(ShopMapActivity.class, started);
        // Opening the map with that same intent puts a marker for each of the 21 shops.
        assertEquals(21, ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
    }
}
