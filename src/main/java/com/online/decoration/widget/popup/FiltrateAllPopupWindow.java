/*
 * Full-screen filter popup with a pair of min and max inputs and four tag grids for area, brand,
 * type and other. Each grid shows at most six items until its header is tapped to expand it. The
 * four lists are held in fields and pushed to four adapters. setInitData must run first: it fills
 * the grids and drops the expand control from short sections. setUpdateData redraws the grids and
 * keeps each section's expanded state, restData clears selections and inputs, and getData hands
 * the four lists back. Confirm and reset clicks both go to the single listener the caller passes.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemFiltrateAllRlAdapter;
import com.online.decoration.bean.product.FiltrateBean;
import com.online.decoration.widget.MaxRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FiltrateAllPopupWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout popupLayout,bottomLl;
    private View mMenuView;
    private View disView;
    private TextView filtrateResetText,filtrateConfirmText;
    private LinearLayout areaLl,brandLl,typeLl,otherLl;
    private ImageView areaImg,brandImg,typeImg,otherImg;
    /**
     * Public, so the caller reads the min and max text directly from these inputs.
     */
    public EditText minEdit,maxEdit;
    private MaxRecyclerView areaMrv,brandMrv,typeMrv,otherMrv;
    /**
     * Public, so the caller can reach each grid's adapter. The unsuffixed adapter serves the area
     * section.
     */
    public ItemFiltrateAllRlAdapter adapter,adapterBrand,adapterType,adapterOther;
    /**
     * These start empty until setInitData or setUpdateData replaces them with the caller's lists.
     * Every toggle, reset and getData call reads these fields.
     */
    private List<FiltrateBean> filtrateBeanList = new ArrayList<>(),filtrateBeanListBrand = new ArrayList<>(),
            filtrateBeanListType = new ArrayList<>(),filtrateBeanListOther = new ArrayList<>();
    /**
     * true means a section is expanded, showing its full list with the arrow turned 180 degrees.
     * false shows at most the first six items.
     */
    private boolean areaFlag = false,brandFlag = false,typeFlag = false,otherFlag = false;
    @SuppressLint("InflateParams")
    public FiltrateAllPopupWindow(Context context, View.OnClickListener listener){
        super(context);
        // Kept for initRecyclerView, which builds adapters and layout managers from it.
        mContext = context;
        mMenuView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_product_filtrate_all_bg, null);
        popupLayout = (LinearLayout) mMenuView.findViewById(R.id.popup_layout);
        disView = mMenuView.findViewById(R.id.dis_view);
        bottomLl = (LinearLayout) mMenuView.findViewById(R.id.bottom_ll);
        filtrateResetText = (TextView) mMenuView.findViewById(R.id.filtrate_reset_text);
        filtrateConfirmText = (TextView) mMenuView.findViewById(R.id.filtrate_confirm_text);
        minEdit = (EditText) mMenuView.findViewById(R.id.min_edit);
        maxEdit = (EditText) mMenuView.findViewById(R.id.max_edit);
        areaLl = (LinearLayout) mMenuView.findViewById(R.id.area_ll);
        areaMrv = (MaxRecyclerView) mMenuView.findViewById(R.id.area_mrv);
        brandLl = (LinearLayout) mMenuView.findViewById(R.id.brand_ll);
        brandMrv = (MaxRecyclerView) mMenuView.findViewById(R.id.brand_mrv);
        typeLl = (LinearLayout) mMenuView.findViewById(R.id.type_ll);
        typeMrv = (MaxRecyclerView) mMenuView.findViewById(R.id.type_mrv);
        otherLl = (LinearLayout) mMenuView.findViewById(R.id.other_ll);
        otherMrv = (MaxRecyclerView) mMenuView.findViewById(R.id.other_mrv);

        popupLayout = (LinearLayout) mMenuView.findViewById(R.id.popup_layout);
        filtrateResetText = (TextView) mMenuView.findViewById(R.id.filtrate_reset_text);
        filtrateConfirmText = (TextView) mMenuView.findViewById(R.id.filtrate_confirm_text);
        areaImg = (ImageView) mMenuView.findViewById(R.id.area_img);
        brandImg = (ImageView) mMenuView.findViewById(R.id.brand_img);
        typeImg = (ImageView) mMenuView.findViewById(R.id.type_img);
        otherImg = (ImageView) mMenuView.findViewById(R.id.other_img);
        //监听确定、重置按钮
        filtrateConfirmText.setOnClickListener(listener);
        // The same listener receives both confirm and reset clicks, so it must tell them apart by
        // the clicked view.
        filtrateResetText.setOnClickListener(listener);
        initRecyclerView();
        //设置popup的View
        this.setContentView(mMenuView);
        //设置尺寸
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take input focus, which the min and max inputs need for typing.
        this.setFocusable(true);
        //实例化一个颜色当做背景
        ColorDrawable dw = new ColorDrawable(Integer.MIN_VALUE);
        // As an ARGB colour, Integer.MIN_VALUE is 0x80000000: black at about half alpha, which
        // dims what lies behind the popup.
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Top edge of the panel in root-view coordinates. A finger lifted above it counts
                // as a tap outside the panel.
                int height = mMenuView.findViewById(R.id.popup_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true for every event means touches on the root, outside child views,
                // never fall through to what lies beneath.
                return true;
            }
        });
        // A click on dis_view also closes the popup.
        mMenuView.findViewById(R.id.dis_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //区域
        areaLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header tap flips the expanded state and swaps the grid between the full
                // list and its first min(size, 6) items. With ten areas, that is 10 items versus
                // 6.
                areaFlag = !areaFlag;
                if(areaFlag){
                    areaImg.setRotation(180);
                    adapter.setDataList(filtrateBeanList);
                }else {
                    areaImg.setRotation(0);
                    // subList is a view over the stored list, so the collapsed grid holds the same
                    // bean objects as filtrateBeanList.
                    adapter.setDataList(filtrateBeanList.subList(0, Math.min(filtrateBeanList.size(), 6)));
                }
            }
        });
        //品牌
        brandLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same expand and collapse rule as the area section, applied to the brand list.
                brandFlag = !brandFlag;
                if(brandFlag){
                    brandImg.setRotation(180);
                    adapterBrand.setDataList(filtrateBeanListBrand);
                }else {
                    brandImg.setRotation(0);
                    adapterBrand.setDataList(filtrateBeanListBrand.subList(0,Math.min(filtrateBeanListBrand.size(),6)));
                }
            }
        });
        //类型
        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same expand and collapse rule, applied to the type list.
                typeFlag = !typeFlag;
                if(typeFlag){
                    typeImg.setRotation(180);
                    adapterType.setDataList(filtrateBeanListType);
                }else {
                    typeImg.setRotation(0);
                    adapterType.setDataList(filtrateBeanListType.subList(0,Math.min(filtrateBeanListType.size(),6)));
                }
            }
        });
        //其他
        otherLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same expand and collapse rule, applied to the other list.
                otherFlag = !otherFlag;
                if(otherFlag){
                    otherImg.setRotation(180);
                    adapterOther.setDataList(filtrateBeanListOther);
                }else {
                    otherImg.setRotation(0);
                    adapterOther.setDataList(filtrateBeanListOther.subList(0,Math.min(filtrateBeanListOther.size(),6)));
                }
            }
        });
    }
    /**
     * Builds four separate three-column grids, one adapter each. It must run before the header
     * handlers or setInitData call setDataList on those adapters.
     */
    private void initRecyclerView() {
        adapter = new ItemFiltrateAllRlAdapter(mContext);
        areaMrv.setLayoutManager(new GridLayoutManager(mContext, 3));
        areaMrv.setAdapter(adapter);

        adapterBrand = new ItemFiltrateAllRlAdapter(mContext);
        brandMrv.setLayoutManager(new GridLayoutManager(mContext, 3));
        brandMrv.setAdapter(adapterBrand);

        adapterType = new ItemFiltrateAllRlAdapter(mContext);
        typeMrv.setLayoutManager(new GridLayoutManager(mContext, 3));
        typeMrv.setAdapter(adapterType);

        adapterOther = new ItemFiltrateAllRlAdapter(mContext);
        otherMrv.setLayoutManager(new GridLayoutManager(mContext, 3));
        otherMrv.setAdapter(adapterOther);
    }
    //初始化设置数据
    public void setInitData(List<FiltrateBean> list , List<FiltrateBean> listBrand,
                            List<FiltrateBean> listType ,List<FiltrateBean> listOther){
        // list, listType and listOther must be non-null. Only a null listBrand is handled, by
        // hiding the brand header and grid. A section with six or fewer items shows them all,
        // loses its header click and hides its arrow. Because the click is removed, the toggle
        // handlers are never reached for that section.
        this.filtrateBeanList = list;
        this.filtrateBeanListBrand = listBrand;
        this.filtrateBeanListType = listType;
        this.filtrateBeanListOther = listOther;
        // With 9 areas, the grid starts on items 0 to 5, and the header can expand it to all 9.
        if(filtrateBeanList.size() > 6){
            adapter.setDataList(filtrateBeanList.subList(0,6));
        }else {
            adapter.setDataList(filtrateBeanList);
            areaLl.setOnClickListener(null);
            areaImg.setVisibility(View.GONE);
        }
        // The null check comes first, so size() is never called on a null brand list.
        if(filtrateBeanListBrand != null && filtrateBeanListBrand.size() > 6){
            adapterBrand.setDataList(filtrateBeanListBrand.subList(0,6));
        }else {
            if(filtrateBeanListBrand == null){
                brandLl.setVisibility(View.GONE);
                brandMrv.setVisibility(View.GONE);
            }else {
                adapterBrand.setDataList(filtrateBeanListBrand);
                brandLl.setOnClickListener(null);
                brandImg.setVisibility(View.GONE);
            }
        }
        if(filtrateBeanListType.size() > 6){
            adapterType.setDataList(filtrateBeanListType.subList(0,6));
        }else {
            adapterType.setDataList(filtrateBeanListType);
            typeLl.setOnClickListener(null);
            typeImg.setVisibility(View.GONE);
        }
        if(filtrateBeanListOther.size() > 6){
            adapterOther.setDataList(filtrateBeanListOther.subList(0,6));
        }else {
            adapterOther.setDataList(filtrateBeanListOther);
            otherLl.setOnClickListener(null);
            otherImg.setVisibility(View.GONE);
        }
    }
    //赋值，更新界面
    public void setUpdateData(List<FiltrateBean> list , List<FiltrateBean> listBrand,
                              List<FiltrateBean> listType ,List<FiltrateBean> listOther){
        // Replaces the stored lists without touching the expand flags, so each section keeps the
        // state the user left it in.
        this.filtrateBeanList = list;
        this.filtrateBeanListBrand = listBrand;
        this.filtrateBeanListType = listType;
        this.filtrateBeanListOther = listOther;

        // An expanded section gets the full new list, even when it is null or empty. A collapsed
        // section gets at most six items, and it is skipped when the new list is null or empty,
        // which leaves the grid's previous items on screen.
        if(areaFlag){
            areaImg.setRotation(180);
            adapter.setDataList(filtrateBeanList);
        }else {
            areaImg.setRotation(0);
            // With 3 new items the grid shows 3; with 8 it shows the first 6.
            if(filtrateBeanList != null && filtrateBeanList.size() > 0){
                adapter.setDataList(filtrateBeanList.subList(0, Math.min(filtrateBeanList.size(),6)));
            }
        }

        if(brandFlag){
            brandImg.setRotation(180);
            adapterBrand.setDataList(filtrateBeanListBrand);
        }else {
            brandImg.setRotation(0);
            if(filtrateBeanListBrand != null && filtrateBeanListBrand.size() > 0){
                adapterBrand.setDataList(filtrateBeanListBrand.subList(0,Math.min(filtrateBeanListBrand.size(),6)));
            }
        }

        if(typeFlag){
            typeImg.setRotation(180);
            adapterType.setDataList(filtrateBeanListType);
        }else {
            typeImg.setRotation(0);
            if(filtrateBeanListType != null && filtrateBeanListType.size() > 0){
                adapterType.setDataList(filtrateBeanListType.subList(0,Math.min(filtrateBeanListType.size(),6)));
            }
        }

        if(otherFlag){
            otherImg.setRotation(180);
            adapterOther.setDataList(filtrateBeanListOther);
        }else {
            otherImg.setRotation(0);
            if(filtrateBeanListOther != null && filtrateBeanListOther.size() > 0){
                adapterOther.setDataList(filtrateBeanListOther.subList(0,Math.min(filtrateBeanListOther.size(),6)));
            }
        }
    }
    //重置
    public void restData(){
        // Clears the select flag on every stored bean. Null or empty lists are skipped.
        if(filtrateBeanList != null && filtrateBeanList.size() > 0){
            for (int i = 0; i < filtrateBeanList.size(); i++){
                filtrateBeanList.get(i).setSelect(false);
            }
        }
        if(filtrateBeanListBrand != null && filtrateBeanListBrand.size() > 0){
            for (int i = 0; i < filtrateBeanListBrand.size(); i++){
                filtrateBeanListBrand.get(i).setSelect(false);
            }
        }
        if(filtrateBeanListType != null && filtrateBeanListType.size() > 0){
            for (int i = 0; i < filtrateBeanListType.size(); i++){
                filtrateBeanListType.get(i).setSelect(false);
            }
        }
        if(filtrateBeanListOther != null && filtrateBeanListOther.size() > 0){
            for (int i = 0; i < filtrateBeanListOther.size(); i++){
                filtrateBeanListOther.get(i).setSelect(false);
            }
        }
        // Empties the min and max inputs, so the reset covers the range as well as the tags.
        minEdit.setText("");
        maxEdit.setText("");

        // Each non-empty section is then given its full list, whatever its expand flag, while the
        // arrows keep their rotation. A null or empty list leaves that grid as it was.
        if(filtrateBeanList != null && filtrateBeanList.size() > 0){
            adapter.setDataList(filtrateBeanList);
        }
        if(filtrateBeanListBrand != null && filtrateBeanListBrand.size() > 0){
            adapterBrand.setDataList(filtrateBeanListBrand);
        }
        if(filtrateBeanListType != null && filtrateBeanListType.size() > 0){
            adapterType.setDataList(filtrateBeanListType);
        }
        if(filtrateBeanListOther != null && filtrateBeanListOther.size() > 0){
            adapterOther.setDataList(filtrateBeanListOther);
        }
    }
    //数据回传
    public List<List<FiltrateBean>> getData(){
        // Fixed order: area, brand, type, other, so the caller reads the sections by position. The
        // brand entry is null if the last setInitData or setUpdateData call got a null brand list.
        // These are the stored lists themselves, so changes the caller makes reach the popup's
        // fields.
        List<List<FiltrateBean>> result = new ArrayList<>();
        result.add(filtrateBeanList);
        result.add(filtrateBeanListBrand);
        result.add(filtrateBeanListType);
        result.add(filtrateBeanListOther);
        return result;
    }
}
