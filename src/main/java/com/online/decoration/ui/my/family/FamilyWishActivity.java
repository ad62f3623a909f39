/*
 * Shows the wish list (bookmarked products) of the current user or of another family member,
 * filtered by categories chosen in a horizontal row and paged in a pull-to-refresh list. initObj
 * reads the FamilyBean extra, sets ownerId when the list belongs to someone else, builds both
 * lists and requests the categories. onResume, pull-to-refresh and load-more all run through
 * loadData, whose reply (what 1) either replaces the rows or appends a page, depending on pageNum.
 * Removing and adding bookmarks reply as what 2 and 3 on the same handler, and a successful
 * removal reloads from page 1.
 */
package com.online.decoration.ui.my.family;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.StringUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.collect.ItemCollectTypeAdapter;
import com.online.decoration.adapter.product.ItemProductCollectRlAdapter;
import com.online.decoration.bean.my.FamilyBean;
import com.online.decoration.bean.my.RelationshipBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.ToastStyleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyWishActivity extends BaseActivity {
    private RecyclerView typeRv;
    private ItemCollectTypeAdapter typeAdapter;
    /**
     * Replaced entirely by the category reply. Index 0 holds the "全部" entry inserted by addFirst
     * and is skipped when the filter is built, so only real categories from index 1 on go into
     * categoryId.
     */
    private List<CategoriesBean> typeBeanList = new ArrayList<>();

    private List<RelationshipBean> relationshipBeanList = new ArrayList<>(); // 关系

    private int type = 0;

    /**
     * Holds each parsed page before it is set into the adapter or appended to it.
     */
    private List<ProductBean> listAll = new ArrayList<>();
    private ItemProductCollectRlAdapter adapter;
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * Item count reported by the last bookmark reply; onLoadMore compares it with the number of
     * rows loaded to decide whether another page exists.
     */
    private int total = 0;
    /**
     * 1-based page index. Page 1 replaces the adapter's rows and later pages are appended.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String categoryId = "";

    /**
     * Stays empty for the user's own list and is set to the member's id otherwise; it is sent with
     * every getBookmarks request.
     */
    private String ownerId = "";

    private FamilyBean bean;

    /**
     * The row whose removeBookmark request is pending; after a successful reply it is removed from
     * the adapter's list with List.remove(Object).
     */
    private ProductBean delBean; // 删除条目

    @Override
    protected void setViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_wish);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getNotingView();

        typeRv = (RecyclerView) findViewById(R.id.type_rv);
        lRecyclerView = (LRecyclerView) findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void initObj() {
        bean = (FamilyBean) getIntent().getSerializableExtra("BEAN");

        // isSelf 1 means the user's own list, so the plain title is used and ownerId stays empty.
        if (bean.getIsSelf() == 1) {
            titleTxt.setText("我的心愿单");
        } else {
            titleTxt.setText(bean.getMemberTag() + "的心愿单");
            ownerId = bean.getMemberId();
        }

        initType();
        initRecycler();
        loadWishData();
    }

    /**
     * Reloads from page 1 every time the screen returns to the foreground, including
     * after the product detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground restarts at page 1 and clears the no-more footer state
        // before reloading.
        pageNum = 1;
        lRecyclerView.setNoMore(false);
        loadData();
    }

    @Override
    protected void loadData() {
        // Joins the ids of the selected categories with a trailing comma, for example "5,9," when
        // the categories with ids 5 and 9 are selected, and then passes the result through
        // StringUtil.removeEnd. When only "全部" is selected, or no categories have arrived yet, the
        // filter stays empty.
        categoryId = "";
        for (int i = 1; i < typeBeanList.size(); i++) {
            if (typeBeanList.get(i).getSelect()) {
                categoryId += typeBeanList.get(i).getId() + ",";
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        map.put("categoryId", StringUtil.removeEnd(categoryId));
        map.put("status", "0");
        map.put("ownerId", ownerId);
        HttpUtil.getData("getBookmarks", mContext, handler, 1, map);
    }

    private void loadWishData() {
        Map<String, String> map = new HashMap<>();
        map.put("parentId", "-1"); // 心愿单分类
        HttpUtil.getData("selectCategoryList", mContext, handler,
                0, map);
    }

    private void loadDelData(String bookmarkId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bookmarkId", bookmarkId);
        HttpUtil.getData("removeBookmark", mContext, handler, 2, map, true);
    }

    private void loadAddData(String productId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", productId);
        HttpUtil.getData("addBookmark", mContext, handler, 3, map, true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    // Case 0 is the category reply. addFirst puts the "全部" entry in front when at
                    // least one category came back, and then the chip row is rebound.
                    typeBeanList = JSON.parseArray(
                            CodeManage.getString(msg.obj), CategoriesBean.class);
                    if (typeBeanList != null && typeBeanList.size() >= 1) {
                        addFirst();
                    }
                    typeAdapter.setDataList(typeBeanList);
                }
                break;
            // Case 1 is a bookmark page. A missing total counts as 0 and shows the empty view. If
            // the reply is null or cannot be parsed on a later page, pageNum is decremented so the
            // next load-more asks for the same page again. refreshComplete runs on every path to
            // end the refresh or load-more state.
            case 1:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(CodeManage.getString(msg.obj));
                        if (jsonObject.has("total")) {
                            total = jsonObject.getInt("total");
                        } else {
                            total = 0;
                        }
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);
                        } else {
                            if (jsonObject.has("records")) {
                                listAll = JSON.parseArray(
                                        CodeManage.getString(msg.obj, "records"), ProductBean.class);
                                if (listAll != null && listAll.size() >= 1) {
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        adapter.addAll(listAll);
                                    }
                                    setNotingView(lRecyclerView, true);
                                } else {
                                    setNotingView(lRecyclerView, false);
                                }
                            } else {
                                setNotingView(lRecyclerView, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                } else {
                    setNotingView(lRecyclerView, false);
                }
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // Case 2 is the removeBookmark reply; any code other than 0 shows a
                        // failure toast and the list is left unchanged.
                        if (jsonObject.getInt("code") == 0) {
                            // The row is removed locally, then data is reloaded from page 1 so the
                            // paging and total match the server, showing what remains or the
                            // empty view.
                            adapter.mDataList.remove(delBean);
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            pageNum = 1;
                            lRecyclerView.setNoMore(false);
                            loadData();
                            ToastStyleView.showToastSucces(mContext, "删除成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "删除失败");
                        }
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // Code 204 gets its own "already in the wish list" toast, separate from
                        // success (0) and from any other failure.
                        if (jsonObject.getInt("code") == 0) {
                            ToastStyleView.showToastSucces(mContext, "加入心愿单成功");
                        } else if (jsonObject.getInt("code") == 204) {
                            CustomToast.showToast(mContext, "已经在心愿单中");
                        } else {
                            ToastStyleView.showToastFail(mContext, "加入心愿单失败");
                        }
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    private void initType() {
        typeAdapter = new ItemCollectTypeAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRv.setLayoutManager(linearLayoutManager);
        typeRv.setAdapter(typeAdapter);
        typeAdapter.setDataList(typeBeanList);
        typeAdapter.setOnItemClickListener(new ItemCollectTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Tapping position 0 clears every flag and selects only "全部". Tapping any other
                // position deselects "全部" and toggles the tapped chip, and if that leaves nothing
                // selected, "全部" is selected again and the row scrolls back to the start. In both
                // cases the list is refreshed.
                type = position;
                if (position == 0) {
                    for (int i = 0; i < typeBeanList.size(); i++) {
                        typeBeanList.get(i).setSelect(false);
                    }
                    typeBeanList.get(position).setSelect(true);
                    lRecyclerView.forceToRefresh();
                } else {
                    typeBeanList.get(0).setSelect(false);
                    typeBeanList.get(position).setSelect(!typeBeanList.get(position).getSelect());
                    typeAdapter.notifyDataSetChanged();

                    // The refresh runs before the fallback below, but when nothing is left
                    // selected, categoryId is empty either way, so the request matches the one for
                    // "全部".
                    lRecyclerView.forceToRefresh();

                    // 仍有分类被选中时直接返回
                    for (int i = 0; i < typeBeanList.size(); i++) {
                        if (typeBeanList.get(i).getSelect()) {
                            // Returning early skips the final notify, which is fine because the
                            // toggle was already redrawn above.
                            return;
                        }
                    }
                    typeRv.smoothScrollToPosition(0);
                    typeBeanList.get(0).setSelect(true);
                }
                typeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecycler() {
        // The second argument depends on isSelf: 0 for the user's own list and 2 for another
        // member's.
        adapter = new ItemProductCollectRlAdapter(
                mContext, bean.getIsSelf() == 1 ? 0 : 2);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // A one-column GridLayoutManager lays the products out as a single vertical list.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 1);
        lRecyclerView.setLayoutManager(linearLayoutManager);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        adapter.setOnItemClickListener(new ItemProductCollectRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // Type 0 removes the bookmark and remembers the row in delBean, type 2 opens the
                // product detail screen with the product id under "ID", and type 3 adds the
                // product to the user's own bookmarks.
                switch (type) {
                    case 0:
                        Logs.w("DEL");
                        delBean = adapter.mDataList.get(position);
                        loadDelData(delBean.getBookmarkId());
                        break;
                    case 2:
                        Logs.w("CLICK");
                        Bundle b = new Bundle();
                        b.putString("ID", adapter.mDataList.get(position).getProductId());
                        Go(ProductDetailActivity.class, b, false);
                        break;
                    case 3:
                        Logs.w("ADD");
                        loadAddData(adapter.mDataList.get(position).getProductId());
                        break;
                    default:
                        break;
                }
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                //下拉刷新
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads another page while fewer rows are loaded than total. For example, with
                // total 23 and pageSize 10, pages 2 and 3 are fetched, and after that 23 is not
                // less than 23, so the footer switches to no-more.
                if (adapter.mDataList.size() < total) {
                    pageNum = pageNum + 1;
                    loadData();
                    Logs.w("pageIndex");
                } else {
                    Logs.w("setNoMore");
                    lRecyclerView.setNoMore(true);
                }
            }
        });

        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);
    }

    /**
     * Checks the name of the first entry so the "全部" entry, with id "0" and already selected, is
     * inserted only once, even if this runs again on a list that already starts with it.
     */
    private void addFirst() {
        if (typeBeanList != null && typeBeanList.size() >= 1) {
            if (!"全部".equals(typeBeanList.get(0).getName())) {
                CategoriesBean bean = new CategoriesBean();
                bean.setName("全部");
                bean.setSelect(true);
                bean.setId("0");
                typeBeanList.add(0, bean);
            }
        }
    }
}
