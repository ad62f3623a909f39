/*
 * Shows a shop's profile: logo, name, ratings, service hours, address, phone, opening date and
 * real-shop photos. initObj takes the shop id from a serialized ProductBusinessBean under "BEAN"
 * or from a plain "SHOP_ID" extra, and every onResume requests "getBusinessById" with that id. The
 * reply comes back to handleMessage as message 0, is parsed into a fresh bean and is then drawn by
 * setViews, so the screen is refreshed each time it comes back to the foreground. Taps open the
 * full storefront in ShopDetailActivity or the phone dialer for the shop's number.
 */
package com.online.decoration.ui.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.syroro.base.utils.DateUtil;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.adapter.comment.ItemCommentPicMrvAdapter;
import com.online.decoration.bean.UploadPicBean;
import com.online.decoration.bean.product.ProductBusinessBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.AttentionUtil;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.RatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseActivity {
    private LinearLayout shopLl,shopServiceLl,shopCreateLl;
    private ImageView shopIconImg;
    private TextView shopNameText,shopAttentionText,shopAreaText,shopAddressText,shopRateText,shopEvaluateText,shopSaleAfterText,shopLogisticsText,shopAddTimeText,shopTimeText,shopServicePhoneText,goShopText;
    private MaxRecyclerView shopPicMrv;
    private RatingBar shopNumRb;
    private AttentionUtil attentionUtil;

    /**
     * Null until an intent bean arrives or the first response parses; both click handlers check
     * for that before use.
     */
    private ProductBusinessBean bean;
    /**
     * Id sent with every request; it stays null when neither extra is present.
     */
    private String  businessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();

        shopLl=  findViewById(R.id.shop_ll);
        shopIconImg=  findViewById(R.id.shop_icon_img);
        shopNameText =  findViewById(R.id.shop_name_text);
        shopAttentionText =  findViewById(R.id.shop_attention_text);
        shopPicMrv =  findViewById(R.id.shop_pic_mrv);
        shopAreaText =  findViewById(R.id.shop_area_text);
        shopTimeText =  findViewById(R.id.shop_time_text);
        shopAddressText =  findViewById(R.id.shop_address_text);
        shopNumRb =  findViewById(R.id.shop_num_rb);
        shopRateText =  findViewById(R.id.shop_rate_text);
        shopEvaluateText =  findViewById(R.id.shop_evaluate_text);
        shopSaleAfterText =  findViewById(R.id.shop_sale_after_text);
        shopLogisticsText =  findViewById(R.id.shop_logistics_text);
        shopAddTimeText =  findViewById(R.id.shop_add_time_text);
        shopServiceLl =  findViewById(R.id.shop_service_ll);
        shopServicePhoneText =  findViewById(R.id.shop_service_phone_text);
        shopCreateLl =  findViewById(R.id.shop_create_ll);
        goShopText =  findViewById(R.id.go_shop_text);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("店铺资料");

        Intent intent = getIntent();
        if(intent.hasExtra("BEAN")){
            bean = (ProductBusinessBean) intent.getSerializableExtra("BEAN");
            Logs.w("bean = "+bean.getBusinessName());
            businessId = bean.getBusinessId();
        }
        // Checked after "BEAN", so when both extras are present the "SHOP_ID" value wins.
        if(intent.hasExtra("SHOP_ID")){
            businessId = intent.getStringExtra("SHOP_ID");
        }

        attentionUtil = new AttentionUtil(mContext,handler);

        goShopText.setOnClickListener(this);
        shopServiceLl.setOnClickListener(this);
        shopAttentionText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initObj fetches the shop on first display and again each
        // time the user comes back to this screen.
        loadData();
    }

    @Override
    protected void loadData() {
        Map<String,String> map = new HashMap<>();
        map.put("businessId",businessId);
        // The 0 is the message code that handleMessage waits for.
        HttpUtil.getData("getBusinessById", mContext,handler,0,map);
    }

    /**
     * Within this file setViews is only called from handleMessage after a successful parse, so
     * bean is non-null here.
     */
    @Override
    protected void setViews() {
        ImageUtil.display(shopIconImg,bean.getBusinessPic());

        setLevel(shopEvaluateText,bean.getCommentScore(),bean.getCommentLevel());

        setLevel(shopLogisticsText,bean.getLogisticsScore(),bean.getLogisticsLevel());

        setLevel(shopSaleAfterText,bean.getServiceScore(),bean.getServiceLevel());

        attentionUtil.initAttention(shopAttentionText,bean.getIsAttention(),bean.getBusinessId());

        shopNameText.setText(TextUtils.isEmpty(bean.getBusinessName()) ?  "" : bean.getBusinessName());
        // A rate of "98" shows as "98%"; an empty rate shows nothing, without the percent sign.
        shopRateText.setText(TextUtils.isEmpty(bean.getShopRate()) ?  "" : bean.getShopRate()+"%");
        shopAreaText.setText(TextUtils.isEmpty(bean.getCenterName()) ?  "" : bean.getCenterName());
        shopServicePhoneText.setText(TextUtils.isEmpty(bean.getMobile()) ?  "" : bean.getMobile());
        shopAddTimeText.setText(TextUtils.isEmpty(bean.getCreateTime()) ?  "" : DateUtil.getDate(bean.getCreateTime()));

        // Start and end are joined by a dash even when one is missing: start "09:00" with no end
        // shows "09:00-", and both missing shows just "-".
        shopTimeText.setText((TextUtils.isEmpty(bean.getStartServiceTime()) ?  "" : bean.getStartServiceTime()) +
                "-"+(TextUtils.isEmpty(bean.getEndServiceTime()) ?  "" : bean.getEndServiceTime()));

        shopAddressText.setText(TextUtils.isEmpty(bean.getAddress()) ?  "" : bean.getAddress());

        // The photo grid is hidden when the list is null or empty; otherwise a fresh three-column
        // adapter is built on every call and filled with each photo's URL.
        if(bean.getRealPicUrls() == null || bean.getRealPicUrls().size() == 0){
            shopPicMrv.setVisibility(View.GONE);
        }else {
            shopPicMrv.setVisibility(View.VISIBLE);

            ItemCommentPicMrvAdapter adapter = new ItemCommentPicMrvAdapter(mContext);
            shopPicMrv.setLayoutManager(new GridLayoutManager(mContext,3));
            shopPicMrv.setAdapter(adapter);

            List<String> list = new ArrayList<>();
            for (UploadPicBean bean1 : bean.getRealPicUrls()) {
                list.add(bean1.getPicUrl());
            }
            adapter.setDataList(list);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Only replies to the code-0 request that carry a body are handled; a reply that fails to
        // parse keeps the previous bean and leaves the views as they were.
        if(msg.what== 0 && msg.obj != null){
            ProductBusinessBean parsed = JSONHelper.parseObject(CodeManage.getString(msg.obj),ProductBusinessBean.class);
            if(parsed != null){
                bean = parsed;
                setViews();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_shop_text:
                if(bean == null){
                    break;
                }
                Bundle bundle = new Bundle();
                // FLAG 1 tells ShopDetailActivity it was opened from here, so tapping the shop
                // name there finishes it and returns to this profile.
                bundle.putSerializable("BEAN",bean);

                bundle.putInt("FLAG",1);
                Go(ShopDetailActivity.class, bundle, false);
                break;
            case R.id.shop_service_ll:
                if(bean == null){
                    break;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+bean.getMobile()));
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Joins score and level with one space, blanking null or empty parts: ("4.8", "高") gives "4.8
     * 高", and two empty values give a single space.
     */
    private void setLevel(TextView textView,String str1,String str2){
        textView.setText((TextUtils.isEmpty(str1) ? "" : str1)+
                " "+(TextUtils.isEmpty(str2) ? "" : str2));
    }
}
