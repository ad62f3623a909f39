/*
 * Shows one product's detail page. initObj reads the product id from the intent and requests the
 * product, and handleMessage parses the reply into bean and calls setViews, which fills the
 * banner, price, activity countdown, shop, comments, detail images, recommendations and damage
 * notes. The shared state is bean, orderCalculateBean and stock: setViews and the size popup's
 * callbacks write the product, size and price, setAddress adds the address, and the popup's order
 * button adds the count and opens order submission. A scroll listener fades the title bar in over
 * the square banner and keeps the four section tabs in step with the scroll position, while
 * tapping a tab scrolls to its section. Comments appear in a fragment that setComment overlays and
 * setBack or the back key hides.
 */
package com.online.decoration.ui.product;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.DateUtil;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.StringUtil;
import com.syroro.base.utils.SystemUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.liji.imagezoom.util.ImageZoom;
import com.online.decoration.R;
import com.online.decoration.adapter.comment.ItemCommentPicMrvAdapter;
import com.online.decoration.adapter.comment.ItemCommentSimpleAdapter;
import com.online.decoration.adapter.group.ItemGroupProudctAdapter;
import com.online.decoration.adapter.product.ItemProductDiscountsAdapter;
import com.online.decoration.adapter.product.ItemProductPicRlAdapter;
import com.online.decoration.adapter.product.ItemProudctRecommendAdapter;
import com.online.decoration.adapter.product.ItemTitleTypeAdapter;
import com.online.decoration.bean.my.AddressBean;
import com.online.decoration.bean.order.OrderCalculateParameterBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.bean.product.ProductDetailBean;
import com.online.decoration.bean.product.ProductInsuranceBean;
import com.online.decoration.bean.product.ProductParameterBean;
import com.online.decoration.bean.product.ProductSizeListBean;
import com.online.decoration.bean.product.ProductSizePriceBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.comment.CommentListFragment;
import com.online.decoration.ui.my.AddressActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.order.OrderSubmitActivity;
import com.online.decoration.ui.shop.ShopActivity;
import com.online.decoration.ui.shop.ShopDetailActivity;
import com.online.decoration.utils.GlideImageLoader;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.utils.ShareUtils;
import com.online.decoration.widget.MaxLRecyclerView;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.MyScrollView;
import com.online.decoration.widget.RatingBar;
import com.online.decoration.widget.ToastStyleView;
import com.online.decoration.widget.dialog.OrderDialog;
import com.online.decoration.widget.popup.DiscountsPopupWindow;
import com.online.decoration.widget.popup.ParameterPopupWindow;
import com.online.decoration.widget.popup.SecurityPopupWindow;
import com.online.decoration.widget.popup.SpecificationPopupWindow;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  商品详情
 */
public class ProductDetailActivity extends BaseActivity {
    private RecyclerView titleRv;
    private MyScrollView productDetailSv;
    private Banner productBanner;
    private LinearLayout priceLl;
    private LinearLayout timeLl;
    private TextView discountPriceText;
    private TextView typeText;
    private TextView priceText;
    private TextView timeDecText;
    private TextView sellNumberText;
    private TextView ddText;
    private TextView dayText;
    private TextView hhText;
    private TextView mmText;
    private TextView ssText;
    private TextView titleText;
    private TextView shareText;
    private LinearLayout groupLl;
    private ImageView groupNoticeImg;
    private LinearLayout groupNextLl;
    private TextView groupNumText;
    private TextView groupRuleText;
    private TextView twoDiscountText;
    private TextView fiveDiscountText;
    private TextView tenDiscountText;
    private MaxRecyclerView groupRecyclerView;
    private LinearLayout discountsLl;
    private RecyclerView discountsRlv;
    private LinearLayout addressSelectLl;
    private TextView addressSelectText;
    private LinearLayout freightLl;
    private TextView freightText;
    private LinearLayout securityLl;
    private TextView securityText;
    private LinearLayout specificationSelectLl;
    private TextView specificationSelectText;
    private LinearLayout parameterLl;
    private TextView parameterText;
    private LinearLayout shopLl;
    private TextView shopNextText;
    private ImageView shopIconImg;
    private TextView shopNameText;
    private RatingBar shopNumRb;
    private TextView shopEvaluateText;
    private TextView shopLogisticsText;
    private TextView shopSaleAfterText;
    private TextView shopTimeText;
    private TextView shopAreaText;
    private TextView shopAddressText;
    private LinearLayout commentLl;
    private LinearLayout commentNextLl;
    private TextView commentNumText;
    private TextView commentGoodRateText;
    private MaxRecyclerView commentRecyclerView;
    private TextView commentNextText;
    private LinearLayout detailPicLl;
    private MaxRecyclerView detailRecyclerView;
    private LinearLayout recommendLl;
    private MaxLRecyclerView recommendLrv;
    private LinearLayout desLl;
    private TextView desMsgText;
    private MaxRecyclerView desRecyclerView;
    private LinearLayout bottomLl;
    private TextView productServiceText;
    private TextView productShopText;
    private LinearLayout normalLl;
    private TextView addWishText;
    private TextView goAddText;
    private LinearLayout otherLl;
    private TextView otherText;
    private FrameLayout fragmentContainer;

    /**
     * The four section tabs built by initType. Their order (shop, comments, details,
     * recommendations) is the index used by type, setType and the tab tap handler.
     */
    private List<CategoriesBean> typeBeanList = new ArrayList<>();
    private ItemTitleTypeAdapter titleTypeAdapter;
    private ItemGroupProudctAdapter itemGroupProudctAdapter;
    private ItemProductDiscountsAdapter itemProductDiscountsAdapter;
    private ItemCommentSimpleAdapter itemCommentSimpleAdapter;
    private ItemProductPicRlAdapter itemProductPicRlAdapter;
    private ItemProudctRecommendAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Index of the highlighted tab in typeBeanList, from 0 to 3. Tab taps and the scroll listener
     * set it before calling setType.
     */
    private int type = 0;
    /**
     * Banner height in pixels. It equals the screen width because initBanner makes the banner
     * square, and the scroll listener uses it for its fade bands.
     */
    private int bannerH = 0;
    /**
     * Nonzero while a tap-driven smooth scroll runs. The tab handler sets it to 2, and the scroll
     * listener moves the tab highlight itself only when it is 0.
     */
    private int autoFlag = 0;
    /**
     * Clears autoFlag. The tab handler removes any pending copy before posting it, so repeated
     * taps leave only the latest reset queued.
     */
    private final Runnable autoFlagReset = new Runnable() {
        @Override
        public void run() {
            autoFlag = 0;
            Logs.w("autoFlag ssss = " + autoFlag);
        }
    };
    /**
     * Target scroll y of the last tapped tab, read later by the posted smoothScrollTo runnable.
     */
    private int location = 0;
    /**
     * Height the title bar covers: the status bar, plus the title dimension, plus 10dp. Section
     * tops are offset by it so that a section lands just below the bar.
     */
    private int baseHeight = 0;
    /**
     * Product id taken from the intent extra ID. It is sent with the detail request and passed to
     * the comment fragment.
     */
    private String id = "";
    /**
     * True while the comment fragment covers the page. setBack uses it to choose between closing
     * the overlay and finishing the activity.
     */
    private boolean isShowComment = false;
    /**
     * Each time a countdown finishes, onFinish advances it by one. When it is already 2, the next
     * finish closes the page.
     */
    private int actFlag = 0; // 0 未开始，1 进行中，2 已结束
    /**
     * Checked when an order is submitted: a value of zero or less blocks the order page.
     */
    private int stock = 0; // 所选规格的库存

    private SecurityPopupWindow popupWindow;
    private DiscountsPopupWindow popupWindowDiscounts;
    private ParameterPopupWindow popupWindowParameter;
    private SpecificationPopupWindow popupWindowSpecification;

    /**
     * Last parsed product reply, which stays null until a detail request succeeds. The click
     * handlers and setAddress read it without a null check.
     */
    private ProductDetailBean bean;

    /**
     * Holds the size content wrapped in double quotes, so content XL is stored as "XL" with the
     * quotes.
     */
    private String sizeName = ""; // 提交订单前，选择的尺寸
    /**
     * Only one timer runs at a time: setCountDown cancels this one before replacing it, and
     * onDestroy cancels it.
     */
    private CountDownTimer countDownTimer; //倒计时

    /**
     * Order parameters built up across the page. setViews sets productId and the default
     * sizeDetailId, the size popup changes sizeDetailId, setAddress sets addressId, and boughtNum
     * is set just before order submission.
     */
    private OrderCalculateParameterBean orderCalculateBean = new OrderCalculateParameterBean();

    // 商品破损图片
    private ItemCommentPicMrvAdapter adapterReview;
    /**
     * Damage image urls split from the comma-separated breakImgs. The same list goes to the
     * adapter and to the zoom preview, so a tapped position indexes the same url.
     */
    private List<String> reviewPics = new ArrayList<>();

    /**
     * Read from the intent extra FLAG in initObj and checked by goProduct.
     */
    private int flag = 0; // 默认 0， 当值为1时点击店铺直接关闭页面

    /**
     * setViews sets it when a damage message or damage images exist. setIsDes then shows a warning
     * dialog before the size popup.
     */
    private boolean isDes = false; //弹出页面时判断字段

    /**
     * Address picked in AddressActivity; it stays null until a result arrives. While it is null,
     * setAddress shows the product's default address and freight instead of requesting freight.
     */
    private AddressBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initReloacateTitle();
    }

    // 获取数据
    @Override
    protected void loadData() {
        // Requests the product by id, and the reply arrives in handleMessage under what 0. Also
        // called on return from login and when an activity countdown reaches its end stage.
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        HttpUtil.getData("getProductById", mContext, handler, 0, map, false, true);
    }

    // 加入心愿单
    private void loadAddData(String productId) {
        // The reply arrives in handleMessage under what 3, which chooses a toast by its code.
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        HttpUtil.getData("addBookmark", mContext, handler, 3, map, true);
    }

    // 运费计算
    private void loadFreightData() {
        // Needs both bean and addressBean. Only setAddress calls it, and only after checking
        // addressBean, and the reply arrives in handleMessage under what 4.
        Map<String, String> map = new HashMap<>();
        map.put("id",  bean.getProductId());
        map.put("provinceId", addressBean.getProvinceId());
        map.put("cityId", addressBean.getCityId());
        map.put("areaId", addressBean.getAreaId());
        HttpUtil.getData("getFreight", mContext, handler, 4, map);
    }

    @Override
    protected void initViews() {
        // Binds every view field. The listeners and adapters that initObj attaches use these
        // fields, so they must be bound first.
        getTittle();
        getRigthImg();
        leftLL.setVisibility(View.VISIBLE);
        imgLeft.setVisibility(View.VISIBLE);
        titleRv = findViewById(R.id.title_rv);
        productDetailSv = findViewById(R.id.product_detail_sv);
        productBanner = findViewById(R.id.product_banner);
        priceLl = findViewById(R.id.price_ll);
        timeLl = findViewById(R.id.time_ll);
        discountPriceText = findViewById(R.id.discount_price_text);
        typeText = findViewById(R.id.type_text);
        priceText = findViewById(R.id.price_text);
        timeDecText = findViewById(R.id.time_dec_text);
        sellNumberText = findViewById(R.id.sell_number_text);
        ddText = findViewById(R.id.dd_text);
        dayText = findViewById(R.id.day_text);
        hhText = findViewById(R.id.hh_text);
        mmText = findViewById(R.id.mm_text);
        ssText = findViewById(R.id.ss_text);
        titleText = findViewById(R.id.title_text);
        shareText = findViewById(R.id.share_text);
        groupLl = findViewById(R.id.group_ll);
        groupNoticeImg = findViewById(R.id.group_notice_img);
        groupNextLl = findViewById(R.id.group_next_ll);
        groupNumText = findViewById(R.id.group_num_text);
        groupRuleText = findViewById(R.id.group_rule_text);
        twoDiscountText = findViewById(R.id.two_discount_text);
        fiveDiscountText = findViewById(R.id.five_discount_text);
        tenDiscountText = findViewById(R.id.ten_discount_text);
        groupRecyclerView = findViewById(R.id.group_recycler_view);
        discountsLl = findViewById(R.id.discounts_ll);
        discountsRlv = findViewById(R.id.discounts_rlv);
        addressSelectLl = findViewById(R.id.address_select_ll);
        addressSelectText = findViewById(R.id.address_select_text);
        freightLl = findViewById(R.id.freight_ll);
        freightText = findViewById(R.id.freight_text);
        securityLl = findViewById(R.id.security_ll);
        securityText = findViewById(R.id.security_text);
        specificationSelectLl = findViewById(R.id.specification_select_ll);
        specificationSelectText = findViewById(R.id.specification_select_text);
        parameterLl = findViewById(R.id.parameter_ll);
        parameterText = findViewById(R.id.parameter_text);
        shopLl = findViewById(R.id.shop_ll);
        shopNextText = findViewById(R.id.shop_next_text);
        shopIconImg = findViewById(R.id.shop_icon_img);
        shopNameText = findViewById(R.id.shop_name_text);
        shopNumRb = findViewById(R.id.shop_num_rb);
        shopEvaluateText = findViewById(R.id.shop_evaluate_text);
        shopLogisticsText = findViewById(R.id.shop_logistics_text);
        shopSaleAfterText = findViewById(R.id.shop_sale_after_text);
        shopTimeText = findViewById(R.id.shop_time_text);
        shopAreaText = findViewById(R.id.shop_area_text);
        shopAddressText = findViewById(R.id.shop_address_text);
        commentLl = findViewById(R.id.comment_ll);
        commentNextLl = findViewById(R.id.comment_next_ll);
        commentNumText = findViewById(R.id.comment_num_text);
        commentGoodRateText = findViewById(R.id.comment_good_rate_text);
        commentRecyclerView = findViewById(R.id.comment_recycler_view);
        commentNextText = findViewById(R.id.comment_next_text);
        detailPicLl = findViewById(R.id.detail_pic_ll);
        detailRecyclerView = findViewById(R.id.detail_recycler_view);
        recommendLl = findViewById(R.id.recommend_ll);
        recommendLrv = findViewById(R.id.recommend_lrv);
        desLl = findViewById(R.id.des_ll);
        desMsgText = findViewById(R.id.des_msg_text);
        desRecyclerView = findViewById(R.id.des_recycler_view);
        bottomLl = findViewById(R.id.bottom_ll);
        productServiceText = findViewById(R.id.product_service_text);
        productShopText = findViewById(R.id.product_shop_text);
        normalLl = findViewById(R.id.normal_ll);
        addWishText = findViewById(R.id.add_wish_text);
        goAddText = findViewById(R.id.go_add_text);
        otherLl = findViewById(R.id.other_ll);
        otherText = findViewById(R.id.other_text);
        fragmentContainer = findViewById(R.id.fragment_container);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initObj() {
        // The title text shows only while comments are visible; see setComment.
        titleTxt.setText("商品评价");
        titleTxt.setVisibility(View.GONE);
        rightLL.setOnClickListener(this);
        imgRight.setImageResource(R.mipmap.btn_share_big);
        Intent mintent = getIntent();
        // FLAG stays 0 when the extra is absent, so the shop links open the shop page.
        if (mintent.hasExtra("FLAG")) {
            flag = mintent.getIntExtra("FLAG",0);
        }
        if (mintent.hasExtra("ID")) {
            id = mintent.getStringExtra("ID");
            Logs.w("ID = " + id);
        } else {
            // Without an ID extra, the page falls back to a fixed product id.
            id = "2";
        }
        // The request is sent before the popups and adapters below exist. handleMessage calls
        // setViews, which needs them, only once a detail reply has been parsed.
        loadData();
        // The title bar grows by the status bar height so its content sits below the status bar.
        // baseHeight adds a further 10dp and is used as the offset for sections.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tittleLl.getLayoutParams();
        params.height = ImmersionBar.getStatusBarHeight(mContext) + getResources().getDimensionPixelSize(R.dimen.top_tittle);
        tittleLl.setLayoutParams(params);
        baseHeight = ImmersionBar.getStatusBarHeight(mContext) + getResources().getDimensionPixelSize(R.dimen.top_tittle) + SystemUtil.dp2px(mContext, 10);
        popupWindow = new SecurityPopupWindow(mContext);
        popupWindowDiscounts = new DiscountsPopupWindow(mContext);
        popupWindowParameter = new ParameterPopupWindow(mContext);
        // The buttons in the size popup report to itemsOnClick.
        popupWindowSpecification = new SpecificationPopupWindow(mContext, itemsOnClick);
        popupWindowSpecification.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindowSpecification.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Sets up listeners, the scroll listener, the tabs and then the lists. setViews fills
        // these lists once data arrives.
        intListener();
        initMySv();
        initType();
        initRecycler();
    }

    /**
     * Fills the whole page from bean and runs again after every successful detail reply. The
     * adapters and popups must already exist. Later steps override some visibility and labels set
     * by earlier ones, so their order matters.
     */
    @Override
    protected void setViews() {
        // setViews runs again on every reload: the comment list is added once.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new CommentListFragment(id)).commit();
        }
        // Switches on the product type. Type 0 is plain, type 1 is a group buy with a countdown
        // and a member list, and type 2 is a timed sale with a countdown. Each case sets the buy
        // button label, which the ifSale check further down may override.
        initBanner();
        switch (bean.getType()) {
            case "0":

                typeText.setVisibility(View.GONE);
                timeLl.setVisibility(View.GONE);
                groupLl.setVisibility(View.GONE);
                desLl.setVisibility(View.GONE);
                goAddText.setText("去购买");
                break;
            case "1": // 拼团
                typeText.setText("多人团");
                typeText.setVisibility(View.VISIBLE);
                timeLl.setVisibility(View.VISIBLE);
                groupLl.setVisibility(View.VISIBLE);
                desLl.setVisibility(View.GONE);
                // The count line is hidden when no one has joined. For example, 4 produces
                // 4人参与本次拼团活动.
                if (bean.getOrderedNum() <= 0) {
                    groupNumText.setVisibility(View.GONE);
                } else {
                    groupNumText.setVisibility(View.VISIBLE);
                    groupNumText.setText(bean.getOrderedNum() + "人参与本次拼团活动");
                }
                groupRuleText.setText(TextUtils.isEmpty(bean.getOrderMessage()) ? "" : bean.getOrderMessage());
                goAddText.setText("去拼团");
                // At most three member avatars are shown. With five users, only the first three
                // appear, through a subList view of the bean's list.
                if (bean.getGroupUsers() != null
                        && bean.getGroupUsers().size() > 0) {
                    if (bean.getGroupUsers().size() > 3) {
                        itemGroupProudctAdapter.setDataList(bean.getGroupUsers().subList(0, 3));
                    } else {
                        itemGroupProudctAdapter.setDataList(bean.getGroupUsers());
                    }
                } else {
                    groupRecyclerView.setVisibility(View.GONE);
                }
                // Starts the countdown from the server's start, end and now times.
                setTime();
                break;
            case "2":
                typeText.setText("薅羊毛");
                typeText.setVisibility(View.VISIBLE);
                timeLl.setVisibility(View.VISIBLE);
                groupLl.setVisibility(View.GONE);
                desLl.setVisibility(View.VISIBLE);
                goAddText.setText("去抢购");
                setTime();
                break;
        }
        // The product id goes into the order parameters as soon as data arrives.
        orderCalculateBean.setProductId(bean.getProductId());
        sellNumberText.setText(TextUtils.isEmpty(bean.getBoughtNum()) ? "" : "月销" + bean.getBoughtNum() + "件");
        titleText.setText(TextUtils.isEmpty(bean.getProductName()) ? "" : bean.getProductName());
        // The insurance list feeds the discount row, the discount popup and, further down, the
        // security text and the security popup.
        itemProductDiscountsAdapter.setDataList(bean.getInsurance());
        popupWindowDiscounts.setAdapter(bean.getInsurance());
        setAddress();
        // Joins insurance names with two spaces after each one, which leaves trailing spaces:
        // names A and B give "A  B  ".
        String security = "";
        for (ProductInsuranceBean temp : bean.getInsurance()) {
            security += temp.getInsuranceName() + "  ";
        }
        securityText.setText(security);
        popupWindow.setAdapter(bean.getInsurance());
        // Parameter names are joined the same way for the parameter row, and the full list goes to
        // its popup.
        String parameter = "";
        for (ProductParameterBean temp : bean.getParameters()) {
            parameter += temp.getParameterName() + "  ";
        }
        parameterText.setText(parameter);
        popupWindowParameter.setAdapter(bean.getParameters());
        // Looks for the first price entry flagged as default, which sets the shown price, the
        // stock and sizeDetailId. If no entry is flagged, sizeId stays empty, no size is marked
        // below, and stock keeps its previous value.
        String sizeId = "";
        for (int i = 0; i < bean.getPrices().size(); i++) {
            if (bean.getPrices().get(i).getDefaultFlag() == 1) {
                sizeId = bean.getPrices().get(i).getMainSizeId();
                stock = bean.getPrices().get(i).getStock(); // 默认规格的库存
                popupWindowSpecification.setStock(bean.getPrices().get(i).getStock()); // 传递所选类型库存
                // The shown price depends on the type: type 0 uses sizePrice, a group buy uses
                // discount2 and also fills the 2-, 5- and 10-person tiers, and a timed sale uses
                // discount. The original price is passed for the struck-through line in every
                // case.
                switch (bean.getType()) {
                    case "0":
                        setPrice(bean.getPrices().get(i).getOriSizePrice(), bean.getPrices().get(i).getSizePrice());
                        break;
                    case "1":
                        setPrice(bean.getPrices().get(i).getOriSizePrice(), bean.getPrices().get(i).getDiscount2());
                        twoDiscountText.setText(StringUtil.intToDoubleFormat2(bean.getPrices().get(i).getDiscount2()));
                        fiveDiscountText.setText(StringUtil.intToDoubleFormat2(bean.getPrices().get(i).getDiscount5()));
                        tenDiscountText.setText(StringUtil.intToDoubleFormat2(bean.getPrices().get(i).getDiscount10()));
                        break;
                    case "2":
                        setPrice(bean.getPrices().get(i).getOriSizePrice(), bean.getPrices().get(i).getDiscount());
                        break;
                }
                orderCalculateBean.setSizeDetailId(bean.getPrices().get(i).getSizeDetailId());
                break;
            }
        }
        // Marks the size whose id matches the default entry's mainSizeId as selected, and shows
        // its quoted content after 已选：.
        for (int j = 0; j < bean.getSizes().size(); j++) {
            if (bean.getSizes().get(j).getSizeId().equals(sizeId)) {
                bean.getSizes().get(j).setSelect(true);
                sizeName = "\"" + bean.getSizes().get(j).getSizeContent() + "\"";
                specificationSelectText.setText("已选：" + sizeName);
                break;
            }
        }
        // The popup takes a list of size groups; here all sizes go into a single group.
        List<ProductSizeListBean> list = new ArrayList<>();
        ProductSizeListBean bean1 = new ProductSizeListBean();
        bean1.setProductSizeBeanList(bean.getSizes());
        list.add(bean1);
        popupWindowSpecification.setType(bean.getType());
        popupWindowSpecification.setAdapter(list, bean.getPrices());
        // OnClick(String) updates only the selected-size label. OnClick(ProductSizePriceBean)
        // switches sizeDetailId, stock and price to the chosen size, using the same per-type price
        // rule as the default entry.
        popupWindowSpecification.setViewOnChangeListener(new SpecificationPopupWindow.OnViewChangeListener() {
            @Override
            public void OnClick(String content) {
                String sizeName = "\"" + content + "\"";
                specificationSelectText.setText("已选：" + sizeName);
            }

            @Override
            public void OnClick(ProductSizePriceBean sizeBean) {
                orderCalculateBean.setSizeDetailId(sizeBean.getSizeDetailId());
                setPrice(sizeBean.getOriSizePrice(), sizeBean.getSizePrice());
                stock = sizeBean.getStock();
                popupWindowSpecification.setStock(sizeBean.getStock());
                switch (bean.getType()) {
                    case "0":
                        setPrice(sizeBean.getOriSizePrice(), sizeBean.getSizePrice());
                        break;
                    case "1":
                        setPrice(sizeBean.getOriSizePrice(), sizeBean.getDiscount2());
                        twoDiscountText.setText(StringUtil.intToDoubleFormat2(sizeBean.getDiscount2()));
                        fiveDiscountText.setText(StringUtil.intToDoubleFormat2(sizeBean.getDiscount5()));
                        tenDiscountText.setText(StringUtil.intToDoubleFormat2(sizeBean.getDiscount10()));
                        break;
                    case "2":
                        setPrice(sizeBean.getOriSizePrice(), sizeBean.getDiscount());
                        break;
                }
            }
        });
        // Only the first business entry is shown, and the shop links in onClick and goProduct use
        // the same entry.
        if (bean.getBusiness() != null && bean.getBusiness().size() > 0) {
            shopLl.setVisibility(View.VISIBLE);
            ImageUtil.display(shopIconImg, bean.getBusiness().get(0).getBusinessPic());
            // Float.valueOf throws NumberFormatException when the total score is empty or not
            // numeric.
            shopNumRb.setStar(Float.valueOf(bean.getBusiness().get(0).getTotalScore()));
            setLevel(shopEvaluateText, bean.getBusiness().get(0).getCommentScore(), bean.getBusiness().get(0).getCommentLevel());
            setLevel(shopLogisticsText, bean.getBusiness().get(0).getLogisticsScore(), bean.getBusiness().get(0).getLogisticsLevel());
            setLevel(shopSaleAfterText, bean.getBusiness().get(0).getServiceScore(), bean.getBusiness().get(0).getServiceLevel());
            shopNameText.setText(TextUtils.isEmpty(bean.getBusiness().get(0).getBusinessName()) ? "" : bean.getBusiness().get(0).getBusinessName());
            shopAreaText.setText(TextUtils.isEmpty(bean.getBusiness().get(0).getCenterName()) ? "" : bean.getBusiness().get(0).getCenterName());
            shopTimeText.setText((TextUtils.isEmpty(bean.getBusiness().get(0).getStartServiceTime()) ? "" : bean.getBusiness().get(0).getStartServiceTime())
                    + "-"
                    + (TextUtils.isEmpty(bean.getBusiness().get(0).getEndServiceTime()) ? "" : bean.getBusiness().get(0).getEndServiceTime()));
            shopAddressText.setText(TextUtils.isEmpty(bean.getBusiness().get(0).getAddress()) ? "" : bean.getBusiness().get(0).getAddress());
        } else {
            shopLl.setVisibility(View.GONE);
        }
        // The comment section appears only when the reply includes comments, showing the count,
        // the good-review rate and the short list.
        if (bean.getComments() != null
                && bean.getComments().size() > 0) {
            commentLl.setVisibility(View.VISIBLE);
            commentNumText.setText(TextUtils.isEmpty(bean.getCommentNums()) ? "" : bean.getCommentNums());
            commentGoodRateText.setText("好评度" + (TextUtils.isEmpty(bean.getCommentRate()) ? "" : bean.getCommentRate()) + "%");
            itemCommentSimpleAdapter.setDataList(bean.getComments());
        } else {
            commentLl.setVisibility(View.GONE);
        }
        // Detail images arrive as one comma-separated string and are shown in a single column, one
        // per row.
        if (!TextUtils.isEmpty(bean.getDetails())) {
            detailPicLl.setVisibility(View.VISIBLE);
            List<String> list1 = new ArrayList<>();
            Collections.addAll(list1, bean.getDetails().split(","));
            itemProductPicRlAdapter.setDataList(list1);
        } else {
            detailPicLl.setVisibility(View.GONE);
        }
        if (bean.getRecommends() != null
                && bean.getRecommends().size() > 0) {
            recommendLl.setVisibility(View.VISIBLE);
            adapter.setDataList(bean.getRecommends());
        } else {
            recommendLl.setVisibility(View.GONE);
        }

        // It comes after the type switch so that it overrides the buy label set there.
        if (bean.getIfSale() == 0) {
            goAddText.setText("不支持购买");
        }

        // This block decides desLl last, so it overrides the visibility set in the type switch.
        // Either a message or images is enough to show the section and turn on the warning dialog.
        if (TextUtils.isEmpty(bean.getBreakMsg()) && TextUtils.isEmpty(bean.getBreakImgs())) { // 商品无破损没有描述
            desLl.setVisibility(View.GONE);
            isDes = false;
        } else { //显示商品描述
            isDes = true;
            desLl.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getBreakMsg())) { // 商品无破损文字没有描述
                desMsgText.setVisibility(View.GONE);
            } else {
                desMsgText.setVisibility(View.VISIBLE);
                desMsgText.setText(bean.getBreakMsg());
            }

            if (TextUtils.isEmpty(bean.getBreakImgs())) { // 商品无破损图片没有描述
                desRecyclerView.setVisibility(View.GONE);
            } else {
                desRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter is attached on every setViews run. reviewPics is cleared first so
                // that a reload does not append to the old urls.
                adapterReview = new ItemCommentPicMrvAdapter(mContext);
                desRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                desRecyclerView.setAdapter(adapterReview);
                reviewPics.clear();
                Collections.addAll(reviewPics, bean.getBreakImgs().split(","));
                adapterReview.setDataList(reviewPics);
                adapterReview.setViewOnChangeListener(new ItemCommentPicMrvAdapter.OnViewChangeListener() {
                    @Override
                    public void OnClick(int p) {
                        Logs.w("position = " + p);
                        // 打开预览：传一个图片地址
                        ImageZoom.show(mContext, p, reviewPics);
                    }
                });
            }
        }

    }

    /**
     * The what values match the codes passed to HttpUtil.getData: 0 for detail, 3 for wishlist and
     * 4 for freight. Returns false on every path.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0://获取商品详情
                if (msg.obj != null) {
                    // If parsing yields null, setViews is skipped and the page keeps its previous
                    // content.
                    bean = JSONHelper.parseObject(CodeManage.getString(msg.obj), ProductDetailBean.class);
                    if (bean != null) {
                        setViews();
                    }
                }
                break;
            case 3: // 加入心愿单
                if (msg.obj != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        // Code 0 shows a success toast, code 204 shows no toast, and any other
                        // code shows a failure toast. If code or msg is missing, getInt or
                        // getString throws JSONException, which is only printed.
                        if (jsonObject.getInt("code") == 0) {
                            ToastStyleView.showToastSucces(mContext, "加入心愿单成功");
                        } else if (jsonObject.getInt("code") != 204) {
                            ToastStyleView.showToastFail(mContext, "加入心愿单失败");
                        }
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4: // 运费计算
                if (msg.obj != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getInt("code") == 0) {
                            // The freight reply is parsed into the same bean type just to read
                            // isFreight and freight.
                            ProductDetailBean freightBean = JSONHelper.parseObject(CodeManage.getString(msg.obj), ProductDetailBean.class);
                            // Without freight, the text is shown as sent; with freight, it goes
                            // through intToDoubleFormat2. This is the same rule as the default
                            // branch of setAddress.
                            if (freightBean.getIsFreight() == 0) { // 0：没运费，1：有运费
                                freightText.setText(TextUtils.isEmpty(freightBean.getFreight()) ? "" : freightBean.getFreight());
                                freightText.setTextColor(getResources().getColor(R.color.auxiliary));
                            } else {
                                freightText.setText(TextUtils.isEmpty(freightBean.getFreight()) ? "" : StringUtil.intToDoubleFormat2(freightBean.getFreight()));
                                freightText.setTextColor(getResources().getColor(R.color.text_column));
                            }
                        }
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Handles the page clicks registered in intListener and initObj. Most branches read bean and
     * assume the detail has already loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_ll: // 返回
                Logs.w("title_left_ll");
                setBack();
                break;
            // There is no break here, so the title-bar share button falls through to the share
            // text branch and both share the same mini-program link.
            case R.id.title_right_ll: // 右上分享
                Logs.w("title_right_ll");
            case R.id.share_text:
                Logs.w("share_text");
                // 小程序链接分享
                new ShareUtils(mContext).shareMiniWechat(bean.getProductName(), bean.getProductId());
                break;
            case R.id.group_notice_img: // 拼团提示
                Logs.w("group_notice_img");
                // Explains group-buy pricing. The dialog is not cancelable, so only its button
                // closes it.
                new OrderDialog.Builder(mContext)
                        .setTitleContent("团购说明")
                        .setMessage("1.多人团订单以2人团的折扣价格计算并支付；" +
                                "\n" + "2.最终成团人数达到5人/10人后，支付的金额调整为5人/10人团的价格，多余的支付金额会在成团后的1个工作日内原路返还；" +
                                "\n" + "3.最终成团人数未达到2人，视为拼团失败，支付的金额会原路返还。")
                        .setMessageLeft(true)
                        .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
            case R.id.discounts_ll: // 折扣信息
                Logs.w("discounts_ll");
                // Each popup is anchored at the bottom of the page's root layout.
                popupWindowDiscounts.showAtLocation((View) findViewById(R.id.product_detail_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.address_select_ll: // 选择地址
                Logs.w("address_select_ll");
                // The token is re-read on every tap, so a login finished meanwhile counts. Without
                // a token, the user is sent to login.
                token = SharedPreferencesUtils.getString(mContext, "token", "");
                if (TextUtils.isEmpty(token)) {
                    CustomToast.showToast(mContext, "请先登录再选择收货地址");
                    Go(LoginActivity.class, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ADDRESS_FLAG", 5);
                    bundle.putString("ADDRESS_ID", bean.getAddressId());
                    // Uses request code 200. onActivityResult takes the chosen AddressBean only
                    // when the result code is also 200.
                    Go(AddressActivity.class, bundle, false, 200);
                }
                break;
            case R.id.security_ll: // 保障
                Logs.w("security_ll");
                popupWindow.showAtLocation((View) findViewById(R.id.product_detail_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.parameter_ll: // 参数
                Logs.w("parameter_ll");
                popupWindowParameter.showAtLocation((View) findViewById(R.id.product_detail_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.shop_name_text:
                Bundle shopBundle = new Bundle();
                // The shop name opens ShopActivity, while shop_next_text and product_shop_text go
                // through goProduct.
                shopBundle.putSerializable("BEAN", bean.getBusiness().get(0));
                Go(ShopActivity.class, shopBundle, false);
                break;
            case R.id.shop_next_text: // 下一步
                Logs.w("product_shop_text");
                goProduct();
                break;
            case R.id.specification_select_ll: //选择尺寸
                Logs.w("specification_select_ll");
                setIsDes();
                break;
            case R.id.comment_ll: // 点击评论
            case R.id.comment_next_text: // 评论下一步
                Logs.w("comment_ll");
                // Opens the comment overlay, which setBack or the back key closes.
                isShowComment = true;
                setComment();
                break;
            case R.id.product_service_text:
                Logs.w("product_service_text");
                // ACTION_DIAL opens the dialer with the shop's number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + bean.getBusinessMobile());
                intent.setData(data);
                mContext.startActivity(intent);
                break;
            case R.id.product_shop_text: //店铺
                Logs.w("product_shop_text");
                goProduct();
                break;
            case R.id.add_wish_text: // 加入心愿单
                Logs.w("add_wish_text");
                token = SharedPreferencesUtils.getString(mContext, "token", "");
                if (TextUtils.isEmpty(token)) {
                    CustomToast.showToast(mContext, "请先登录再添加心愿单");
                    Go(LoginActivity.class, false);
                } else {
                    loadAddData(bean.getProductId());
                }
                break;
            case R.id.go_add_text: // 购买
                Logs.w("go_add_text");
                token = SharedPreferencesUtils.getString(mContext, "token", "");
                if (TextUtils.isEmpty(token)) {
                    CustomToast.showToast(mContext, "您还未登录，请先登录");
                    // Request code 500 makes onActivityResult reload the product after login,
                    // whatever the result code.
                    Go(LoginActivity.class, false, 500);
                } else {
                    // When the product cannot be sold, a toast explains it and the size popup does
                    // not open.
                    if (bean.getIfSale() == 0) { //0:不能销售，1：可以销售
                        CustomToast.showToast(mContext, "由于卖家原因，该商品暂不支持购买");
                    } else {
                        setIsDes();
                    }
                }
                break;
        }
    }

    private void goProduct() {
        // When FLAG is 1, the page closes instead of opening a shop page. Otherwise the first
        // business's detail page opens, and nothing happens when there is no business.
        if (flag == 1) {
            finish();
        } else if (bean.getBusiness() != null && bean.getBusiness().size() > 0) {
            Bundle shopBundle = new Bundle();
            shopBundle.putSerializable("BEAN", bean.getBusiness().get(0));
            Go(ShopDetailActivity.class, shopBundle, false);
        }
    }

    /**
     * 判断是否破损展示弹窗
     */
    private void setIsDes() {
        // For an unsellable product, the quantity row of the popup is hidden first. When damage
        // notes exist, the popup opens only after 我已知晓, while 再看看 just closes the dialog.
        if (bean.getIfSale() == 0) {
            popupWindowSpecification.setNumLlGone();
        }
        if (isDes) {
            new OrderDialog.Builder(mContext)
                    .setTitleContent("商品有破损，请阅读商品说明")
                    .setMessage("以免买到的商品达不到您的预期")
                    .setMessageImg(R.mipmap.icon_notice_color)
                    .setShow(false)
                    .setPositiveButton("再看看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("我已知晓", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            popupWindowSpecification.showAtLocation((View) findViewById(R.id.product_detail_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            popupWindowSpecification.showAtLocation((View) findViewById(R.id.product_detail_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Click handler for the size popup's buttons. Every click, handled or not, ends by dismissing
     * the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_order_text: // 提交订单
                    Logs.w("go_order_text");
                    // The stock of the current size decides: with a stock of 0, the popup closes
                    // and no order page opens.
                    if (stock <= 0) {
                        CustomToast.showToast(mContext, "该规格暂无库存");
                    } else {
                        // The quantity is read from the popup just before submission, and the
                        // bundle carries the whole orderCalculateBean.
                        orderCalculateBean.setBoughtNum(popupWindowSpecification.getNumber());
                        Logs.w(" popupWindowSpecification.getNumber() = " + popupWindowSpecification.getNumber());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BEAN", orderCalculateBean);
                        Go(OrderSubmitActivity.class, bundle, false);
                    }
                    break;
                case R.id.add_wish_text: // 加入心愿单
                    Logs.w("add_wish_text");
                    // The same login check and request as the page's own button.
                    ProductDetailActivity.this.onClick(v);
                    break;
                default:
                    Logs.w("default");
                    break;

            }
            popupWindowSpecification.dismiss();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.w("requestCode = " + requestCode);
        // A 200 result from AddressActivity carries the chosen AddressBean under BEAN. Its id is
        // copied into bean so that setAddress stores it in orderCalculateBean and requests freight
        // for it.
        if (requestCode == 200 && resultCode == 200) {
            addressBean = (AddressBean) data.getSerializableExtra("BEAN");
            bean.setAddressId(addressBean.getAddressId());
            setAddress();
        }
        if (requestCode == 500) { // 从登录页返回，重新获取数据
            loadData();
        }
    }

    private void setAddress() {
        // With a picked address, freight is requested (the reply is handled under what 4) and the
        // province, city and area names are joined without separators. Otherwise the product's
        // default address and freight are shown.
        if (addressBean != null) { // 计算运费
            loadFreightData();
            addressSelectText.setText(addressBean.getProvinceCn() + addressBean.getCityCn() + addressBean.getAreaCn());
        } else { //默认地址
            addressSelectText.setText(TextUtils.isEmpty(bean.getAddress()) ? "" : bean.getAddress());
            if (bean.getIsFreight() == 0) { // 0：没运费，1：有运费
                freightText.setText(TextUtils.isEmpty(bean.getFreight()) ? "" : bean.getFreight());
                freightText.setTextColor(getResources().getColor(R.color.auxiliary));
            } else {
                freightText.setText(TextUtils.isEmpty(bean.getFreight()) ? "" : StringUtil.intToDoubleFormat2(bean.getFreight()));
                freightText.setTextColor(getResources().getColor(R.color.text_column));
            }
        }
        // Runs in both branches, so orderCalculateBean always follows bean's address id.
        orderCalculateBean.setAddressId(bean.getAddressId());
    }

    private void setComment() {
        // Overlay mode hides the share button and tabs and shows the comment title and fragment.
        // setBack reverses these same four views.
        if (isShowComment) {
            rightLL.setVisibility(View.INVISIBLE);
            titleRv.setVisibility(View.GONE);
            titleTxt.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }else {
            rightLL.setVisibility(View.VISIBLE);
            titleRv.setVisibility(View.VISIBLE);
            titleTxt.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    private void initType() {
        // The tabs stay hidden until the scroll listener shows them once dy reaches baseHeight.
        titleRv.setVisibility(View.INVISIBLE);
        typeBeanList = new ArrayList<>();
        CategoriesBean categoriesBean = new CategoriesBean("店铺", false);
        typeBeanList.add(categoriesBean);
        categoriesBean = new CategoriesBean("评论", false);
        typeBeanList.add(categoriesBean);
        categoriesBean = new CategoriesBean("详情", false);
        typeBeanList.add(categoriesBean);
        categoriesBean = new CategoriesBean("推荐", false);
        typeBeanList.add(categoriesBean);
        titleTypeAdapter = new ItemTitleTypeAdapter(mContext);
        // Four columns put all four tabs in a single row.
        titleRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        titleRv.setAdapter(titleTypeAdapter);
        titleTypeAdapter.setDataList(typeBeanList);
        titleTypeAdapter.setOnItemClickListener(new ItemTitleTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {
                // Highlights the tapped tab right away. autoFlag keeps the scroll listener from
                // changing the highlight while the smooth scroll passes other sections.
                type = position;
                setType();
                autoFlag = 2;
                switch (position) {
                    case 0: // 店铺
                        // The target is the section top minus baseHeight, the same threshold the
                        // scroll listener uses. For example, a shop top of 2400 with a baseHeight
                        // of 200 gives 2200, and the view scrolls to 2202.
                        location = shopLl.getTop() - baseHeight;
                        break;
                    case 1: // 评论
                        location = commentLl.getTop() - baseHeight;
                        break;
                    case 2: // 详情
                        location = detailPicLl.getTop() - baseHeight;
                        break;
                    case 3: // 推荐
                        location = recommendLl.getTop() - baseHeight;
                        break;
                }
                productDetailSv.post(new Runnable() {
                    @Override
                    public void run() {
                        productDetailSv.smoothScrollTo(0, location + 2);
                    }
                });
                Logs.w("autoFlag ssss = " + autoFlag);

                // autoFlag is reset 800 ms after the last tap on the main thread. The smooth
                // scroll is expected to finish within that time.
                productDetailSv.removeCallbacks(autoFlagReset);
                productDetailSv.postDelayed(autoFlagReset, 800);
            }
        });
    }

    /**
     * 初始化设置滑动listener
     */
    private void initMySv() {
        // The banner is square at screen width, so bannerH equals the screen width.
        bannerH = SystemUtil.getWidthPixels(mContext);
        productDetailSv.setOnScrollistener(new MyScrollView.OnScrollistener() {
            @Override
            public void onScroll(int dy, int oldY) {
                // There are four bands by scroll y. Below baseHeight, the bar is transparent and
                // the tabs are hidden. Up to half the banner, white icons fade out while the white
                // background fades in. From half to the full banner, dark icons and the background
                // fade in. Past the banner everything is opaque and the tabs follow the scroll.
                if (dy < baseHeight) {
                    titleRv.setVisibility(View.GONE);
                    tittleLl.setBackground(getResources().getDrawable(R.color.transparent));
                } else if (dy < bannerH / 2) { // 小于1/2
                    // 当banner图没有展示完的时候，返回和分享的icon是白色的，背景透明
                    titleRv.setVisibility(View.VISIBLE);
                    tittleLl.setBackground(getResources().getDrawable(R.color.white));
                    // Example with bannerH 1080 and dy 270: 270*255/1080 is 63, so the icons get
                    // alpha 192 and the background gets 63.
                    int alpha =  255 - dy * 255 / bannerH;
                    imgLeft.setImageResource(R.mipmap.btn_back);
                    imgLeft.setImageAlpha(alpha);
                    imgRight.setImageResource(R.mipmap.btn_share_big);
                    imgRight.setImageAlpha(alpha);
                    tittleLl.getBackground().mutate().setAlpha(255 - alpha);
                } else if (dy >= bannerH / 2 && dy < bannerH){ // 大于1/2小于banner图底部y轴
                    titleRv.setVisibility(View.VISIBLE);
                    tittleLl.setBackground(getResources().getDrawable(R.color.white));
                    imgRight.setImageResource(R.mipmap.btn_share);
                    imgLeft.setImageResource(R.mipmap.back);
                    // Example: dy 810 with bannerH 1080 gives 810*255/1080 = 191 for both the
                    // icons and the background.
                    int alpha = dy * 255 / bannerH;
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    imgLeft.setImageAlpha(alpha);
                    imgRight.setImageAlpha(alpha);
                    tittleLl.getBackground().mutate().setAlpha(alpha);
                } else if (dy >= bannerH) { // 已经超出banner图
                    imgRight.setImageResource(R.mipmap.btn_share);
                    imgLeft.setImageResource(R.mipmap.back);
                    imgLeft.setImageAlpha(255);
                    imgRight.setImageAlpha(255);
                    tittleLl.setBackground(getResources().getDrawable(R.color.white));
                    tittleLl.getBackground().mutate().setAlpha(255);
                    // Runs only when no tap-driven scroll is active. It picks the last section
                    // whose threshold (its top minus baseHeight) dy has reached, and no tab is
                    // highlighted before the shop section.
                    if (autoFlag == 0) {
                        if (dy < shopLl.getTop() - baseHeight) {
                            clearType();
                        } else if (dy >= shopLl.getTop() - baseHeight
                                && dy < commentLl.getTop() - baseHeight) {
                            type = 0;
                            setType();
                        } else if (dy >= commentLl.getTop() - baseHeight
                                && dy < detailPicLl.getTop() - baseHeight) {
                            type = 1;
                            setType();
                        } else if ((dy >= detailPicLl.getTop() - baseHeight && recommendLl.getVisibility() == View.GONE)
                                || dy < recommendLl.getTop() - baseHeight) {
                            type = 2;
                            setType();
                        } else if (dy >= recommendLl.getTop() - baseHeight) {
                            type = 3;
                            setType();
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化Banner图，设置图片大小为方形
     */
    private void initBanner() {
        // Without pics, the banner is left as laid out. The pics are comma-separated urls, and the
        // banner is sized square at screen width and autoplays every 3000 ms.
        if (!TextUtils.isEmpty(bean.getPics())) {
            ArrayList<String> list = new ArrayList<String>();
            Collections.addAll(list, bean.getPics().split(","));

            int width = SystemUtil.getWidthPixels(mContext);
            ViewGroup.LayoutParams params = productBanner.getLayoutParams();
            params.width = width;
            params.height = width;
            productBanner.setLayoutParams(params);
            productBanner.setVisibility(View.VISIBLE);
            productBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//小圆圈
            productBanner.setImageLoader(new GlideImageLoader());
            productBanner.setImages(list);
            productBanner.setBannerAnimation(Transformer.Default);
            productBanner.isAutoPlay(true);
            productBanner.setDelayTime(3000);
            productBanner.setIndicatorGravity(BannerConfig.CENTER);
            productBanner.start();
            productBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Logs.w("position = " + position);
                }
            });
        }
    }

    private void initRecycler() {
        // 团购参与用户头像列表
        itemGroupProudctAdapter = new ItemGroupProudctAdapter(mContext, 0);
        // Creates each list's adapter before setViews fills them; the group avatar list scrolls
        // horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupRecyclerView.setLayoutManager(linearLayoutManager);
        groupRecyclerView.setAdapter(itemGroupProudctAdapter);
        itemGroupProudctAdapter.setOnItemClickListener(new ItemGroupProudctAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("itemCommentSimpleAdapter position = " + position);
            }
        });
        // 折扣，保障显示列表
        itemProductDiscountsAdapter = new ItemProductDiscountsAdapter(mContext, 0);
        LinearLayoutManager discountsLlm = new LinearLayoutManager(mContext);
        discountsLlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        discountsRlv.setLayoutManager(discountsLlm);
        discountsRlv.setAdapter(itemProductDiscountsAdapter);
        itemProductDiscountsAdapter.setOnItemClickListener(new ItemProductDiscountsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("itemCommentSimpleAdapter position = " + position);
            }
        });
        // 评论列表
        itemCommentSimpleAdapter = new ItemCommentSimpleAdapter(mContext, 0);
        // The inner lists do not scroll vertically themselves, so vertical drags scroll the outer
        // page.
        commentRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        commentRecyclerView.setAdapter(itemCommentSimpleAdapter);
        itemCommentSimpleAdapter.setOnItemClickListener(new ItemCommentSimpleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("itemCommentSimpleAdapter position = " + position);
            }
        });

        // 商品描述列表
        itemProductPicRlAdapter = new ItemProductPicRlAdapter(mContext, 0);
        detailRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        detailRecyclerView.setAdapter(itemProductPicRlAdapter);

        // 推荐商品列表
        adapter = new ItemProudctRecommendAdapter(mContext, 0);
        recommendLrv.setLayoutManager(new GridLayoutManager(mContext, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The recommendation adapter is wrapped in LRecyclerViewAdapter, whose click position
        // indexes adapter.mDataList. Pull refresh and load more are turned off below.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recommendLrv.setAdapter(mLRecyclerViewAdapter);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A recommendation opens another instance of this page for that product id.
                Bundle bundle = new Bundle();
                bundle.putString("ID", adapter.mDataList.get(position).getProductId());
                Go(ProductDetailActivity.class, bundle, false);
            }
        });
        recommendLrv.setPullRefreshEnabled(false);
        recommendLrv.setLoadMoreEnabled(false);
    }

    private void setType() {
        // Clears every tab and then selects index type, so type must be between 0 and 3.
        clearType();
        typeBeanList.get(type).setSelect(true);
        titleTypeAdapter.notifyDataSetChanged();
    }

    private void clearType() {
        for (int i = 0; i < typeBeanList.size();i++) {
            typeBeanList.get(i).setSelect(false);
        }
        titleTypeAdapter.notifyDataSetChanged();
    }

    private void intListener() {
        // Registers this activity's onClick on the page's views; rightLL is registered in initObj.
        shareText.setOnClickListener(this);
        groupNoticeImg.setOnClickListener(this);
        discountsLl.setOnClickListener(this);
        addressSelectLl.setOnClickListener(this);
        securityLl.setOnClickListener(this);
        specificationSelectLl.setOnClickListener(this);
        parameterLl.setOnClickListener(this);
        shopNextText.setOnClickListener(this);
        commentLl.setOnClickListener(this);
        commentNextText.setOnClickListener(this);
        productServiceText.setOnClickListener(this);
        productShopText.setOnClickListener(this);
        addWishText.setOnClickListener(this);
        goAddText.setOnClickListener(this);
        leftLL.setOnClickListener(this);
        shopNameText.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs setBack, which closes the comment overlay first or finishes the page.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setBack() {
        // Reverses the overlay state set by setComment and clears isShowComment; without the
        // overlay, the page finishes.
        if (isShowComment) { // 返回到商品页面，反之关闭页面
            rightLL.setVisibility(View.VISIBLE);
            titleRv.setVisibility(View.VISIBLE);
            titleTxt.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
            isShowComment = !isShowComment;
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that its ticks stop updating the destroyed page's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void setTime() {
        // The times come from the server reply, not the device clock, and are treated as
        // milliseconds. Example: start at 10:00 and now at 09:00 gives actFlag 0 and a one-hour
        // countdown to the start; now at 10:30 with end at 11:00 gives actFlag 1 and 30 minutes to
        // the end.
        long start = bean.getStartTime();
        long end = bean.getEndTime();
        long now = bean.getNowTime();
        if (now < start) { // 活动未开始
            actFlag = 0;
            timeDecText.setText("距开始还剩");
            setCountDown(now, start);
        } else if (now < end) { // 活动进行中
            actFlag = 1;
            timeDecText.setText("距结束还剩");
            setCountDown(now, end);
        } else { // 活动已结束
            actFlag = 2;
            timeDecText.setText("活动已结束");
            // Once the activity has ended, no timer starts and the day fields are hidden.
            ddText.setVisibility(View.GONE);
            dayText.setVisibility(View.GONE);
        }
    }

    private void setActFlag() {
        // Called from onFinish after actFlag has been incremented. At 1 it counts down to the end;
        // at 2 it zeroes the clock and reloads the product, whose setTime then finds the ended
        // state.
        Logs.w("actFlag = " + actFlag);
        long start = bean.getStartTime();
        long end = bean.getEndTime();
        bean.getNowTime();
        switch (actFlag) {
            case 1: // 活动开始，倒计时到结束
                timeDecText.setText("距结束还剩");
                setCountDown(start, end);
                break;
            case 2: // 活动结束
                timeDecText.setText("活动已结束");
                ddText.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
                hhText.setText("00");
                mmText.setText("00");
                ssText.setText("00");
                loadData();
                break;
        }
    }

    private void setCountDown(long start, long end) {
        // Cancels any running timer first so that only one updates the clock fields. The new timer
        // ticks every second for end minus start milliseconds.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(end - start, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The formatted remaining time is split on colons into the day, hour, minute and
                // second fields. A day part of "0" hides the day views.
                String[] split = DateUtil.getCountDayByLong(millisUntilFinished).split(":");
                if (split[0].equals("0")) {
                    ddText.setVisibility(View.GONE);
                    dayText.setVisibility(View.GONE);
                } else {
                    ddText.setText(split[0]);
                }
                hhText.setText(split[1]);
                mmText.setText(split[2]);
                ssText.setText(split[3]);
            }

            @Override
            public void onFinish() {
                // At actFlag 2, the page shows a toast and closes. Otherwise the next stage
                // starts: 0 becomes 1 when the activity starts, and 1 becomes 2 when it ends.
                if (actFlag == 2) { // 活动结束
                    CustomToast.showToast(mContext, "活动已结束");
                    finish();
                } else { // 修改actFlag重新初始化数据
                    actFlag += 1;
                    setActFlag();
                }
            }
        }.start();
    }

    private void setPrice(String oPrice, String price, boolean isDec) {
        // Prices are integer strings. The price is formatted for the main text, and the original
        // price appears struck through only when it is higher. Example: original 12000 with price
        // 9900 shows both, while a price of 12000 hides the original. Integer.valueOf throws
        // NumberFormatException on empty or non-numeric values.
        SpannableString text = StringUtil.changTVsize(StringUtil.intToDoubleFormat2(price, true, isDec));
        discountPriceText.setText(text);
        if (Integer.valueOf(price) >= Integer.valueOf(oPrice)) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            //设置中划线并加清晰
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            priceText.setText(StringUtil.intToDoubleFormat2(oPrice));
        }
    }

    private void setPrice(String oPrice, String price) {
        // The two-argument form passes isDec as false.
        setPrice(oPrice, price, false);
    }

    private void setLevel(TextView tv, String level, String startLevel) {
        // Colors the label by the level word: 高 is red, 中 or 平 is green and 低 is blue; any other
        // value, or null, keeps the current color. The text is the score, a space and the level,
        // and an empty part becomes an empty string.
        switch (startLevel == null ? "" : startLevel) {
            case "高":
                tv.setTextColor(Color.parseColor("#FF595F"));
                break;
            case "中":
            case "平":
                tv.setTextColor(Color.parseColor("#67D861"));
                break;
            case "低":
                tv.setTextColor(Color.parseColor("#4498F1"));
                break;
            default:

                break;
        }
        tv.setText((TextUtils.isEmpty(level) ? "" : level)
                + " "
                + (TextUtils.isEmpty(startLevel) ? "" : startLevel));
    }
}
