/*
 * Base activity for screens that show one paged list in an LRecyclerView with an empty-view
 * fallback. init() looks up the empty view and the list before the parent init, then configures
 * pull-to-refresh and load-more. Each refresh or load-more request sets pageIndex and calls
 * loadData. The subclass passes the response to setMessage, which reads the total, switches
 * between the list and the empty view, and hands the record array to setAdapter.
 */
package com.online.decoration.common;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSimpleListActivity extends BaseActivity {
    protected LRecyclerView lRecyclerView;
    protected LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Total record count from the last response; load-more uses it to decide whether another page
     * exists.
     */
    protected int count = 0;
    protected int pageIndex = 1;
    protected int pageSize = 20;

    @Override
    protected void init() {
        // Both views are found before super.init(), so code run from it can already use emptyView
        // and lRecyclerView.
        getNotingView();
        lRecyclerView = findViewById(R.id.l_recycler_view);
        super.init();
        // mLRecyclerViewAdapter must be assigned during super.init(), because initRecycler
        // attaches it to the list.
        initRecycler();
    }


    /**
     *  处理监听到的数据
     * @param string
     */
    protected void setMessage(String string){
        try {
            // CodeManage.getString unwraps the "data" field, so "total" and "records" are read
            // inside it.
            JSONObject json = new JSONObject(CodeManage.getString(string));
            if(json.has(Constants.TOTAL)){
                count = json.getInt(Constants.TOTAL);
            }else{
                count = 0;
            }
            if(count==0){
                emptyView.setVisibility(View.VISIBLE);
                lRecyclerView.setVisibility(View.GONE);
            }else {
                emptyView.setVisibility(View.GONE);
                lRecyclerView.setVisibility(View.VISIBLE);
                if (json.has(Constants.PAGE)) {
                    setAdapter(json.getString(Constants.PAGE));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a parse failure too, so the refresh or load-more indicator always stops.
        lRecyclerView.refreshComplete(pageSize);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    protected  void initRecycler(){
        // 设置下拉刷新箭头
        lRecyclerView.setArrowImageView(R.mipmap.ic_refresh);
        // A grid with one span lays the items out as a single column.
        lRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);

        //设置刷新事件监听 , 回调监听
        lRecyclerView.setPullRefreshEnabled(true);
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                emptyView.setVisibility(View.GONE);
                lRecyclerView.setVisibility(View.VISIBLE);
                 // Refresh always restarts from page 1; the subclass's loadData is expected to
                 // replace the list when pageIndex is 1.
                 pageIndex = 1;
                loadData();
            }
        });
        //设置加载更多监听
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Example: with pageSize 20 and count 45, page 2 gives 40 < 45, so page 3 is
                // loaded; on page 3, 60 >= 45 marks the list as having no more.
                if(pageIndex*pageSize<count){
                    pageIndex++;
                    loadData();
                }else{
                    lRecyclerView.setNoMore(true);
                }

            }
        });
        //  设置是否可加载更多
        lRecyclerView.setLoadMoreEnabled(true);
        // 设置底部加载颜色
        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content ,R.color.transparent);
    }

    /**
     *   通过获取的新增数据进行适配器加载
     * @param s
     */
    protected abstract void setAdapter(String s);
}
