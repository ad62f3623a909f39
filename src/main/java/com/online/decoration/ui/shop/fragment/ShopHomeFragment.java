/*
 * Builds a shop's home screen, with a row of tabs above a pager of child fragments. The shop's
 * labels are fetched with the stored SHOP_ID, and initTop runs once the response arrives. initTop
 * creates three fixed tabs and one extra tab for each label whose flag is 1, 2 or 3, and fills the
 * pager from ShopFragmentFactory. Tab 0 opens SearchActivity. Every other tab n shows pager page
 * n-1, and page changes map back to tab n to move the highlight.
 */
package com.online.decoration.ui.shop.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.adapter.shop.ItemShopHomeTopAdapter;
import com.online.decoration.adapter.shop.ShopFragmentFactory;
import com.online.decoration.adapter.shop.ShopHomeFragmentPagerAdapter;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.bean.shop.ShopTagBean;
import com.online.decoration.common.BaseImmersionFragment;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.product.SearchActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHomeFragment extends BaseImmersionFragment {

    //主体布局
    private LinearLayout mainHomeLl;
    //标题标签
    private RecyclerView titleRv;
    private ItemShopHomeTopAdapter titleTypeAdapter;
    /**
     * Tab titles with their selected flags; index 0 is the search entry, so tab n always
     * corresponds to pager page n-1.
     */
    private List<CategoriesBean> typeBeanList = new ArrayList<>();
    private NoScrollViewPager viewPager;
    /**
     * Shop labels from the server; their flag values decide the extra tabs, and the whole list is
     * handed to the fragment factory.
     */
    private List<ShopTagBean> listAll = new ArrayList<>();

    private String businessId;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_shop_home, null);

        init();
        return mContentView;
    }

    @Override
    protected void initViews() {

        //主体布局
        mainHomeLl = mContentView.findViewById(R.id.main_home_ll);
        titleRv = mContentView.findViewById(R.id.title_rv);
        viewPager = (NoScrollViewPager) mContentView.findViewById(R.id.view_pager);
    }


    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        businessId = SharedPreferencesUtils.getString(mContext, "SHOP_ID", "");
        // Tabs and pages are only built once the response reaches handleMessage.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", businessId);
        HttpUtil.getData("getShopLabelData", mContext, handler, 0, params);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                // A null response keeps the previous listAll, initially empty, so initTop still
                // builds the default tabs and pages.
                if (msg.obj != null) {
                    listAll = JSON.parseArray(CodeManage.getString(msg.obj), ShopTagBean.class);
                }
                initTop();
                break;

        }

        return false;
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }


    /**
     * Rebuilds the tab list from scratch each time, then attaches fresh adapters to the tab row
     * and the pager.
     */
    private void initTop() {
        typeBeanList = new ArrayList<>();
        // Fixed tabs: an empty-titled search entry at 0, 推荐 preselected at 1 to match the pager's
        // first page, and 商品 at 2.
        CategoriesBean searchBean = new CategoriesBean("", false);
        typeBeanList.add(searchBean);
        CategoriesBean recommendBean = new CategoriesBean("推荐", true);
        typeBeanList.add(recommendBean);
        CategoriesBean commodityBean = new CategoriesBean("商品", false);
        typeBeanList.add(commodityBean);
        ShopHomeFragmentPagerAdapter adapter = new ShopHomeFragmentPagerAdapter(getChildFragmentManager());
        if (listAll != null && listAll.size() > 0) {
            for (int i = 0; i < listAll.size(); i++) {
                // Flags 1, 2 and 3 add 活动, 视频 and VR tabs in label order; any other flag adds no
                // tab.
                switch (listAll.get(i).getFlag()) {
                    case 1:
                        CategoriesBean activityBean = new CategoriesBean("活动", false);
                        typeBeanList.add(activityBean);
                        break;
                    case 2:
                        CategoriesBean videosBean = new CategoriesBean("视频", false);
                        typeBeanList.add(videosBean);
                        break;
                    case 3:
                        CategoriesBean vrBean = new CategoriesBean("VR", false);
                        typeBeanList.add(vrBean);
                        break;
                }
            }
            // Pages come from the full label list; with no labels the factory's no-argument set is
            // used.
            adapter.setData(new ShopFragmentFactory().createFragment(listAll));
        } else {
            adapter.setData(new ShopFragmentFactory().createFragment());
        }
        titleTypeAdapter = new ItemShopHomeTopAdapter(mContext);
        // Six spans per row, so up to six tabs fit on one line before wrapping.
        titleRv.setLayoutManager(new GridLayoutManager(mContext, 6));
        titleRv.setAdapter(titleTypeAdapter);
        titleTypeAdapter.setDataList(typeBeanList);
        titleTypeAdapter.setOnItemClickListener(new ItemShopHomeTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Tab 0 opens SearchActivity for this shop instead of switching pages; other tabs
                // jump without animation to page position-1, for example tab 3 to page 2.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SHOP_ID", businessId);
                    Go(SearchActivity.class, bundle, false);
                } else {
                    viewPager.setCurrentItem((position - 1), false);
                    setTab(position);
                }
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Adding 1 turns the page index back into a tab index, keeping the highlight in
                // step when the page changes without a tap.
                setTab(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Clears every flag and then sets one, so exactly one tab is highlighted; position must be a
     * valid index into typeBeanList.
     */
    private void setTab(int position) {
        for (int i = 0; i < typeBeanList.size(); i++) {
            typeBeanList.get(i).setSelect(false);
        }
        typeBeanList.get(position).setSelect(true);
        titleTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
}
