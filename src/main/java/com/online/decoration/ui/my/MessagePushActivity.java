/*
 * Shows the push history as a paged list: loadData asks for page pageNum of pageSize (10) items,
 * and handleMessage parses the reply into MessagePushBean records, replacing the list on page 1
 * and appending on later pages. Pull-to-refresh resets to page 1, and load-more advances pageNum
 * while the adapter holds fewer items than the server's total. An empty reply shows the empty view
 * set up in initViews, and a failed later page rolls pageNum back so the same page is requested
 * again.
 */
package com.online.decoration.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.message.ItemMessagePushLrvAdapter;
import com.online.decoration.bean.my.MessagePushBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送历史
 */

public class MessagePushActivity extends BaseActivity {
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ItemMessagePushLrvAdapter adapter;
    /**
     * Holds only the records of the latest reply, since each reply replaces it; the adapter keeps
     * the full list.
     */
    private List<MessagePushBean> listAll = new ArrayList<>();
    /**
     * Record count reported by the server, compared with the adapter size to decide whether
     * another page exists.
     */
    private int total = 0;
    /**
     * One-based page number sent with each request; lowered again when a later page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Position of the last tapped item.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getNotingView();
        lRecyclerView = (LRecyclerView) findViewById(R.id.l_recycler_view);
        // The second call sets the empty-state image and text.
        getNotingView(R.mipmap.empty_message, "暂无推送");
    }

    @Override
    protected void initObj() {
        titleTxt.setText("推送历史");
        initRecycler();
        loadData();
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        HttpUtil.getData("getPushList", mContext, handler, 0, params, false, true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (null != msg.obj) {
                    try {
                        // A missing total counts as 0 and goes straight to the empty view.
                        JSONObject jsonAll = new JSONObject(CodeManage.getString(msg.obj));
                        if (jsonAll.has("total")) {
                            total = jsonAll.getInt("total");
                        } else {
                            total = 0;
                        }
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);
                        } else {
                            if (!jsonAll.has("records")) {
                                setNotingView(lRecyclerView, false);
                            } else {
                                // Records are parsed with fastjson from the records field of the
                                // same body.
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), MessagePushBean.class);
                                if (listAll == null || listAll.size() < 1) {
                                    setNotingView(lRecyclerView, false);
                                } else {
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        adapter.addAll(listAll);
                                    }
                                    setNotingView(lRecyclerView, true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Undoing the increment makes the next load-more ask for the same page
                        // again; page 1 is never lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        CustomToast.showToast(mContext, "加载失败");
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                } else {
                    setNotingView(lRecyclerView, false);
                }
                // Runs after every reply, success or failure, so the list's refresh or load-more
                // state is always closed, with pageSize as the count.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    private void initRecycler() {
        adapter = new ItemMessagePushLrvAdapter(mContext, 0);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // A one-column grid lays the items out as a plain vertical list.
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);//下拉刷新是否可用
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                index = position;
                Bundle bundle = new Bundle();
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is emptied before the request, so the list stays empty until page 1
                // arrives.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With a total of 23: 10 items shown loads page 2, 20 loads page 3, and at 23 the
                // footer switches to no-more.
                if (adapter.mDataList.size() < total) {
                    pageNum++;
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

    @Override
    protected void setViews() {
    }

    @Override
    public void onClick(View v) {
    }
}
