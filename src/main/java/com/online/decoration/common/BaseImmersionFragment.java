/*
 * Base fragment that works like the plain fragment base and adds ImmersionBar status-bar handling.
 * init() creates a Handler that calls back into this fragment, reads the saved login token and
 * then runs initViews and initObj in that order. The title-bar helpers (title, text or image on
 * the right, search box, left text or image, back button) and the empty-view helpers all look up
 * children of mContentView, which the subclass must assign first. setTittleBg and setNoTittleBg
 * size the title container to fit under the status bar. The Go overloads start activities with a
 * fade, and onDestroy clears pending handler messages.
 */
package com.online.decoration.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.SystemUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.online.decoration.R;

public abstract class BaseImmersionFragment extends SimpleImmersionFragment implements Handler.Callback, View.OnClickListener {
    protected Activity mContext;
    protected View mContentView;
    protected Handler handler;
    protected LinearLayout rightLL,leftLL,tittleLl,titleEditLl;
    protected ImageView imgRight,imgLeft;
    protected TextView textRight;
    protected TextView textLeft,titleTxt;
    protected EditText titleNameEdit;
    protected View emptyView;
    /**
     * Filled from SharedPreferences in init(). It is empty when no token is saved and is not read
     * again afterwards.
     */
    protected String token = "";
    protected int nyUserid = 0;

    @Override
    public void initImmersionBar() {
        // Dark status-bar icons, and keyboardEnable lets the layout adjust when the soft keyboard
        // opens.
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    protected void init() {
        handler = new Handler(this);
        // Uses mContext, so init() must run after onCreate has set it.
        token = SharedPreferencesUtils.getString(mContext, Constants.TOKEN, "");
        initViews();
        initObj();
    }


    protected abstract void initViews();

    protected abstract void setViews();

    protected abstract void loadData();

    protected abstract void initObj();

    /**
     *   标题
     */
    protected void getTittle(){
        titleTxt= mContentView.findViewById(R.id.title_name);
        tittleLl = mContentView.findViewById(R.id.tittle_ll);
    }

    /**
     * 右边图片
     */
    public void getRigthImg(){
        // The right slot is switched from text to image: the text view is hidden and the image
        // shown.
        rightLL =  mContentView.findViewById(R.id.title_right_ll);
        textRight =  mContentView.findViewById(R.id.text_right);
         imgRight =  mContentView.findViewById(R.id.right_img);
        textRight.setVisibility(View.GONE);
        imgRight.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索框
     */
    public void getSearch(){
        // These are only looked up here; their visibility is left to the caller.
        titleNameEdit =  mContentView.findViewById(R.id.title_name_edit);
        titleEditLl =  mContentView.findViewById(R.id.title_edit_ll);
    }


    /**
     * 设置没数据提示
     */
    public void getNotingView(){
        emptyView = mContentView.findViewById(R.id.empty_view);
    }
    /**
     * A null or empty notingText keeps the layout's default text and only replaces the image.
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
     * isShow true shows the list and hides the empty view. Tapping the empty view restores the
     * list and forces a refresh. Needs getNotingView first.
     */
    public void setNotingView(LRecyclerView recyclerView, boolean isShow){
        emptyView.setVisibility(isShow? View.GONE:View.VISIBLE);
        recyclerView.setVisibility(isShow? View.VISIBLE:View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.forceToRefresh();
            }
        });
    }

    /**
     * Sets the background and the height; tittleLl must come from getTittle(), and its parent must
     * be a LinearLayout for the cast.
     */
    public void setTittleBg(int rid){
        tittleLl.setBackgroundResource(rid);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tittleLl.getLayoutParams();
            // Status bar height plus the top_tittle dimension; for example 72 px plus 132 px gives
            // 204 px.
            lp.height= SystemUtil.getStatusBarHeight(mContext)+getResources().getDimensionPixelSize(R.dimen.top_tittle );
        tittleLl.setLayoutParams(lp);
    }

    /**
     * Same height rule as above, but the current background is kept.
     */
    public void setTittleBg(){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tittleLl.getLayoutParams();
        lp.height= SystemUtil.getStatusBarHeight(mContext)+getResources().getDimensionPixelSize(R.dimen.top_tittle );
        tittleLl.setLayoutParams(lp);
    }
    public void setNoTittleBg(){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tittleLl.getLayoutParams();
        // Only the status bar height, so the container just fills the area under the status bar
        // with no room for the title row.
        lp.height= SystemUtil.getStatusBarHeight(mContext);
        tittleLl.setLayoutParams(lp);
    }
    /**
     * 右边按钮
     */
    public void getRigth(){
        rightLL =  mContentView.findViewById(R.id.title_right_ll);
        textRight =  mContentView.findViewById(R.id.text_right);
        // Unlike getRigthImg, this makes the text visible and leaves the right image as it is.
        textRight.setVisibility(View.VISIBLE);
    }

    /**
     * 左边文字按钮
     */
    public void getLeftText(){
        textLeft =mContentView.findViewById(R.id.text_left);
        textLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 左边图片控件
     * 可作为自定义左边按钮
     */
    public void getLeftImg(){
        // Shows the left image without a click listener, so the subclass wires its own action,
        // unlike getBack.
        imgLeft =  mContentView.findViewById(R.id.img_left);
        imgLeft.setVisibility(View.VISIBLE);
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
                // Finishes the host activity rather than popping the fragment.
                getActivity().finish();
            }
        });
    }


    /**
     * Static helper; view must be attached to a window, since its window token names the window
     * whose keyboard is closed.
     */
    public static void hideInput(Context mContext,View view) {
        InputMethodManager imm =  (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A true R finishes the current activity after the start, and a null R throws on unboxing. A
     * null bundle adds no extras.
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
        getActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    public void Go(Class<?> cls, Boolean R,int req) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with code req.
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
        // handler stays null if init() never ran.
        if(handler!=null){
            // A null token clears all pending messages and callbacks, so none of them runs after
            // the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }


}
