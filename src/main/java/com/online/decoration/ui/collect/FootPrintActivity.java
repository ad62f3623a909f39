/*
 * Lists the user's recycle-bin bookmarks, fetched with status 1, in a paged pull-to-refresh list,
 * and lets each row be deleted for good, moved back to the wish list, or opened in the product
 * detail screen. Every server call goes through HttpUtil.getData with this activity's handler and
 * a request code. handleMessage dispatches each reply by that code: 0 for a page, 1 for a delete,
 * 2 for a recover. The adapter's mDataList is the shared state: load-more derives the page number
 * from its size, page replies fill it, and delete and recover replies remove rows from it and
 * decrement total to keep the count in step.
 */
package com.online.decoration.ui.collect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemProductCollectRlAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.ToastStyleView;
import com.online.decoration.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FootPrintActivity extends BaseActivity {

    /**
     * item Adapter
     */
    private ItemProductCollectRlAdapter adapter;
    private List<ProductBean> listAll = new ArrayList<>(); // 所有数据
    /**
     * Server-reported bookmark count; load-more stops once the shown rows reach it, so each
     * successful delete or recover lowers it by one.
     */
    private int total = 0; // 总数据

    /**
     * 1-based page read by loadData; refresh resets it to 1 and load-more recomputes it from the
     * number of rows shown.
     */
    private int pageNum = 1; // 页面数据下标
    private int pageSize = 10; // 页面数据

    /**
     * Position of the last tapped row. The delete dialog reads it when the user confirms.
     */
    private int positionFlag = -1;
    private ProductBean delBean; // row awaiting a delete reply
    private ProductBean addBean; // row awaiting a recover reply
    private LRecyclerViewAdapter mLRecyclerViewAdapter; // Adapter
    private LRecyclerView lRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_print);
        init();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getNotingView();
        lRecyclerView = findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("回收站");
        initRecycler();
    }

    /**
     * Request code 0 routes the reply to the page branch of handleMessage, and pageNum must
     * already hold the wanted page because it is read here.
     */
    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("status", "1");
        HttpUtil.getData("getBookmarks", mContext, handler, 0, map);
    }

    /**
     * Sends the permanent delete for one bookmark; the reply comes back as code 1 and removes
     * delBean from the list, so delBean must be set before this call.
     */
    private void loadDelData(String bookmarkId) {
        Map<String,String> map=new HashMap<>();
        map.put("bookmarkId",bookmarkId);
        HttpUtil.getData("deleteBookmark",mContext,handler,1,map);
    }

    /**
     * Same contract as loadDelData, but with code 2 and addBean, and the product id is sent along
     * with the bookmark id.
     */
    private void loadAddData(String bookmarkId, String id) {
        Map<String,String> map=new HashMap<>();
        map.put("bookmarkId",bookmarkId);
        map.put("productId",id);
        HttpUtil.getData("recoverBookmark",mContext,handler,2,map,true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        // A reply without total counts as 0, which shows the empty view without
                        // reading records.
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
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ProductBean.class);
                                if (listAll == null || listAll.size() < 1) {
                                    // An empty page shows the empty view only when no rows are on
                                    // screen yet, and rows already shown stay.
                                    setNotingView(lRecyclerView, !adapter.mDataList.isEmpty());
                                } else {
                                    // Page 1 replaces the adapter rows, and later pages append the
                                    // rows not already shown.
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        // The server pages by fixed offsets, so when the shown row
                                        // count is not a multiple of pageSize, the first rows of
                                        // the fetched page are already on screen. With pageSize 10
                                        // and 13 rows shown, load-more asks for page 2, 13 % 10
                                        // gives a skip of 3, and the other 7 rows are appended for
                                        // 20 in all; Math.min keeps skip within a short page.
                                        int skip = Math.min(adapter.mDataList.size() % pageSize, listAll.size());
                                        adapter.addAll(listAll.subList(skip, listAll.size()));
                                    }
                                    setNotingView(lRecyclerView, true);
                                }
                            } else {
                                setNotingView(lRecyclerView, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (pageNum == 1) {
                    setNotingView(lRecyclerView, false);
                }
                // Runs after every page reply, even when parsing fails, so the refresh or
                // load-more indicator always stops.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 1:
                if (msg.obj!=null){
                    try {
                        JSONObject object=new JSONObject(msg.obj.toString());
                        // Only code 0 changes the list, and total falls only when delBean was
                        // still in it, so a repeated reply cannot lower the count twice.
                        if (object.getInt("code")==0){
                            if (adapter.mDataList.remove(delBean)) {
                                total--;
                            }
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            ToastStyleView.showToastSucces(mContext,"删除成功");
                        }else {
                            ToastStyleView.showToastFail(mContext,"删除失败");
                        }
                        // Reads "msg" after the toast; if the reply lacks it, the JSONException is
                        // only printed, and the list change above has already happened.
                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (msg.obj!=null){
                    try {
                        JSONObject object=new JSONObject(msg.obj.toString());
                        if (object.getInt("code")==0){
                            if (adapter.mDataList.remove(addBean)) {
                                total--;
                            }
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            Logs.w("lRecyclerView.getChildCount() = "+lRecyclerView.getChildCount());
                            ToastStyleView.showToastSucces(mContext,"移入心愿单成功");
                        }else if (object.getInt("code")==204){
                            CustomToast.showToast(mContext,"已经在心愿单中");
                        }else {
                            ToastStyleView.showToastFail(mContext,"移入心愿单失败");
                        }
                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.title_right_ll) {
            Logs.w("title_right_ll");
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        adapter = new ItemProductCollectRlAdapter(mContext,1);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // A one-column grid, so rows stack like a plain list.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        lRecyclerView.setLayoutManager(manager);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        adapter.setOnItemClickListener(new ItemProductCollectRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int viewCode) {
                // Kept in a field because the delete dialog's confirm handler runs later and reads
                // the position from here.
                positionFlag=position;
                switch (viewCode){
                    case 0://DEL 删除
                        Logs.w("DEL");
                        // The button set through setPositiveButton is labelled cancel and only
                        // dismisses the dialog, while the one set through setNegativeButton is
                        // labelled confirm and sends the delete; setCancelable(false) leaves these
                        // two buttons as the only way out.
                        new CommonDialog.Builder(mContext)
                                .setTitleContent("确认要彻底删除?")//设置提示内容
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        delBean = adapter.mDataList.get(positionFlag);
                                        loadDelData(delBean.getBookmarkId());
                                    }
                                })
                                .setCancelable(false)
                                .show();
                        break;
                    case 1://WISH 添加到心愿单
                        Logs.w("WISH");
                        // Recover sends its request at once, with no confirmation dialog.
                        addBean = adapter.mDataList.get(position);
                        loadAddData(addBean.getBookmarkId(), addBean.getProductId());
                        break;
                    case 2://点击item
                        Logs.w("CLICK");
                        Bundle bundle=new Bundle();
                        // ProductDetailActivity receives the product id under the key "ID".
                        bundle.putString("ID",adapter.mDataList.get(position).getProductId());
                        Go(ProductDetailActivity.class, bundle, false);
                        break;
                }
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows first makes the page-1 reply start from an empty list, and
                // resetting pageNum makes loadData fetch the first page.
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
                    // Integer division gives the page that holds the next unseen row: with 13 rows
                    // shown and pageSize 10 this yields page 2.
                    pageNum = adapter.mDataList.size() / pageSize + 1;
                    loadData();
                    Logs.w("pageIndex");
                } else {
                    Logs.w("setNoMore");
                    // Marks the end of the list so the footer stops asking for more rows.
                    lRecyclerView.setNoMore(true);
                }
            }
        });
        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);
        // Starts a refresh as the screen opens, so the first page loads through the refresh
        // listener above.
        lRecyclerView.forceToRefresh();
    }
}
