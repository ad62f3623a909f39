/*
 * Shows a paged list of comments for one id, topped by a horizontal bar of type tabs that filter
 * the list. onResume resets to page 1 and sends two requests through HttpUtil that answer to the
 * shared handler: what 0 brings a page of comments and what 1 brings the per-type counts. The list
 * request reads the shared fields pageNum, pageSize, id and type, so each reload path (resume,
 * pull-to-refresh, load-more, tab click) first sets those fields and then calls loadData.
 * handleMessage replaces the rows for page 1, appends them for later pages, and steps pageNum back
 * when a later page fails.
 */
package com.online.decoration.ui.comment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.comment.ItemCommentCountAdapter;
import com.online.decoration.adapter.comment.ItemCommentLrvAdapter;
import com.online.decoration.bean.comment.CommentBean;
import com.online.decoration.bean.comment.CommentCountBean;
import com.online.decoration.common.BaseFragment;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论列表，顶部按评论类型分类筛选
 */
@SuppressLint("ValidFragment")
public class CommentListFragment extends BaseFragment {
    /**
     * Tabs from the last count response, with the "全部" entry that addFirst puts in front. The tab
     * click loop walks the adapter's list using this list's size.
     */
    private List<CommentCountBean> countBeanList = new ArrayList<>();
    /**
     * Starts empty, the same type that addFirst gives the "全部" tab, so the first load matches that
     * tab; a tab click replaces it with the tapped tab's type.
     */
    private String type = "";//评论类型
    private List<CommentBean> listAll = new ArrayList<>();
    /**
     * Taken from the last list response. Load-more compares the adapter's row count with it, e.g.
     * total 45 and pageSize 20: after two pages 40 < 45 asks for page 3, and after it 45 is not
     * below 45, so setNoMore is called.
     */
    private int total = 0;//总条数
    /**
     * 1-based; page 1 tells handleMessage to replace the rows rather than append.
     */
    private int pageNum = 1;//第几页
    /**
     * Sent as "id" in both requests. The one-argument constructor sets it and keeps it in the
     * arguments, from which a fragment that the system recreates reads it back.
     */
    private String id = "0";//id
    private int pageSize = 20;//一页多少条

    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ItemCommentLrvAdapter adapter;

    private RecyclerView categoriesRv;
    private ItemCommentCountAdapter commentCountAdapter;

    /**
     * Used when the system recreates the fragment; id then comes from the saved arguments in
     * onCreateView, or stays "0" if there are none.
     */
    public CommentListFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommentListFragment(String commentId) {
        this.id = commentId;
        Bundle arguments = new Bundle();
        arguments.putString("id", commentId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before init so that every later request uses the restored id.
        if (getArguments() != null) {
            id = getArguments().getString("id", id);
        }
        mContentView = inflater.inflate(R.layout.fragment_comment_list, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {
        getNotingView();
        categoriesRv = (RecyclerView) mContentView.findViewById(R.id.categories_rv);
        lRecyclerView = mContentView.findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        initRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. It starts again from page 1 with the type last set, so the reply
        // replaces the rows instead of appending a page already shown.
        pageNum = 1;
        // Clears an earlier end-of-list state so load-more can fire again for the new first page.
        lRecyclerView.setNoMore(false);
        loadData();//获取评论列表
        loadCountData();//根据商品id查询各评论数量
    }

    @Override
    protected void loadData() {
        final Map<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("id", id);
        map.put("type", type);
        // Request code 0 sends the reply to case 0 of handleMessage.
        HttpUtil.getData("getProductCommentByProductId", mContext, handler, 0, map);
    }

    private void loadCountData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Request code 1 sends the reply to case 1 of handleMessage.
        HttpUtil.getData("getCountCommentsById", mContext, handler, 1, map);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (message.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(CodeManage.getString(message.obj));
                        // A reply without "total" counts as zero, which shows the empty view.
                        if (jsonObject.has("total")) {
                            total = jsonObject.getInt("total");//得到总体评论数
                        } else {
                            total = 0;
                        }
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);//缺省页面
                        } else {
                            if (jsonObject.has("records")) {
                                // listAll now holds only this page's rows; the adapter keeps the
                                // whole list.
                                listAll = JSON.parseArray(CodeManage.getString(message.obj, "records"), CommentBean.class);
                                if (listAll != null && listAll.size() >= 1) {
                                    // Page 1 replaces the rows (resume, refresh, tab change); a
                                    // later page is appended after the rows already shown.
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        adapter.addAll(listAll);
                                    }
                                    setNotingView(lRecyclerView, true);//存在数据，隐藏缺省页面
                                } else {
                                    setNotingView(lRecyclerView, false);
                                }
                            } else {
                                setNotingView(lRecyclerView, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A failed later page steps pageNum back, so the next load-more asks for
                        // the same page again: page 3 fails, pageNum becomes 2, and the next
                        // load-more raises it to 3.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                } else {
                    setNotingView(lRecyclerView, false);
                }
                // Reached in every outcome, so the refresh or load-more indicator always stops.
                lRecyclerView.refreshComplete(pageSize);//加载完成//设置每頁多少條數据
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 1:
                // Each count response rebuilds the tabs and selects the one of the type last set,
                // which the list request sends. An empty or null result hides the tab bar.
                countBeanList = JSON.parseArray(CodeManage.getString(message.obj), CommentCountBean.class); //转换json对象
                // Runs before the size check, so a non-empty result always gets the "全部" tab at
                // index 0. Its count is the sum of the others, e.g. 10 and 3 give 13.
                addFirst();

                if (countBeanList != null && countBeanList.size() > 0) {
                    categoriesRv.setVisibility(View.VISIBLE);
                    for (CommentCountBean countBean : countBeanList) {
                        countBean.setSelect(type.equals(countBean.getType()));
                    }
                    commentCountAdapter.setDataList(countBeanList);
                } else {
                    categoriesRv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void initRecycler() { // 初始化recylerView
        adapter = new ItemCommentLrvAdapter(mContext);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // One span makes a single-column list.
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 设置下拉刷新开始
        lRecyclerView.setPullRefreshEnabled(true);
        //条目点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        //设置下拉刷新
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and restarts at page 1 with the current type; the tab counts are
                // not fetched again here, only in onResume.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });

        //设置上拉加载
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Counts the rows actually received, so a page that failed and was stepped back
                // does not count toward total.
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

        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);//设置底部加载颜色

        /**
         * 评论头部
         */
        commentCountAdapter = new ItemCommentCountAdapter(mContext);
        LinearLayoutManager linearLayout = new LinearLayoutManager(mContext);//创建线性布局
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向布局
        categoriesRv.setLayoutManager(linearLayout);
        categoriesRv.setAdapter(commentCountAdapter);

        commentCountAdapter.setOnItemClickListener(new ItemCommentCountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Clears every tab's flag, marks the tapped one, then stores its type so the next
                // list request filters by it.
                for (int i = 0; i < countBeanList.size(); i++) {
                    commentCountAdapter.mDataList.get(i).setSelect(false);
                }
                commentCountAdapter.mDataList.get(position).setSelect(true);
                commentCountAdapter.notifyDataSetChanged();
                type = commentCountAdapter.mDataList.get(position).getType();
                // Starts a pull refresh, whose listener above clears the rows and loads page 1
                // with the new type.
                lRecyclerView.forceToRefresh();//强制刷新下拉列表
            }
        });
    }

    /**
     * 给数据添加全部按钮的数据
     */
    private void addFirst() {
        // Checking the first name keeps the "全部" entry from being added twice to a list that
        // already starts with it.
        if (countBeanList != null && countBeanList.size() >= 1 && !countBeanList.get(0).getName().equals("全部")) {
            CommentCountBean commentCountBean = new CommentCountBean();
            commentCountBean.setName("全部");
            // This flag is overwritten in case 1, where each tab is selected only if its type
            // equals the current type.
            commentCountBean.setSelect(true);
            commentCountBean.setType("");
            int num = 0;
            for (CommentCountBean alike : countBeanList) {
                num += alike.getNum();
            }
            commentCountBean.setNum(num);
            countBeanList.add(0, commentCountBean);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
