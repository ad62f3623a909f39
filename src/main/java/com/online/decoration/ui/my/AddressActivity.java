/*
 * Lists the user's saved delivery addresses and, depending on the mode read from the starting
 * intent, lets the user manage them or pick one. Each resume forces a refresh, whose listener
 * resets to page 1 and requests findUserAddrAll through HttpUtil. The reply is handled in
 * handleMessage, which parses it into AddressBean items, marks the preselected address in mode 5
 * and fills the adapter. Taps coming from the adapter either return the chosen bean with result
 * 200 or open AddAddressActivity with request code 200. A result 200 from there is passed straight
 * back to this screen's caller.
 */
package com.online.decoration.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemAddressLrvAdapter;
import com.online.decoration.bean.my.AddressBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseActivity {
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ItemAddressLrvAdapter adapter;
    /**
     * Replaced by each parsed reply in handleMessage, so after paging it holds only the most
     * recent page while the adapter holds every row; the item listener reads and resets flags on
     * it.
     */
    private List<AddressBean> listAll = new ArrayList<>();
    private TextView newAddressText;
    private int total = 0;
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Mode read from the ADDRESS_FLAG extra, 0 (ADD_ADDRESS) by default; the value 5 switches on
     * selection behaviour in handleMessage and in the item listener, and the mode is also handed
     * to the adapter and to AddAddressActivity.
     */
    private int flag = 0;
    public static final String ADDRESS_FLAG = "ADDRESS_FLAG";
    public static final String ADDRESS_ID = "ADDRESS_ID";
    private int index = 0;
    /**
     * Id of the address to pre-mark in mode 5; while it stays empty no row is marked.
     */
    private String addressId = "";
    public static final int ADD_ADDRESS = 0;
    public static final int SELECT_ADDRESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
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
        newAddressText = findViewById(R.id.new_address_text);
        getNotingView(R.mipmap.empty_address, "您还没有地址信息");
    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        // Both extras are optional; without them the screen opens in ADD_ADDRESS mode with no
        // preselected id.
        if (intent.hasExtra(ADDRESS_FLAG)) {
            flag = intent.getIntExtra(ADDRESS_FLAG, 0);
        }
        if (intent.hasExtra(ADDRESS_ID)) {
            addressId = intent.getStringExtra(ADDRESS_ID);
        }
        if (flag == ADD_ADDRESS) {
            titleTxt.setText("我的收货地址");
        } else {
            titleTxt.setText("选择收货地址");
        }
        newAddressText.setOnClickListener(this);
        // initRecycler runs after flag is read because the item adapter is constructed with it.
        initRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // forceToRefresh fires the OnRefreshListener set in initRecycler, so the list is cleared
        // and refetched from page 1 every time the screen comes back, including after
        // AddAddressActivity closes without result 200.
        lRecyclerView.forceToRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_address_text:
                Logs.w("new_address_text");
                Bundle bundle = new Bundle();
                // The current mode is handed on unchanged, and request code 200 is the one
                // onActivityResult listens for.
                bundle.putInt(ADDRESS_FLAG, flag);
                Go(AddAddressActivity.class, bundle, false, 200);
                break;
        }
    }

    @Override
    protected void loadData() {
        Map<String, String> param = new HashMap<>();
        // The empty parameter map asks for all addresses in one call; the 0 passed here matches
        // the only case handleMessage handles.
        HttpUtil.getData("findUserAddrAll", mContext, handler, 0, param);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    // The reply is converted with CodeManage.getString and parsed as a JSON array
                    // of AddressBean; a null or empty list falls through to the empty view.
                    listAll = JSON.parseArray(CodeManage.getString(msg.obj), AddressBean.class);
                    if (listAll != null && listAll.size() >= 1) {
                        // in select mode, mark the address that was passed in
                        if (flag == 5 && !TextUtils.isEmpty(addressId)) {
                            for (int i = 0; i < listAll.size(); i++) {
                                if (addressId.equals(listAll.get(i).getAddressId())) {
                                    listAll.get(i).setFlag(true);
                                    break;
                                }
                            }
                        }
                        // Page 1 replaces the adapter's rows and later pages append to them.
                        if (pageNum == 1) {
                            adapter.setDataList(listAll);
                        } else {
                            adapter.addAll(listAll);
                        }
                        setNotingView(lRecyclerView, true);
                    } else {
                        setNotingView(lRecyclerView, false);
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                } else {
                    setNotingView(lRecyclerView, false);
                }
                // The refresh or load-more indicator is ended on every path, then the wrapping
                // adapter redraws.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    private void initRecycler() {
        adapter = new ItemAddressLrvAdapter(mContext, flag);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // A one-column grid lays the addresses out as a single vertical list.
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logs.w("position = " + position);
            }
        });
        adapter.setViewOnChangeListener(new ItemAddressLrvAdapter.OnViewChangeListener() {
            @Override
            public void OnClick(int position) {

            }

            @Override
            public void OnClick(int position, int type) {
                index = position;
                switch (type) {
                    // Type 0 acts only in mode 5: it leaves just the tapped row flagged, returns
                    // that bean as the BEAN extra with result 200 and closes; in any other mode it
                    // does nothing.
                    case 0:
                        if (flag == 5) {
                            for (int i = 0; i < listAll.size(); i++) {
                                listAll.get(i).setFlag(position == i);
                            }
                            adapter.setDataList(listAll);
                            Intent intent = new Intent();
                            intent.putExtra("BEAN", (Serializable) adapter.mDataList.get(position));
                            setResult(200, intent);
                            finish();
                        }
                        break;
                    case 1:
                        Bundle bundle = new Bundle();
                        // Type 1 opens the editor with the tapped bean; the mode passed becomes 6
                        // when selecting and 1 otherwise, so flag 5 gives 6 and flag 0 gives 1.
                        bundle.putInt(ADDRESS_FLAG, flag == 5 ? 6 : 1);
                        bundle.putSerializable("BEAN", (Serializable) adapter.mDataList.get(position));
                        Go(AddAddressActivity.class, bundle, false, 200);
                        break;
                }
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows and resetting pageNum before loadData makes the reply take the
                // setDataList branch.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.w("requestCode = " + requestCode);
        switch (requestCode) {
            case 200:
                // Only result 200 is forwarded: the same data goes back to this screen's caller
                // and the screen closes, so an address added or edited there reaches the caller in
                // one step.
                if (resultCode == 200) {
                    setResult(200, data);
                    finish();
                }
                break;
        }
    }
}
