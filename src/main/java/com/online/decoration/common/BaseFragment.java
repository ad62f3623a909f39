/*
 * Base fragment for screens that build their own content view and title bar. The host activity is
 * kept in mContext from onCreate, and init() creates a Handler that calls back into this fragment
 * before running the subclass hooks initViews and then initObj. The title, back, empty-view and
 * list helpers all look up children of mContentView, so a subclass must assign it before calling
 * any of them. The Go overloads start another activity with a fade transition and can finish the
 * current one. onDestroy drops any pending handler messages.
 */
package com.online.decoration.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syroro.base.utils.SystemUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.online.decoration.R;

public abstract class BaseFragment extends Fragment implements Handler.Callback, View.OnClickListener{
    /**
     * Assigned in onCreate from getActivity(), so it is null before onCreate runs.
     */
    protected Activity mContext;
    /**
     * Set by the subclass; each findViewById helper below reads from it and throws
     * NullPointerException while it is null.
     */
    protected View mContentView;
    protected Handler handler;
    protected LinearLayout rightLL,leftLL,tittleLl;
    protected ImageView imgLeft;
    protected TextView textLeft,textRight;
    protected TextView titleTxt;
    protected View emptyView;
    /**
     * Reset to 0 by showLoading(String) and raised by one on each dismissLoading(int) call.
     */
    protected int numberLoading = 0;
    protected String accessToken = "";
    protected int nyUserid = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    protected void init(){
        // Messages posted to this handler are delivered to this fragment's handleMessage; it is
        // created before initViews so the subclass can use it there.
        handler = new Handler(this);
        initViews();
        initObj();
    }

    /**
     *   标题
     */
    protected void getTittle(){
        titleTxt= mContentView.findViewById(R.id.title_name);
        tittleLl =  mContentView.findViewById(R.id.tittle_ll);
    }

    /**
     * tittleLl is only set by getTittle(), so call that first.
     */
    public void setTittleBg(int rid){
        tittleLl.setBackgroundResource(rid);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tittleLl.getLayoutParams();
        // Height is the status bar height plus the top_tittle dimension; for example, a 72 px
        // status bar plus a 132 px dimension gives 204 px. The cast above needs the title layout's
        // parent to be a LinearLayout.
        lp.height = SystemUtil.getStatusBarHeight(mContext)+getResources().getDimensionPixelSize(R.dimen.top_tittle );
        tittleLl.setLayoutParams(lp);
    }
    /**
     *  右边按钮
     */
    public void getRigth(){
        rightLL =  mContentView.findViewById(R.id.title_right_ll);
        textRight =  mContentView.findViewById(R.id.text_right);
    }
    /**
     * 左边文字按钮
     */
    public void getLeftText(){
        textLeft =mContentView.findViewById(R.id.text_left);
        textLeft.setVisibility(View.VISIBLE);
    }
    /**
     * 返回按钮
     */
    public void getBack(){
        leftLL = mContentView.findViewById(R.id.title_left_ll);
        imgLeft =  mContentView.findViewById(R.id.img_left);
        leftLL.setVisibility(View.VISIBLE);
        imgLeft.setVisibility(View.VISIBLE);
        leftLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * 设置没数据提示
     */
    public void getNotingView(){
        emptyView = mContentView.findViewById(R.id.empty_view);
    }
    /**
     * When notingText is null or empty, the text already in the layout is kept and only the image
     * changes.
     */
    public void getNotingView(int imgId,String notingText){
        getNotingView();
        ImageView iv = mContentView.findViewById(R.id.noting_img);
        TextView nt = mContentView.findViewById(R.id.noting_text);
        iv.setImageResource(imgId);
        if(!TextUtils.isEmpty(notingText)) {
            nt.setText(notingText);
        }
    }
    /**
     * isShow true shows the list and hides the empty view, and false does the reverse. emptyView
     * must already be set by getNotingView.
     */
    public void setNotingView(LRecyclerView recyclerView,boolean isShow){
        emptyView.setVisibility(isShow? View.GONE:View.VISIBLE);
        recyclerView.setVisibility(isShow? View.VISIBLE:View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view brings the list back and forces a pull-to-refresh, which
                // reloads the data through the list's refresh listener.
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.forceToRefresh();
            }
        });
    }

    protected abstract void initViews();

    protected abstract void setViews();

    protected abstract void loadData();

    protected abstract void initObj();

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String string) {
        numberLoading = 0;
    }

    public void dismissLoading(int position) {
        numberLoading++;
    }

    public void dismissLoading() {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A true R finishes the current activity right after the start. Because R is a Boolean,
     * passing null throws NullPointerException on unboxing. A null bundle adds no extras.
     */
    public void Go(Class<?> cls, Bundle bundle, Boolean R) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getActivity(), cls);
        startActivity(intent);
        if (R) {
            getActivity().finish();
        }
        // The fade transition is set on the host activity after the start, so it applies both when
        // the activity stays and when it is finished.
        getActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    public void Go(Class<?> cls, Boolean R,int req) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        // Because it is started from the fragment, the result comes back to this fragment's
        // onActivityResult with the code req.
        startActivityForResult(intent,req);
        if (R) {
            getActivity().finish();
        }
        getActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
    public void Go(Class<?> cls, Bundle bundle, Boolean R,int requestCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getActivity(), cls);
        startActivityForResult(intent,requestCode);
        if (R) {
            getActivity().finish();
        }
        getActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    public void Go(Class<?> cls, Boolean R) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
        if (R) {
            getActivity().finish();
        }
        getActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is null until init() runs.
        if(handler!=null){
            // A null token removes every pending callback and message, so none of them reaches a
            // fragment that has been destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
