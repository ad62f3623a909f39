/*
 * Shows the user's coin balance and a paged list of coin records. loadData sends the current
 * pageNum and pageSize under request code 0, and handleMessage reads total, amount and records
 * from the reply. It replaces the rows on page 1, appends them on later pages, and shows the empty
 * view when nothing is there. Pull-to-refresh clears the list and restarts at page 1. Load-more
 * works out the next page from the number of rows already shown and stops once that count reaches
 * total.
 */
package com.online.decoration.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemCoinHistoryLrvAdapter;
import com.online.decoration.bean.my.CoinHistoryBean;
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
 * 口袋币记录
 */
public class CoinHistoryActivity extends BaseActivity {
    private TextView amountText;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Holds the rows of the last parsed page; initRecycler hands it to the adapter at start, and
     * each reply with records replaces it.
     */
    private List<CoinHistoryBean> listAll = new ArrayList<>();
    private LRecyclerView lRecyclerView;
    private ItemCoinHistoryLrvAdapter adapter;

    /**
     * pageNum starts at 1 and on load-more is the page after the rows shown; total comes from the server and limits
     * paging.
     */
    private int total = 0, pageNum = 1, pageSize = 10, index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_history);
        initReloacateTitle();
        // statusBarDarkFont(false) keeps the status-bar text and icons light.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    protected void initViews() {
        getTittle();
        getBack();
        getNotingView();
        lRecyclerView = findViewById(R.id.l_recycler_view);
        amountText = findViewById(R.id.amount_text);
        getNotingView(R.mipmap.empty_message, "暂无记录");
    }

    protected void initObj() {
        titleTxt.setText("口袋币记录");
        imgLeft.setImageResource(R.mipmap.back_white);

        initRecycler();
        loadData();

    }

    protected void loadData() {

        Map<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "" + pageSize);

        // Request code 0 routes the reply to case 0 of handleMessage.
        HttpUtil.getData("getUserCoinHistory", mContext, handler, 0, map, false, true);
    }

    protected void setViews() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:// 口袋币记录
                if (msg.obj != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(CodeManage.getString(msg.obj));
                        // A missing total counts as 0, which leads to the empty view below.
                        if (jsonObject.has("total")) {
                            total = jsonObject.getInt("total");
                        } else {
                            total = 0;
                        }
                        if (jsonObject.has("amount")) {
                            amountText.setText("" + jsonObject.getInt("amount"));
                        } else {
                            amountText.setText("0");
                        }
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);
                        } else {
                            if (jsonObject.has("records")) {
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), CoinHistoryBean.class);
                                if (listAll != null && listAll.size() >= 1) {
                                    // Page 1 is a first load or a refresh, so it replaces the
                                    // rows; later pages are appended.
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
                    }

                } else if (pageNum == 1) {
                    setNotingView(lRecyclerView, false);
                }
                // Runs after every reply, including ones that failed to parse, so the refresh
                // header or load-more footer always stops.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    private void initRecycler() {

        adapter = new ItemCoinHistoryLrvAdapter(mContext, index);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);


        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records the tapped row position in index.
                index = position;
                Bundle bundle = new Bundle();
            }

        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before reloading so that the page-1 reply starts from no
                // rows.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;

                loadData();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page follows from the rows shown, e.g. 20 rows with pageSize 10 give
                // pageNum 3; once the rows shown reach total, e.g. 25 of 25, the footer is set to
                // no more.
                if (adapter.mDataList.size() < total) {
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
    }

}
