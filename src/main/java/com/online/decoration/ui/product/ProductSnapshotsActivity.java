/*
 * Shows a read-only snapshot of an ordered product, fetched by order id. initObj reads the "ID"
 * extra and, only when it exists, calls loadData, which posts a getProductSnapshots request whose
 * reply comes back to handleMessage under message code 4. A reply with "code" 0 is parsed into
 * snapshotsBean and pushed into the views by setViews. That method fills the square image banner,
 * the name and size fields, the insurance and parameter summaries with their popups, and a
 * one-column list of detail images. Tapping the insurance or parameter row opens the matching
 * popup, whose list setViews has already loaded.
 */
package com.online.decoration.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemProductPicRlAdapter;
import com.online.decoration.bean.product.ProductInsuranceBean;
import com.online.decoration.bean.product.ProductParameterBean;
import com.online.decoration.bean.product.SnapshotsBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.GlideImageLoader;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.popup.ParameterPopupWindow;
import com.online.decoration.widget.popup.SecurityPopupWindow;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSnapshotsActivity extends BaseActivity {

    private String orderId = "";
    /**
     * Starts as an empty bean and is replaced as a whole each time a successful response is parsed
     * in handleMessage.
     */
    private SnapshotsBean snapshotsBean = new SnapshotsBean();

    private ScrollView detailSv;
    private Banner productBanner;
    private LinearLayout productNameLl;
    private TextView productNameText;
    private LinearLayout baseInfoLl;
    private LinearLayout sizeLl;
    private EditText sizeEdit;
    private LinearLayout baseInfoNextLl;
    private LinearLayout insuranceLl;
    private TextView insuranceText;
    private LinearLayout parametersLl;
    private TextView parametersText;
    private LinearLayout productDetailLl;
    private MaxRecyclerView detailMrl;

    private ItemProductPicRlAdapter itemProductPicRlAdapter;
    private SecurityPopupWindow popupWindow;
    private ParameterPopupWindow popupWindowParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_snapshots);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        detailSv = findViewById(R.id.detail_sv);
        productBanner = findViewById(R.id.product_banner);
        productNameLl = findViewById(R.id.product_name_ll);
        productNameText = findViewById(R.id.product_name_text);
        baseInfoLl = findViewById(R.id.base_info_ll);
        sizeLl = findViewById(R.id.size_ll);
        sizeEdit = findViewById(R.id.size_edit);
        insuranceLl = findViewById(R.id.insurance_ll);
        insuranceText = findViewById(R.id.insurance_text);
        parametersLl = findViewById(R.id.parameters_ll);
        parametersText = findViewById(R.id.parameters_text);
        productDetailLl = findViewById(R.id.product_detail_ll);
        detailMrl = findViewById(R.id.detail_mrl);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("商品快照");
        Intent mIntent = getIntent();
        // With no "ID" extra no request is made, so the views keep their layout defaults.
        if (mIntent.hasExtra("ID")) {
            orderId = mIntent.getStringExtra("ID");
            loadData();
        }
        itemProductPicRlAdapter = new ItemProductPicRlAdapter(mContext, 0);
        // A GridLayoutManager with one span lays the detail images out as a single column, and
        // overriding canScrollVertically to false stops this list from scrolling vertically by
        // itself.
        detailMrl.setLayoutManager(new GridLayoutManager(mContext, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        detailMrl.setAdapter(itemProductPicRlAdapter);
        // Both rows route to this activity's onClick, which tells them apart by view id.
        insuranceLl.setOnClickListener(this);
        parametersLl.setOnClickListener(this);
        popupWindow = new SecurityPopupWindow(mContext);
        popupWindowParameter = new ParameterPopupWindow(mContext);
    }

    @Override
    protected void setViews() {
        initBanner();
        // A null or empty name is shown as an empty string rather than passed to setText directly.
        productNameText.setText(TextUtils.isEmpty(snapshotsBean.getProductName()) ? "" : snapshotsBean.getProductName());
        sizeEdit.setText(TextUtils.isEmpty(snapshotsBean.getSizeName()) ? "" : snapshotsBean.getSizeName());
        String insuranceStr = "";
        // Each insurance name is followed by two spaces, so names "A" and "B" give "A  B  ", with
        // a trailing separator; an empty list leaves the text empty.
        for (ProductInsuranceBean productInsuranceBean : snapshotsBean.getInsurance()) {
            insuranceStr = insuranceStr + productInsuranceBean.getInsuranceName() + "  ";
        }
        insuranceText.setText(insuranceStr);
        // The popup gets the same list used for the summary text, so the summary and the popup
        // always show the same entries.
        popupWindow.setAdapter(snapshotsBean.getInsurance());

        String parameterStr = "";
        // Built the same way as the insurance summary: each parameter name plus two spaces.
        for (ProductParameterBean productParameterBean : snapshotsBean.getProductParams()) {
            parameterStr = parameterStr + productParameterBean.getParameterName() + "  ";
        }
        parametersText.setText(parameterStr);
        popupWindowParameter.setAdapter(snapshotsBean.getProductParams());
        // productDetail holds image addresses separated by commas, e.g. "a.jpg,b.jpg" becomes two
        // list items; when it is empty the adapter keeps whatever list it already had.
        if (!TextUtils.isEmpty(snapshotsBean.getProductDetail())) {
            List<String> imagesList = new ArrayList<>();
            Collections.addAll(imagesList, snapshotsBean.getProductDetail().split(","));
            itemProductPicRlAdapter.setDataList(imagesList);
        }
    }

    //--------------------------------------------------- loadData ↓ -----------------------------------------------------

    @Override
    protected void loadData() {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("orderId", orderId);
        // The request code 4 passed here is the value handleMessage checks in msg.what, so the two
        // must stay equal.
        HttpUtil.getData("getProductSnapshots", mContext, handler, 4, parameterMap);
    }

    //---------------------------------------------------------handle↓----------------------------------------------------

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Other message codes and null payloads fall through untouched; the method always returns
        // false.
        if (msg.what == 4 && msg.obj != null) {
            JSONObject resultJson;
            try {
                resultJson = new JSONObject(msg.obj.toString());
                // The raw payload is first read only to check "code"; on 0 the bean is parsed from
                // CodeManage.getString of the same payload and the views are refreshed.
                if (resultJson.getInt("code") == 0) {
                    snapshotsBean = JSONHelper.parseObject(CodeManage.getString(msg.obj), SnapshotsBean.class);
                    setViews();
                } else {
                    // Any non-zero code shows the server's "msg" text and leaves the current bean
                    // and views unchanged.
                    CustomToast.showToast(mContext, resultJson.getString("msg"));
                }
            } catch (JSONException e) {
                // Malformed JSON, or a reply missing "code" or "msg", is only printed; no toast or
                // view update happens.
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.insurance_ll:
                Logs.w("insurance_ll");
                // The product_detail_ll view only anchors the popup to this window; gravity places
                // it at the bottom, centred horizontally, with no offset.
                popupWindow.showAtLocation((View) findViewById(R.id.product_detail_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.parameters_ll:
                Logs.w("parameters_ll");
                popupWindowParameter.showAtLocation((View) findViewById(R.id.product_detail_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * 初始化商品图片banner
     */
    private void initBanner() {
        /*
         * 轮播图片
         */
        if (!TextUtils.isEmpty(snapshotsBean.getProductPic())) {
            List<String> imagesList = new ArrayList<>();
            Collections.addAll(imagesList, snapshotsBean.getProductPic().split(","));
            // The value is the screen width in pixels and is used for both sides, so on a
            // 1080-pixel-wide screen the banner is 1080 by 1080.
            int height = SystemUtil.getWidthPixels(mContext);
            ViewGroup.LayoutParams layoutParams = productBanner.getLayoutParams();
            layoutParams.width = height;
            layoutParams.height = height;
            productBanner.setLayoutParams(layoutParams);
            productBanner.setVisibility(View.VISIBLE);
            //设置banner样式
            productBanner.setBannerStyle(2);
            //设置图片加载器
            productBanner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            productBanner.setImages(imagesList);
            //设置banner动画效果
            productBanner.setBannerAnimation(Transformer.Default);
            //设置自动轮播，默认为true
            productBanner.isAutoPlay(true);
            //设置轮播时间
            productBanner.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            productBanner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            productBanner.start();
            //设置点击事件
            productBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Tapping a banner image only logs its index.
                    Logs.w("position = " + position);
                }
            });
        }
    }

}
