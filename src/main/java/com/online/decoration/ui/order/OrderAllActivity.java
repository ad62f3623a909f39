/*
 * Shows the signed-in user's orders as a paged list that can be filtered by order status, with a
 * horizontal strip of status tabs above it. initObj turns the optional TYPE extra into the status
 * filter, builds OrderManageUtils around this activity's handler, sets up both lists and requests
 * the tab list. The tab reply selects the matching tab and forces a refresh, which resets to page
 * 1 and requests orders. Both replies come back through handleMessage, where page 1 replaces the
 * rows and later pages are appended. Row buttons open dialogs or call OrderManageUtils. Replies
 * with codes 101–104 and 2001 on the shared handler reload the list, and orderId and index keep
 * the last clicked row.
 */
package com.online.decoration.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.online.decoration.adapter.order.ItemOrderLrvAdapter;
import com.online.decoration.adapter.order.ItemTitleTopAdapter;
import com.online.decoration.bean.order.OrderBean;
import com.online.decoration.bean.order.OrderTitleBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.comment.CommentAddActivity;
import com.online.decoration.utils.ClickAgainUtils;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.OrderManageUtils;
import com.online.decoration.utils.PayResult;
import com.online.decoration.utils.ShareUtils;
import com.online.decoration.widget.dialog.OrderDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *    desc   : 订单界面
 */
public class OrderAllActivity extends BaseActivity {
    /**
     * Status codes a caller can pass as the TYPE extra. Only ALL is checked here: it becomes an
     * empty orderStatus filter, and any other value is sent as its decimal string.
     */
    public static final int PAYMENT = 0;
    public static final int SHARE = 1;
    public static final int DELIVERY = 2;
    public static final int RECEIVE = 3;
    public static final int EVALUATION = 4;
    public static final int ALL = -1;

    private RecyclerView titleRv;
    private ItemTitleTopAdapter titleTypeAdapter;
    /**
     * Status code taken from the TYPE extra. It stays 0 when no extra is given, but status is set
     * only when the extra is present.
     */
    private int type = 0;

    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ItemOrderLrvAdapter adapter;
    private OrderManageUtils orderManageUtils;

    /**
     * Holds the rows parsed from the latest page reply. It is swapped for a new list on each
     * successful parse, so it is not the adapter's running list.
     */
    private List<OrderBean> listAll = new ArrayList<>();
    /**
     * Row count reported by the server for the current filter. Load-more compares it with the
     * adapter's row count to decide whether another page exists.
     */
    private int total = 0;
    /**
     * One-based page index sent with each request. A refresh sets it to 1, load-more raises it,
     * and it is stepped back when a later page's reply is missing or can't be parsed.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String actId = "";
    /**
     * Position of the last row tapped, read later by the confirm-receipt dialog in handleMessage
     * to fill the comment screen.
     */
    private int index = 0;
    private int putaway = 0;
    private List<OrderTitleBean> typeBeanList = new ArrayList<>();
    /**
     * orderStatus value sent with every page request. It comes from the TYPE extra or from the
     * selected tab's getOrderStatus, and is empty for ALL or when no extra is given.
     */
    private String status = "";
    private String orderId = "";
    /**
     * Passed unchanged to OrderManageUtils and the row adapter; nothing in this class changes it
     * from 0.
     */
    private int flag = 0;
    /**
     * Last payment result code read from shared preferences in onResume, where -10 means no result
     * has been stored.
     */
    private int code = -10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_all);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getNotingView();
        titleRv = findViewById(R.id.title_rv);
        lRecyclerView = findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        if (intent.hasExtra("TYPE")) {
            // The default 0 only applies if the extra exists with a non-int value. For example,
            // TYPE 3 gives status "3" and TYPE -1 gives "".
            type = intent.getIntExtra("TYPE", 0);
            Logs.w("type = " + type);
            status = type == ALL ? "" : "" + type;
        }
        titleTxt.setText("全部订单");
        getNotingView(R.mipmap.empty_order, "您还没有相关订单哦");
        // Passing the activity's handler routes OrderManageUtils' replies into handleMessage
        // below.
        orderManageUtils = new OrderManageUtils(mContext, handler, flag);

        // Clears any stored pay result before the first onResume reads it, so a result left from
        // earlier is not acted on.
        SharedPreferencesUtils.putInt(mContext, "PAY_CODE", -10);

        // Both adapters must exist before any reply reaches handleMessage, which uses
        // titleTypeAdapter, adapter and the LRecyclerView without null checks.
        initTop();
        initRecycler();
        loadTypeData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example from order detail, payment or comment
        // screens. It reloads from page 1 through the refresh listener set in initRecycler.
        lRecyclerView.forceToRefresh();
        Logs.w("code = " + code);
        // Read after the log line, so that line shows the value from the previous resume (-10 the
        // first time). The switch runs only while getPayFlag() is 1; codes other than 0, -1 and -2
        // are only logged. The stored code is cleared once read, so a result is acted on once.
        code = SharedPreferencesUtils.getInt(mContext, "PAY_CODE", -10);
        SharedPreferencesUtils.putInt(mContext, "PAY_CODE", -10);
        if (orderManageUtils.getPayFlag() == 1) {
            switch (code) {
                case 0://支付完成
                    remove();
                    break;
                case -1://支付失败
                    CustomToast.showToast(mContext, "支付失败");
                    break;
                case -2://支付已取消
                    CustomToast.showToast(mContext, "支付已取消");
                    Logs.w("支付已取消");
                    break;
                default:
                    Logs.w("code = " + code);
                    break;
            }
        }
    }

    @Override
    protected void loadData() {
        // Every value is sent as a string. For example, status "3" on the second page gives
        // orderStatus=3, pageNum=2, pageSize=10.
        Map<String, String> map = new HashMap<>();
        map.put("orderStatus", "" + status);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        // Request code 0 routes the reply to the first case of handleMessage.
        HttpUtil.getData("findOrderAll", mContext, handler, 0, map, false, true);
    }

    private void loadTypeData() {
        HashMap<String, String> map = new HashMap<>();
        // Sends no parameters; request code 1 routes the status list to the tab case of
        // handleMessage.
        HttpUtil.getData("findOrderStatus", mContext, handler, 1, map, false, true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(CodeManage.getString(msg.obj));
                        // The empty view is decided by total alone: a reply with total 0 shows it
                        // even if records are present.
                        if (json.has("total")) {
                            total = json.getInt("total");
                        } else total = 0;
                        if (total == 0) setNotingView(lRecyclerView, false);
                        else {
                            if (json.has("records")) {
                                // Parses the records array of the same reply into OrderBean rows.
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), OrderBean.class);
                                if (listAll != null) {
                                    if (listAll.size() >= 1) {
                                        // Page 1 replaces the adapter's rows and later pages
                                        // append. For example, with total 25 and pageSize 10,
                                        // pages 1, 2 and 3 give 10, 20 and 25 rows.
                                        if (pageNum == 1) adapter.setDataList(listAll);
                                        else adapter.addAll(listAll);
                                        setNotingView(lRecyclerView, true);
                                    } else {
                                        setNotingView(lRecyclerView, false);
                                    }
                                } else {
                                    setNotingView(lRecyclerView, false);
                                }
                            } else {
                                setNotingView(lRecyclerView, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Steps the page back so the next load-more asks for the same page again
                        // instead of skipping it.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                } else {
                    setNotingView(lRecyclerView, false);
                }
                // Runs on every path through this case, so the pull-to-refresh or load-more
                // spinner always stops.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 1:
                if (msg.obj != null) {
                    // Replaces the list the tabs were built on, so setTab indexes the server's
                    // list from here on.
                    typeBeanList = JSON.parseArray(CodeManage.getString(msg.obj), OrderTitleBean.class);
                    titleTypeAdapter.setDataList(typeBeanList);
                    for (int i = 0; i < typeBeanList.size(); i++) {
                        // Selects every tab whose status equals the current filter and scrolls
                        // toward it. If no tab's status matches, no tab is selected.
                        if (status.equals(typeBeanList.get(i).getOrderStatus())) {
                            typeBeanList.get(i).setSelect(true);
                            titleRv.smoothScrollToPosition(i);
                        } else typeBeanList.get(i).setSelect(false);
                    }
                    titleTypeAdapter.notifyDataSetChanged();
                    // Loads the orders only after the tabs reflect the current filter.
                    lRecyclerView.forceToRefresh();
                }
                break;
            case 102:
            case 101:
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        // A reply code of 0 reloads the list, and the server's msg is shown as a
                        // toast either way.
                        if (json.getInt("code") == 0) remove();
                        CustomToast.showToast(mContext, json.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 8000:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                Logs.w("resultInfo = " + payResult.getResult());
                String resultStatus = payResult.getResultStatus();
                // Any resultStatus other than "9000", including null, shows the cancelled toast;
                // "9000" is only logged.
                if (!TextUtils.equals(resultStatus, "9000")) {
                    CustomToast.showToast(mContext, "支付已取消");
                }
                Logs.w("payResult = " + payResult);
                break;
            case 104://去评论
                if (null != msg.obj) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.getInt("code") == 0) {
                            // Shown only when the confirm-receipt reply has code 0. The dialog
                            // cannot be dismissed by back or outside taps, so one of its two
                            // buttons always runs.
                            OrderDialog.Builder builder = new OrderDialog.Builder(mContext);
                            builder.setTitleContent("确认收货成功")
                                    .setMessage("拍图评价，给大家看看实物吧")
                                    .setMessageImg(R.mipmap.icon_success_color)
                                    .setShow(false)
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The button labelled 取消 just reloads the list.
                                            remove();
                                        }
                                    })
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Reads the row at index before remove(), because the
                                            // refresh clears the adapter and the row would be gone
                                            // after it. The SHOP value joins business and center
                                            // names, with blanks for missing ones: business "A"
                                            // and no center gives "A()".
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ID", orderId);
                                            bundle.putString("PID", adapter.mDataList.get(index).getProductId());
                                            bundle.putInt("FLAG", 0);
                                            bundle.putString("NAME", adapter.mDataList.get(index).getProductName());
                                            bundle.putString("PIC", adapter.mDataList.get(index).getProductPic());
                                            bundle.putString("SIZE", adapter.mDataList.get(index).getSizeName());
                                            bundle.putString("SHOP", (TextUtils.isEmpty(adapter.mDataList.get(index).getBusinessName()) ? "" : adapter.mDataList.get(index).getBusinessName())
                                                    + "(" + (TextUtils.isEmpty(adapter.mDataList.get(index).getCenterName()) ? "" : adapter.mDataList.get(index).getCenterName()) + ")");
                                            Go(CommentAddActivity.class, bundle, false);
                                            remove();
                                        }
                                    }).setCancelable(false).show();
                        } else
                            CustomToast.showToast(mContext, json.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 103:
                if (null != msg.obj) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        CustomToast.showToast(mContext, json.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2001:
                remove();
                break;
        }
        // Returning false means this method does not claim the message as handled.
        return false;
    }

    /**
     * Despite its name, it drops no row locally; it reloads the whole list from page 1.
     */
    private void remove() {
        lRecyclerView.forceToRefresh();
    }


    /**
     * 初始化recyclerView
     */
    private void initRecycler() {
        // Shares orderManageUtils with the row adapter, so actions started from a row reply to
        // this activity's handler.
        adapter = new ItemOrderLrvAdapter(mContext, orderManageUtils, flag);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // A one-column grid, which lays rows out like a vertical list.
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Also stores orderId and index, so a later dialog or reply refers to this row.
                orderId = adapter.mDataList.get(position).getOrderId();
                index = position;
                Bundle bundle = new Bundle();
                bundle.putString("ID", orderId);
                Go(OrderDetailActivity.class, bundle, false);
            }
        });
        adapter.setViewOnChangeListener(new ItemOrderLrvAdapter.OnViewChangeListener() {
            @Override
            public void OnClick(int position, int type) {
                // A fast second tap is ignored before orderId or index change, so the first tap's
                // target stays in place.
                if (ClickAgainUtils.isFastDoubleClick()) {
                    Logs.w("连续点击");
                    return;
                }
                orderId = adapter.mDataList.get(position).getOrderId();
                index = position;
                // The adapter reports which row button was tapped as a number from 0 to 9. Numbers
                // outside that range do nothing.
                switch (type) {
                    case 0:
                        Logs.w("联系平台");
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in. The number
                        // comes from the stored SERVICE_PHONE, with a built-in fallback when none
                        // is stored.
                        intent.setData(Uri.parse("tel:" + SharedPreferencesUtils.getString(mContext, "SERVICE_PHONE", "12345678900")));
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        Logs.w("取消订单");
                        // titleRv only anchors the popup that OrderManageUtils shows.
                        orderManageUtils.showReason(titleRv, orderId);
                        break;
                    case 2:
                        Logs.w("删除订单");
                        OrderDialog.Builder builderDel = new OrderDialog.Builder(mContext);
                        builderDel.setTitleContent("确认删除订单？")
                                .setMessage("删除后不可恢复，请谨慎删除")
                                .setShow(false)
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
                                        // Uses the orderId field as it is when the button is
                                        // tapped. The dialog cannot be cancelled, so no other row
                                        // can be clicked before then.
                                        orderManageUtils.delOrder(orderId);
                                    }
                                }).setCancelable(false).show();
                        break;
                    case 3:
                        Logs.w("联系卖家");
                        Intent intent1 = new Intent(Intent.ACTION_DIAL);
                        intent1.setData(Uri.parse("tel:" + adapter.mDataList.get(position).getBusinessMobile()));
                        mContext.startActivity(intent1);
                        break;
                    case 4://追加评论
                        Logs.w("追加评论");
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", orderId);
                        bundle.putString("PID", adapter.mDataList.get(position).getProductId());
                        // FLAG 1 here and FLAG 0 in the comment case are the only difference
                        // between the two bundles built for CommentAddActivity.
                        bundle.putInt("FLAG", 1);
                        bundle.putString("NAME", adapter.mDataList.get(position).getProductName());
                        bundle.putString("PIC", adapter.mDataList.get(position).getProductPic());
                        bundle.putString("SIZE", adapter.mDataList.get(position).getSizeName());
                        bundle.putString("SHOP", (TextUtils.isEmpty(adapter.mDataList.get(position).getBusinessName()) ? "" : adapter.mDataList.get(position).getBusinessName())
                                + "(" + (TextUtils.isEmpty(adapter.mDataList.get(position).getCenterName()) ? "" : adapter.mDataList.get(position).getCenterName()) + ")");
                        Go(CommentAddActivity.class, bundle, false);
                        break;
                    case 5:
                        Logs.w("去支付");
                        // Passes the row's amount and payment deadline along with the order id to
                        // the payment-method popup.
                        orderManageUtils.showPayWay(titleRv, orderId, adapter.mDataList.get(position).getRealPay(), adapter.mDataList.get(position).getPayEndTime());
                        break;
                    case 6:
                        new ShareUtils(mContext).
                                shareMiniWechat(adapter.mDataList.get(position).getProductName(),
                                        adapter.mDataList.get(position).getProductId());
                        break;
                    case 7:
                        Logs.w("提醒发货");
                        orderManageUtils.remindOrder(orderId);
                        break;
                    case 8:
                        Logs.w("确认收货");
                        OrderDialog.Builder builder = new OrderDialog.Builder(mContext);
                        builder.setTitleContent("确认收到货了吗？")
                                .setMessage("为了保障您的售后权益，请收到商品检查无误后再确认收货")
                                .setShow(false)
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
                                        // The confirm-receipt reply is handled by the code-104
                                        // case of handleMessage, which then offers to open the
                                        // comment screen.
                                        orderManageUtils.confirmOrder(orderId);
                                    }
                                }).setCancelable(false).show();
                        break;
                    case 9:
                        Logs.w("评论");
                        Bundle bundle9 = new Bundle();
                        bundle9.putString("ID", orderId);
                        bundle9.putString("PID", adapter.mDataList.get(position).getProductId());
                        bundle9.putInt("FLAG", 0);
                        bundle9.putString("NAME", adapter.mDataList.get(position).getProductName());
                        bundle9.putString("PIC", adapter.mDataList.get(position).getProductPic());
                        bundle9.putString("SIZE", adapter.mDataList.get(position).getSizeName());
                        bundle9.putString("SHOP", (TextUtils.isEmpty(adapter.mDataList.get(position).getBusinessName()) ? "" : adapter.mDataList.get(position).getBusinessName())
                                + "(" + (TextUtils.isEmpty(adapter.mDataList.get(position).getCenterName()) ? "" : adapter.mDataList.get(position).getCenterName()) + ")");
                        Go(CommentAddActivity.class, bundle9, false);
                        break;
                }
            }
        });
        /*下拉刷新*/
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows at once so stale orders from another filter don't show while
                // page 1 loads.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });
        /*上拉加载*/
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, 20 rows loaded with total 25 requests page 3. At 25 of 25, no
                // request is made and the footer switches to no more.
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

    private void initTop() {
        titleTypeAdapter = new ItemTitleTopAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // A horizontal layout makes the status tabs a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRv.setLayoutManager(layoutManager);
        titleRv.setAdapter(titleTypeAdapter);
        // Starts the tabs on the empty list field; the tab reply later replaces both the field and
        // the adapter's data.
        titleTypeAdapter.setDataList(typeBeanList);
        titleTypeAdapter.setOnItemClickListener(new ItemTitleTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                setTab(position);
            }
        });
        // Loads orders for the initial filter without waiting for the tab list.
        lRecyclerView.forceToRefresh();
    }

    private void setTab(int position) {
        // Clears every tab before selecting the tapped one, so exactly one tab is selected after a
        // tap.
        for (int i = 0; i < typeBeanList.size(); i++) {
            typeBeanList.get(i).setSelect(false);
        }
        typeBeanList.get(position).setSelect(true);
        titleTypeAdapter.notifyDataSetChanged();
        // Changes the filter before the refresh, so the reload from page 1 requests the tapped
        // tab's status.
        status = typeBeanList.get(position).getOrderStatus();
        lRecyclerView.forceToRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer belongs to OrderManageUtils and is cancelled here so it stops ticking once the
        // screen is destroyed.
        if (orderManageUtils.countDownTimer != null) {
            orderManageUtils.countDownTimer.cancel();
        }
    }
}
