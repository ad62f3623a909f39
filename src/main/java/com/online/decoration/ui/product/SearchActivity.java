/*
 * Search entry screen: a text box in the title bar, a list of recent searches kept in SearchDb,
 * and a list of hot terms loaded from the server. onResume re-requests the hot terms under message
 * code 0, rebuilds the history tags from the database and opens the soft keyboard. Typed searches,
 * the right-hand "搜索" button and hot-tag taps all go through setSearch, which rejects empty text,
 * stores the term as a fresh history row and then opens SearchResultActivity through
 * GoSearchResult. History taps open the result screen directly without touching the database. Any
 * shop id or brand passed in the launching Intent is forwarded to every result screen opened here.
 */
package com.online.decoration.ui.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemSearchAdapter;
import com.online.decoration.adapter.product.TagAdapter;
import com.online.decoration.adapter.product.TagUnfoldAdapter;
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.bean.product.SearchSimpleBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.db.SearchDb;
import com.online.decoration.db.SearchDbBean;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ViewUtil;
import com.online.decoration.widget.dialog.CommonDialog;
import com.online.decoration.widget.taglayout.FlowTagLayout;
import com.online.decoration.widget.taglayout.OnTagClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Page size of the history list: ten tags while collapsed and twice that, twenty, when
     * expanded.
     */
    private static int NUMBER = 10;

    private LinearLayout searchLl;
    private LinearLayout historyLl;
    private TextView historyClearText;
    private FlowTagLayout historyFtl;
    private FlowTagLayout hotFtl;
    private RecyclerView searchRl;

    /**
     * Titles currently shown as history tags, newest first, plus an empty last item when there are
     * more than NUMBER stored entries; click positions index straight into it.
     */
    private List<String> source = new ArrayList<>();
    /**
     * Hot terms in the same order as the hot tags, so a tag's position picks its term.
     */
    private List<String> source2 = new ArrayList<>();
    private TagUnfoldAdapter tagUnfoldAdapter;
    private TagAdapter tagAdapterHot;
    private List<SearchDbBean> searchDbBeans;
    private ItemSearchAdapter itemSearchAdapter;
    private List<SearchSimpleBean> searchSimpleBeanList = new ArrayList<>();

    private SearchDb searchDb = new SearchDb();
    /**
     * How many of the newest history entries updateHistory shows; the unfold tag toggles it
     * between NUMBER and NUMBER * 2.
     */
    private int showNumber = NUMBER;
    private String businessId;
    private BrandBean brandBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigth();
        getSearch();
        searchRl = findViewById(R.id.search_rl);
        searchLl = findViewById(R.id.search_ll);
        historyLl = findViewById(R.id.history_ll);
        historyClearText = findViewById(R.id.history_clear_text);
        historyFtl = findViewById(R.id.history_ftl);
        hotFtl = findViewById(R.id.hot_ftl);
    }

    @Override
    protected void initObj() {
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("SHOP_ID")) {
            businessId = mIntent.getStringExtra("SHOP_ID");
        }
        if (mIntent.hasExtra("BRAND_BEAN")) {
            brandBean = (BrandBean) mIntent.getSerializableExtra("BRAND_BEAN");
        }
        titleNameEdit.setHint("请输入需要搜索的商品");
        historyClearText.setOnClickListener(this);
        rightLL.setOnClickListener(this);
        textRight.setText("搜索");
        textRight.setTextColor(getResources().getColor(R.color.main));
        initTag();
        //搜索按钮事件
        titleNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, but returning true consumes
                // every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setSearch(titleNameEdit.getText().toString());
                }
                return true;
            }
        });
        titleNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void loadData() {
        HashMap<String, String> publicMap = new HashMap<>();
        // The hot-term request sends no parameters; its reply arrives in handleMessage with what
        // == 0.
        HttpUtil.getData("getHotSearchList", mContext, handler, 0, publicMap);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 0) {
            // The payload is parsed as a JSON array of strings; a null or empty result keeps the
            // previous hot tags instead of clearing them.
            List<String> hotList = JSON.parseArray(CodeManage.getString(msg.obj), String.class);
            if (hotList != null && hotList.size() > 0) {
                source2 = hotList;
                tagAdapterHot.clearAndAddAll(source2);
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running these on every resume reloads hot terms and history after returning from the
        // result screen.
        loadData();
        updateHistory();
        ViewUtil.showSoftInputFromWindow(mContext, titleNameEdit);
    }

    //-------------------------------------------------- 设置事件 ↓ ------------------------------------------------------

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title's search text and the right-hand button behave the same: both search for
            // the current text box content.
            case R.id.title_search_text:
                Logs.w("title_search_text");
                setSearch(titleNameEdit.getText().toString());
                break;
            case R.id.title_right_ll:
                setSearch(titleNameEdit.getText().toString());
                break;
            case R.id.history_clear_text:
                Logs.w("history_clear_img");
                new CommonDialog.Builder(mContext)
                        .setTitleContent("确认清除全部历史记录?")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            // The button labelled "确定" is the one that clears history: it empties
                            // the whole search table and hides the history section.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only the history area is hidden here; source and the tag adapter
                                // keep their old items until updateHistory runs again.
                                searchDb.delTable();
                                historyLl.setVisibility(View.GONE);
                                CustomToast.showToast(mContext, "清空数据成功");
                            }
                        })
                        .setCancelable(false).show();
                break;
        }
    }

    //-------------------------------------------------- Tag ↓ ------------------------------------------------------

    private void initTag() {
        tagUnfoldAdapter = new TagUnfoldAdapter<>(mContext);
        tagAdapterHot = new TagAdapter<>(mContext);
        historyFtl.setTagCheckedMode(0);
        historyFtl.setAdapter(tagUnfoldAdapter);
        historyFtl.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The unfold toggle is the empty last tag added by updateHistory; it exists only
                // when more than NUMBER entries are stored, which is when source has more than
                // NUMBER items.
                if (position == (source.size() - 1) && source.size() > NUMBER) {
                    tagUnfoldAdapter.setShow(!tagUnfoldAdapter.isShow());
                    if (tagUnfoldAdapter.isShow()) {
                        // Expanding shows up to twenty entries and collapsing returns to ten; in
                        // both cases the list is rebuilt from the database.
                        showNumber = NUMBER * 2;
                        updateHistory();
                    } else {
                        showNumber = NUMBER;
                        updateHistory();
                    }
                } else {
                    // History taps skip setSearch, so the term is not saved again.
                    GoSearchResult(source.get(position));
                }
            }
        });
        hotFtl.setTagCheckedMode(0);
        hotFtl.setAdapter(tagAdapterHot);
        hotFtl.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Hot terms go through setSearch, so tapping one also records it in history.
                setSearch(source2.get(position));
            }
        });
    }

    /**
     * 刷新数据，更新 Tag 内容
     */
    private void updateHistory() {
        // History is read in full from the database on each refresh and source is rebuilt from
        // scratch.
        searchDbBeans = searchDb.loadBeanAll();
        source = new ArrayList<>();
        if (searchDbBeans != null && searchDbBeans.size() > 0) {
            // The last showNumber rows are taken, walking backwards so the last stored row comes
            // first; with 15 rows and showNumber 10, min is 5 and rows 14 down to 5 give 10 tags.
            int min = searchDbBeans.size() > showNumber ? searchDbBeans.size() - showNumber : 0;
            for (int i = searchDbBeans.size() - 1; i >= min; i--) {
                source.add(searchDbBeans.get(i).getTittle());
            }
            // More than NUMBER stored rows adds an empty tag at the end, used as the unfold/fold
            // toggle; with 15 rows the list holds 10 titles plus this tag.
            if (searchDbBeans.size() > NUMBER) {
                source.add("");
            }
            tagUnfoldAdapter.clearAndAddAll(source);
            historyLl.setVisibility(View.VISIBLE);
        } else {
            // No stored rows hides the whole history section.
            historyLl.setVisibility(View.GONE);
        }
    }

    //-------------------------------------------------- 搜索 ↓ ------------------------------------------------------

    private void setSearch(String name) {
        // Null or empty text only shows a toast; nothing is saved or opened.
        if (TextUtils.isEmpty(name)) {
            CustomToast.showToast(mContext, "请输入要搜索内容");
            return;
        }
        // If the term is already stored, its first matching row is deleted before a new row is
        // saved, so a repeated search is stored again as a new row instead of being added as a
        // duplicate.
        List<SearchDbBean> searchDbBeanList = searchDb.loadByTittle(name);
        if (searchDbBeanList != null && searchDbBeanList.size() > 0) {
            searchDb.delete(searchDbBeanList.get(0));
        }
        SearchDbBean searchDbBean = new SearchDbBean(name);
        searchDb.saveOrUpdate(searchDbBean);
        GoSearchResult(name);
    }

    //-------------------------------------------------- 搜索提示 ↓ ------------------------------------------------------

    private void initSearchSimple() {
        searchSimpleBeanList = new SearchSimpleBean().getList();
        itemSearchAdapter = new ItemSearchAdapter(mContext);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayout.VERTICAL);
        searchRl.setLayoutManager(mLayoutManager);
        searchRl.setAdapter(itemSearchAdapter);
        itemSearchAdapter.setDataList(searchSimpleBeanList);
        itemSearchAdapter.setOnItemClickListener(new ItemSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                Logs.w("itemSearchAdapter position = " + position);
                GoSearchResult(searchSimpleBeanList.get(position).getName());
            }
        });
    }

    private void GoSearchResult(String search) {
        Bundle bundle = new Bundle();
        // The shop id is forwarded only when non-empty and the brand only when one was passed in,
        // so the result screen receives exactly the filters this screen was opened with.
        if (!TextUtils.isEmpty(businessId)) {
            bundle.putString("SHOP_ID", businessId);
        }
        if (brandBean != null) {
            Logs.w("brandBean = " + brandBean.getBrandName());
            bundle.putSerializable("BRAND_BEAN", brandBean);
        }
        // The search term is always set, even when it comes from a history or hot tag.
        bundle.putString("SEARCH", search);
        Go(SearchResultActivity.class, bundle, false);
    }

}
