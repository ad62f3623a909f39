/*
 * Shows the user's followed shops as a paged list and lets the user unfollow them. Pull-to-refresh
 * clears the rows and asks for page 1, and load-more works out the next page from how many rows
 * are shown. Both go through loadData, whose reply comes back to handleMessage as what 0. Tapping
 * the unfollow control queues the shop in unfollowing and sends a request whose reply comes back
 * as what 1001. Replies are paired with queued shops in order, and a successful one removes the
 * row and lowers total.
 */
package com.online.decoration.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemAttentionShopRlAdapter;
import com.online.decoration.bean.product.ProductBusinessBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.AttentionUtil;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.ToastStyleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionShopActivity extends BaseActivity {
    private LRecyclerView lRecyclerView;
    private ItemAttentionShopRlAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<ProductBusinessBean> listAll = new ArrayList<>();
    /**
     * total is the server's count of followed shops, lowered by one for each successful unfollow.
     * pageNum is the page the next loadData asks for. pageSize is fixed at 10 and is also passed
     * to refreshComplete.
     */
    private int total = 0, pageNum = 1, pageSize = 10;
    /**
     * The shops with an unfollow request sent and no reply yet, in the order they were sent.
     */
    private final List<ProductBusinessBean> unfollowing = new ArrayList<>();
    /**
     * It is built in initObj with this activity's handler, and its unfollow replies are handled
     * under what 1001.
     */
    private AttentionUtil attentionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_shop);
        init();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getNotingView();
        lRecyclerView = (LRecyclerView) findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("关注店铺");
        attentionUtil = new AttentionUtil(mContext, handler);
        initRecycler();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadData() {
        // The 0 passed to getData is the what that the first case of handleMessage handles, and
        // that case reads pageNum to choose between replacing and appending rows.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        HttpUtil.getData("getUserShopAll", mContext, handler, 0, map);
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(CodeManage.getString(msg.obj));
                        // A missing total is treated as 0 and takes the empty branch.
                        if (json.has("total")) {
                            total = json.getInt("total");
                        } else {
                            total = 0;
                        }
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);
                        } else {
                            if (!json.has("records")) {
                                setNotingView(lRecyclerView, false);
                            } else {
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ProductBusinessBean.class);
                                if (listAll == null || listAll.size() < 1) {
                                    // When a later page has no records, the rows already shown are
                                    // kept, and the empty state is set only if the list holds
                                    // nothing.
                                    if (adapter.mDataList.size() == 0) {
                                        setNotingView(lRecyclerView, false);
                                    }
                                } else {
                                    // Page 1 replaces the rows and later pages append the rows
                                    // not already shown. For
                                    // example, with total 25, pages 1 to 3 bring 10, 10 and 5
                                    // rows. After that the count is 25, which is not below 25, so
                                    // the next load-more only sets no-more.
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        // skip is how many rows of the requested page are already
                                        // on screen. For example, with 20 shops shown, unfollowing
                                        // one from page 1 leaves 19 and total 24. Load-more then
                                        // asks for page 2, whose 10 rows now start one later, so
                                        // skip 9 appends only its last row. Math.min keeps skip
                                        // within a short page so subList never gets a start past
                                        // its end.
                                        int skip = Math.min(adapter.mDataList.size() % pageSize, listAll.size());
                                        adapter.addAll(listAll.subList(skip, listAll.size()));
                                    }
                                    setNotingView(lRecyclerView, true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (pageNum == 1) {
                    setNotingView(lRecyclerView, false);
                }
                // This also runs for null and unparsable replies, so the refresh or load-more
                // indicator is stopped either way.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 1001:
                // The shop is taken from the head before the reply is checked. A null or failed
                // reply still uses up its shop, so the next reply pairs with the next request.
                // With nothing queued the value is null, and the remove below finds nothing.
                ProductBusinessBean unfollowed = unfollowing.isEmpty() ? null : unfollowing.remove(0);
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.getInt("code") == 0) {
                            // The row is dropped only after the server answers code 0. The shop
                            // was queued from the tapped row in the item listener.
                            if (adapter.mDataList.remove(unfollowed)) {
                                // total follows the removal, so the load-more check compares
                                // against the reduced count.
                                total--;
                            }
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            // When the last shown row is unfollowed, page 1 is asked for again, so
                            // shops beyond the loaded pages can appear or the empty state can be
                            // set.
                            if (adapter.mDataList.size() == 0) {
                                pageNum = 1;
                                loadData();
                            }
                            ToastStyleView.showToastSucces(mContext, "删除成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "删除失败");
                        }
                        // This runs on success and on failure, and a reply without msg throws and
                        // is caught below.
                        Logs.w(json.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 初始化
     */
    private void initRecycler() {
        adapter = new ItemAttentionShopRlAdapter(mContext, 0);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        adapter.setOnItemClickListener(new ItemAttentionShopRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int vi, int position) {
                // position tells which control in the row was tapped, and only 1 starts an
                // unfollow. The shop is queued before the request is sent, so it is in unfollowing
                // before any reply can arrive.
                if (position == 1) {
                    unfollowing.add(adapter.mDataList.get(vi));
                    attentionUtil.loadDeleteData(adapter.mDataList.get(vi).getBusinessId(), 1001);
                }
            }
        });
        //刷新
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The rows are cleared before the request, so a null page-1 reply leaves an empty
                // list and sets the empty state.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (adapter.mDataList.size() < total) {
                    // The page is worked out from the row count instead of being incremented, so
                    // it stays correct after unfollows. For example, 19 rows give page 2 and 20
                    // rows give page 3.
                    pageNum = adapter.mDataList.size() / pageSize + 1;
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
        // initObj starts no load itself, so the first page comes from this refresh.
        lRecyclerView.forceToRefresh();//打开页面自动刷新
    }
}
