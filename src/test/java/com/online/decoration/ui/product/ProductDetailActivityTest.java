/*
 * Exercises the product page under Robolectric against TestShop's server. It covers opening a
 * product by id, choosing sizes in the specification popup, buying and bookmarking with and
 * without a login, freight that follows an address, and the comment panel with its kind tabs. The
 * helpers read texts from the activity's decor view, the latest toast and the latest popup. Tests
 * wait with TestShop.waitFor because the page fills in only after its requests answer. Server
 * records are seeded and checked through TestShop.server() lists (addresses, footprints,
 * bookmarks). Each test logs in its own phone number, so one test's records never match another's
 * user.
 */
package com.online.decoration.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.online.decoration.ui.product.CatalogViews.popup;
import static com.online.decoration.ui.product.CatalogViews.rows;
import static com.online.decoration.ui.product.CatalogViews.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.bean.my.AddressBean;
import com.online.decoration.bean.order.OrderCalculateParameterBean;
import com.online.decoration.ui.my.AddressActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.order.OrderSubmitActivity;
import com.online.decoration.ui.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    private static ProductDetailActivity open(String productId) {
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("ID", productId)).setup().get();
        // The title stays empty until the product request answers, so a non-empty title is the
        // signal that the page has loaded.
        TestShop.waitFor(() -> !text(activity, R.id.title_text).isEmpty());
        return activity;
    }

    private static String text(ProductDetailActivity activity, int id) {
        return CatalogViews.text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the latest toast, also of the app's toasts with a picture. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Answering null rather than failing keeps waitFor conditions such as "x".equals(toast())
        // simply false until a toast appears.
        if (toast == null) {
            return null;
        }
        // A toast built from a view keeps its message in tv_message, so that is read first.
        // Otherwise the text the toast was made with is used.
        if (toast.getView() != null && toast.getView().findViewById(R.id.tv_message) != null) {
            return CatalogViews.text(toast.getView(), R.id.tv_message);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the specification popup (past the damage notice when the product has one). */
    private static View specification(ProductDetailActivity activity) throws InterruptedException {
        Screens.click(activity.findViewById(R.id.specification_select_ll));
        // The latest dialog may be one left from earlier and already closed. It is dismissed
        // through negative_btn only while it is still showing.
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            notice.findViewById(R.id.negative_btn).performClick();
        }
        // popup() fails the test if no popup window has been shown at all.
        View content = popup().getContentView();
        assertTrue(popup().isShowing());
        return content;
    }

    /** Taps a size in the open specification popup. */
    private static void chooseSize(View popup, String size) {
        // Used only for the failure message below.
        RecyclerView groups = popup.findViewById(R.id.recycler_view);
        // Each row of the popup's list is a group of sizes held in a tag layout. The first tag
        // whose text equals the size is clicked, and the search stops there.
        for (View row : rows(popup, R.id.recycler_view)) {
            ViewGroup tags = row.findViewById(R.id.tag_ftl);
            for (int i = 0; i < tags.getChildCount(); i++) {
                TextView tag = tags.getChildAt(i).findViewById(R.id.item_tag);
                if (tag.getText().toString().equals(size)) {
                    tag.performClick();
                    return;
                }
            }
        }
        // Reached only when no group has the size; the group count helps tell an empty list from a
        // wrong name.
        throw new AssertionError("no size " + size + " in " + groups.getChildCount() + " groups");
    }

    @Test
    public void showsTheProductItsShopCommentsAndRecommendations() {
        ProductDetailActivity activity = open("10101");
        assertEquals("北欧布艺三人沙发", text(activity, R.id.title_text));
        // The discounted price is shown with a thousands separator and the list price without one,
        // ¥2,799.00 against ¥4999.00.
        assertEquals("¥2,799.00", text(activity, R.id.discount_price_text));
        assertEquals("¥4999.00", text(activity, R.id.price_text));
        assertEquals("月销20件", text(activity, R.id.sell_number_text));
        assertEquals("已选：\"三人位 2.1m\"", text(activity, R.id.specification_select_text));
        // Each guarantee and each parameter name is followed by two spaces, so both texts end in
        // two spaces.
        assertEquals("七天无理由退货  正品保障  ", text(activity, R.id.security_text));
        assertEquals("材质  风格  产地  ", text(activity, R.id.parameter_text));
        assertEquals("¥50.00", text(activity, R.id.freight_text));
        assertEquals("森屿家居城南旗舰店", text(activity, R.id.shop_name_text));
        assertEquals("城南家居广场", text(activity, R.id.shop_area_text));
        assertEquals("2", text(activity, R.id.comment_num_text));
        assertEquals("好评度100%", text(activity, R.id.comment_good_rate_text));
        assertEquals("运输中轻微磕碰，边角有细小划痕，不影响使用", text(activity, R.id.des_msg_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.product_banner).getVisibility());
        // rows counts laid-out children, so each of these lists holds exactly two rows.
        assertEquals(2, rows(activity.getWindow().getDecorView(), R.id.comment_recycler_view).size());
        assertEquals(2, rows(activity.getWindow().getDecorView(), R.id.detail_recycler_view).size());

        // The guarantees and the parameters open with what they say.
        activity.findViewById(R.id.security_ll).performClick();
        // Each click shows a new popup, and popup() reads the one shown last, here the guarantees
        // and then the parameters.
        assertEquals(Arrays.asList("商品完好可七天无理由退货", "品牌直供"),
                texts(popup().getContentView(), R.id.recycler_view, R.id.context_text));
        activity.findViewById(R.id.parameter_ll).performClick();
        assertEquals(Arrays.asList("布艺", "北欧", "广东佛山"),
                texts(popup().getContentView(), R.id.recycler_view, R.id.context_text));

        // The recommended products: others of the living room first; one opens its page.
        List<String> recommended = texts(activity.getWindow().getDecorView(), R.id.recommend_lrv, R.id.name_text);
        assertEquals(4, recommended.size());
        assertEquals("头层真皮转角沙发", recommended.get(0));
        // Row 1 of the recommendations must open product 10102, passed under the same ID extra
        // this test opens pages with.
        rows(activity.getWindow().getDecorView(), R.id.recommend_lrv).get(1).performClick();
        assertEquals("10102", shadowOf(activity).getNextStartedActivity().getStringExtra("ID"));

        // The shop entry.
        activity.findViewById(R.id.shop_next_text).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        // Compared by name, since the test does not reference that activity class.
        assertEquals("com.online.decoration.ui.shop.ShopDetailActivity", shop.getComponent().getClassName());
    }

    @Test
    public void aChosenSizeSetsThePriceOfEachKindOfSale() throws Exception {
        // A plain sale shows the size's price; a size out of stock can't be ordered.
        ProductDetailActivity plain = open("10102");
        // Choosing a size moves both prices to that size: ¥8,999.00 becomes ¥10,299.00, with a
        // list price of ¥12874.00.
        assertEquals("¥8,999.00", text(plain, R.id.discount_price_text));
        View popup = specification(plain);
        chooseSize(popup, "转角 3.6m");
        assertEquals("¥10,299.00", text(plain, R.id.discount_price_text));
        assertEquals("¥12874.00", text(plain, R.id.price_text));
        assertEquals("已选：\"转角 3.6m\"", text(plain, R.id.specification_select_text));
        // stock_text shown together with go_order_text gone is how the popup marks a size without
        // stock.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.stock_text).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.go_order_text).getVisibility());

        // A group sale shows the two-person price, and the five- and ten-person ones.
        ProductDetailActivity group = open("20201");
        assertEquals("¥1,799.00", text(group, R.id.discount_price_text));
        chooseSize(specification(group), "1.8m×2.0m");
        // The main price of a group sale matches the two-person price; ¥2,069.00 and ¥2069.00
        // differ only in the separator.
        assertEquals("¥2,069.00", text(group, R.id.discount_price_text));
        assertEquals("¥2069.00", text(group, R.id.two_discount_text));
        assertEquals("¥1954.00", text(group, R.id.five_discount_text));
        assertEquals("¥1839.00", text(group, R.id.ten_discount_text));

        // A reduced sale shows the discount (after the damage notice).
        ProductDetailActivity reduced = open("10101");
        // specification closes this product's damage notice first, so the popup is the one taking
        // the tap.
        chooseSize(specification(reduced), "四人位 2.6m");
        assertEquals("¥3,289.00", text(reduced, R.id.discount_price_text));
    }

    @Test
    public void buyNowHandsTheChosenSizeToTheOrderScreenAfterTheLogin() throws Exception {
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("ID", "20201")).setup();
        ProductDetailActivity activity = controller.get();
        TestShop.waitFor(() -> !text(activity, R.id.title_text).isEmpty());
        // Without a token, the buy button toasts and starts LoginActivity for a result instead of
        // opening the popup.
        Screens.click(activity.findViewById(R.id.go_add_text));
        assertEquals("您还未登录，请先登录", toast());
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Back from the login the page loads again (now in the user's browsing history), with
        // one comment list still.
        JSONObject user = TestShop.login(activity, "13800000401");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        // A footprint for this user and product on the server shows that the reload's request
        // reached it.
        TestShop.waitFor(() -> TestShop.server().list("footprints").stream().anyMatch(item ->
                user.getString("userId").equals(((JSONObject) item).getString("userId"))
                        && "20201".equals(((JSONObject) item).getString("productId"))));
        // The sleep and a main-looper idle let the reload's remaining answers be posted and
        // handled before the container is counted.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Counting the container's children catches a reload that adds a second comment fragment
        // next to the first.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());

        Screens.click(activity.findViewById(R.id.go_add_text));
        View popup = popup().getContentView();
        chooseSize(popup, "1.8m×2.0m");
        // Once logged in, go_order_text starts OrderSubmitActivity directly with an
        // OrderCalculateParameterBean. It holds the product, the size-detail id of 1.8m×2.0m and a
        // count of one.
        popup.findViewById(R.id.go_order_text).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), order.getComponent().getClassName());
        OrderCalculateParameterBean bean = (OrderCalculateParameterBean) order.getSerializableExtra("BEAN");
        assertEquals("20201", bean.getProductId());
        assertEquals("d2020102", bean.getSizeDetailId());
        assertEquals(1, bean.getBoughtNum());
    }

    @Test
    public void bookmarksTheProductOnceFromThePageOrThePopup() throws Exception {
        ProductDetailActivity activity = open("50201");
        Screens.click(activity.findViewById(R.id.add_wish_text));
        assertEquals("请先登录再添加心愿单", toast());
        // Unlike buying, the bookmark button starts the login with a plain startActivity, not for
        // a result.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JSONObject user = TestShop.login(activity, "13800000402");
        Screens.click(activity.findViewById(R.id.add_wish_text));
        // The toast comes only after the server answers, hence the wait.
        TestShop.waitFor(() -> "加入心愿单成功".equals(toast()));
        List<JSONObject> mine = bookmarks(user);
        assertEquals(1, mine.size());
        assertEquals("50201", mine.get(0).getString("productId"));
        assertEquals("0", mine.get(0).getString("status"));

        // The popup's button asks the same; the server has it already.
        specification(activity).findViewById(R.id.add_wish_text).performClick();
        TestShop.waitFor(() -> "已在心愿单中".equals(toast()));
        // Still one record: the second request is answered without a new bookmark being stored.
        assertEquals(1, bookmarks(user).size());
    }

    private static List<JSONObject> bookmarks(JSONObject user) {
        // Keeps only this user's bookmarks, so records from other tests on the shared server don't
        // count.
        List<JSONObject> mine = new ArrayList<>();
        for (Object item : TestShop.server().list("bookmarks")) {
            if (user.getString("userId").equals(((JSONObject) item).getString("userId"))) {
                mine.add((JSONObject) item);
            }
        }
        return mine;
    }

    @Test
    public void theFreightFollowsTheAddress() throws Exception {
        ProductDetailActivity free = open("20201");
        // Before this test's login and address, product 20201 shows 包邮 in the freight field.
        assertEquals("包邮", text(free, R.id.freight_text));

        // The user's default address is in the shop's province.
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800000403");
        // Added directly to the server's list before the next page opens, with defaultFlag 1, so
        // that page's address lookup finds it as the default.
        JSONObject home = new JSONObject();
        home.put("addressId", "a403");
        home.put("userId", user.getString("userId"));
        home.put("provinceId", "22");
        home.put("provinceCn", "吉林省");
        home.put("cityId", "01");
        home.put("cityCn", "长春市");
        home.put("areaId", "04");
        home.put("areaCn", "朝阳区");
        home.put("detailAddr", "人民大街1号");
        home.put("defaultFlag", 1);
        TestShop.server().list("addresses").add(home);
        ProductDetailActivity activity = open("10101");
        // The shown address joins province, city and area without separators.
        assertEquals("吉林省长春市朝阳区", text(activity, R.id.address_select_text));
        assertEquals("¥50.00", text(activity, R.id.freight_text));

        // An address chosen in another province costs twice as much.
        Screens.click(activity.findViewById(R.id.address_select_ll));
        // Picking an address starts AddressActivity for a result, passing the current address id
        // a403.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(5, pick.getIntExtra("ADDRESS_FLAG", 0));
        assertEquals("a403", pick.getStringExtra("ADDRESS_ID"));
        AddressBean away = new AddressBean();
        away.setAddressId("a404");
        away.setProvinceId("11");
        away.setProvinceCn("北京市");
        away.setCityId("01");
        away.setCityCn("北京市");
        away.setAreaId("05");
        away.setAreaCn("朝阳区");
        // The result code is 200 and the bean is under BEAN. The address text changes at once, but
        // the freight only after a new request answers, hence the wait on it alone.
        shadowOf(activity).receiveResult(pick, 200, new Intent().putExtra("BEAN", away));
        assertEquals("北京市北京市朝阳区", text(activity, R.id.address_select_text));
        TestShop.waitFor(() -> "¥100.00".equals(text(activity, R.id.freight_text)));
    }

    @Test
    public void theCommentsAreFilteredByKindAndTheirPicturesOpenLarge() throws Exception {
        ProductDetailActivity activity = open("10301");
        Screens.click(activity.findViewById(R.id.comment_ll));
        View comments = activity.findViewById(R.id.fragment_container);
        assertEquals(View.VISIBLE, comments.getVisibility());
        // The tabs arrive with the comments request, so the test waits for all four before reading
        // their counts.
        TestShop.waitFor(() -> texts(comments, R.id.categories_rv, R.id.type_text).size() == 4);
        assertEquals(Arrays.asList("全部(2)", "好评(1)", "中评(1)", "差评(0)"), texts(comments, R.id.categories_rv, R.id.type_text));
        assertEquals(2, commentRows(comments).size());

        // Tab 2 filters to the one medium comment, by 老张.
        rows(comments, R.id.categories_rv).get(2).performClick();
        TestShop.waitFor(() -> commentRows(comments).size() == 1);
        assertEquals("老张", CatalogViews.text(commentRows(comments).get(0), R.id.user_name_text));

        rows(comments, R.id.categories_rv).get(1).performClick();
        // The list has one row both before and after this switch, so the wait also checks the
        // name, or it could pass on the old row.
        TestShop.waitFor(() -> commentRows(comments).size() == 1
                && CatalogViews.text(commentRows(comments).get(0), R.id.user_name_text).equals("晴天"));
        View row = commentRows(comments).get(0);
        // The second picture of 晴天's comment opens the zoom dialog. Its position text 2/2 has no
        // known id, so every TextView in the dialog is searched.
        rows(row, R.id.comment_pic_mrv).get(1).findViewById(R.id.pic_img).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertTrue(allTexts(zoom.getWindow().getDecorView()).contains("2/2"));

        // A comment can be reported.
        Screens.click(row.findViewById(R.id.report_text));
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.online.decoration.ui.comment.ReportCommentActivity", report.getComponent().getClassName());
        // The report screen gets the comment's id, 5, under ID.
        assertEquals("5", report.getStringExtra("ID"));

        // Back closes the comments, then the page.
        activity.findViewById(R.id.title_left_ll).performClick();
        assertEquals(View.GONE, comments.getVisibility());
    }

    @Test
    public void theCommentsKeepTheirKindWhenTheScreenComesBackAndTheirProductWhenItIsRecreated() {
        // The controller is kept so the same activity can be sent through its lifecycle and
        // recreated below.
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(
                ProductDetailActivity.class, new Intent().putExtra("ID", "10301")).setup();
        View comments = controller.get().findViewById(R.id.fragment_container);
        TestShop.waitFor(() -> texts(comments, R.id.categories_rv, R.id.type_text).size() == 4);
        rows(comments, R.id.categories_rv).get(2).performClick();
        TestShop.waitFor(() -> commentRows(comments).size() == 1);

        // Back on the screen, the tab chosen stays chosen, as the list it filters.
        controller.pause().stop().restart().start().resume();
        TestShop.settle();
        List<View> tabs = rows(comments, R.id.categories_rv);
        // The chosen tab's text is white and the others are not, which is how the test tells which
        // tab is selected.
        int white = controller.get().getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) tabs.get(2).findViewById(R.id.type_text)).getCurrentTextColor());
        assertTrue(white != ((TextView) tabs.get(0).findViewById(R.id.type_text)).getCurrentTextColor());
        assertEquals("老张", CatalogViews.text(commentRows(comments).get(0), R.id.user_name_text));

        // Recreated by the system, the list still shows this product's comments.
        controller.recreate();
        View recreated = controller.get().findViewById(R.id.fragment_container);
        // Two rows mean the rebuilt list loaded all of product 10301's comments again, not only
        // the filtered one.
        TestShop.waitFor(() -> commentRows(recreated).size() == 2);
        assertEquals(Arrays.asList("全部(2)", "好评(1)", "中评(1)", "差评(0)"),
                texts(recreated, R.id.categories_rv, R.id.type_text));
    }

    private static List<View> commentRows(View comments) {
        List<View> list = new ArrayList<>();
        // Only rows with a user name are comments; other rows of the list, such as headers or
        // footers, are skipped.
        for (View row : rows(comments, R.id.l_recycler_view)) {
            if (row.findViewById(R.id.user_name_text) != null) {
                list.add(row);
            }
        }
        return list;
    }

    /**
     * Collects texts depth-first in child order. A view that is neither a TextView nor a ViewGroup
     * adds nothing.
     */
    private static List<String> allTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
