/*
 * Shows a paged list of seckill products that have not started yet (status 1, type 2). Refresh,
 * load-more and paging work the same way as in the in-progress list, and each row also gets a
 * remind toggle. A remind tap stores the row position in index and calls loadRemind. loadRemind
 * sends users without a saved token to login; otherwise it queues the item and sends a remindMe
 * request. Replies are told apart by message what: 0 for list pages and 1 for remind replies. A
 * remind reply is matched to the oldest queued item and flips that item's isRemind flag when the
 * server returns code 0.
 */
package com.online.decoration.ui.sec.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemProductActivityRlAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.common.BaseFragment;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.ToastStyleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SecToStartFragment extends BaseFragment {

    private LRecyclerView lRecyclerView; //产品列表
    private ItemProductActivityRlAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * This holds only the latest page parsed from a reply; the adapter keeps the rows built up so
     * far.
     */
    private List<ProductBean> listAll = new ArrayList<>();  //所有产品数据
    /**
     * A reply without total sets this to 0, and onLoadMore stops once the adapter size reaches it.
     */
    private int total = 0; //所有产品数量
    /**
     * pageNum is the page the next or pending request asks for, starting at 1.
     */
    private int pageNum = 1, pageSize = 20;
    /**
     * Position of the item whose remind button was last tapped; loadRemind reads it to build the
     * request.
     */
    private int index = 0;
    /**
     * Items with a remindMe request sent and no reply yet, in the order they were sent.
     */
    private final List<ProductBean> remindItems = new ArrayList<>();
    
    @Override
    protected void setViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_sec_to_start, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {
        getNotingView();
        lRecyclerView = mContentView.findViewById(R.id.l_recycler_view);
        getNotingView(R.mipmap.empty_nothing, "暂无商品");
    }

    @Override
    protected void initObj() {
        initRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so pages loaded before are not appended again.
        lRecyclerView.forceToRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        Map<String, String> map=new HashMap<>();
        // Status "1" picks products that have not started; request id 0 routes the reply to case 0
        // below.
        map.put("status", "1"); //即将开始
        map.put("type", "2"); //秒杀商品
        map.put("pageNum", ""+pageNum);
        map.put("pageSize", ""+pageSize);
        HttpUtil.getData("getProductOnSaleList", mContext, handler, 0, map);
    }

    /**
     * 添加或取消提醒
     */
    private void loadRemind(){
        // An empty or missing token counts as logged out. The user gets a prompt toast and the
        // login screen, and nothing is queued or sent.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getString(mContext, "token", ""))){
            CustomToast.showToast(mContext, "请先登录再添加提醒我");
            Go(LoginActivity.class, false);
        }else{
            Map<String, String> params = new HashMap<>();
            // type is the requested new state: "1" adds a reminder when isRemind is 0, and "0"
            // cancels for any other value. Example: with isRemind 0, type 1 is sent, and a success
            // reply then sets isRemind to 1.
            params.put("type", adapter.mDataList.get(index).getIsRemind()==0?"1":"0");
            params.put("productId", adapter.mDataList.get(index).getProductId());
            // The queue holds the item object, not its position, so the reply still updates that
            // product even if index changes or the list is refreshed before the reply arrives.
            remindItems.add(adapter.mDataList.get(index));
            // Request id 1 routes the reply to case 1 in handleMessage.
            HttpUtil.getData("remindMe", mContext, handler, 1, params, false, true);

        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                if (msg.obj != null){
                    try {
                        JSONObject object = new JSONObject(CodeManage.getString(msg.obj));
                        // A reply without total is treated as an empty result.
                        if(object.has("total")){
                            total = object.getInt("total");
                        }else{
                            total = 0;
                        }
                        if (total == 0 ){
                            //没有数据时处理
                            setNotingView(lRecyclerView, false);
                        }else{
                            if (object.has("records")){
                                //是否有商品列表
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ProductBean.class);
                                if (listAll != null && listAll.size() >= 1){
                                    //判断是否需要清空界面重新加载
                                    if (pageNum == 1){
                                        adapter.setDataList(listAll);
                                    }else{
                                        adapter.addAll(listAll);
                                    }
                                    setNotingView(lRecyclerView, true);
                                }else{
                                    setNotingView(lRecyclerView, false);
                                }
                            }else{
                                //没有数据时处理
                                setNotingView(lRecyclerView, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A failed later page undoes onLoadMore's increment, so the same page is
                        // requested again on the next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                } else {
                    //没有数据时处理
                    setNotingView(lRecyclerView, false);
                }
                // This runs after each outcome handled above, so the refresh or load-more
                // indicator stops either way.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 1:
                // The oldest pending item is taken, one per reply, even when the body is null, so
                // replies pair with requests in send order. An empty queue gives null, and the
                // reply is then ignored.
                ProductBean remindItem = remindItems.isEmpty() ? null : remindItems.remove(0);
                if(msg.obj != null && remindItem != null){
                    try {
                        // The raw body is parsed here so that the envelope fields code and msg can
                        // be read.
                        JSONObject object= new JSONObject(msg.obj.toString());
                        if(object.getInt("code") == 0){
                            // The label comes from the state before the flip: isRemind 0 gives the
                            // add wording, and any other value gives the cancel wording. The flip
                            // runs after the toast so the label names the action just taken.
                            ToastStyleView.showToastSucces(mContext, (remindItem.getIsRemind() == 0? "提醒":"取消")+"成功");
                            remindItem.setIsRemind(remindItem.getIsRemind() == 0?1:0);
                            // Redraws the list so the row's remind control shows the new state.
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }else{
                            // On a non-zero code the flag is left unchanged, so the row keeps
                            // showing its old state.
                            ToastStyleView.showToastFail(mContext, (remindItem.getIsRemind() == 0? "提醒":"取消")+"失败");
                        }
                        // If msg is missing, getString throws and the catch below logs it; any
                        // flag change above has already been applied.
                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }

    private void initRecycler(){
        adapter = new ItemProductActivityRlAdapter(mContext, 1);
        adapter.setDataList(listAll);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", adapter.mDataList.get(position).getProductId());
                Go(ProductDetailActivity.class, bundle, false);
            }
        });

        // index is set before loadRemind runs because loadRemind reads that position to build its
        // request.
        adapter.setViewOnChangeListener(new ItemProductActivityRlAdapter.OnViewChangeListener() {
            @Override
            public void OnClick(int position) {
                index = position;
                loadRemind();
            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // Clearing first and resetting pageNum means the page-1 reply fills an empty list.
                pageNum = 1;
                loadData();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends a request only while fewer rows are shown than total; otherwise
                // setNoMore ends paging.
                if (adapter.mDataList.size() < total){
                    pageNum++;
                    loadData();
                    Logs.w("pageIndex");
                }else{
                    Logs.w("setNoMore");
                    lRecyclerView.setNoMore(true);
                }
            }
        });

        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);
        // This triggers a refresh, which runs the refresh listener above and loads page 1.
        lRecyclerView.forceToRefresh();
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Fragment 销毁时取消所有运行的定时器
        adapter.cancelAllTimers();
    }
}
