/*
 * Robolectric tests of the address list (AddressActivity) and the address form
 * (AddAddressActivity), checked against the server's addresses list. saved reads one user's
 * records back from the server, pickRegion steps through the region popup level by level, and fill
 * sets the three text fields but never the region. The tests cover adding, editing and deleting an
 * address, the form's field checks, select mode handing an address back as a result, and
 * auto-locating with the map picker's result filling the form.
 */
package com.online.decoration.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.bean.my.AddressBean;
import com.online.decoration.location.TestLocation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /** The addresses the server keeps for the user. */
    private static List<JSONObject> saved(JSONObject user) {
        // Records are returned in the server list's order, so get(0) is the earliest address saved
        // for this user.
        List<JSONObject> list = new ArrayList<>();
        for (Object item : TestShop.server().list("addresses")) {
            if (((JSONObject) item).getString("userId").equals(user.getString("userId"))) {
                list.add((JSONObject) item);
            }
        }
        return list;
    }

    private static AddAddressActivity openForm(Intent intent) {
        return Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
    }

    /** Picks province, city and area in the region popup (which loads the region tree). */
    private static void pickRegion(AddAddressActivity form, String... names) throws InterruptedException {
        Screens.click(form.findViewById(R.id.area_text));
        for (String name : names) {
            // Each level's choices arrive asynchronously, so every name is awaited in the popup
            // before it is tapped.
            TestShop.waitFor(() -> Screens.popup() != null && Screens.withText(Screens.popup().findViewById(R.id.recycler_view), name) != null);
            Screens.tap(Screens.popup().findViewById(R.id.recycler_view), name);
        }
    }

    private static void fill(AddAddressActivity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.name_edit)).setText(name);
        ((EditText) form.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) form.findViewById(R.id.detail_edit)).setText(detail);
    }

    @Test
    public void addsEditsAndDeletesAnAddress() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030101");
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity list = controller.get();
        TestShop.waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        Screens.click(list.findViewById(R.id.new_address_text));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), started.getComponent().getClassName());
        AddAddressActivity form = openForm(started);
        fill(form, "张三", "13912345678", "人民大街100号");
        pickRegion(form, "吉林省", "长春市", "南关区");
        // The picker writes each chosen name followed by two spaces, trailing spaces included.
        assertEquals("吉林省  长春市  南关区  ", Screens.text(form, R.id.area_text));
        Screens.click(form.findViewById(R.id.add_address_text));
        Screens.waitForToast("保存成功");
        // A successful save finishes the form.
        assertTrue(form.isFinishing());
        JSONObject address = saved(user).get(0);
        assertEquals("22", address.getString("provinceId"));
        assertEquals("南关区", address.getString("areaCn"));

        // Back on the list, the address shows.
        controller.pause().resume();
        RecyclerView rows = list.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> Screens.row(rows, "张三") != null);
        // The list row joins the area text and the detail address.
        assertNotNull(Screens.withText(rows, "吉林省  长春市  南关区  人民大街100号"));

        // Edit: the form opens filled in.
        Screens.click(Screens.row(rows, "张三").findViewById(R.id.edit_img));
        AddAddressActivity edit = openForm(shadowOf(list).getNextStartedActivity());
        assertEquals("张三", ((EditText) edit.findViewById(R.id.name_edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.detail_edit)).setText("人民大街200号");
        Screens.click(edit.findViewById(R.id.add_address_text));
        TestShop.waitFor(edit::isFinishing);
        // Still one record after editing, so saving an opened address updates it in place instead
        // of adding one.
        assertEquals(1, saved(user).size());
        assertEquals("人民大街200号", saved(user).get(0).getString("detailAddr"));

        // Delete, after the confirmation.
        controller.pause().resume();
        TestShop.waitFor(() -> Screens.withText(rows, "吉林省  长春市  南关区  人民大街200号") != null);
        Screens.click(Screens.row(rows, "张三").findViewById(R.id.edit_img));
        AddAddressActivity delete = openForm(shadowOf(list).getNextStartedActivity());
        Screens.click(delete.findViewById(R.id.title_right_ll));
        // 取消 leaves the address in place; only 确定 deletes it and finishes the form.
        Screens.dialogButton("取消");
        assertEquals(1, saved(user).size());
        Screens.click(delete.findViewById(R.id.title_right_ll));
        Screens.dialogButton("确定");
        Screens.waitForToast("删除成功");
        assertTrue(delete.isFinishing());
        assertTrue(saved(user).isEmpty());
    }

    @Test
    public void theFormRefusesAnEmptyOrMalformedField() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030102");
        AddAddressActivity form = openForm(new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class));
        View save = form.findViewById(R.id.add_address_text);

        // A name of a single space counts as empty.
        fill(form, " ", "13912345678", "人民大街1号");
        Screens.click(save);
        assertEquals("请输入收货人姓名", Screens.toast());
        // Each step fixes the previous field, so the toasts come in the form's check order: name,
        // then a ten-digit phone, then the missing region, then a whitespace-only detail.
        fill(form, "李四", "1391234567", "人民大街1号");
        Screens.click(save);
        assertEquals("请填写11位手机号码", Screens.toast());
        fill(form, "李四", "13912345678", "人民大街1号");
        Screens.click(save);
        assertEquals("请选择所在地区", Screens.toast());
        pickRegion(form, "北京市", "北京市", "海淀区");
        fill(form, "李四", "13912345678", "  ");
        Screens.click(save);
        assertEquals("请输入详细地址", Screens.toast());
        assertFalse(form.isFinishing());
        assertTrue(saved(user).isEmpty());
    }

    @Test
    public void selectModeMarksTheCurrentAddressAndHandsBackTheChosenOne() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030103");
        // Two addresses are saved so that select mode has one to mark as current and another to
        // choose.
        for (String name : new String[]{"王五", "赵六"}) {
            AddAddressActivity form = openForm(new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class));
            fill(form, name, "13912345678", "西湖路1号");
            pickRegion(form, "浙江省", "杭州市", "西湖区");
            Screens.click(form.findViewById(R.id.add_address_text));
            TestShop.waitFor(form::isFinishing);
        }
        // The second one saved, 赵六, is passed as the current address.
        String current = saved(user).get(1).getString("addressId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
                .putExtra(AddressActivity.ADDRESS_FLAG, 5).putExtra(AddressActivity.ADDRESS_ID, current);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> Screens.row(rows, "王五") != null && Screens.row(rows, "赵六") != null);
        assertEquals("选择收货地址", Screens.text(list, R.id.title_name));
        assertTrue(((CheckBox) Screens.row(rows, "赵六").findViewById(R.id.select_cb)).isChecked());
        assertFalse(((CheckBox) Screens.row(rows, "王五").findViewById(R.id.select_cb)).isChecked());

        // Ticking a row ends select mode at once, returning result code 200 with the chosen
        // AddressBean as BEAN.
        Screens.click(Screens.row(rows, "王五").findViewById(R.id.select_cb));
        ShadowActivity shadow = shadowOf(list);
        assertTrue(list.isFinishing());
        assertEquals(200, shadow.getResultCode());
        AddressBean chosen = (AddressBean) shadow.getResultIntent().getSerializableExtra("BEAN");
        assertEquals(saved(user).get(0).getString("addressId"), chosen.getAddressId());

        // A new address saved from here is used at once: the form's result is handed on.
        AddressActivity again = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        Screens.click(again.findViewById(R.id.new_address_text));
        Intent started = shadowOf(again).getNextStartedActivity();
        AddAddressActivity form = openForm(started);
        // In select mode the form's save button reads 保存并使用.
        assertEquals("保存并使用", Screens.text(form, R.id.add_address_text));
        fill(form, "孙七", "13912345678", "滨江路1号");
        pickRegion(form, "浙江省", "杭州市", "滨江区");
        Screens.click(form.findViewById(R.id.add_address_text));
        TestShop.waitFor(form::isFinishing);
        Intent result = shadowOf(form).getResultIntent();
        assertEquals("孙七", ((AddressBean) result.getSerializableExtra("BEAN")).getName());
        // The form's own result is fed to the list, which finishes and hands the same bean on to
        // its caller.
        shadowOf(again).receiveResult(started, shadowOf(form).getResultCode(), result);
        assertTrue(again.isFinishing());
        assertEquals("孙七", ((AddressBean) shadowOf(again).getResultIntent().getSerializableExtra("BEAN")).getName());
    }

    @Test
    public void autoLocateOpensTheMapPickerWhosePointFillsTheForm() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030104");
        AddAddressActivity form = openForm(new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class));
        View locate = form.findViewById(R.id.location_text);
        // AMap's location never answers here: no fix, no auto-locate.
        assertEquals(View.GONE, locate.getVisibility());

        TestLocation.fix(43.88, 125.35, "220104", "吉林省", "长春市", "朝阳区");
        // The auto-locate entry appears only once a location fix has arrived.
        assertEquals(View.VISIBLE, locate.getVisibility());
        Screens.click(locate);
        // Auto-locate fills the area from the fix, with no trailing spaces, unlike the region
        // picker.
        assertEquals("吉林省  长春市  朝阳区", Screens.text(form, R.id.area_text));
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(AddressMapActivity.class.getName(), started.getComponent().getClassName());

        // The map opens at the fix; its search can't reach AMap's servers and says so.
        AddressMapActivity map = Robolectric.buildActivity(AddressMapActivity.class, started).setup().get();
        ((EditText) map.findViewById(R.id.title_name_edit)).setText("超市");
        // The expected toast text is matched exactly as the app shows it.
        Screens.waitForToast("搜素失败");
        assertFalse(map.isFinishing());

        // A point picked on the map comes back as result 500 and fills region and detail.
        AddressBean point = new AddressBean();
        point.setProvinceId("22");
        point.setProvinceCn("吉林省");
        point.setCityId("01");
        point.setCityCn("长春市");
        point.setAreaId("02");
        point.setAreaCn("南关区");
        point.setDetailAddr("人民大街超市");
        // The picked point returns as result code 500 with the bean under BEAN, and the form
        // copies its region and detail into its fields.
        shadowOf(form).receiveResult(started, 500, new Intent().putExtra("BEAN", point));
        assertEquals("吉林省  长春市  南关区", Screens.text(form, R.id.area_text));
        // fill keeps the detail that the map result wrote, while setting the name and phone the
        // form still needs.
        fill(form, "周八", "13912345678", ((EditText) form.findViewById(R.id.detail_edit)).getText().toString());
        Screens.click(form.findViewById(R.id.add_address_text));
        TestShop.waitFor(form::isFinishing);
        assertEquals("人民大街超市", saved(user).get(0).getString("detailAddr"));
        assertEquals("02", saved(user).get(0).getString("areaId"));
    }
}
