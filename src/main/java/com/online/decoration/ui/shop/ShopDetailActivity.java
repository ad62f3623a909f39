/*
 * Hosts a shop's storefront: a header with the shop name and follow button above a bottom tab bar
 * with five fragments (home, all products, buyer shows, categories, contact). initObj reads the
 * shop from the "BEAN", "SHOP_ID" and "FLAG" extras, builds the tab bar and requests
 * "getBusinessById". The reply lands in handleMessage, which swaps in the parsed bean and redraws
 * the header through setViews. Every tab switch repeats that request, and the contact tab also
 * opens the dialer with the shop's number.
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

import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjm.bottomtabbar.BottomTabBar;
import com.online.decoration.R;
import com.online.decoration.bean.product.ProductBusinessBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.shop.fragment.ClassifyFragment;
import com.online.decoration.ui.shop.fragment.ShopHomeFragment;
import com.online.decoration.ui.shop.fragment.ShopMessageFragment;
import com.online.decoration.ui.shop.fragment.ShopProductFragment;
import com.online.decoration.ui.shop.fragment.ShopShowFragment;
import com.online.decoration.utils.AttentionUtil;
import com.online.decoration.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ShopDetailActivity extends BaseActivity {
    private LinearLayout shopLl;
    private TextView shopNameText,shopAttentionText;
    private ImageView shopBackImg;
    private AttentionUtil attentionUtil;

    private BottomTabBar  mBottomTabBar;

    private ProductBusinessBean bean;
    /**
     * 1 means the screen was opened from ShopActivity's "go shop" button; it decides whether
     * tapping the shop name closes this screen.
     */
    private int goFlag = 0 ;
    /**
     * Starts empty, so a request is still sent with an empty id when neither extra is given.
     */
    private String  businessId ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // Uses initNoTittle rather than init; the header here is built from this layout's own name
        // text and back image.
        initNoTittle();
    }

    @Override
    protected void initViews() {
        shopLl =  findViewById(R.id.shop_ll);
        shopNameText =  findViewById(R.id.shop_name_text);
        shopBackImg =  findViewById(R.id.shop_back_img);
        shopAttentionText =  findViewById(R.id.shop_attention_text);

        mBottomTabBar = (BottomTabBar) findViewById(R.id.bottom_tab_bar);
    }

    @Override
    protected void initObj() {
        // Pads the header by the status bar height so its content starts below the status bar.
        shopLl.setPadding(0, ImmersionBar.getStatusBarHeight(mContext),0,0);
        Intent intent = getIntent();
        if(intent.hasExtra("BEAN")){
            bean = (ProductBusinessBean) intent.getSerializableExtra("BEAN");
            businessId = bean.getBusinessId();
            // Draws the header at once from the passed bean, before the fresh copy from the server
            // arrives.
            setViews();
        }
        // Read after "BEAN", so a "SHOP_ID" extra overrides the bean's id.
        if(intent.hasExtra("SHOP_ID")){
            businessId = intent.getStringExtra("SHOP_ID");
        }

        if(intent.hasExtra("FLAG")){
            goFlag = intent.getIntExtra("FLAG",0);
        }

        shopNameText.setOnClickListener(this);
        shopBackImg.setOnClickListener(this);

        mBottomTabBar.init(getSupportFragmentManager())
                // 不显示tab选中背景
                .setShowSelectBg(false)
                // 调整tab image的大小
                .setImgSize(22, 22)
                // 调整tab 字体的大小
                .setFontSize(10)
                // 调整tab 内部的 padding
                .setTabPadding(8, 1, 6)
                // 设置tab切换时颜色的变化
                .setChangeColor(getResources().getColor(R.color.text_column), getResources().getColor(R.color.text_def))
                // 添加底部tab 第四个参数需要传Fragment的Class
                .addTabItem("店铺", R.mipmap.label_mall_color,R.mipmap.label_mall, ShopHomeFragment.class)
                .addTabItem("全部商品", R.mipmap.label_all_color,R.mipmap.label_all, ShopProductFragment.class)
                .addTabItem("买家展示", R.mipmap.label_show_color,R.mipmap.label_show, ShopShowFragment.class)
                .addTabItem("商品分类", R.mipmap.label_sort_color,R.mipmap.label_sort, ClassifyFragment.class)
                .addTabItem("联系客服", R.mipmap.label_message_color,R.mipmap.label_message, ShopMessageFragment.class)
                .setTabBarBackgroundResource(R.color.white)
                .isShowDivider(true)
                .setDividerColor(getResources().getColor(R.color.div_bg))
                .setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {

                    @Override
                    public void onTabChange(int position, String name, View view) {
                        Logs.i("位置：" + position + "      选项卡：" + name);
                        // Every tab switch refetches the shop, so the header and follow state are
                        // redrawn from the latest reply.
                        ShopDetailActivity.this.loadData();
                        // Positions follow the order of the addTabItem calls above, so 4 is the
                        // contact tab; only that tab acts here, and it does nothing until a bean
                        // is available.
                        switch (position){
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:

                                break;
                            case 4:
                                if (bean == null) {
                                    break;
                                }
                                // 联系客服：拨打店铺电话
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:"+bean.getMobile()));
                                mContext.startActivity(intent);
                                break;
                        }
                    }
                });

        loadData();
    }

    @Override
    protected void loadData() {
        Map<String,String> map = new HashMap<>();
        map.put("businessId",businessId);
        // Sends the same request as ShopActivity with message code 0, which handleMessage checks.
        HttpUtil.getData("getBusinessById", mContext,handler,0,map,false,true);
    }

    @Override
    protected void setViews() {
        // Saves the shown shop's id under "SHOP_ID" in shared preferences, so it is kept beyond
        // this screen.
        SharedPreferencesUtils.putString(mContext, "SHOP_ID",bean.getBusinessId());
        shopNameText.setText(TextUtils.isEmpty(bean.getBusinessName()) ?  "" : bean.getBusinessName());

        // A new AttentionUtil is built on each redraw and bound to the follow text with the bean's
        // current follow state.
        attentionUtil = new AttentionUtil(mContext,handler);
        attentionUtil.initAttention(shopAttentionText,bean.getIsAttention(),bean.getBusinessId());
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // A reply that is empty or fails to parse leaves the current bean and header unchanged.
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
            case R.id.shop_back_img:
                Logs.w("shop_back_img");
                finish();
                break;
            case R.id.shop_name_text:
                Logs.w("shop_name_text");
                // Only when opened from ShopActivity does tapping the name close this screen and
                // return to the previous one; otherwise the tap only logs.
                if(goFlag == 1){
                    finish();
                }
                break;
        }
    }
}
