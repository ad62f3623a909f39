/*
 * Lets the user pick a city from a letter-indexed list, from the GPS-located city, or from up to
 * four recent cities, then stores the choice through OpenCityUtil and closes the screen. initObj
 * starts the location lookup and requests the user's city history. A city list arriving under
 * message 1001 is sorted in setViews, which then builds the side letter index and the recycler;
 * the recycler's header holds the location and history rows. Typing in the title field filters
 * that list through setSearch, and touching a letter scrolls to its first row. Picks made from the
 * list or from the located city are also posted back to the server as history.
 */
package com.online.decoration.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.cretin.tools.cityselect.view.FastIndexView;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.StringUtil;
import com.syroro.base.utils.SystemUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemCityLrvAdapter;
import com.online.decoration.adapter.product.TagAdapter;
import com.online.decoration.bean.my.CityBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.location.LocationUtils;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.LetterSortUtil;
import com.online.decoration.utils.OpenCityUtil;
import com.online.decoration.widget.taglayout.FlowTagLayout;
import com.online.decoration.widget.taglayout.OnTagClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 城市选择
 */
public class CityActivity extends BaseActivity {
    private TextView locationCityText, gpsText, reLocationText, allCityLl;
    private FlowTagLayout historyCityFtl;
    private LinearLayout titleEditLl, historyCityLl, fastIndexLl;
    private LRecyclerView cityMrv;
    private FastIndexView fastIndexView;//首字母索引
    private TextView indexView;
    /**
     * Full city list, replaced by the sorted list in setViews; searches build new lists from it
     * and never change it.
     */
    private List<CityBean> cityBeanList = new ArrayList<>();
    /**
     * History cities from the server; history tag positions index straight into this list, so the
     * tags must keep its order.
     */
    private List<CityBean> cityHistoryList = new ArrayList<>();
    private TagAdapter tagAdapter;
    /**
     * Texts of the history tags, taken from at most the first four history entries.
     */
    private List<String> source = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ItemCityLrvAdapter adapter;

    /**
     * Inflated once and reused: it is the list header while no search key is set and is removed
     * while one is.
     */
    private View header;

    private OpenCityUtil openCityUtil;
    private CityBean cityBean;

    /**
     * Hides the letter bubble; a new timer replaces the old one on each letter touch, so only the
     * latest one fires.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        init();
    }

    protected void initViews() {
        getTittle();
        getSearch();
        getRigth();
        // Inflating against the content view with attachToRoot false gives the header layout
        // params without attaching it; it is attached later through addHeaderView.
        header = LayoutInflater.from(this).inflate(R.layout.city_header_view, (ViewGroup) findViewById(android.R.id.content), false);
        titleEditLl = findViewById(R.id.title_edit_ll);

        locationCityText = header.findViewById(R.id.location_city_text);
        gpsText = header.findViewById(R.id.gps_text);
        reLocationText = header.findViewById(R.id.re_location_text);

        historyCityLl = header.findViewById(R.id.history_city_ll);
        historyCityFtl = header.findViewById(R.id.history_city_ftl);

        allCityLl = header.findViewById(R.id.all_city_ll);
        cityMrv = findViewById(R.id.city_mrv);

        fastIndexLl = findViewById(R.id.fast_index_ll);
        fastIndexView = findViewById(R.id.fast_index_view);
        indexView = findViewById(R.id.tv_index);
    }

    protected void initObj() {
        titleNameEdit.setHint("输入城市名或城市首字母搜索");
        textRight.setText("取消");

        rightLL.setOnClickListener(this);
        locationCityText.setOnClickListener(this);
        reLocationText.setOnClickListener(this);

        // Shares this screen's handler; the city list is handled in handleMessage under what 1001.
        openCityUtil = new OpenCityUtil(mContext, handler);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleEditLl.getLayoutParams();
        // Sets a 20dp left margin on the search box in the title bar.
        params.setMargins(SystemUtil.dp2px(mContext, 20), 0, 0, 0);
        titleEditLl.setLayoutParams(params);

        // Starts locating as soon as the screen is set up; a success fills locationCityText with
        // the city name.
        getLogction();

        fastIndexView.setListener(new FastIndexView.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                indexView.setText(letter);
                indexView.setVisibility(View.VISIBLE);
                moveToLetterPosition(letter);
                // Cancelling the pending hide means quick successive touches keep the bubble
                // visible until 500ms after the last touch.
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
                        // A TimerTask runs on the timer's own thread, so hiding the view is posted
                        // back to the UI thread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indexView.setVisibility(View.GONE);
                            }
                        });
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 500);
            }
        });

        titleNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the city list arrives there is nothing to filter; setViews applies any
                // typed text once the list is built.
                if (mLRecyclerViewAdapter == null || adapter == null) {
                    return;
                }
                // Typed letters are compared in upper case, e.g. "bj" becomes "BJ"; Chinese
                // characters pass through unchanged.
                setSearch(s.toString().toUpperCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This request covers only the history; the full city list comes in as message 1001.
        loadData();
    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        // The user id is the stored "account" preference, or an empty string if none is stored.
        map.put("userId", SharedPreferencesUtils.getString(mContext, "account", ""));
        HttpUtil.getData("getHistoryCityByUserId",
                mContext, handler, 0, map);
    }

    private void loadAddData(CityBean item) {
        Map<String, String> map = new HashMap<>();
        map.put("cityId", item.getId());
        map.put("userId", SharedPreferencesUtils.getString(mContext, "account", ""));
        map.put("name", item.getName());
        // Request code 1 has no branch in handleMessage, so its reply only reaches the default
        // case.
        HttpUtil.getData("addHistoryCity",
                mContext, handler, 1, map, true);
    }

    @Override
    protected void setViews() {
        Logs.w("cityBeanList = " + cityBeanList.size());
        // Sorting comes before building the letter string, so the index and the rows run in the
        // same order.
        cityBeanList = LetterSortUtil.bubbleSort(cityBeanList);
        String letter = LetterSortUtil.getLetterSort(cityBeanList);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fastIndexView.getLayoutParams();
        // Each index letter gets 20dp, e.g. 20 letters give a 400dp-tall index.
        params.height = letter.length() * SystemUtil.dp2px(mContext, 20);
        fastIndexView.setIndexName(letter);

        initRecycler();
        // Text typed before the list arrived filters it now.
        if (!TextUtils.isEmpty(titleNameEdit.getText())) {
            setSearch(titleNameEdit.getText().toString().toUpperCase());
        }

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1001: // 城市列表
                // The parsed list is given to OpenCityUtil, and cityBeanList is then read back
                // through its getter.
                openCityUtil.setCityBeanList(JSON.parseArray(
                        msg.obj.toString(), CityBean.class));
                cityBeanList = openCityUtil.getCityBeanList();
                setViews();
                break;
            case 0:// 历史城市
                if (msg.obj != null) {
                    cityHistoryList = JSON.parseArray(CodeManage.getString(msg.obj), CityBean.class);
                    if (cityHistoryList != null && cityHistoryList.size() != 0) {
                        historyCityLl.setVisibility(View.VISIBLE);
                        tagAdapter = new TagAdapter<>(mContext);
                        // Tag clicks map a position to the history entry and select it by cityId
                        // without posting it to history again.
                        historyCityFtl.setTagCheckedMode(0);
                        historyCityFtl.setAdapter(tagAdapter);
                        historyCityFtl.setOnTagClickListener(new OnTagClickListener() {
                            @Override
                            public void onItemClick(FlowTagLayout parent, View view, int position) {
                                getSelectCity(cityHistoryList.get(position).getCityId(), true);
                            }
                        });
                        // Caps the tags at four: six history entries give four tags, two give two.
                        for (int i = 0; i < (cityHistoryList.size() > 4 ? 4 : cityHistoryList.size()); i++) {
                            source.add(cityHistoryList.get(i).getName());
                        }
                        tagAdapter.clearAndAddAll(source);
                    } else {
                        // An empty history list hides the history row; a null reply leaves the row
                        // as it was.
                        historyCityLl.setVisibility(View.GONE);
                    }
                }

                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location_city_text:// 定位手动选择
                Logs.w("location_city_text");
                // Selection by name: the located city's text must equal a list city's name exactly
                // for anything to be chosen.
                getSelectCity(locationCityText.getText().toString().trim(), false);
                break;
            case R.id.re_location_text:// 重新定位
                Logs.w("re_location_text");
                // The waiting text stays until onSuccess replaces it; a failed lookup leaves it
                // showing.
                gpsText.setText("重新定位中...");
                getLogction();
                break;
            case R.id.title_right_ll:
                Logs.w("title_right_ll");
                finish();
                break;
        }
    }

    /**
     * 点击城市索引联动城市列表
     */
    private void moveToLetterPosition(String letter) {
        if (adapter == null || linearLayoutManager == null) {
            return;
        }
        // Searches the rows currently shown, which is the filtered list during a search, so a
        // letter only jumps to visible results; with no match nothing scrolls.
        List<CityBean> shownList = adapter.mDataList;
        for (int i = 0; i < shownList.size(); i++) {
            if (letter.equals(shownList.get(i).getFirstLetter())) {
                cityMrv.scrollToPosition(i);
                // An offset of 0 brings the matched row to the top instead of merely into view.
                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                Logs.w("letter = " + letter);
                Logs.w("i = " + i);
                return;
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initRecycler() {
        adapter = new ItemCityLrvAdapter(mContext);

        linearLayoutManager = new LinearLayoutManager(mContext);
        cityMrv.setLayoutManager(linearLayoutManager);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // The adapter starts with the full sorted list; setSearch later swaps in filtered lists.
        adapter.setDataList(cityBeanList);
        cityMrv.setAdapter(mLRecyclerViewAdapter);

        mLRecyclerViewAdapter.addHeaderView(header);

        // Refresh and load-more are off because the whole list is already held locally.
        cityMrv.setPullRefreshEnabled(false);
        cityMrv.setLoadMoreEnabled(false);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A list pick stores the city, shows a toast, posts the city to history and closes
                // the screen.
                openCityUtil.setCityBean(adapter.mDataList.get(position));
                CustomToast.showToast(mContext, "您已经选择" + adapter.mDataList.get(position).getName());
                loadAddData(adapter.mDataList.get(position));
                finish();
            }

        });
    }

    /**
     * 获取GPS定位
     */
    private void getLogction() {
        LocationUtils.getInstance().getLoacattion(new LocationUtils.OnLocationChangedListener() {
            @Override
            public void onSuccess(double latitude, double longitude, AMapLocation aMapLocation) {
                Logs.w("addressstr = " + aMapLocation.getAddress());
                Logs.w("getCityCode = " + aMapLocation.getCityCode());
                Logs.w("getCity = " + aMapLocation.getCity());
                Logs.w("getAdCode = " + aMapLocation.getAdCode());
                // Locating is stopped after the first success, and the label switches back from
                // the waiting text; onFail does nothing, so both labels keep their current text.
                LocationUtils.getInstance().stopLoacattion();
                gpsText.setText("GPS定位");
                locationCityText.setText(aMapLocation.getCity());
            }

            @Override
            public void onFail(int errCode, String errInfo) {

            }
        });
    }

    private void setSearch(String key) {
        List<CityBean> list = new ArrayList<>();
        // An empty key restores the header, the full letter index and the full list.
        if (TextUtils.isEmpty(key)) {
            mLRecyclerViewAdapter.addHeaderView(header);

            String letter = LetterSortUtil.getLetterSort(cityBeanList);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fastIndexView.getLayoutParams();
            params.height = letter.length() * SystemUtil.dp2px(mContext, 20);
            fastIndexView.setIndexName(letter);
            adapter.setDataList(cityBeanList);
        } else {
            // With a key set, the header is removed so that results start at the top.
            mLRecyclerViewAdapter.removeHeaderView();
            // A Chinese key matches by name substring, e.g. "州" matches every name containing it;
            // any other key matches a substring of the first-letter code.
            if (StringUtil.isChinese(key)) {
                for (CityBean item : cityBeanList) {
                    if (item.getName().contains(key)) {
                        list.add(item);
                    }
                }
            } else {
                for (CityBean item : cityBeanList) {
                    if (item.getFirstLetter().contains(key)) {
                        list.add(item);
                    }
                }
            }
            // The index is rebuilt from the results, so it only shows letters that are present in
            // them.
            String letter = LetterSortUtil.getLetterSort(list);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fastIndexView.getLayoutParams();
            params.height = letter.length() * SystemUtil.dp2px(mContext, 20);
            Logs.w("letter = " + letter);
            fastIndexView.setIndexName(letter);

            adapter.setDataList(list);
        }
    }

    /**
     * @param key string 传递的值
     * @param isID boolean true id false name
     */
    private void getSelectCity(String key, boolean isID) {
        // Scans the full list for an id match (history picks) or a name match (location picks);
        // only a name match posts the city to history.
        for (int i = 0; i < cityBeanList.size(); i++) {
            if (isID) {
                if (key.equals(cityBeanList.get(i).getId())) {
                    openCityUtil.setCityBean(adapter.mDataList.get(i));
                    CustomToast.showToast(mContext, "您已经选择" + adapter.mDataList.get(i).getName());
                    finish();
                }
            } else {
                if (key.equals(cityBeanList.get(i).getName())) {
                    openCityUtil.setCityBean(adapter.mDataList.get(i));
                    CustomToast.showToast(mContext, "您已经选择" + adapter.mDataList.get(i).getName());
                    loadAddData(adapter.mDataList.get(i));
                    finish();
                }
            }
        }
    }

}
