/*
 * Shows a paged list of in-progress seckill products (status 0, type 2), loaded through
 * getProductOnSaleList. A pull-to-refresh clears the adapter, resets pageNum to 1 and calls
 * loadData. A load-more raises pageNum only while the adapter holds fewer rows than the server's
 * total; otherwise it marks the list finished. Each reply arrives in handleMessage with what 0:
 * page 1 replaces the rows, later pages append, and a failed later page rolls pageNum back.
 * Tapping a row opens the product detail screen with that product's id.
 */
package com.online.decoration.ui.sec.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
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
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SecInProgressFragment extends BaseFragment {

    private LRecyclerView lRecyclerView; //产品列表
    private ItemProductActivityRlAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Despite its comment, this holds only the latest page parsed from a reply. The adapter owns
     * the rows built up so far.
     */
    private List<ProductBean> listAll = new ArrayList<>();  //所有产品数据
    /**
     * The server-reported count of matching products. onLoadMore compares the adapter size against
     * it, and a reply without this field sets it to 0.
     */
    private int total = 0; //所有产品数量
    /**
     * pageNum starts at 1 and is the page the next or pending request asks for. pageSize is sent
     * with every request and is also passed to refreshComplete.
     */
    private int pageNum = 1, pageSize = 20;
    
    @Override
    protected void setViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_sec_in_progress, null);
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
        // Status "0" and type "2" pick in-progress seckill products. Both paging values are sent
        // as decimal strings, and request id 0 routes the reply to handleMessage.
        Map<String, String> map=new HashMap<>();
        map.put("status", "0"); //进行中
        map.put("type", "2"); //秒杀商品
        map.put("pageNum", ""+pageNum);
        map.put("pageSize", ""+pageSize);
        HttpUtil.getData("getProductOnSaleList", mContext, handler, 0, map);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0){
            if (msg.obj != null){
                try {
                    JSONObject object = new JSONObject(CodeManage.getString(msg.obj));
                    // A reply without total is treated as an empty result.
                    if(object.has("total")){
                        total = object.getInt("total");
                    }else{
                        total = 0;
                    }
                    // With total 0, the empty view is shown and the adapter is left as it is. On
                    // page 1 the refresh listener has already cleared it.
                    if (total == 0 ){
                        //没有数据时处理
                        setNotingView(lRecyclerView, false);
                    }else{
                        if (object.has("records")){
                            //是否有商品列表
                            listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ProductBean.class);
                            // Example with total 45 and pageSize 20: page 1 sets 20 rows, then
                            // pages 2 and 3 append 20 and 5, giving 45 rows.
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
                    // On a later page, a parse failure undoes the increment from onLoadMore, so
                    // the next load-more asks for the same page again. Page 1 stays 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
            } else if (pageNum > 1) {
                // A null body on a later page is rolled back the same way; on page 1 it shows the
                // empty view instead.
                pageNum--;
            } else {
                //没有数据时处理
                setNotingView(lRecyclerView, false);
            }
            // This runs after each outcome handled above, so the refresh or load-more indicator
            // stops whether the page loaded or not.
            lRecyclerView.refreshComplete(pageSize);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
        return false;
    }

    private void initRecycler(){
        adapter = new ItemProductActivityRlAdapter(mContext, 0);
        // The adapter starts with the empty listAll; rows arrive only through handleMessage.
        adapter.setDataList(listAll);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // A grid with one column lays the products out as a single-column list.
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes adapter.mDataList, and the product id is passed to the detail
                // screen under the key "ID".
                bundle.putString("ID", adapter.mDataList.get(position).getProductId());
                Go(ProductDetailActivity.class, bundle, false);
            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before pageNum is reset means the page-1 reply fills an empty list
                // instead of stacking on old rows.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With total 45, adapter sizes 20 and 40 request pages 2 and 3. At 45 no request
                // is sent, and setNoMore stops further load-more calls.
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
