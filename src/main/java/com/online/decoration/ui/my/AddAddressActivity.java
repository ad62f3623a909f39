/*
 * Lets the user create or edit a delivery address and, in two of its modes, hand the saved address
 * back to the caller. initObj reads the mode from the intent and, when editing, fills the form
 * from a passed address. It also wires the region popup and starts a device location request. The
 * popup, the location fix and the map picker each write a region into the shared bean and
 * typeBeanList pair that setViews renders. Saving is validated in onClick and posted by loadData,
 * and handleMessage then finishes or returns the server's address depending on the mode. Deletion
 * goes through a confirm dialog, loadDel and the same handler.
 */
package com.online.decoration.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.bean.my.AddressBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.location.LocationUtils;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.ToastStyleView;
import com.online.decoration.widget.dialog.CommonDialog;
import com.online.decoration.widget.popup.RegionSelectPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/编辑收货地址
 */
public class AddAddressActivity extends BaseActivity {

    /**
     * bean holds the address shown in the form: the one passed in when editing, or the form
     * contents copied before the map picker opens. beanResult holds the located region, then the
     * map picker's pick, then the address parsed from a successful save.
     */
    private AddressBean bean = new AddressBean(), beanResult = new AddressBean();
    private EditText nameEdit, phoneEdit, detailEdit;
    private TextView areaText, locationText, addAddressText, noticeText;
    private CheckBox selectDefaultCb;
    private RegionSelectPopupWindow popupWindow;
    /**
     * Province, city and area, in that order; saving requires exactly three entries and loadData
     * reads indexes 0, 1 and 2. Null until the popup, setViews or a map pick fills it.
     */
    private List<CategoriesBean> typeBeanList;

    public static final String ADDRESS_FLAG = "ADDRESS_FLAG";
    /**
     * Modes read from ADDRESS_FLAG: 0 adds, 1 edits, 5 adds and returns the result, and 5 + 1 (6)
     * edits and returns it; only the edit modes show a delete action.
     */
    public static final int ADD_ADDRESS = 0;
    public static final int EDIT_ADDRESS = 1;
    public static final int USE_ADDRESS = 5;

    /**
     * Stays ADD_ADDRESS when the caller passes no mode.
     */
    private int flag = 0;
    /**
     * Becomes 1 once the user picks a region in the popup, after which tapping the area no longer
     * resets the popup to the passed address.
     */
    private int editFlag = 0;

    private String addressId = "";
    /**
     * Filled by the location fix and passed to the map picker; lng and lat are reset to empty when
     * locating fails.
     */
    private String lng = "", lat = "", addressstr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        init();
    }

    @Override
    public void onDestroy() {
        // Stops any location request still running, since the fix callback stops it only after a
        // success.
        LocationUtils.getInstance().stopLoacattion();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigth();

        nameEdit = findViewById(R.id.name_edit);
        phoneEdit = findViewById(R.id.phone_edit);
        areaText = findViewById(R.id.area_text);
        locationText = findViewById(R.id.location_text);
        detailEdit = findViewById(R.id.detail_edit);
        selectDefaultCb = findViewById(R.id.select_default_cb);
        noticeText = findViewById(R.id.notice_text);
        addAddressText = findViewById(R.id.add_address_text);
    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        if (intent.hasExtra(ADDRESS_FLAG)) {
            flag = intent.getIntExtra(ADDRESS_FLAG, 0);
        }

        popupWindow = new RegionSelectPopupWindow(mContext);
        switch (flag) {
            case ADD_ADDRESS:
                titleTxt.setText("新增收货地址");
                addAddressText.setText("保存");
                break;
            case EDIT_ADDRESS:
                if (intent.hasExtra("BEAN")) {
                    // Edit modes expect a serialized address under BEAN; without one the form
                    // stays empty and addressId stays empty, so saving sends an empty id.
                    bean = (AddressBean) intent.getSerializableExtra("BEAN");
                    addressId = bean.getAddressId();
                    setViews();
                }
                titleTxt.setText("编辑收货地址");
                textRight.setText("删除");
                rightLL.setOnClickListener(this);
                addAddressText.setText("保存");
                break;
            case USE_ADDRESS:
                titleTxt.setText("新增收货地址");
                addAddressText.setText("保存并使用");
                break;
            // Mode 6 behaves like EDIT_ADDRESS but labels the button for save-and-use and, on
            // success, returns the saved address.
            case USE_ADDRESS + 1:
                if (intent.hasExtra("BEAN")) {
                    bean = (AddressBean) intent.getSerializableExtra("BEAN");
                    addressId = bean.getAddressId();
                    setViews();
                }
                titleTxt.setText("编辑收货地址");
                textRight.setText("删除");
                rightLL.setOnClickListener(this);
                addAddressText.setText("保存并使用");
                break;
        }
        Logs.w("flag " + flag);
        areaText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        addAddressText.setOnClickListener(this);
        setTextChanged(nameEdit);
        setTextChanged(phoneEdit);
        setTextChanged(detailEdit);
        popupWindow.setOnItemClickListener(new RegionSelectPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(List<CategoriesBean> beanList) {

                // Copies the popup's selection into a fresh list that save reads later.
                typeBeanList = new ArrayList<>();
                typeBeanList.addAll(beanList);

                // Each name is followed by two spaces, e.g. names A, B, C give "A  B  C  " with a
                // trailing separator.
                String s = "";
                for (int i = 0; i < typeBeanList.size(); i++)
                    s = s + typeBeanList.get(i).getName() + "  ";
                setBold(areaText, s);
                areaText.setText(s);
                editFlag = 1;
            }
        });

        // The result only feeds the automatic-location action and does not change the form by
        // itself.
        LocationUtils.getInstance().getLoacattion(new LocationUtils.OnLocationChangedListener() {
            @Override
            public void onSuccess(double latitude, double longitude, AMapLocation aMapLocation) {
                Logs.w("addressstr = " + aMapLocation.getAddress());
                Logs.w("getCityCode = " + aMapLocation.getCityCode());
                Logs.w("getCity = " + aMapLocation.getCity());
                Logs.w("getAdCode = " + aMapLocation.getAdCode());
                Logs.w("toString = " + aMapLocation.toString());
                // The adcode is split into two-character segments: for "110105", province is "11",
                // city "01" and area "05". The province and city segments and the city name are
                // also kept in shared preferences.
                SharedPreferencesUtils.putString(mContext, "city_code", aMapLocation.getAdCode().substring(2, 4));
                SharedPreferencesUtils.putString(mContext, "province_code", aMapLocation.getAdCode().substring(0, 2));
                SharedPreferencesUtils.putString(mContext, "city_name", aMapLocation.getCity());
                lng = aMapLocation.getLongitude() + "";
                lat = aMapLocation.getLatitude() + "";

                beanResult.setProvinceId(aMapLocation.getAdCode().substring(0, 2));
                beanResult.setProvinceCn(aMapLocation.getProvince());
                beanResult.setCityId(aMapLocation.getAdCode().substring(2, 4));
                beanResult.setCityCn(aMapLocation.getCity());
                beanResult.setAreaId(aMapLocation.getAdCode().substring(4, 6));
                beanResult.setAreaCn(aMapLocation.getDistrict());

                addressstr = aMapLocation.getAddress();  // 详细地址
                // The automatic-location action appears only once a fix is available, and location
                // stops after this first success.
                locationText.setVisibility(View.VISIBLE);
                LocationUtils.getInstance().stopLoacattion();
            }

            @Override
            public void onFail(int code, String msg) {
                lng = "";
                lat = "";
            }
        });
    }

    @Override
    protected void loadData() {
        // Runs only after onClick's checks pass, which guarantee typeBeanList has three entries.
        // The name is trimmed, but the mobile and detail text are sent as typed.
        Map<String, String> params = new HashMap<>();
        params.put("name", nameEdit.getText().toString().trim());
        params.put("mobile", phoneEdit.getText().toString());
        params.put("detailAddr", detailEdit.getText().toString());
        params.put("defaultFlag", selectDefaultCb.isChecked() ? "1" : "0");
        params.put("provinceId", typeBeanList.get(0).getId());
        params.put("cityId", typeBeanList.get(1).getId());
        params.put("areaId", typeBeanList.get(2).getId());
        // The same id goes under both addressId and id; it is empty for a new address.
        params.put("addressId", TextUtils.isEmpty(addressId) ? "" : addressId);
        params.put("id", TextUtils.isEmpty(addressId) ? "" : addressId);

        // The reply comes back to handleMessage with what = 0.
        HttpUtil.getData("saveUserAddr", mContext, handler, 0, params, true);
    }

    private void loadDel() {
        Map<String, String> params = new HashMap<>();
        params.put("addressId", TextUtils.isEmpty(addressId) ? "" : addressId);
        params.put("id", TextUtils.isEmpty(addressId) ? "" : addressId);

        // The reply comes back to handleMessage with what = 1.
        HttpUtil.getData("deleteUserAddr", mContext, handler, 1, params);
    }

    @Override
    protected void setViews() {
        // Renders bean into the form and rebuilds typeBeanList from its region, so a save after
        // editing, locating or a map pick sends the bean's ids.
        nameEdit.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        phoneEdit.setText(TextUtils.isEmpty(bean.getMobile()) ? "" : bean.getMobile());

        // Operator precedence makes an empty province blank the whole string; otherwise city and
        // area are appended with two spaces each when present, e.g. province P, no city, area Q
        // gives "P  Q".
        String addressStr = TextUtils.isEmpty(bean.getProvinceCn()) ? "" : bean.getProvinceCn() +
                (TextUtils.isEmpty(bean.getCityCn()) ? "" : "  " + bean.getCityCn()) +
                (TextUtils.isEmpty(bean.getAreaCn()) ? "" : "  " + bean.getAreaCn());
        areaText.setText(addressStr);

        detailEdit.setText(TextUtils.isEmpty(bean.getDetailAddr()) ? "" : bean.getDetailAddr());
        selectDefaultCb.setChecked(bean.getDefaultFlag() == 1);

        // Explicit bolding is needed because in edit modes setViews runs before initObj registers
        // the text watchers, and areaText has no watcher at all.
        setBold(nameEdit, nameEdit.getText().toString());
        setBold(phoneEdit, phoneEdit.getText().toString());
        setBold(areaText, areaText.getText().toString());
        setBold(detailEdit, detailEdit.getText().toString());
        // The region list is rebuilt in province, city, area order to match what loadData reads.
        typeBeanList = new ArrayList<>();
        CategoriesBean fatherBean = new CategoriesBean(bean.getProvinceCn(), bean.getProvinceId(), false);
        typeBeanList.add(fatherBean);
        CategoriesBean fatherBeanCity = new CategoriesBean(bean.getCityCn(), bean.getCityId(), false);
        typeBeanList.add(fatherBeanCity);
        CategoriesBean childrenBean = new CategoriesBean(bean.getAreaCn(), bean.getAreaId(), true);
        typeBeanList.add(childrenBean);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0: // 保存地址
                if (msg.obj != null) {
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // A code of 0 counts as success; any other code shows the failure toast
                        // and keeps the screen open.
                        if (obj.getInt("code") == 0) {
                            ToastStyleView.showToastSucces(mContext, "保存成功");
                            // The saved address is parsed from the reply through
                            // CodeManage.getString, replacing beanResult.
                            beanResult = JSON.parseObject(CodeManage.getString(msg.obj.toString()), AddressBean.class);
                            switch (flag) {
                                // USE_ADDRESS falls through, so both return modes send the saved
                                // address back with result code 200 before closing.
                                case USE_ADDRESS:

                                case USE_ADDRESS + 1:
                                    Intent intent = new Intent();
                                    intent.putExtra("BEAN", beanResult);
                                    setResult(200, intent);
                                    finish();
                                    break;
                                default:
                                    finish();
                                    break;
                            }
                        } else {
                            ToastStyleView.showToastFail(mContext, "保存失败");
                        }
                        // A missing code or msg field throws JSONException, which is caught and
                        // only printed.
                        Logs.w(obj.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1: // 删除地址
                if (msg.obj != null) {
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("code") == 0) {
                            finish();
                            ToastStyleView.showToastSucces(mContext, "删除成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "删除失败");
                        }
                        Logs.w(obj.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Returns false in every case, reporting the message as not consumed.
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_right_ll) {
            Logs.w("title_right_ll");
            // Reachable only in edit modes, where initObj registers the click listener on rightLL.
            // The positive button carries the cancel label and only dismisses; the negative button
            // deletes.
            new CommonDialog.Builder(mContext)
                    .setTitleContent("确定要删除地址吗？")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadDel();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else if (id == R.id.area_text) {  // 所在地区
            Logs.w("area_text");
            hideInput(mContext, areaText);
            // The popup is reset to the passed address only in edit modes and only before any
            // popup pick, so reopening it keeps the user's own choice.
            if ((flag == EDIT_ADDRESS || flag == USE_ADDRESS + 1) && editFlag == 0) {
                popupWindow.initData(bean);
            }
            popupWindow.showAtLocation((View) findViewById(R.id.add_address_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (id == R.id.location_text) {  // 自动定位
            Logs.w("location_text");
            // Copies the form and the located region into bean, so setViews keeps the typed fields
            // while switching the region and typeBeanList to the located one.
            bean.setName(nameEdit.getText().toString());
            bean.setMobile(phoneEdit.getText().toString());
            bean.setDetailAddr(detailEdit.getText().toString());
            bean.setDefaultFlag(selectDefaultCb.isChecked() ? 1 : 0);
            bean.setProvinceId(beanResult.getProvinceId());
            bean.setProvinceCn(beanResult.getProvinceCn());
            bean.setCityId(beanResult.getCityId());
            bean.setCityCn(beanResult.getCityCn());
            bean.setAreaId(beanResult.getAreaId());
            bean.setAreaCn(beanResult.getAreaCn());

            popupWindow.initData(bean);
            setViews();
            // The map picker opens at the located point; its pick comes back as result 500.
            Bundle bundle = new Bundle();
            bundle.putString("LNG", lng);
            bundle.putString("LAT", lat);
            bundle.putString("ADDRESS", addressstr);
            Go(AddressMapActivity.class, bundle, false, 500);
        } else if (id == R.id.add_address_text) {  // 保存按钮
            // Checks run in the order name, phone, region, detail, and only the first failure is
            // shown. The phone check counts exactly 11 characters without checking they are
            // digits.
            if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                if (phoneEdit.getText().toString().length() == 11) {
                    if (typeBeanList == null || typeBeanList.size() != 3) {
                        CustomToast.showToast(mContext, "请选择所在地区");
                    } else {
                        if (!TextUtils.isEmpty(detailEdit.getText().toString().trim())) {
                            loadData();
                        } else {
                            CustomToast.showToast(mContext, "请输入详细地址");
                        }
                    }
                } else {
                    CustomToast.showToast(mContext, "请填写11位手机号码");
                }
            } else {
                CustomToast.showToast(mContext, "请输入收货人姓名");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logs.w("requestCode = " + requestCode);
        Logs.w("resultCode = " + resultCode);
        // Only a pick from the map picker, requested with 500 and answered with 500, is applied.
        if (requestCode == 500 && resultCode == 500) {
            beanResult = (AddressBean) intent.getSerializableExtra("BEAN");
            // These logs print bean's region before it is overwritten below.
            Logs.w("getProvinceId = " + bean.getProvinceId());
            Logs.w("getCityId = " + bean.getCityId());
            Logs.w("getAreaId = " + bean.getAreaId());

            // Only the region and detail address come from the pick; name, mobile and default flag
            // keep the values copied into bean before the picker opened.
            bean.setProvinceId(beanResult.getProvinceId());
            bean.setProvinceCn(beanResult.getProvinceCn());
            bean.setCityId(beanResult.getCityId());
            bean.setCityCn(beanResult.getCityCn());
            bean.setAreaId(beanResult.getAreaId());
            bean.setAreaCn(beanResult.getAreaCn());
            bean.setDetailAddr(beanResult.getDetailAddr());

            // The popup and the form, including typeBeanList, are refreshed from the updated bean.
            popupWindow.initData(bean);
            setViews();
        }
    }

    /**
     * Keeps the field bold while it holds text and plain once emptied.
     */
    private void setTextChanged(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBold(editText, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Bold is toggled on the view's paint, so it applies to the whole text of that view.
     */
    private void setBold(EditText editText, String s) {
        TextPaint tp = editText.getPaint();
        if (TextUtils.isEmpty(s)) {
            tp.setFakeBoldText(false);
        } else {
            tp.setFakeBoldText(true);  //设置加粗
        }
    }

    /**
     * Same rule for plain text views such as areaText; EditText arguments resolve to the more
     * specific overload above.
     */
    private void setBold(TextView editText, String s) {
        TextPaint tp = editText.getPaint();
        if (TextUtils.isEmpty(s)) {
            tp.setFakeBoldText(false);
        } else {
            tp.setFakeBoldText(true);  //设置加粗
        }
    }
}
