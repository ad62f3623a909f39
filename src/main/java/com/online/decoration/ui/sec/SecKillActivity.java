/*
 * Builds the seckill screen from a banner carousel, a two-entry title grid and a pager of
 * fragments, plus a search box that opens SearchActivity. initObj first calls initBanner while the
 * banner list is still empty, which hides the carousel. It then sends the banner request with the
 * stored city code and builds the titles and pager. The reply comes back through handleMessage
 * with what 0, which parses the list and calls initBanner again. The title grid and the pager stay
 * in step through setTab: a title click moves the pager, a page change marks the matching title,
 * and typeBeanList holds the shared selection flags.
 */
package com.online.decoration.ui.sec;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.google.android.material.tabs.TabLayout;
import com.online.decoration.R;
import com.online.decoration.adapter.sec.ItemSecTitleTypeAdapter;
import com.online.decoration.adapter.sec.SecFragmentFactory;
import com.online.decoration.adapter.sec.SecFragmentPagerAdapter;
import com.online.decoration.adapter.sec.SecHomeFragmentPagerAdapter;
import com.online.decoration.bean.main.BannerBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.product.SearchActivity;
import com.online.decoration.utils.GlideImageLoader;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.NoScrollViewPager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *秒杀页面
 */
public class SecKillActivity extends BaseActivity {

    private TextView searchText;
    private Banner banner;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private RecyclerView titleRv;

    private ItemSecTitleTypeAdapter titleTypeAdapter; //顶部标题适配器

    /**
     * Entries from the last findBannerPage reply. It starts empty, so the first initBanner call
     * hides the carousel. Each reply replaces the whole list rather than appending to it.
     */
    private List<BannerBean> listBanner = new ArrayList<>();
    /**
     * setTab indexes this list by pager position, so the pager must not have more pages than this
     * list has entries.
     */
    private List<CategoriesBean> typeBeanList = new ArrayList<>(); //顶部标题文字数据
    private SecFragmentPagerAdapter fragmentPagerAdapter; //Fragment 适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init() so that any view lookup init triggers can find this
        // layout's views.
        setContentView(R.layout.activity_sec_kill);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigthImg();
        searchText = findViewById(R.id.search_text);
        banner = findViewById(R.id.banner);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        titleRv = findViewById(R.id.title_rv);
    }

    @Override
    protected void initObj() {
        // The message icon is set, but INVISIBLE hides the header image while keeping its space in
        // the layout.
        imgRight.setImageResource(R.mipmap.btn_message);
        imgRight.setVisibility(View.INVISIBLE);

        titleTxt.setText("\u8585\u7f8a\u6bdb");
        // Clicks reach onClick below, where the view id picks the search screen.
        searchText.setOnClickListener(this);
        // listBanner is still empty at this point, so this call only hides the carousel until the
        // reply arrives.
        initBanner(); //初始化轮播
        loadData();
        initTop();
    }

    @Override
    protected void setViews() {
        
    }

    @Override
    protected void loadData() {
        // The city code saved in shared preferences (an empty string when none is stored) and
        // bannerType "2" pick the banners. Request id 0 tags the reply for handleMessage.
        Map<String, String> params = new HashMap<>();
        params.put("city", SharedPreferencesUtils.getString(mContext, "city_code", ""));
        params.put("bannerType", "2");
        HttpUtil.getData("findBannerPage", mContext, handler, 0, params);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Only the banner reply is handled. A null or empty parse result reaches initBanner's
        // check and hides the carousel.
        if (msg.what == 0){
            listBanner = JSON.parseArray(CodeManage.getString(msg.obj), BannerBean.class);
            initBanner();
        }
        // Returning false leaves the message marked as not consumed by this callback.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_text){
            Logs.w("search_text");
            Go(SearchActivity.class, false);
        }
    }

    /**
     * The carousel is shown only with at least one entry. URLs are added in list order, so
     * carousel position i is listBanner entry i. The images rotate on their own every 3000 ms.
     */
    private void initBanner() {
        if (listBanner != null && listBanner.size() != 0){
            banner.setVisibility(View.VISIBLE);
            List<String> urlList = new ArrayList<>();
            for (int i = 0; i < listBanner.size(); i++) {
                urlList.add(listBanner.get(i).getUrl());
            }
            banner.setBannerStyle(1);
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(urlList);
            banner.setBannerAnimation(Transformer.Default);
            banner.isAutoPlay(true);
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(6);
            banner.start();
            //Banner设置方法全部调用完毕时最后调用
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Logs.w("position = " + position);
                }
            });
        } else {
            // GONE also frees the carousel's space, so the content below moves up.
            banner.setVisibility(View.GONE);
        }
    }

    private void initTop(){
        // The first title starts selected, to match page 0, which the pager shows first.
        typeBeanList = new ArrayList<>();
        CategoriesBean bean1 = new CategoriesBean("进行中", true);
        typeBeanList.add(bean1);
        CategoriesBean bean2 = new CategoriesBean("即将开始", false);
        typeBeanList.add(bean2);

        titleTypeAdapter = new ItemSecTitleTypeAdapter(mContext);
        // Two grid columns put both titles side by side in one row.
        titleRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        titleRv.setAdapter(titleTypeAdapter);
        titleTypeAdapter.setDataList(typeBeanList);

        titleTypeAdapter.setOnItemClickListener(new ItemSecTitleTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Passing false skips the slide animation. setTab runs here and again from
                // onPageSelected, which is harmless because it resets every flag before setting
                // one.
                viewPager.setCurrentItem(position, false);
                setTab(position);
            }
        });

        SecHomeFragmentPagerAdapter fragmentPagerAdapter = new SecHomeFragmentPagerAdapter(getSupportFragmentManager());
        fragmentPagerAdapter.setData(SecFragmentFactory.createFragment());
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the title highlight matching the page on any page change, not only
                // after title clicks.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every flag is cleared and then only position is set, so exactly one title is selected.
     * position must be below typeBeanList.size(), which is 2 here, or get throws. The whole grid
     * is then redrawn.
     */
    private void setTab(int position){
        for (int i = 0; i < typeBeanList.size(); i++) {
            typeBeanList.get(i).setSelect(false);
        }
        typeBeanList.get(position).setSelect(true);
        titleTypeAdapter.notifyDataSetChanged();
    }

}
