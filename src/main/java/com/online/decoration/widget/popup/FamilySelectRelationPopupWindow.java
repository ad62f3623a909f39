/*
 * Bottom popup that lets the user pick relation tags from a three-column grid, up to a limit. The
 * caller passes a confirm listener, fills the grid through setAdapter and sets the limit with
 * setTagNum. On confirm, the caller reads the picked tags with getData. The item click handler
 * enforces the limit by counting the selected items in the adapter's list on every tap.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemFamilyTagRlAdapter;
import com.online.decoration.bean.my.FamilyTagBean;
import com.online.decoration.widget.MaxRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FamilySelectRelationPopupWindow extends BaseBottomPopupWindow{
    private TextView titleText,confirmText,selectNumText;
    private ItemFamilyTagRlAdapter adapter;
    private ImageView popupCancelImg;
    private MaxRecyclerView recyclerView;
    /**
     * Upper limit on selected tags. It stays 0 until setTagNum is called, and while it is 0 every
     * tap clears the tapped item, so nothing can be picked.
     */
    private int selectNum = 0;
    public FamilySelectRelationPopupWindow(Context context) {
        this(context,null);
    }
    @SuppressLint("InflateParams")
    public FamilySelectRelationPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_family_select_tag,false);
        titleText = (TextView) mMenuView.findViewById(R.id.title_text);
        selectNumText = (TextView) mMenuView.findViewById(R.id.select_num_text);
        recyclerView = (MaxRecyclerView) mMenuView.findViewById(R.id.recycler_view);
        confirmText = (TextView) mMenuView.findViewById(R.id.confirm_text);
        popupCancelImg = (ImageView) mMenuView.findViewById(R.id.popup_cancel_img);

        confirmText.setOnClickListener(itemsOnClick);
        popupCancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setGoldenHeight();
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new ItemFamilyTagRlAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemFamilyTagRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Once the count reaches the limit, a tap can only clear an item and never add
                // one. With a limit of 3 and two tags selected, tapping an unselected tag selects
                // it. With three selected, the same tap leaves it unselected, while tapping a
                // selected tag clears it.
                if(getSelectNum() >= selectNum){
                    adapter.mDataList.get(position).setSelect(false);
                }else {
                    adapter.mDataList.get(position).setSelect(!adapter.mDataList.get(position).isSelect());
                }
                // A full refresh redraws the tapped cell in its new state.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setAdapter(List<FamilyTagBean> dataList){
        adapter.setDataList(dataList);
    }
    /**
     * Returns a new list of the selected items in adapter order. The list is empty when nothing is
     * selected.
     */
    public List<FamilyTagBean> getData(){
        List<FamilyTagBean> datas = new ArrayList<>();
        for (int i = 0; i < adapter.mDataList.size(); i++){
            if(adapter.mDataList.get(i).isSelect()){
                datas.add(adapter.mDataList.get(i));
            }
        }
        return datas;
    }
    public ItemFamilyTagRlAdapter getAdapter(){
        return adapter;
    }
    /**
     * Must be called before the user taps, or the zero default blocks every selection. The hint
     * text repeats the same number.
     */
    public void setTagNum(int num){
        this.selectNum = num;
        selectNumText.setText("当前最多可选"+num+"个标签");
    }
    private int getSelectNum(){
        int num = 0;
        for (FamilyTagBean item : adapter.mDataList) {
            if(item.isSelect()){
                num++;
            }
        }
        return num;
    }
}
