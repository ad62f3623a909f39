/*
 * Shows a paged, pull-to-refresh wish list for the signed-in user or a chosen family member,
 * filtered by category chips. Every request goes through HttpUtil.getData with a code that
 * handleMessage switches on: 0 loads categories, 1 a page of bookmarks, 2 a removal, 3 an addition
 * and 4 the family members. The fields pageNum, total, categoryId and ownerId hold the query
 * state. loadData reads the chip selections and ownerId each time it builds a request, so callers
 * set those fields first and then call it. A delete is confirmed in a dialog, and on server code 0
 * the row is removed locally.
 */
package com.online.decoration.ui.main.frament;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.StringUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.collect.ItemCollectTypeAdapter;
import com.online.decoration.adapter.collect.ItemSelectFamilyAdapter;
import com.online.decoration.adapter.product.ItemProductCollectRlAdapter;
import com.online.decoration.bean.my.RelationshipBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.common.BaseImmersionFragment;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.collect.FootPrintActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.ToastStyleView;
import com.online.decoration.widget.dialog.CommonDialog;
import com.online.decoration.widget.popup.SelectFamilyPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainCollectFragment extends BaseImmersionFragment {
    private RelativeLayout titleRl;
    private TextView titleName, tokenNullName;
    private LinearLayout titleRightLl, collectLl;
    private ImageView shareImg, recycleImg, mapImg;
    private RecyclerView typeRv;
    private LRecyclerView lRecyclerView;
    private ItemCollectTypeAdapter typeAdapter;
    private SelectFamilyPopupWindow popupWindow;
    /**
     * Category chips. After the code-0 reply, index 0 is the synthetic "全部" entry, which loadData
     * skips when it builds categoryId.
     */
    private List<CategoriesBean> typeBeanList = new ArrayList<>();

    /**
     * Family members from the code-4 reply, with a synthetic entry for the user (empty userId)
     * inserted at index 0.
     */
    private List<RelationshipBean> relationshipBeanList = new ArrayList<>();
    /**
     * The member whose list is shown. It is kept across reloads of the family list, so only the
     * first non-empty reply falls back to index 0.
     */
    private RelationshipBean relationshipBean;

    /**
     * Position of the last category chip tapped.
     */
    private int type = 0;

    private ItemProductCollectRlAdapter adapter;
    /**
     * The last page parsed from a code-1 reply. On page 1 it becomes the adapter's list.
     */
    private List<ProductBean> listAll = new ArrayList<>();

    /**
     * pageNum is one-based. Before each load-more it is recomputed from the adapter's row count,
     * so it is never simply incremented.
     */
    private int pageSize = 10, pageNum = 1;
    /**
     * Row count the server reports for the current query. Load-more stops once the adapter holds
     * this many rows, and a successful delete lowers it by one.
     */
    private int total = 0;

    /**
     * loadData rebuilds categoryId from the chip selections. ownerId stays empty for the user's
     * own list and holds the chosen member's userId otherwise.
     */
    private String categoryId = "", ownerId = "";
    /**
     * 上拉加载、下拉刷新组件
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_main_collect, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {
        getNotingView();
        collectLl = mContentView.findViewById(R.id.collect_ll);
        tittleLl = mContentView.findViewById(R.id.tittle_ll);
        titleRl = mContentView.findViewById(R.id.title_rl);
        titleName = mContentView.findViewById(R.id.title_name);
        titleRightLl = mContentView.findViewById(R.id.title_right_ll);
        shareImg = mContentView.findViewById(R.id.share_img);
        recycleImg = mContentView.findViewById(R.id.recycle_img);
        mapImg = mContentView.findViewById(R.id.map_img);
        typeRv = mContentView.findViewById(R.id.type_rv);
        lRecyclerView = mContentView.findViewById(R.id.l_recycler_view);
        tokenNullName = mContentView.findViewById(R.id.token_null_name);
        getNotingView(R.mipmap.empty_wish, "您还没有添加过商品哦");
    }

    @Override
    protected void initObj() {
        titleName.setText("我的心愿单");
        shareImg.setOnClickListener(this);
        recycleImg.setOnClickListener(this);
        mapImg.setOnClickListener(this);
        tokenNullName.setOnClickListener(this);
        // The chip adapter gets a list before the code-0 reply arrives, and that reply replaces
        // it.
        typeBeanList = new CategoriesBean().getList();
        popupWindow = new SelectFamilyPopupWindow(mContext);
        // initType registers a listener on popupWindow's adapter, so the popup must exist first.
        // initRecycler must run before any reply, because handleMessage uses adapter and
        // mLRecyclerViewAdapter.
        initType();
        initRecycler();
        loadWishData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The family list is refreshed on every resume. Its reply calls setRelationshipData, which
        // also reloads page 1, so a resume with a token can issue two bookmark requests.
        loadFamilyData();
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        // With no token, the login prompt is shown and no bookmark request is made from here.
        if (TextUtils.isEmpty(token)) {
            titleName.setText("心愿单");
            tokenNullName.setVisibility(View.VISIBLE);
            shareImg.setVisibility(View.GONE);
            recycleImg.setVisibility(View.GONE);
            mapImg.setVisibility(View.GONE);
        } else {
            titleName.setText("我的心愿单");
            tokenNullName.setVisibility(View.GONE);
            shareImg.setVisibility(View.VISIBLE);
            recycleImg.setVisibility(View.VISIBLE);
            mapImg.setVisibility(View.VISIBLE);
            pageNum = 1;
            lRecyclerView.setNoMore(false);
            loadData();
        }
        // These run after either branch, so the share and map icons end up hidden whether or not a
        // token is present.
        shareImg.setVisibility(View.GONE);
        mapImg.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The family list is reloaded only when the fragment becomes visible again.
        if (!hidden) {
            loadFamilyData();
        }
    }

    @Override
    protected void setViews() {

    }

    /**
     * 获取商品列表
     */
    @Override
    protected void loadData() {
        categoryId = "";
        // The loop starts at 1 to skip the "全部" chip, so when only that chip is selected
        // categoryId stays empty. For example, selected chips with ids 5 and 7 give "5,7," before
        // it is passed through StringUtil.removeEnd.
        for (int i = 1; i < typeBeanList.size(); i++) {
            if (typeBeanList.get(i).getSelect()) {
                categoryId = categoryId + typeBeanList.get(i).getId() + ",";
            }
        }
        Map<String, String> data = new HashMap<>();
        data.put("pageNum", pageNum + "");
        data.put("pageSize", pageSize + "");
        data.put("categoryId", StringUtil.removeEnd(categoryId));
        data.put("status", "0");
        data.put("ownerId", ownerId);
        HttpUtil.getData("getBookmarks", mContext, handler, 1, data);
    }

    /**
     * 获取类别
     */
    private void loadWishData() {
        Map<String, String> data = new HashMap<>();
        data.put("parentId", "-1");
        // The reply to this request arrives as code 0.
        HttpUtil.getData("selectCategoryList", mContext, handler, 0, data);
    }

    /**
     * 删除商品
     */
    private void loadDelData(String bookmarkId) {
        Map<String, String> data = new HashMap<>();
        data.put("bookmarkId", bookmarkId);
        // The trailing true argument is passed only on the remove and add requests.
        HttpUtil.getData("removeBookmark", mContext, handler, 2, data, true);
    }

    /**
     * 添加商品
     */
    private void loadAddData(String productId) {
        Map<String, String> data = new HashMap<>();
        data.put("productId", productId);
        HttpUtil.getData("addBookmark", mContext, handler, 3, data, true);
    }

    /**
     * 获取家人
     */
    private void loadFamilyData() {
        HashMap<String, String> map = new HashMap<>();
        // No parameters are sent, and the reply arrives as code 4.
        HttpUtil.getData("getRelationshipsByUserId", mContext, handler, 4, map);
    }

    /**
     * 数据处理
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    // The parsed list replaces typeBeanList, so chip selections made before this
                    // reply are lost. addFirst then prepends the "全部" chip in its selected state.
                    typeBeanList = JSON.parseArray(CodeManage.getString(msg.obj), CategoriesBean.class);
                    if (typeBeanList != null && typeBeanList.size() >= 1) {
                        addFirst();
                    }
                    typeAdapter.setDataList(typeBeanList);
                }
                break;
            case 1:
                if (msg.obj != null) {
                    try {
                        JSONObject obj = new JSONObject(CodeManage.getString(msg.obj));
                        if (obj.has("total")) {
                            // A reply without total counts as zero rows, which shows the empty
                            // view.
                            total = obj.getInt("total");
                        } else {
                            total = 0;
                        }
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);
                        } else {
                            if (obj.has("records")) {
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ProductBean.class);
                                if (listAll != null && listAll.size() >= 1) {
                                    // Page 1 replaces the adapter contents; later pages append the
                                    // rows not already shown.
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        // Load-more asks for the page that contains the next
                                        // unseen row, so its first rows may already be shown. For
                                        // example, with 25 rows and pageSize 10, page 3 returns
                                        // rows 21 to 30. Here skip is 25 % 10 = 5, so only rows 26
                                        // to 30 are appended.
                                        int skip = Math.min(adapter.mDataList.size() % pageSize, listAll.size());
                                        adapter.addAll(listAll.subList(skip, listAll.size()));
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
                // This runs after a null payload or a JSON error as well, so the pull or load-more
                // indicator is stopped in those cases too.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (msg.obj != null) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.getInt("code") == 0) {
                            // delBean was taken when the delete was confirmed. The row is
                            // removed locally instead of refetching the page.
                            if (adapter.mDataList.remove(delBean)) {
                                total--;
                            }
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            // When the last row is removed, page 1 is requested again, so the
                            // server decides between the empty view and any remaining rows.
                            if (adapter.mDataList.size() == 0) {
                                pageNum = 1;
                                loadData();
                            }
                            ToastStyleView.showToastSucces(mContext, "删除成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "删除失败");
                        }
                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                if (msg.obj != null) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.getInt("code") == 0) {
                            ToastStyleView.showToastSucces(mContext, "加入心愿单成功");
                        } else if (object.getInt("code") == 204) {
                            CustomToast.showToast(mContext, "已经在心愿单中");
                        } else {
                            ToastStyleView.showToastFail(mContext, "加入心愿单失败");
                        }
                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                if (msg.obj != null) {
                    relationshipBeanList = JSON.parseArray(CodeManage.getString(msg.obj), RelationshipBean.class);
                    if (relationshipBeanList != null && relationshipBeanList.size() >= 1) {
                        // addRelationshipFirst prepends an entry with an empty userId.
                        // setRelationshipData maps that entry to ownerId "" and adapter flag 0.
                        addRelationshipFirst();
                        // With members present, the title becomes a dropdown with a click listener
                        // and a down arrow. setBounds is required because setCompoundDrawables
                        // draws the drawable at the bounds it already has.
                        titleName.setOnClickListener(this);
                        Drawable drawable = getResources().getDrawable(R.mipmap.btn_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        titleName.setCompoundDrawables(null, null, drawable, null);
                        if (relationshipBean == null) {
                            relationshipBean = relationshipBeanList.get(0);
                        }
                        setRelationshipData();
                    } else {
                        // With no members, the listener and the arrow are removed, so tapping the
                        // title no longer opens the popup.
                        titleName.setOnClickListener(null);
                        titleName.setCompoundDrawables(null, null, null, null);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_img:
                Logs.w("share_img");

                break;
            case R.id.recycle_img:
                Logs.w("recycle_img");
                Go(FootPrintActivity.class, false);
                break;
            case R.id.map_img:
                Logs.w("map_img");
                break;
            case R.id.token_null_name:
                Logs.w("token_null_name");
                Go(LoginActivity.class, false);
                break;
            case R.id.title_name:
                Logs.w("title_name");
                // The title view supplies the window the popup is shown in, with bottom and
                // horizontally centred gravity.
                popupWindow.showAtLocation((View) mContentView.findViewById(R.id.title_name), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * item点击
     */
    private void initType() {
        typeAdapter = new ItemCollectTypeAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRv.setLayoutManager(layoutManager);
        typeRv.setAdapter(typeAdapter);

        typeAdapter.setDataList(typeBeanList);
        typeAdapter.setOnItemClickListener(new ItemCollectTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                type = position;
                if (position == 0) {
                    // Tapping "全部" clears every chip and leaves only that one selected.
                    for (int i = 0; i < typeBeanList.size(); i++) {
                        typeBeanList.get(i).setSelect(false);
                    }
                    typeBeanList.get(position).setSelect(true);
                    lRecyclerView.forceToRefresh();
                } else {
                    // Tapping any other chip deselects "全部" and toggles that chip. Several chips
                    // can be selected at once, and loadData joins their ids into categoryId.
                    typeBeanList.get(0).setSelect(false);
                    typeBeanList.get(position).setSelect(!typeBeanList.get(position).getSelect());
                    typeAdapter.notifyDataSetChanged();
                    lRecyclerView.forceToRefresh();
                    // If any chip is still selected, the listener returns here. The notify just
                    // above has already redrawn the chips.
                    for (int i = 0; i < typeBeanList.size(); i++) {
                        if (typeBeanList.get(i).getSelect()) {
                            return;
                        }
                    }
                    // nothing selected any more: fall back to "all"
                    typeRv.smoothScrollToPosition(0);
                    typeBeanList.get(0).setSelect(true);
                }
                typeAdapter.notifyDataSetChanged();
            }
        });

        popupWindow.getAdapter().setOnItemClickListener(new ItemSelectFamilyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Only the tapped member ends up selected and becomes the current owner.
                // setRelationshipData then reloads page 1 for that member.
                popupWindow.dismiss();
                for (int i = 0; i < relationshipBeanList.size(); i++) {
                    relationshipBeanList.get(i).setSelect(false);
                }
                relationshipBean = relationshipBeanList.get(position);
                relationshipBeanList.get(position).setSelect(true);
                setRelationshipData();
            }
        });
    }


    /**
     * 选择数据
     */
    private void setRelationshipData() {
        // relationshipBean must be set. Both callers, the code-4 reply and the popup click, assign
        // it before calling.
        ownerId = relationshipBean.getUserId();
        // Switching owner restarts paging and re-enables load-more before the request goes out.
        pageNum = 1;
        lRecyclerView.setNoMore(false);
        loadData();
        // Selection is recomputed by userId, so a member chosen in an earlier list stays
        // highlighted in a freshly fetched list when the ids match.
        for (int i = 0; i < relationshipBeanList.size(); i++) {
            if (relationshipBeanList.get(i).getUserId().equals(ownerId)) {
                relationshipBeanList.get(i).setSelect(true);
            } else {
                relationshipBeanList.get(i).setSelect(false);
            }
        }
        titleName.setText(relationshipBean.getNickname() + "的心愿单");
        // An empty ownerId (the user's own entry) gives flag 0, and any other member gives flag 2.
        // The adapter is created with 0 in initRecycler.
        if (TextUtils.isEmpty(ownerId)) {
            adapter.setFlag(0);
        } else {
            adapter.setFlag(2);
        }
        // The popup receives the list with the updated selection.
        popupWindow.setAdapter(relationshipBeanList);
    }

    @Override
    public void initImmersionBar() {
        setTittleBg();
        super.initImmersionBar();
    }

    /**
     * item点击
     */
    private void initRecycler() {
        // The row adapter is wrapped in an LRecyclerViewAdapter for the LRecyclerView. Row changes
        // are therefore announced through the wrapper.
        adapter = new ItemProductCollectRlAdapter(mContext, 0);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // A one-column grid, so rows are laid out like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        lRecyclerView.setLayoutManager(layoutManager);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        adapter.setOnItemClickListener(new ItemProductCollectRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // The type argument selects the row action: 0 deletes, 2 opens the product details
                // and 3 adds the product to the wish list.
                switch (type) {
                    case 0:
                        Logs.w("DEL");
                        // Stored in a field because the confirm button reads it later.
                        delPosition = position;
                        new CommonDialog.Builder(mContext)
                                .setTitleContent("确认要删除?")
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The row is looked up by delPosition only at
                                                // confirmation, and that same object is then passed
                                                // to List.remove in the code-2 reply.
                                                delBean = adapter.mDataList.get(delPosition);
                                                loadDelData(delBean.getBookmarkId());
                                            }
                                        })
                                .setCancelable(false)
                                .show();
                        break;
                    case 2:
                        Logs.w("CLICK");
                        Bundle bundle = new Bundle();
                        // The product detail screen receives the product id under the key "ID".
                        bundle.putString("ID", adapter.mDataList.get(position).getProductId());
                        Go(ProductDetailActivity.class, bundle, false);
                        break;
                    case 3:
                        Logs.w("ADD");
                        loadAddData(adapter.mDataList.get(position).getProductId());
                        break;
                    default:
                        break;
                }
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the rows, then requests page 1 with the current filters
                // and owner.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is derived from the rows held. For example, 20 rows with pageSize
                // 10 gives pageNum 3. Once the row count reaches total, the footer is marked as
                // having no more data instead.
                if (adapter.mDataList.size() < total) {
                    pageNum = adapter.mDataList.size() / pageSize + 1;
                    loadData();
                    Logs.w("pageIndex");
                } else {
                    Logs.w("setNoMore");
                    // onResume and setRelationshipData set this back to false when they restart
                    // from page 1.
                    lRecyclerView.setNoMore(true);
                }
            }
        });
        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);
    }

    private void addFirst() {
        // Prepends a selected "全部" chip with id "0" at index 0, the position loadData skips.
        if (typeBeanList != null && typeBeanList.size() >= 1 && !typeBeanList.get(0).equals("全部")) {
            CategoriesBean bean = new CategoriesBean();
            bean.setName("全部");
            bean.setSelect(true);
            bean.setId("0");
            typeBeanList.add(0, bean);
        }
    }

    private void addRelationshipFirst() {
        // Prepends a selected entry for the user with an empty userId, so choosing it makes
        // ownerId empty.
        if (relationshipBeanList != null && relationshipBeanList.size() >= 1 && !relationshipBeanList.get(0).equals("我的")) {
            RelationshipBean bean = new RelationshipBean();
            bean.setNickname("我");
            bean.setSelect(true);
            bean.setUserId("");
            relationshipBeanList.add(0, bean);
        }
    }

    /**
     * Row index recorded when the delete dialog opens, and -1 until then.
     */
    private int delPosition = -1;
    private ProductBean delBean; // row awaiting a delete reply

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the row adapter cancel its timers once the fragment is destroyed.
        adapter.cancelAllTimers();
    }
}
