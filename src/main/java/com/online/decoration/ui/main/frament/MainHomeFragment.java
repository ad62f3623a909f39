/*
 * Builds a scrolling product page with a banner, a row of top category tabs with an optional
 * sub-category grid, seckill, group-buy and brand sections, and a sticky header copy of the city,
 * search and category row. The header copy appears once the page scrolls past the category row.
 * Every network reply arrives in handleMessage keyed by its request code: 0 for index data
 * filtered by categoryId, 1 for pending family-group invites, 2 and 3 for invite results, and 1001
 * for the cached city list. Tapping a tab updates type and categoryId and reloads index data. On
 * resume the device location is requested; once a located city matches the city list, it is stored
 * in shared preferences and the page reloads.
 */
package com.online.decoration.ui.main.frament;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.syroro.base.utils.ACache;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.main.ItemHomeBrandAdapter;
import com.online.decoration.adapter.main.ItemHomeProudctAdapter;
import com.online.decoration.adapter.main.ItemHomeTypeAdapter;
import com.online.decoration.adapter.main.ItemHomeTypeSmallAdapter;
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.bean.main.BannerBean;
import com.online.decoration.bean.my.CityBean;
import com.online.decoration.bean.my.FamilyBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.common.BaseImmersionFragment;
import com.online.decoration.common.CodeManage;
import com.online.decoration.location.LocationUtils;
import com.online.decoration.ui.brand.BrandActivity;
import com.online.decoration.ui.brand.BrandDetailActivity;
import com.online.decoration.ui.group.GroupBuyingActivity;
import com.online.decoration.ui.my.CityActivity;
import com.online.decoration.ui.my.MessageActivity;
import com.online.decoration.ui.product.ClassifyActivity;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.ui.product.SearchActivity;
import com.online.decoration.ui.product.SearchResultActivity;
import com.online.decoration.ui.sec.SecKillActivity;
import com.online.decoration.utils.GlideImageLoader;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.OpenCityUtil;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.MyScrollView;
import com.online.decoration.widget.dialog.FamilyDialog;
import com.online.decoration.widget.dialog.FamilyUserDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views come in pairs: the in-page city, search and category views, and a top copy inside
 * tittleLl. Both copies get the same click handling and share one category adapter, so whichever
 * copy is visible behaves the same.
 */
public class MainHomeFragment extends BaseImmersionFragment {
    private RefreshLayout refreshLayout;
    private MyScrollView productDetailSv;
    private RelativeLayout homeTittleRl;
    private TextView topCityText, topSearchText, moreSecKillText, groupBuyingMoreLl, brandMoreLl, cityText, searchText;
    private MaxRecyclerView typeRv, navigationMrv, secKillRv, groupBuyingRv, brandRv, typeSmallMrv;
    private LinearLayout secKillLl, groupBuyingLl, recommendLl, brandLl, typeLl, topTypeLl, typeRvLl;
    private Banner banner;
    private ItemHomeTypeAdapter homeTypeAdapter;
    private ItemHomeProudctAdapter homeKillAdapter, homeGroupAdapter;
    private ItemHomeBrandAdapter homeBrandAdapter;
    private MaxRecyclerView topTypeRv;
    /**
     * Top category tabs. After a categories reply, index 0 is the entry that addFirst prepends,
     * and type indexes into this list.
     */
    private List<CategoriesBean> typeBeanList = new ArrayList<>();
    /**
     * Index of the selected top tab. 0 means the prepended first entry, and only while it is 0
     * does an index reply rebuild the tab list.
     */
    private int type = 0;
    private LinearLayout typeSmallLl;
    private ItemHomeTypeSmallAdapter typeSmallAdapter;
    /**
     * Rebuilt by addMore on each tab change. Its last element is the entry that opens the full
     * category screen.
     */
    private List<CategoriesBean> typeSmallBeanList = new ArrayList<>();
    private List<ProductBean> listKill = new ArrayList<>();
    private List<ProductBean> listGroup = new ArrayList<>();
    private List<BannerBean> listBanner = new ArrayList<>();
    private List<BrandBean> listBrand = new ArrayList<>();
    private LinearLayout mainHomeLl, homeTittleLl, topHomeTittleLl;
    private ImageView typeText, topTypeText;

    /**
     * bannerH is three quarters of the screen width, and tittleH is the height of the sticky
     * header. location is the scroll target used when a tab is tapped while the header is showing.
     */
    private int bannerH = 0, tittleH = 0, location = 0;
    /**
     * Sent as the categoryId request parameter. It is empty for the first tab and the tapped tab's
     * id otherwise.
     */
    private String categoryId = "";
    /**
     * Filled by the request 1 reply. The accept, quit-and-join and refuse flows all act on element
     * 0, so they must run after that reply.
     */
    private List<FamilyBean> listInviter = new ArrayList<>();
    private static final int LINE_NUM = 1, SMALL_NUM = 5;
    /**
     * Starts true and is cleared by the first request 0 reply. Only requests sent before any index
     * reply pass true as the last HttpUtil argument.
     */
    private boolean isShow = true;

    /**
     * Shows the sticky header once scrollY passes the point where the category row slides under
     * it, and hides it when the page scrolls back.
     */
    private void initMySv() {
        productDetailSv.setOnScrollistener(new MyScrollView.OnScrollistener() {

            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                // Example: bannerH 810, typeRvLl height 120 and tittleH 250 give a threshold of
                // 678. scrollY 679 shows the header and 678 hides it. The visibility checks make
                // repeated scroll events change nothing until the threshold is crossed.
                if (scrollY > bannerH + typeRvLl.getHeight() - tittleH - 2) {
                    if (tittleLl.getVisibility() != View.VISIBLE) {
                        homeTittleRl.setVisibility(View.VISIBLE);
                        tittleLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tittleLl.getVisibility() == View.VISIBLE) {
                        homeTittleRl.setVisibility(View.VISIBLE);
                        tittleLl.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Collects the image URLs from listBanner in order and configures the carousel. Here it plays
     * automatically every 3000 ms, and start() comes after every setter.
     */
    private void initBanner() {
        // With an empty or null list the method returns before touching images, so the banner
        // keeps whatever it showed before.
        if (listBanner == null || listBanner.size() == 0) {
            banner.setVisibility(View.VISIBLE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        List<String> images = new ArrayList<>();
        for (int i = 0; i < listBanner.size(); i++) {
            images.add(listBanner.get(i).getImg());
        }
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // A banner tap only logs the position; it opens nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Logs.w("position" + " = " + position);
            }
        });
    }

    /**
     * The navigation list is never filled; it is hidden once here and stays hidden.
     */
    private void initNavigation() {
        navigationMrv.setVisibility(View.GONE);
    }

    /**
     * Sets up the sub-category grid shown under a selected tab. Its rows hold SMALL_NUM (5) cells,
     * matching the at most 5 entries addMore builds.
     */
    private void initTypeSmall() {
        typeSmallAdapter = new ItemHomeTypeSmallAdapter(mContext);
        GridLayoutManager layoutManager1 = new GridLayoutManager(mContext, SMALL_NUM);
        typeSmallMrv.setLayoutManager(layoutManager1);
        typeSmallMrv.setAdapter(typeSmallAdapter);

        typeSmallAdapter.setOnItemClickListener(new ItemHomeTypeSmallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // the last item is the "more categories" entry
                if (position == typeSmallAdapter.mDataList.size() - 1) {
                    Bundle bundle = new Bundle();
                    // The last cell opens the category screen with the whole top-tab bean at index
                    // type, not the tapped cell.
                    bundle.putSerializable("BEAN", typeBeanList.get(type));
                    Go(ClassifyActivity.class, bundle, false);
                } else {
                    Bundle bundle = new Bundle();
                    // Any other cell opens search results for that sub-category bean.
                    bundle.putSerializable("TYPE_BEAN",typeSmallAdapter.mDataList.get(position));
                    Go(SearchResultActivity.class,bundle,false);
                }
            }
        });
    }

    /**
     * Fills both the in-page tab row and the sticky header tab row from one adapter. Sharing the
     * adapter means one notifyDataSetChanged refreshes the selection in both rows.
     */
    private void initType() {
        typeBeanList = new CategoriesBean().getList();
        homeTypeAdapter = new ItemHomeTypeAdapter(mContext);
        // Each RecyclerView needs its own LayoutManager, because a LayoutManager can be attached
        // to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRv.setLayoutManager(layoutManager);
        topTypeRv.setLayoutManager(layoutManager1);
        typeRv.setAdapter(homeTypeAdapter);
        topTypeRv.setAdapter(homeTypeAdapter);
        homeTypeAdapter.setDataList(typeBeanList);
        homeTypeAdapter.setOnItemClickListener(new ItemHomeTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {
                // type is stored before the early return, but on that path it already equals
                // position, since the tapped tab is the selected one.
                type = position;
                // Tapping the tab that is already selected returns here without reloading. Any
                // other selected tab is cleared, so at most one stays selected.
                for (int i = 0; i < typeBeanList.size(); i++) {
                    if (typeBeanList.get(i).getSelect()) {
                        if (i == position) {
                            return;
                        }
                        typeBeanList.get(i).setSelect(false);
                    }
                }
                // Both rows scroll to the tapped tab so the in-page and header copies stay
                // aligned.
                typeBeanList.get(position).setSelect(true);
                homeTypeAdapter.notifyDataSetChanged();
                typeRv.scrollToPosition(position);
                topTypeRv.scrollToPosition(position);
                // The first tab hides the sub-grid and sends an empty categoryId. Any other tab
                // builds its sub-grid and filters the index request by that tab's id.
                if (position == 0) {
                    typeSmallLl.setVisibility(View.GONE);
                    categoryId = "";
                } else {
                    typeSmallLl.setVisibility(View.VISIBLE);
                    addMore(position);
                    categoryId = typeBeanList.get(position).getId();
                }
                // Runs after categoryId is set, so the request carries the new filter. Because
                // type is now non-zero, the reply keeps the current tab list instead of replacing
                // it.
                loadData();
                // Only while the sticky header shows does the page jump, landing with recommendLl
                // just below the header so the refreshed products are in view.
                if (tittleLl.getVisibility() == View.VISIBLE) {
                    location = recommendLl.getTop() - tittleH;
                    // post defers the scroll to the view's message queue. The timer that follows
                    // only logs once after 500 ms and cancels itself.
                    productDetailSv.post(new Runnable() {
                        @Override
                        public void run() {
                            productDetailSv.smoothScrollTo(0, location + 2);
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    Logs.w("sssss auto ");
                                    timer.cancel();
                                }
                            };
                            timer.schedule(task, 500);
                        }
                    });
                }

            }
        });
    }

    /**
     * Sets up the seckill and group-buy grids, two columns each. Vertical scrolling is disabled so
     * the outer scroll view moves the whole page instead of the inner lists.
     */
    private void initActivityProduct() {
        homeKillAdapter = new ItemHomeProudctAdapter(mContext);
        secKillRv.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        secKillRv.setAdapter(homeKillAdapter);
        homeKillAdapter.setOnItemClickListener(new ItemHomeProudctAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("homeKillAdapter id = " + homeKillAdapter.mDataList.get(position).getProductId());
                Bundle bundle = new Bundle();
                // Only the product id travels to the detail screen, under the key ID.
                bundle.putString("ID", homeKillAdapter.mDataList.get(position).getProductId());
                Go(ProductDetailActivity.class, bundle, false);
            }
        });
        homeGroupAdapter = new ItemHomeProudctAdapter(mContext);
        groupBuyingRv.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        groupBuyingRv.setAdapter(homeGroupAdapter);
        homeGroupAdapter.setOnItemClickListener(new ItemHomeProudctAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {
                Logs.w("homeGroupAdapter position = " + position);
                Bundle bundle = new Bundle();
                bundle.putString("ID", homeGroupAdapter.mDataList.get(position).getProductId());
                Go(ProductDetailActivity.class, bundle, false);
            }
        });

    }

    /**
     * Brand grid of three columns, with its own vertical scrolling disabled like the product
     * grids. It starts on the current listBrand, and each brand reply replaces it.
     */
    private void initBrand() {
        homeBrandAdapter = new ItemHomeBrandAdapter(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        brandRv.setLayoutManager(gridLayoutManager);
        brandRv.setAdapter(homeBrandAdapter);
        homeBrandAdapter.setDataList(listBrand);
        homeBrandAdapter.setOnItemClickListener(new ItemHomeBrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("homeKillAdapter position = " + position);
                Bundle bundle = new Bundle();
                // Unlike the product grids, the whole BrandBean is passed under BEAN.
                bundle.putSerializable("BEAN", homeBrandAdapter.mDataList.get(position));
                Go(BrandDetailActivity.class, bundle, false);
            }
        });
    }

    /**
     * Prepends a selected entry with id "0" and name "推荐", which becomes tab 0. handleMessage
     * calls this only when the parsed list has at least one entry.
     */
    private void addFirst() {
        if (typeBeanList != null && typeBeanList.size() >= 1 && !typeBeanList.get(0).equals("推荐")) {
            CategoriesBean bean = new CategoriesBean();
            bean.setName("推荐");
            bean.setSelect(true);
            bean.setId("0");
            typeBeanList.add(0, bean);
        }
    }

    /**
     * Builds the sub-grid for tab position from that tab's children and hands it to the sub-grid
     * adapter.
     */
    private void addMore(int position) {
        typeSmallBeanList = new ArrayList<>();
        if (typeBeanList.get(position).getChildren().size() > SMALL_NUM - 1) {
            // The first four are copied, so the "更多分类" entry added below stays out of
            // getChildren(). For example, 7 children become
            // 4 shown plus "更多分类", 5 in all, one full row of SMALL_NUM columns.
            typeSmallBeanList = new ArrayList<>(typeBeanList.get(position).getChildren().subList(0, SMALL_NUM - 1));
        } else {
            // Copied too, so the "更多分类" entry never lands in getChildren().
            typeSmallBeanList = typeBeanList.get(position).getChildren() == null ? null : new ArrayList<>(typeBeanList.get(position).getChildren());
        }
        // Only one "更多分类" is appended to the shown list.
        if (typeSmallBeanList != null && typeSmallBeanList.size() > 0 && !typeSmallBeanList.get(typeSmallBeanList.size() - 1).getName().equals("更多分类")) {
            // The extra entry carries the parent tab's id, so the grid cell and the top tab refer
            // to the same category.
            CategoriesBean bean = new CategoriesBean("更多分类", typeBeanList.get(position).getId(), true);
            bean.setImg("");
            typeSmallBeanList.add(bean);
        } else if (typeSmallBeanList != null && typeSmallBeanList.size() == 0) {
            CategoriesBean bean = new CategoriesBean("更多分类", typeBeanList.get(position).getId(), true);
            typeSmallBeanList.add(bean);
        }
        typeSmallAdapter.setDataList(typeSmallBeanList);

    }

    /**
     * Holds the city list from case 1001. The location callback and setCityCode both read it, so
     * it is created in initObj.
     */
    private OpenCityUtil openCityUtil;
    /**
     * Filled by the location callback; setCityCode stores these values when cityNameLocation
     * matches a listed city.
     */
    private String cityNameLocation = "", provinceCode = "", cityCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed to inflate, so the root's layout attributes are applied only once
        // the container adds the view.
        mContentView = inflater.inflate(R.layout.fragment_main_home, null);
        init();
        return mContentView;
    }


    /**
     * Looks up every view; later setup reads these fields, so it has to run before initObj.
     */
    @Override
    protected void initViews() {
        tittleLl = mContentView.findViewById(R.id.tittle_ll);
        mainHomeLl = mContentView.findViewById(R.id.main_home_ll);
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        topHomeTittleLl = mContentView.findViewById(R.id.top_home_tittle_ll);
        typeRvLl = mContentView.findViewById(R.id.type_rv_ll);
        topCityText = mContentView.findViewById(R.id.top_city_text);
        topTypeRv = mContentView.findViewById(R.id.top_type_rv);
        topTypeLl = mContentView.findViewById(R.id.top_type_ll);
        topTypeText = mContentView.findViewById(R.id.top_type_text);
        topSearchText = mContentView.findViewById(R.id.top_search_text);
        productDetailSv = mContentView.findViewById(R.id.product_detail_sv);
        homeTittleRl = mContentView.findViewById(R.id.home_tittle_rl);
        banner = mContentView.findViewById(R.id.banner);
        homeTittleLl = mContentView.findViewById(R.id.home_tittle_ll);
        cityText = mContentView.findViewById(R.id.city_text);
        searchText = mContentView.findViewById(R.id.search_text);
        typeRv = mContentView.findViewById(R.id.type_rv);
        typeLl = mContentView.findViewById(R.id.type_ll);
        typeText = mContentView.findViewById(R.id.type_text);
        recommendLl = mContentView.findViewById(R.id.recommend_ll);
        typeSmallLl = mContentView.findViewById(R.id.type_small_ll);
        typeSmallMrv = mContentView.findViewById(R.id.type_small_mrv);
        navigationMrv = mContentView.findViewById(R.id.navigation_mrv);
        secKillLl = mContentView.findViewById(R.id.sec_kill_ll);
        secKillRv = mContentView.findViewById(R.id.sec_kill_rv);
        moreSecKillText = mContentView.findViewById(R.id.more_sec_kill_text);
        groupBuyingLl = mContentView.findViewById(R.id.group_buying_ll);
        groupBuyingRv = mContentView.findViewById(R.id.group_buying_rv);
        groupBuyingMoreLl = mContentView.findViewById(R.id.group_buying_more_ll);
        brandLl = mContentView.findViewById(R.id.brand_ll);
        brandRv = mContentView.findViewById(R.id.brand_rv);
        brandMoreLl = mContentView.findViewById(R.id.brand_more_ll);
    }

    @Override
    protected void initObj() {
        // A pull reloads index data. finishRefresh(2000) ends the refresh animation after 2000 ms
        // whether or not the reply has arrived.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
                refreshlayout.finishRefresh(2000);
                Logs.w("onRefresh");
            }
        });
        // Paging is off; the home page loads as one request.
        refreshLayout.setEnableLoadMore(false);
        setViews();
        // The city helper gets this fragment's handler; case 1001 of handleMessage reads the city
        // list.
        openCityUtil = new OpenCityUtil(mContext, handler);
        cityText.setOnClickListener(this);
        topCityText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        topSearchText.setOnClickListener(this);
        topTypeLl.setOnClickListener(this);
        typeLl.setOnClickListener(this);
        groupBuyingMoreLl.setOnClickListener(this);
        moreSecKillText.setOnClickListener(this);
        brandMoreLl.setOnClickListener(this);
        // The sticky header is padded by the status bar height so its content sits below the
        // status bar.
        tittleLl.setPadding(0, SystemUtil.getStatusBarHeight(mContext), 0, 0);
        // The sticky header height is the status bar, plus the top_tittle dimension, plus 50 dp
        // for the header tab row. The scroll threshold and the tab-tap scroll target subtract it.
        tittleH = SystemUtil.getStatusBarHeight(mContext) + getResources().getDimensionPixelSize(R.dimen.top_tittle) + SystemUtil.dp2px(mContext, 50);
        // Everything starts hidden: the header until the threshold is crossed, and each section
        // until a reply contains its key.
        tittleLl.setVisibility(View.GONE);
        secKillLl.setVisibility(View.GONE);
        groupBuyingLl.setVisibility(View.GONE);
        brandLl.setVisibility(View.GONE);
        // The init helpers build adapters and listeners; handleMessage later fills those adapters
        // through setDataList.
        initMySv();
        initType();
        initTypeSmall();
        initNavigation();
        initActivityProduct();
        initBrand();
    }

    @Override
    public void onResume() {
        // Each resume re-requests the location, the pending invites and the index data, so
        // returning from the city screen picks up a newly stored city_name.
        super.onResume();
        getCityLocation();
        loadInvitedInfoData();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-requests only the location. Index data reloads here only if
        // setCityCode then stores a matching city.
        if (!hidden) {
            getCityLocation();
        }
    }

    /**
     * Sends request 0 for the index data, filtered by categoryId. It also redraws both city labels
     * from the stored city_name on each call.
     */
    @Override
    protected void loadData() {
        // A missing city_name yields "", which leaves both labels blank.
        String cityName = SharedPreferencesUtils.getString(mContext, "city_name", "");
        cityText.setText(cityName);
        topCityText.setText(cityName);
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        HttpUtil.getData("getIndexProducts", mContext, handler, 0, params, false, isShow);
    }


    /**
     * Request 1 fetches pending family-group invites; the reply is handled in case 1.
     */
    protected void loadInvitedInfoData() {
        HashMap<String, String> params = new HashMap<>();
        HttpUtil.getData("listInvitedInfo", mContext, handler, 1, params);
    }

    /**
     * Request 2 accepts invite itemId; case 2 handles the reply.
     */
    protected void loadAcceptInvitedData(String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        HttpUtil.getData("acceptInvite", mContext, handler, 2, params, true);
    }

    /**
     * Request 3 leaves the current family group and joins the invite's group; case 3 handles the
     * reply.
     */
    protected void loadQuitAndJoinData(String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        HttpUtil.getData("quitAndJoin", mContext, handler, 3, params, true);
    }

    /**
     * Request 4 refuses invite itemId. No case handles 4, so its reply reaches default and changes
     * nothing.
     */
    protected void loadRefuseInviteData(String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        HttpUtil.getData("refuseInvite", mContext, handler, 4, params, true);
    }

    @Override
    protected void setViews() {
        // Integer math: a 1080 px wide screen gives 1080 * 3 / 4 = 810 px. Multiplying first keeps
        // the result exact for widths divisible by 4.
        bannerH = SystemUtil.getWidthPixels(mContext) * 3 / 4;
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The banner spans the full screen width at a 4:3 ratio, and bannerH is also used by the
        // scroll threshold.
        layoutParams.width = SystemUtil.getWidthPixels(mContext);
        layoutParams.height = bannerH;
        banner.setLayoutParams(layoutParams);
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Routes each reply by the request code given to HttpUtil.getData, or by 1001 for the city
        // list.
        switch (msg.what) {
            // Each section is shown only when its key is present, and is hidden otherwise.
            case 0:
                if (msg.obj != null) {
                    try {
                        // Cleared at the first reply, so later requests pass false as the last
                        // HttpUtil argument.
                        isShow = false;
                        JSONObject json = new JSONObject(CodeManage.getString(msg.obj));
                        // The tab list is replaced only while tab 0 is selected. With another tab
                        // selected, the current list and its selection survive the reload.
                        if (json.has("categories") && type == 0) {
                            // This assigns a new list object. The tab click handler reads
                            // typeBeanList when it runs, so it sees this same list.
                            typeBeanList = JSON.parseArray(CodeManage.getString(msg.obj, "categories"), CategoriesBean.class);
                            if (typeBeanList != null && typeBeanList.size() >= 1) {
                                addFirst();
                            }
                            // A parse that yields null still reaches setDataList.
                            homeTypeAdapter.setDataList(typeBeanList);
                        }
                        // The service phone number is saved under SERVICE_PHONE for other screens
                        // to read.
                        if (json.has("platformMobile")) {
                            String phone = CodeManage.getString(msg.obj, "platformMobile");
                            SharedPreferencesUtils.putString(mContext, "SERVICE_PHONE", phone);
                        }

                        // Each list field is reassigned and then handed to its adapter, so the
                        // adapter's mDataList, read by the click handlers, is the latest reply.
                        if (json.has("secondBuy")) {
                            listKill = JSON.parseArray(CodeManage.getString(msg.obj, "secondBuy"), ProductBean.class);
                            homeKillAdapter.setDataList(listKill);
                            secKillLl.setVisibility(View.VISIBLE);
                        } else {
                            secKillLl.setVisibility(View.GONE);
                        }

                        if (json.has("groupBuy")) {
                            listGroup = JSON.parseArray(CodeManage.getString(msg.obj, "groupBuy"), ProductBean.class);
                            homeGroupAdapter.setDataList(listGroup);
                            groupBuyingLl.setVisibility(View.VISIBLE);
                        } else {
                            groupBuyingLl.setVisibility(View.GONE);
                        }

                        if (json.has("brands")) {
                            listBrand = JSON.parseArray(CodeManage.getString(msg.obj, "brands"), BrandBean.class);
                            homeBrandAdapter.setDataList(listBrand);
                            brandLl.setVisibility(View.VISIBLE);
                        } else {
                            brandLl.setVisibility(View.GONE);
                        }
                        // Without imgs the banner keeps its previous images.
                        if (json.has("imgs")){
                            listBanner = JSON.parseArray(CodeManage.getString(msg.obj, "imgs"), BannerBean.class);
                            initBanner();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Only the first pending invite is shown. setPositiveButton sends a refuse request,
            // and setNegativeButton sends an accept request.
            case 1:
                if (msg.obj != null) {
                    // Replaces listInviter, so the case 2 and case 3 dialogs describe this first
                    // invite.
                    listInviter = JSON.parseArray(CodeManage.getString(msg.obj), FamilyBean.class);
                    if (listInviter != null && listInviter.size() > 0) {
                        FamilyUserDialog.Builder builder = new FamilyUserDialog.Builder(mContext)
                                .setTitleContent(listInviter.get(0).getInviterNickname())
                                .setMessage("邀请你加入TA的家庭组")
                                .setUrl(listInviter.get(0).getInviterAvatar())
                                .setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        loadRefuseInviteData(listInviter.get(0).getItemId());
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("接受邀请", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        loadAcceptInvitedData(listInviter.get(0).getItemId());
                                        dialog.dismiss();
                                    }
                                });
                        // The dialog cannot be cancelled, so it closes only through one of its two
                        // buttons.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
                break;

            // Every branch with a dialog takes the inviter's name and avatar from element 0 of
            // listInviter.
            case 2:
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        // Reply codes are 0 for joined, 902 for already in a family group, and 901
                        // for a full group. Any other code shows the server's "msg".
                        if (json.getInt("code") == 0) {
                            FamilyUserDialog.Builder builder = new FamilyUserDialog.Builder(mContext)
                                    .setTitleContent(listInviter.get(0).getInviterNickname())
                                    .setMessage("您已成功加入TA的家庭组")
                                    .setUrl(listInviter.get(0).getInviterAvatar())
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (json.getInt("code") == 902) {        //已经加入家庭组
                            // The user can leave and join, which goes through request 3, or
                            // refuse, which goes through request 4.
                            FamilyDialog.Builder builder = new FamilyDialog.Builder(mContext)
                                    .setTitleContent("一个账号只能加入一个家庭组")
                                    .setMessage("需要先退出当前组，才能加入新家庭组")
                                    .setShow(true)
                                    .setPositiveButton("拒绝加入", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            loadRefuseInviteData(listInviter.get(0).getItemId());
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("退出并加入", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            loadQuitAndJoinData(listInviter.get(0).getItemId());
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (json.getInt("code") == 901) {        //超过5名
                            FamilyDialog.Builder builder = new FamilyDialog.Builder(mContext)
                                    .setTitleContent("家庭组成员已满")
                                    .setMessage("一个组最多可以添加5个家庭成员")
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setCancelable(false);
                            builder.show();
                        } else {
                            CustomToast.showToast(mContext, json.getString("msg"));
                        }
                        // The server's msg is logged after whichever branch ran.
                        Logs.w(json.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Quit-and-join handles code 0 and 901; any other code, 902 included, shows the
            // server's msg as a toast.
            case 3:
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.getInt("code") == 0) {
                            FamilyUserDialog.Builder builder = new FamilyUserDialog.Builder(mContext)
                                    .setTitleContent(listInviter.get(0).getInviterNickname())
                                    .setMessage("您已成功加入TA的家庭组")
                                    .setUrl(listInviter.get(0).getInviterAvatar())
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (json.getInt("code") == 901) {        //超过5名
                            FamilyDialog.Builder builder = new FamilyDialog.Builder(mContext)
                                    .setTitleContent("家庭组成员已满")
                                    .setMessage("一个组最多可以添加5+个家庭成员")
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setCancelable(false);
                            builder.show();
                        } else {
                            CustomToast.showToast(mContext, json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 1001:
                // city list is ready in the cache
                openCityUtil.setCityBeanList(JSON.parseArray(ACache.get(mContext).getAsString("CITY_DATA"), CityBean.class));
                // When the location arrived first, the city match runs here. When the list arrived
                // first, it runs in the location callback. Either way it runs once both exist.
                if (!TextUtils.isEmpty(cityNameLocation)) {
                    setCityCode();
                }
                break;
            // Unhandled codes, such as the reply to request 4, fall through here and change
            // nothing.
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each paired case covers the in-page view and its sticky header copy, so both open the
        // same screen.
        switch (v.getId()) {
            case R.id.city_text:
            case R.id.top_city_text:
                Logs.w("text_left");
                Go(CityActivity.class, false);
                break;
            case R.id.search_text:
            case R.id.top_search_text:
                Logs.w("search_text");
                Go(SearchActivity.class, false);
                break;
            case R.id.top_type_ll:
            case R.id.type_ll:
                Logs.w("type_text");
                Go(ClassifyActivity.class, false);
                break;
            case R.id.more_sec_kill_text:
                Logs.w("more_sec_kill_text");
                Go(SecKillActivity.class, false);
                break;
            case R.id.group_buying_more_ll:
                Logs.w("group_buying_more_ll");
                Go(GroupBuyingActivity.class, false);
                break;
            case R.id.brand_more_ll:
                Logs.w("brand_more_ll");
                Go(BrandActivity.class, false);
                break;
            case R.id.title_right_ll:
                Logs.w("title_right_ll");
                Go(MessageActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    /**
     * Asks for one location fix. On success it splits the administrative code and stops further
     * updates.
     */
    private void getCityLocation() {
        LocationUtils.getInstance().getLoacattion(new LocationUtils.OnLocationChangedListener() {
            @Override
            public void onSuccess(double latitude, double longitude, AMapLocation aMapLocation) {
                // The first two digits of the adcode give provinceCode and the next two give
                // cityCode. For example, "110105" gives "11" and "01".
                provinceCode = aMapLocation.getAdCode().substring(0, 2);
                cityCode = aMapLocation.getAdCode().substring(2, 4);
                cityNameLocation = aMapLocation.getCity();
                Logs.w("cityNameLocation = " + cityNameLocation);
                // The city match runs here only if the city list is already cached; otherwise case
                // 1001 runs it later.
                if (openCityUtil.getCityBeanList() != null) {
                    setCityCode();
                }
                LocationUtils.getInstance().stopLoacattion();
            }

            @Override
            public void onFail(int errorType, String errorMsg) {
            }
        });
    }

    /**
     * Stores the located city and its codes, then reloads, unless DEF_CITY_FLAG is set.
     */
    private void setCityCode() {
        // When DEF_CITY_FLAG is true, the stored city is left as it is and the located city is
        // ignored.
        if (!SharedPreferencesUtils.getBoolean(mContext, "DEF_CITY_FLAG", false)) {
            for (CityBean cityBean : openCityUtil.getCityBeanList()) {
                // Needs an exact name match with a listed city; the first match is stored and the
                // loop stops. loadData then shows the new city_name in both labels.
                if (cityNameLocation.equals(cityBean.getName())) {
                    SharedPreferencesUtils.putString(mContext, "province_code", provinceCode);
                    SharedPreferencesUtils.putString(mContext, "city_code", cityCode);
                    SharedPreferencesUtils.putString(mContext, "city_name", cityNameLocation);
                    loadData();
                    break;
                }
            }
        }
    }
}
