/*
 * Shows a two-column category browser, with top-level categories in a vertical list on the left
 * and the children of the selected one in a three-column grid on the right. A banner image above
 * the grid follows the selection. In platform mode (type 0) the platform category list is
 * requested; in merchant mode (type 1) the stored shop id is sent to fetch that shop's categories.
 * The response arrives in handleMessage, which picks the selected index through setSelect and
 * fills both adapters. Left-row taps change the selection in place. Grid taps open
 * SearchResultActivity for the tapped subcategory, and a tap on the search box opens
 * SearchActivity.
 */
package com.online.decoration.ui.shop.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.SystemUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemClassifyLargeRlAdapter;
import com.online.decoration.adapter.product.ItemClassifySubclassRlAdapter;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.common.BaseImmersionFragment;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.product.SearchActivity;
import com.online.decoration.ui.product.SearchResultActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.MyGridLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyFragment extends BaseImmersionFragment {

    private RefreshLayout refreshLayout;

    private LRecyclerView recyclerView;
    private ItemClassifyLargeRlAdapter adapter;
    private List<CategoriesBean> listAll = new ArrayList<>();
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private LRecyclerView recyclerRightView;
    private ItemClassifySubclassRlAdapter adapterRight;
    private LRecyclerViewAdapter mLRecyclerRightViewAdapter;

    private int pageSize = 65535;
    /**
     * Index into listAll of the category whose children fill the right grid; it stays -1 until the
     * first response has been handled, which is why onSaveInstanceState bounds-checks it.
     */
    private int positionFlag = -1;

    private LinearLayout selectOutside;
    private ImageView topImg;
    /**
     * Pixel width of the banner image, computed once in initObj from the screen width.
     */
    private int distance = 0;

    private String businessId;

    private int type = 0;//默认是平台  1是商户

    //1代表商户的。
    public ClassifyFragment() {
        // The no-argument constructor selects merchant mode, so loadData will query the shop's own
        // categories with the stored SHOP_ID.
        type = 1;
    }

    public ClassifyFragment(int type) {
        this.type = type;
    }

    /**
     * Category requested from outside; setSelect matches it by id against the loaded list to
     * preselect that row.
     */
    private CategoriesBean typeBean;

    public ClassifyFragment(CategoriesBean typeBean) {
        // Delegating to this(0) means a preselected category always opens in platform mode.
        this(0);
        this.typeBean = typeBean;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On recreation the saved mode and pending category replace the constructor values;
        // Android recreates fragments through the no-argument constructor, which would otherwise
        // force merchant mode.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("CLASSIFY_TYPE", type);
            typeBean = (CategoriesBean) savedInstanceState.getSerializable("CLASSIFY_TYPE_BEAN");
        }
        mContentView = inflater.inflate(R.layout.fragment_classify, null);
        init();
        return mContentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CLASSIFY_TYPE", type);
        // Saves the pending category if one is still waiting, else the currently selected entry,
        // so that after recreation setSelect can find the same category again by id.
        CategoriesBean selected = typeBean;
        if (selected == null && listAll != null && positionFlag >= 0 && positionFlag < listAll.size()) {
            selected = listAll.get(positionFlag);
        }
        outState.putSerializable("CLASSIFY_TYPE_BEAN", selected);
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getSearch();
        recyclerView = mContentView.findViewById(R.id.l_recycler_view);
        recyclerRightView = mContentView.findViewById(R.id.l_recycler_right_view);
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        selectOutside = mContentView.findViewById(R.id.select_outside);
        topImg = mContentView.findViewById(R.id.top_img);
    }


    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        // Empty string when no shop id is stored; merchant mode still sends it as businessId.
        businessId = SharedPreferencesUtils.getString(mContext, "SHOP_ID", "");
        // The cast requires titleEditLl's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleEditLl.getLayoutParams();
        // Platform mode shows the back area and the banner and keeps only a right margin; merchant
        // mode hides both and uses 20dp on each side; any other type leaves the views and margins
        // as they were.
        switch (type) {
            case 0:
                leftLL.setVisibility(View.VISIBLE);
                topImg.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, 0, SystemUtil.dp2px(mContext, 20), 0);
                break;
            case 1:
                leftLL.setVisibility(View.GONE);
                topImg.setVisibility(View.GONE);
                layoutParams.setMargins(SystemUtil.dp2px(mContext, 20), 0, SystemUtil.dp2px(mContext, 20), 0);
                break;
        }
        titleNameEdit.setHint("搜索想要的商品");
        // The search box cannot take focus, so a tap reaches onClick and opens SearchActivity
        // instead of raising a keyboard.
        titleNameEdit.setFocusable(false);
        titleNameEdit.setFocusableInTouchMode(false);
        titleNameEdit.setOnClickListener(this);
        titleEditLl.setLayoutParams(layoutParams);
        initRecycler();
        initRightRecycler();
        // With refresh disabled the pull gesture cannot start; if it does run, the listener
        // reloads and closes the header after a 2000 ms delay.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                refreshLayout.finishRefresh(2000);
                Logs.w("onRefresh");
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Banner is 11/15 of the screen width and 2/5 of that high: on a 1080 px screen,
        // 1080*11/15 = 792 wide and 792*2/5 = 316 high after integer division.
        distance = SystemUtil.getWidthPixels(mContext) * 11 / 15;
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) topImg.getLayoutParams();
        layoutParams1.height = distance * 2 / 5;
        layoutParams1.width = distance;
        topImg.setLayoutParams(layoutParams1);
        // Loading comes last so that both adapters exist before the response reaches
        // handleMessage.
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
        // Both requests report back with what 0, handled in handleMessage; merchant mode adds the
        // shop id, platform mode sends no parameters.
        Map<String, String> params = new HashMap<>();
        if (type == 1) {
            params.put("businessId", businessId);
            HttpUtil.getData("findShopCommodityData", mContext, handler, 0, params);
        } else {
            HttpUtil.getData("selectCategoryList", mContext, handler, 0, params);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                // Each response replaces listAll; a null or empty result returns early and leaves
                // whatever the adapters already show.
                listAll = JSON.parseArray(CodeManage.getString(msg.obj), CategoriesBean.class);
                if (listAll == null || listAll.size() < 1)
                    return false;
                // setSelect has to run before positionFlag is used as an index, since it moves it
                // off -1.
                setSelect();
                // Only the chosen entry is flagged here; the other entries keep the select values
                // they were parsed with.
                listAll.get(positionFlag).setSelect(true);
                ImageUtil.display(topImg, listAll.get(positionFlag).getImg(), 0);
                adapter.setDataList(listAll);
                adapterRight.setDataList(listAll.get(positionFlag).getChildren());
                recyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;

        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_name_edit:
                Logs.w("title_name_edit");
                Go(SearchActivity.class, false);
                break;
        }
    }

    private void initRecycler() {
        adapter = new ItemClassifyLargeRlAdapter(mContext, 0);

        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logs.w("position = " + position);
                // The tapped index becomes the selection, every other entry is unflagged so
                // exactly one row is highlighted, and then the left list, right grid and banner
                // are all refreshed from the tapped category.
                positionFlag = position;
                for (int i = 0; i < listAll.size(); i++) {
                    if (i == position) {
                        listAll.get(i).setSelect(true);
                        Log.d("dnj", " " + listAll);
                    } else {
                        listAll.get(i).setSelect(false);
                    }
                }
                adapter.setDataList(listAll);
                adapterRight.setDataList(listAll.get(positionFlag).getChildren());
                ImageUtil.display(topImg, listAll.get(positionFlag).getImg(), 0);
            }
        });

        recyclerView.setLoadMoreEnabled(false);

        recyclerView.setFooterViewColor(R.color.text_def, R.color.text_def, android.R.color.white);
    }


    private void initRightRecycler() {
        // The right grid has three columns and its layout manager has scrolling turned off; its
        // data is always the children list of listAll[positionFlag].
        adapterRight = new ItemClassifySubclassRlAdapter(mContext, 0);

        mLRecyclerRightViewAdapter = new LRecyclerViewAdapter(adapterRight);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(mContext, 3);
        gridLayoutManager.setScrollEnabled(false);
        recyclerRightView.setLayoutManager(gridLayoutManager);
        recyclerRightView.setAdapter(mLRecyclerRightViewAdapter);
        recyclerRightView.setPullRefreshEnabled(false);
        mLRecyclerRightViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Logs.w("position = " + position);
                Bundle bundle = new Bundle();
                // SHOP_ID is passed only in merchant mode with a non-empty id, keeping platform
                // searches unrestricted; the tapped subcategory from the adapter's current list is
                // sent as TYPE_BEAN.
                if (type == 1 && !TextUtils.isEmpty(businessId))
                    bundle.putString("SHOP_ID", businessId);
                bundle.putSerializable("TYPE_BEAN", adapterRight.mDataList.get(position));
                Go(SearchResultActivity.class, bundle, false);
            }
        });

        recyclerRightView.setLoadMoreEnabled(false);

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    /**
     * Chooses positionFlag for a freshly loaded list: the index whose id equals typeBean's id, or
     * 0 when no category was requested; for example, a match at entry 2 gives positionFlag 2.
     */
    private void setSelect() {
        if (typeBean != null) {
            for (int i = 0; i < listAll.size(); i++) {
                if (typeBean.getId().equals(listAll.get(i).getId())) {
                    positionFlag = i;
                    // Clearing typeBean makes the preselection one-shot, so later reloads select
                    // the first entry and later saves store the current selection.
                    typeBean = null;
                    break;
                }
            }
            // the requested category is not in the list: fall back to the first one
            if (positionFlag < 0) {
                positionFlag = 0;
            }
        } else {
            positionFlag = 0;
        }
    }
}
