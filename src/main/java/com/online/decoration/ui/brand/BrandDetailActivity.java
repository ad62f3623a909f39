/*
 * Shows one brand's detail page. The brand passed in the launching Intent fills the header at
 * once. A getBrandDetailById request goes out on creation and again when a location fix arrives,
 * and handleMessage uses the reply to refill the header, the tags and the product, article and
 * shop lists, hiding any section whose key is missing. A floating three-tab bar replaces the
 * normal title once scrolling passes the product section: scrolling picks the selected tab from
 * the section tops, and tapping a tab scrolls to that section while autoFlag keeps the scroll
 * listener from overriding the choice. Clicks go through onClick to search, list and detail pages,
 * carrying the brand, its id or the coordinates.
 */
package com.online.decoration.ui.brand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.online.decoration.R;
import com.online.decoration.adapter.brand.ItemArticleRlAdapter;
import com.online.decoration.adapter.brand.ItemBusinessesRlAdapter;
import com.online.decoration.adapter.brand.TagBrandAdapter;
import com.online.decoration.adapter.product.ItemProductActivityRlAdapter;
import com.online.decoration.adapter.product.ItemTitleTypeAdapter;
import com.online.decoration.bean.brand.ArticlesBean;
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.bean.product.ProductBusinessBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.location.LocationUtils;
import com.online.decoration.ui.circle.ArticleActivity;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.ui.product.SearchActivity;
import com.online.decoration.ui.product.SearchResultActivity;
import com.online.decoration.ui.shop.ShopListActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.MaxLRecyclerView;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.MyScrollView;
import com.online.decoration.widget.taglayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌墙 —> 品牌详情页
 * */
public class BrandDetailActivity extends BaseActivity {
    // 布局变量
    private MyScrollView mySv;
    private ImageView iconImg, showContentImg; // 品牌图标、显示箭头
    private TextView nameText, sloganText, contentText;  //品牌名字 品牌口号 品牌介绍
    private FlowTagLayout tagFtl;  // 品牌tag
    /**
     * Each of the three section layouts is hidden in handleMessage when its key is absent, and its
     * getTop() is the scroll threshold used by initMySv and by the tab taps.
     */
    private LinearLayout productLl, productNextLl, articleLl, articleNextLl, shopLl, shopNextLl;  // 商品、文章、店铺列表 整个 lineLayout，商品下一页(模块)
    private TextView productNumText, productNextText, articleNumText, articleNextText, shopNumText, shopNextText;  // 商品、文章、店铺 下一页(文字)
    private MaxLRecyclerView productRecyclerView;   // 商品列表
    private LRecyclerViewAdapter mLRecyclerViewAdapter;  //mLRecyclerViewAdapter的global对象
    private MaxRecyclerView articleRecyclerView, shopRecyclerView;  // 文章列表、店铺列表
    private LinearLayout tittleBrandLl, titleLeftBrandLl, titleRightBrandLl; // 拖动后悬浮的tittle
    /**
     * Holds the three floating tabs in a three-column grid built by initType.
     */
    private RecyclerView titleRv;
    private ItemTitleTypeAdapter titleTypeAdapter;  //悬浮tittle的点击事件Adapter
    // 变量
    private BrandBean brandBean;   //前页面带过来的 品牌Bean
    private ItemProductActivityRlAdapter adapter;  // 适配器 设置商品列表数据
    private ItemArticleRlAdapter adapterArticle;  //  适配器 设置文章列表数据
    private ItemBusinessesRlAdapter adapterBusinesses;  //  适配器 设置店铺列表数据
    /**
     * These lists are replaced wholesale by each reply, not appended to.
     */
    private List<ProductBean> listAll = new ArrayList<>();  //接收转换 后台获取的商品列表JsonArray
    private List<ArticlesBean> listAllArticles = new ArrayList<>();  //接收转换 后台获取的文章列表JsonArray
    private List<ProductBusinessBean> listAllBusinesses = new ArrayList<>();  //接收转换 后台获取的店铺列表JsonArray
    /**
     * They start empty, so the first loadData sends blank coordinates; onSuccess fills them and
     * onFail resets lng and lat to empty.
     */
    private String lng = "", lat = "", addressstr = ""; // 用户定位 经纬度、地址
    /**
     * Holds exactly the three tabs built in initType, indexed by type.
     */
    private List<CategoriesBean> typeBeanList = new ArrayList<>();  //progress-tab的数据集
    /**
     * 0 is products, 1 is articles and 2 is shops; setType uses it as an index into typeBeanList,
     * so it must stay within 0..2.
     */
    private int type = 0;   //当前progress-tab位置
    /**
     * Status bar height plus the top_tittle dimension, the same sum initType uses for the floating
     * bar height.
     */
    private int bannerH = 0;  //标题栏高度
    /**
     * 0 lets the scroll listener change the tab. A tap sets 2 so the smooth scroll it starts does
     * not switch tabs while passing other sections, and autoFlagReset puts it back to 0.
     */
    private int autoFlag = 0;  //判断是否 将progress-tab点击后的 位置 拖到对应模块屏幕
    /**
     * One shared instance, so each tap can remove the pending reset before posting a new one; with
     * rapid taps only the last tap's delay counts.
     */
    private final Runnable autoFlagReset = new Runnable() {
        @Override
        public void run() {
            autoFlag = 0;
            Logs.w("sssss auto ");
        }
    };
    /**
     * This is the section top plus 1. The scroll goes to location + 2, which lands 3 px below the
     * top, inside that section's range in the scroll listener.
     */
    private int location = 0;  //点击progress-tab后 跳到的位置

    /**
     * 加载布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        init();
    }

    /**
     * 初始化布局 变量
     */
    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigthImg();

        mySv = findViewById(R.id.my_sv);
        iconImg = findViewById(R.id.icon_img);
        showContentImg = findViewById(R.id.show_content_img);
        nameText = findViewById(R.id.name_text);
        tagFtl = findViewById(R.id.tag_ftl);
        sloganText = findViewById(R.id.slogan_text);
        contentText = findViewById(R.id.content_text);

        productLl = findViewById(R.id.product_ll);
        productNextLl = findViewById(R.id.product_next_ll);
        productNumText = findViewById(R.id.product_num_text);
        productRecyclerView = findViewById(R.id.product_recycler_view);
        productNextText = findViewById(R.id.product_next_text);

        articleLl = findViewById(R.id.article_ll);
        articleNextLl = findViewById(R.id.article_next_ll);
        articleNumText = findViewById(R.id.article_num_text);
        articleRecyclerView = findViewById(R.id.article_recycler_view);
        articleNextText = findViewById(R.id.article_next_text);

        shopLl = findViewById(R.id.shop_ll);
        shopNextLl = findViewById(R.id.shop_next_ll);
        shopNumText = findViewById(R.id.shop_num_text);
        shopRecyclerView = findViewById(R.id.shop_recycler_view);
        shopNextText = findViewById(R.id.shop_next_text);

        // The floating tab bar, which initType sizes and hides until scrolling reaches the
        // products.
        tittleBrandLl = findViewById(R.id.tittle_brand_ll);
        titleLeftBrandLl = findViewById(R.id.title_left_brand_ll);
        titleRv = findViewById(R.id.title_rv);
        titleRightBrandLl = findViewById(R.id.title_right_brand_ll);


    }

    /**
     * 1.加载品牌Bean，设置各种监听
     * 2.初始化recyclerView列表的样式、适配器、监听
     * 3.获取序列化的品牌Bean
     * 4.获取、解析 定位的经纬度
     */
    @Override
    protected void initObj() {
        // This placeholder title is replaced by the brand name when the Intent carries BEAN.
        titleTxt.setText("品牌墙");
        imgRight.setImageResource(R.mipmap.btn_search);
        rightLL.setOnClickListener(this);

        titleLeftBrandLl.setOnClickListener(this);
        titleRightBrandLl.setOnClickListener(this);

        Intent intent = getIntent();  //获取 序列化 品牌Bean
        // The launching screen is expected to put a BrandBean under BEAN; loadData and the click
        // handlers read its id and name.
        if (intent.hasExtra("BEAN")) {
            brandBean = (BrandBean) intent.getSerializableExtra("BEAN");
            titleTxt.setText(brandBean.getBrandName());
            // Fills the tags, name and icon from the passed bean so the header shows before the
            // request returns.
            setViews();
        }


        contentText.setOnClickListener(this);

        productNextLl.setOnClickListener(this);
        productNextText.setOnClickListener(this);

        articleNextLl.setOnClickListener(this);
        articleNextText.setOnClickListener(this);

        shopNextLl.setOnClickListener(this);
        shopNextText.setOnClickListener(this);


        // The first request goes out with empty lng and lat; a location fix triggers a second one
        // below.
        loadData();//获取数据
        // Creates the adapters that handleMessage writes the reply lists into.
        initRecycler();//展示商品列表


        // 监听拖动
        initType();
        initMySv();

        // 获取定位 经纬度、城市
        LocationUtils.getInstance().getLoacattion(new LocationUtils.OnLocationChangedListener() {
            @Override
            public void onSuccess(double latitude, double longitude, AMapLocation aMapLocation) {
                Logs.w("addressstr = " + aMapLocation.getAddress());
                Logs.w("getCityCode = " + aMapLocation.getCityCode());
                Logs.w("getCity = " + aMapLocation.getCity());
                Logs.w("getAdCode = " + aMapLocation.getAdCode());
                // The fix only gives this page's distances; the city the user chose stays.
                // Concatenating with "" turns the double into its decimal string for the request
                // map.
                lng = aMapLocation.getLongitude() + "";
                lat = aMapLocation.getLatitude() + "";
                addressstr = aMapLocation.getAddress();

                // Repeats the detail request now that lng and lat are filled; handleMessage then
                // replaces the lists from the first reply.
                loadData(); // 获取数据
                LocationUtils.getInstance().stopLoacattion(); // 停止定位
            }

            @Override
            public void onFail(int errCode, String errInfo) {
                // Blank coordinates are still sent by later requests and passed on to
                // ShopListActivity.
                lng = "";
                lat = "";
            }
        });

    }

    /**
     * 获取该品牌 所有信息(商品、文章、店铺列表)
     */
    @Override
    protected void loadData() {
        Logs.w("brandBean = " + brandBean.getBrandId());
        Map<String, String> map = new HashMap<>();
        // Sends the brand id with lng and lat, which are empty strings until a fix arrives.
        map.put("brandId", brandBean.getBrandId());
        map.put("lng", lng);
        map.put("lat", lat);
        // The reply comes back to handleMessage, which treats what values 0 and 1 the same.
        HttpUtil.getData("getBrandDetailById", mContext, handler, 0, map);
    }

    /**
     * 设置品牌Bean的品牌tag、品牌名字、图标
     */
    @Override
    protected void setViews() {
        // A new adapter on each call replaces whatever tags the flow layout showed.
        TagBrandAdapter adapter = new TagBrandAdapter(mContext);
        List<String> tagList = new ArrayList<>();
        // Only the tag names are shown; an empty tag list leaves the layout empty.
        for (BrandBean.TagsBean itemBean : brandBean.getTags()) {
            tagList.add(itemBean.getTagName());
        }
        tagFtl.setAdapter(adapter);
        adapter.clearAndAddAll(tagList);

        nameText.setText(brandBean.getBrandName());
        ImageUtil.display(iconImg, brandBean.getIcon(), 4);


    }

    /**
     * 获取该品牌 所有信息(商品、文章、店铺列表)
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Both what values run the same parsing; any other value is ignored and false is returned.
        switch (msg.what) {
            case 0:
            case 1:
                // A null reply leaves the page unchanged.
                if (msg.obj != null) {
                    try {
                        // The reply is parsed once only to test which keys exist; each value is
                        // then read again through CodeManage.getString.
                        JSONObject object = new JSONObject(CodeManage.getString(msg.obj));
                        // Sections are only ever hidden here, never made visible again, so a
                        // section hidden by the first reply stays hidden even if the second reply
                        // has its key.
                        if (object.has("products")) {
                            // Replacing the list means the second request's reply overwrites the
                            // first reply's products.
                            listAll = JSON.parseArray(CodeManage.getString(msg.obj, "products"), ProductBean.class);
                            adapter.setDataList(listAll);
                        } else {
                            productLl.setVisibility(View.GONE);
                        }
                        if (object.has("articles")) {
                            listAllArticles = JSON.parseArray(CodeManage.getString(msg.obj, "articles"), ArticlesBean.class);
                            adapterArticle.setDataList(listAllArticles);
                        } else {
                            articleLl.setVisibility(View.GONE);
                        }
                        if (object.has("businesses")) {
                            listAllBusinesses = JSON.parseArray(CodeManage.getString(msg.obj, "businesses"), ProductBusinessBean.class);
                            adapterBusinesses.setDataList(listAllBusinesses);
                        } else {
                            shopLl.setVisibility(View.GONE);
                        }

                        if (object.has("businessNum")) {
                            // Only the shop and article counts are written; no product count is
                            // set from the reply.
                            shopNumText.setText("(" + CodeManage.getString(msg.obj, "businessNum") + "条记录)");
                        }
                        if (object.has("articleNum")) {
                            articleNumText.setText("(" + CodeManage.getString(msg.obj, "articleNum") + ")");
                        }
                        if (object.has("icon"))
                            ImageUtil.display(iconImg, CodeManage.getString(msg.obj, "icon"), 4);
                        if (object.has("name"))
                            nameText.setText(TextUtils.isEmpty(CodeManage.getString(msg.obj, "name")) || CodeManage.getString(msg.obj, "name").equals("null") ? "" : CodeManage.getString(msg.obj, "name"));
                        if (object.has("slogan"))
                            sloganText.setText(TextUtils.isEmpty(CodeManage.getString(msg.obj, "slogan")) || CodeManage.getString(msg.obj, "slogan").equals("null") ? "" : CodeManage.getString(msg.obj, "slogan"));
                        if (object.has("introduce")) {
                            contentText.setText(TextUtils.isEmpty(CodeManage.getString(msg.obj, "introduce")) || CodeManage.getString(msg.obj, "introduce").equals("null") ? "" : CodeManage.getString(msg.obj, "introduce"));
                            // Reads the ellipsis count of the last laid-out line. If it is 0 the
                            // whole introduction fits and the expand arrow is hidden; for example,
                            // three lines of text under a two-line limit give a count above 0 and
                            // keep the arrow.
                            if (contentText.getLayout().getEllipsisCount(contentText.getLineCount() - 1) == 0) { //介绍未被省略，隐藏箭头下拉按钮
                                showContentImg.setVisibility(View.GONE);
                            }
                        }
                        if (object.has("tags")) {
                            // Here the tags are plain strings, unlike the TagsBean objects in the
                            // passed bean, and they replace the tags set by setViews.
                            List<String> tagList = JSON.parseArray(CodeManage.getString(msg.obj, "tags"), String.class);
                            TagBrandAdapter adapter = new TagBrandAdapter(mContext);
                            tagFtl.setAdapter(adapter);
                            adapter.clearAndAddAll(tagList);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                break;
        }
        return false;
    }

    /**
     *  品牌介绍 图标下拉监听、商品、文章、店铺 更多 的页跳转
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The normal title's search opens SearchActivity with the brand, while the floating
            // bar's search opens SearchResultActivity instead.
            case R.id.title_right_ll: //点击搜索按钮。跳转到 搜索页面【SearchActivity】，
                Bundle bundle = new Bundle();
                bundle.putSerializable("BRAND_BEAN", brandBean); //带了当前的指定品牌
                Go(SearchActivity.class, bundle, false);
                break;
            case R.id.title_left_brand_ll: //点击返回键，结束本页面
                finish();
                break;
            case R.id.title_right_brand_ll: //点击搜索按钮。跳转到 搜索结果页【SearchResultActivity】
                Logs.w("title_right_ll");
                GoSearchResult(brandBean.getBrandName());
                break;

            case R.id.product_next_ll:
            case R.id.product_next_text: //点击 “更多商品”文字按钮/按钮上--》 跳转商品搜索结果页【SearchResultActivity】
                Logs.w("product_next_text");
                // Goes to the same results page as the floating search button.
                GoSearchResult(brandBean.getBrandName());
                break;

            case R.id.article_next_ll:
            case R.id.article_next_text://点击 “更多文章”文字/按钮--》  跳转到文章list页 【ArticleActivity】
                Logs.w("article_next_text");
                // Opens the article list with no extras.
                Go(ArticleActivity.class, false);
                break;

            case R.id.shop_next_ll:
            case R.id.shop_next_text: //点击 “更多商铺”文字/按钮--》 跳转到商铺list页【ShopListActivity】
                Logs.w("shop_next_text");
                Bundle bundle1 = new Bundle();
                // Passes the last known coordinates and address, which are empty strings until a
                // location fix arrives.
                bundle1.putString("ID", brandBean.getBrandId());
                bundle1.putString("LNG", lng);
                bundle1.putString("LAT", lat);
                bundle1.putString("ADDRESS", addressstr);
                Go(ShopListActivity.class, bundle1, false);
                break;

            case R.id.content_text: //品牌介绍 – “箭头”下拉
                Logs.w("content_text");
                // A count above 0 means the last visible line is cut, so the tap expands the text;
                // at 0 it collapses. For example, a five-line introduction shown as two lines has
                // count > 0 and expands; once expanded nothing is cut, so the next tap collapses
                // it to two lines.
                int count = contentText.getLayout().getEllipsisCount(contentText.getLineCount() - 1);
                contentText.getLayout().getEllipsisCount(contentText.getLineCount() - 1);
                if (count > 0) {
                    // In TextView setMaxHeight replaces the line limit, so the text can grow up to
                    // the screen height.
                    contentText.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                    showContentImg.setImageResource(R.mipmap.icon_font_up);
                } else {
                    showContentImg.setImageResource(R.mipmap.icon_font_down);
                    contentText.setMaxLines(2);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 初始化recyclerView列表的样式、适配器
     */
    private void initRecycler() {

        // The product adapter is wrapped in LRecyclerViewAdapter, which supplies item clicks; the
        // shop and article adapters are set on their lists directly.
        adapter = new ItemProductActivityRlAdapter(mContext, 3);
        // A one-column grid that refuses vertical scrolling, so the list lays out fully inside the
        // page and all scrolling is done by mySv.
        productRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1) {//商品列表样式
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        productRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-refresh and load-more are off, so the list shows only what one reply returns.
        productRecyclerView.setPullRefreshEnabled(false);
        productRecyclerView.setLoadMoreEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() { //点击进入商品详情
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes the list last handed over by handleMessage.
                bundle.putString("ID", adapter.mDataList.get(position).getProductId());
                Go(ProductDetailActivity.class, bundle, false);
            }
        });

        adapterBusinesses = new ItemBusinessesRlAdapter(mContext, 0);
        shopRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1) {//店铺列表样式
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        shopRecyclerView.setAdapter(adapterBusinesses);

        adapterArticle = new ItemArticleRlAdapter(mContext, 0);
        articleRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1) {//文章列表样式
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        articleRecyclerView.setAdapter(adapterArticle);
    }

    /***
     * 点击搜索按钮。跳转到 搜索结果页
     */
    private void GoSearchResult(String s) {
        // Only the brand bean is bundled, under BRAND_BEAN.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BRAND_BEAN", brandBean);
        Go(SearchResultActivity.class, bundle, false);
    }

    /**
     * 页面销毁时取消商品列表的计时器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.cancelAllTimers();
    }

    /*
        下方为页面滚动效果的配置
         */
    private void initMySv() {
        // Status bar plus title height, the same sum initType gives the floating bar.
        bannerH = ImmersionBar.getStatusBarHeight(mContext) + getResources().getDimensionPixelSize(R.dimen.top_tittle);
        mySv.setOnScrollistener(new MyScrollView.OnScrollistener() {
            @Override
            public void onScroll(int oldy, int y) {
                // For example, with section tops at 800, 1500 and 2300, y 500 shows the normal
                // title, y 1600 selects tab 1 and y 2400 selects tab 2.
                if (y < productLl.getTop()) {  //scrollView滑动高度 小于 商品模块俩距顶，尚未加载出商品模块 --》 隐藏progress-tab
                    tittleBrandLl.setVisibility(View.GONE);
                    tittleLl.setVisibility(View.VISIBLE);
                } else {
                    tittleBrandLl.setVisibility(View.VISIBLE);
                    tittleLl.setVisibility(View.GONE);

                    if (autoFlag == 0) {  //没点progress-tab，手动滑动 scrollBar
                        // The ranges are half-open and adjoin, so every y at or past the product
                        // top maps to exactly one tab; setType runs on each scroll event in range.
                        if (y >= productLl.getTop() && y < articleLl.getTop()) {  //滑到商品模块
                            type = 0;
                            setType();
                        } else if (y >= articleLl.getTop() && y < shopLl.getTop()) { //滑到文章模块
                            type = 1;
                            setType();
                        } else if (y >= shopLl.getTop()) {  //滑到店铺模块
                            type = 2;
                            setType();
                        }
                    }
                }
            }
        });
    }

    /**
     * progressTab style
     */
    private void initType() {
        // Gives the bar the same height as bannerH; it starts hidden and the scroll listener shows
        // it.
        tittleBrandLl.setBackgroundResource(R.color.tittle);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tittleBrandLl.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(mContext) + getResources().getDimensionPixelSize(R.dimen.top_tittle);
        tittleBrandLl.setLayoutParams(layoutParams);
        tittleBrandLl.setVisibility(View.GONE);
        // The tabs are added in the order 0, 1, 2 that both the click switch and the scroll ranges
        // rely on.
        typeBeanList = new ArrayList<>();
        CategoriesBean bean1 = new CategoriesBean("商品", false);
        typeBeanList.add(bean1); // typeBeanList tab中装着 categoryBean 来照顾 其 isSelect字段
        CategoriesBean bean2 = new CategoriesBean("文章", false);
        typeBeanList.add(bean2);
        CategoriesBean bean3 = new CategoriesBean("店铺", false);
        typeBeanList.add(bean3);
        titleTypeAdapter = new ItemTitleTypeAdapter(mContext);
        titleRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        titleRv.setAdapter(titleTypeAdapter);
        titleTypeAdapter.setDataList(typeBeanList);
        titleTypeAdapter.setOnItemClickListener(new ItemTitleTypeAdapter.OnItemClickListener() { //progress-tab点击后 事件 监听
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                type = position;
                setType();
                autoFlag = 2;//点击就是2，不是点击拖动 走拖动监听0
                switch (position) {
                    case 0:
                        // The target is one pixel below the section top, and the scroll below adds
                        // 2 more.
                        location = productLl.getTop() + 1;
                        break;
                    case 1:
                        location = articleLl.getTop() + 1;
                        break;
                    case 2:
                        location = shopLl.getTop() + 1;
                        break;
                }
                // Posting runs the scroll on a later pass of the UI loop rather than inside the
                // click callback.
                mySv.post(new Runnable() { //滚动scrollView 到location高度的位置
                    @Override
                    public void run() {
                        // For a tap on 文章 with articleLl's top at 1500, location is 1501 and the
                        // view scrolls to 1503.
                        mySv.smoothScrollTo(0, location + 2);
                        // 500 ms after the last tap autoFlag goes back to 0, so manual scrolling
                        // drives the tab again. The write happens on the UI thread.
                        mySv.removeCallbacks(autoFlagReset);
                        mySv.postDelayed(autoFlagReset, 500);
                    }
                });


            }
        });

    }

    /**
     * progress type(简单来说，set颜色)
     */
    private void setType() {
        // Clears every tab, marks the one at type and redraws the bar.
        clearType();
        typeBeanList.get(type).setSelect(true);
        titleTypeAdapter.notifyDataSetChanged();
    }

    private void clearType() { //设置颜色，全部清除后再 在上方根据type set 选中颜色
        for (int i = 0; i < typeBeanList.size(); i++) {
            typeBeanList.get(i).setSelect(false);
        }
        titleTypeAdapter.notifyDataSetChanged();
    }
}
