/*
 * Drives a three-level region picker in a bottom popup. The tabs along the top (typeBeanList)
 * record the chosen province, city and area, and end with a "请选择" placeholder until the pick is
 * complete; the list below shows the entries for the current level. Only the one-argument
 * constructor creates RegionUtil, which is given the handler, and a 1001 message loads the region
 * tree from ACache and lists the provinces. updateView fills the tab for the current level and
 * moves one level down; picking an area reports the three tabs to OnItemClickListener and
 * dismisses. initData rebuilds the tabs and flags from an AddressBean.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cretin.tools.cityselect.view.FastIndexView;
import com.syroro.base.utils.ACache;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemRegionLrvAdapter;
import com.online.decoration.adapter.my.ItemSelectRegionAdapter;
import com.online.decoration.bean.my.AddressBean;
import com.online.decoration.bean.my.AreaBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.utils.LetterSortUtil;
import com.online.decoration.utils.RegionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地区选择
 */
public class RegionSelectPopupWindow extends BaseBottomPopupWindow implements Handler.Callback {
    private OnItemClickListener onItemClickListener;
    private ItemSelectRegionAdapter adapter;
    private ItemRegionLrvAdapter adapterRegion;
    private RegionUtil regionUtil;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created with this class as its callback, so handleMessage runs on the Looper of the thread
     * that builds the popup.
     */
    private Handler handler = new Handler(this);
    /**
     * Province tree: each AreaBean's child list holds cities, each city's child list holds areas,
     * and every tab's position is an index into these lists.
     */
    private List<AreaBean> areaBeans = new ArrayList<>();
    private List<AreaBean> listAll = new ArrayList<>();
    private List<CategoriesBean> typeBeanList = new ArrayList<>();
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Trailing placeholder tab, created already selected.
     */
    private CategoriesBean selectBean = new CategoriesBean("请选择", true);
    /**
     * Current depth: 0 lists provinces, 1 lists the cities of tab 0's province, and 2 lists the
     * areas of the city at tab 1.
     */
    private int level = 0;

    public interface OnItemClickListener {
        void onItemClick(List<CategoriesBean> categoriesBeanList);
    }

    private TextView titleText, indexView;
    private ImageView popupCancelImg;
    private RecyclerView tittleRecyclerView, recyclerView;
    private LinearLayout popupLayout, fastIndexLl;
    private FastIndexView fastIndexView;

    public RegionSelectPopupWindow(Context context) {
        this(context, null);
        // Runs after the two-argument constructor, so the views exist before RegionUtil gets the
        // handler; mContext must be an Activity for this cast.
        regionUtil = new RegionUtil((Activity) mContext, handler);
    }

    @SuppressLint("InflateParams")
    public RegionSelectPopupWindow(final Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_region_select, false);
        titleText = mMenuView.findViewById(R.id.title_text);
        popupCancelImg = mMenuView.findViewById(R.id.popup_cancel_img);
        tittleRecyclerView = mMenuView.findViewById(R.id.tittle_recycler_view);
        recyclerView = mMenuView.findViewById(R.id.recycler_view);
        fastIndexLl = mMenuView.findViewById(R.id.fast_index_ll);
        fastIndexView = mMenuView.findViewById(R.id.fast_index_view);
        indexView = mMenuView.findViewById(R.id.tv_index);
        popupCancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setGoldenHeight();
        initRecyclerView();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 1001) {
            // Parses the cached JSON stored under "REGION_DATA" into the province list and
            // replaces areaBeans; the tabs are left as they are.
            areaBeans = JSON.parseArray(ACache.get(mContext).getAsString("REGION_DATA"), AreaBean.class);
            Logs.w("areaBeans size = " + areaBeans.size());
            listAll.addAll(areaBeans);
            String indexStr = LetterSortUtil.getLetterSortArea(listAll);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) fastIndexView.getLayoutParams();
            // Sizes the index view at 15 dp per letter, e.g. 22 letters give 330 dp. updateRegion
            // and initData use 20 dp per letter.
            layoutParams.height =indexStr.length()*SystemUtil.dp2px(mContext,15);
            fastIndexView.setIndexName(indexStr);
            level = 0;
            adapterRegion.setDataList(areaBeans);

        }
        // Returning false leaves the message unconsumed by this callback, so the Handler's own
        // handleMessage also runs.
        return false;
    }

    private void initRecyclerView() {
        typeBeanList = new ArrayList<>();
        typeBeanList.add(selectBean);
        adapter = new ItemSelectRegionAdapter(mContext);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tittleRecyclerView.setLayoutManager(gridLayoutManager);
        tittleRecyclerView.setAdapter(adapter);
        adapter.setDataList(typeBeanList);
        adapter.setOnItemClickListener(new ItemSelectRegionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView parent, @NonNull View view, int position) {
                // Moves the highlight to the tapped tab only.
                for (int i = 0; i < adapter.mDataList.size(); i++) {
                    adapter.mDataList.get(i).setSelect(false);
                }
                adapter.mDataList.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
                if (!adapter.mDataList.get(position).equals("请选择")) {
                    // The tapped tab's index becomes the level. Tab 0 reloads the provinces, since
                    // updateRegion ignores position at level 0. A later tab passes the previous
                    // tab's position, because that is its parent's index: tapping tab 2 lists the
                    // areas under tab 0's province and the city at tab 1's position.
                    level = position;
                    Logs.w("level = " + level);
                    if (level == 0) {
                        updateRegion(adapter.mDataList.get(position).getPosition());
                    } else {
                        updateRegion(adapter.mDataList.get(position - 1).getPosition());
                    }

                }
            }
        });
        adapterRegion = new ItemRegionLrvAdapter(mContext);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapterRegion);
        adapterRegion.setOnItemClickListener(new ItemRegionLrvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView parent, @NonNull View view, int position) {
                // Keeps a single highlighted entry in the list, then updateView records the pick.
                for (int i = 0; i < adapterRegion.mDataList.size(); i++) {
                    adapterRegion.mDataList.get(i).setSelect(false);
                }
                adapterRegion.mDataList.get(position).setSelect(true);
                adapterRegion.notifyDataSetChanged();
                updateView(position);
            }
        });
        fastIndexView.setListener(new FastIndexView.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                indexView.setText(letter);//弹出文字
                indexView.setVisibility(View.VISIBLE);
                //滑动到指定位置
                moveToLetterPosition(letter);
                // Cancels any pending hide so the letter stays visible while the user keeps
                // dragging; only the timer from the last update survives to hide it 500 ms later.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        //在这里做UI操作
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indexView.setVisibility(View.GONE);//不显示
                            }
                        });
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 500);//延时500毫秒置为不显示indexView
            }
        });
    }

    private void updateView(int position) {
        // Records the picked entry's name and code, and its index in the list now shown; later
        // levels use that index to reach its children.
        CategoriesBean categoriesBean = new CategoriesBean(adapterRegion.mDataList.get(position).getName(), adapterRegion.mDataList.get(position).getCode(), false, position);
        // At the area level the pick is complete. The area replaces the placeholder at index 2, or
        // is appended, the full tab list goes to the listener, and the popup closes;
        // setOnItemClickListener must have been called before this.
        if (level == 2) {
            categoriesBean.setSelect(true);
            if (typeBeanList.size() > level) {
                typeBeanList.set(level, categoriesBean);
            } else {
                typeBeanList.add(categoriesBean);
            }
            adapter.setDataList(typeBeanList);
            onItemClickListener.onItemClick(typeBeanList);
            dismiss();

        } else {
            // An empty slot takes the pick in front of the placeholder, e.g. [请选择] with province
            // index 3 becomes [province 3, 请选择].
            if (typeBeanList.get(level).getName().equals("请选择")) {
                typeBeanList.add(level, categoriesBean);
            } else {
                // A different name at a filled level makes the deeper tabs stale. Removing from
                // the end keeps the indices valid, and tabs 0 and 1 still point at the old choice
                // while their children's flags are cleared. A fresh placeholder is then appended,
                // e.g. [P, C, 请选择] re-picked at level 0 becomes [P, 请选择] before the set below.
                if (!typeBeanList.get(level).getName().equals(categoriesBean.getName())) {
                    for (int i = typeBeanList.size() - 1; i > level; i--) {
                        switch (i) {
                            case 1:
                                // Clears the city flags under the previous province, still held
                                // by tab 0.
                                for (int j = 0; j < areaBeans.get(typeBeanList.get(0).getPosition()).getChild().size(); j++) {
                                    areaBeans.get(typeBeanList.get(0).getPosition()).getChild().get(j).setSelect(false);
                                }
                                break;
                            case 2:
                                for (int j = 0; j < areaBeans.get(typeBeanList.get(0).getPosition()).getChild().get(typeBeanList.get(1).getPosition()).getChild().size(); j++) {
                                    areaBeans.get(typeBeanList.get(0).getPosition()).getChild().get(typeBeanList.get(1).getPosition()).getChild().get(j).setSelect(false);
                                }
                                break;
                            default:
                                break;
                        }

                        typeBeanList.remove(i);
                    }
                    selectBean = new CategoriesBean("请选择", true);
                    typeBeanList.add(selectBean);
                }
                // If the name is the same, only this entry is refreshed and the deeper tabs are
                // kept.
                typeBeanList.set(level, categoriesBean);
            }
            // Moves one level down and lists the picked entry's children; position is the picked
            // index in the list just shown.
            level++;
            updateRegion(position);
        }
    }

    private void updateRegion(int position) {
        // Refreshes the tabs first, then swaps in the list for the current level.
        adapter.setDataList(typeBeanList);

        switch (level) {
            case 0:
                adapterRegion.setDataList(areaBeans);
                break;
            case 1:
                adapterRegion.setDataList(areaBeans.get(position).getChild());
                break;
            case 2:
                // At level 2 the province comes from tab 0 and position picks the city.
                adapterRegion.setDataList(areaBeans.get(typeBeanList.get(0).getPosition()).getChild().get(position).getChild());
                break;
            default:
                break;
        }
        // Rebuilds the letter index from the list now shown at 20 dp per letter, e.g. 10 letters
        // give 200 dp.
        String indexStr = LetterSortUtil.getLetterSortArea(adapterRegion.mDataList);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) fastIndexView.getLayoutParams();
        layoutParams.height =indexStr.length()*SystemUtil.dp2px(mContext,20);
        fastIndexView.setIndexName(indexStr);
    }

    /**
     * Replaces the shown list directly and leaves level and the tabs unchanged.
     */
    public void setAdapter(List<AreaBean> areaBeans) {
        adapterRegion.setDataList(areaBeans);
    }

    public ItemRegionLrvAdapter getAdapter() {
        return adapterRegion;
    }

    /**
     * 滑动到首字母对应的位置
     */
    private void moveToLetterPosition(String letter) {
        // Finds the first entry with this first letter and scrolls it to the top with zero offset;
        // nothing happens when no entry matches.
        for (int i = 0; i < adapterRegion.mDataList.size(); i++) {
            if (letter.equals(adapterRegion.mDataList.get(i).getFirstLetter())) {
                recyclerView.scrollToPosition(i);
                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                Logs.w("letter = " + letter);
                Logs.w("i = " + i);
                return;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public void initData(AddressBean addressBean) {
        // Matches the address codes level by level against areaBeans, which must already be
        // loaded. Each match adds a tab holding its index and sets its select flag, and every
        // sibling is cleared. A full match gives the tabs [province, city, area] with no
        // placeholder, and the area tab is the selected one.
        typeBeanList = new ArrayList<>();
        int p = -1, c = -1;
        for (int i = 0; i < areaBeans.size(); i++) {
            if (areaBeans.get(i).getCode().equals(addressBean.getProvinceId())) {
                areaBeans.get(i).setSelect(true);
                CategoriesBean categoriesBean = new CategoriesBean(addressBean.getProvinceCn(), addressBean.getProvinceId(), false, i);
                typeBeanList.add(categoriesBean);
                p = i;
            } else {
                areaBeans.get(i).setSelect(false);
            }
        }
        if (p != -1) {
            for (int i = 0; i < areaBeans.get(p).getChild().size(); i++) {
                if (areaBeans.get(p).getChild().get(i).getCode().equals(addressBean.getCityId())) {
                    areaBeans.get(p).getChild().get(i).setSelect(true);
                    CategoriesBean categoriesBean = new CategoriesBean(addressBean.getCityCn(), addressBean.getCityId(), false, i);
                    typeBeanList.add(categoriesBean);
                    c = i;
                } else {
                    areaBeans.get(p).getChild().get(i).setSelect(false);
                }
            }
        }
        if (c != -1) {
            for (int i = 0; i < areaBeans.get(p).getChild().get(c).getChild().size(); i++) {
                if (areaBeans.get(p).getChild().get(c).getChild().get(i).getCode().equals(addressBean.getAreaId())) {
                    areaBeans.get(p).getChild().get(c).getChild().get(i).setSelect(true);
                    CategoriesBean categoriesBean = new CategoriesBean(addressBean.getAreaCn(), addressBean.getAreaId(), true, i);
                    typeBeanList.add(categoriesBean);
                    // The tabs reach the adapter only when an area code matches.
                    adapter.setDataList(typeBeanList);
                } else {
                    areaBeans.get(p).getChild().get(c).getChild().get(i).setSelect(false);
                }
            }
        }
        if (c != -1) {
            // Once a city matches, that city's areas are listed at level 2 and the letter index is
            // rebuilt.
            level = 2;
            adapterRegion.setDataList(areaBeans.get(p).getChild().get(c).getChild());
            String indexStr = LetterSortUtil.getLetterSortArea(adapterRegion.mDataList);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) fastIndexView.getLayoutParams();
            layoutParams.height =indexStr.length()*SystemUtil.dp2px(mContext,20);
            fastIndexView.setIndexName(indexStr);
        }

    }

}
