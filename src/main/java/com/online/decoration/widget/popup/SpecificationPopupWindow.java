/*
 * Shows a bottom popup where the user picks a product specification and a quantity before adding
 * it to a wish list or buying. setAdapter loads the spec groups into a two-column grid and chooses
 * a starting price entry. Tapping a spec looks up the matching price entry by size id and reports
 * both the spec text and the entry through OnViewChangeListener. setView then refreshes the price,
 * picture and quantity limit. The caller sets type before setAdapter so the right price field is
 * shown, and setStock switches between the buy controls and the sold-out label.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemProductSpecificationAdapter;
import com.online.decoration.bean.product.ProductSizeBean;
import com.online.decoration.bean.product.ProductSizeListBean;
import com.online.decoration.bean.product.ProductSizePriceBean;
import com.online.decoration.utils.ImageUtil;

import java.util.List;

import ren.qinc.numberbutton.NumberButton;

public class SpecificationPopupWindow extends BaseBottomPopupWindow {

    /** 价格类型 0-规格价 1-discount2 2-discount */
    private String type = "0";
    /**
     * Last value given to setStock; it only drives the sold-out layout and is separate from the
     * per-spec stock that setView puts on numberButton.
     */
    private int stock = 0;

    /**
     * Price entry currently shown; it stays null until setAdapter or a spec tap picks one, and the
     * inventory warning reads it.
     */
    private ProductSizePriceBean priceBean;
    private List<ProductSizePriceBean> productSizePriceBeans;
    private ItemProductSpecificationAdapter adapter;

    private LinearLayout bgLl;
    /** 图片  */
    private ImageView topImg;
    /** 价格 */
    private TextView priceText;
    /** 库存文字 */
    private TextView itemStockText;
    /** 关闭 */
    private ImageView popupCancelImg;
    /** 分类列表 */
    private RecyclerView recyclerView;
    /** 库存 */
    private TextView repertoryText;
    /** 购买数量 */
    private NumberButton numberButton;
    private LinearLayout normalLl;
    private LinearLayout numLl;
    /** 加入愿望单 */
    private TextView addWishText;
    /** 立即购买 */
    private TextView goOrderText;
    /** 已售罄 */
    private TextView stockText;

    /**
     * Must be set through setViewOnChangeListener before the user taps a spec, since the spec
     * callback calls it without a null check.
     */
    private OnViewChangeListener mOnViewChangeListener;

    @SuppressLint({"InflateParams", "WrongConstant"})
    public SpecificationPopupWindow(Context context, final View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_product_specification);

        bgLl = mMenuView.findViewById(R.id.bg_ll);
        topImg = mMenuView.findViewById(R.id.top_img);
        priceText = mMenuView.findViewById(R.id.price_text);
        itemStockText = mMenuView.findViewById(R.id.item_stock_text);
        popupCancelImg = mMenuView.findViewById(R.id.popup_cancel_img);
        recyclerView = mMenuView.findViewById(R.id.recycler_view);
        repertoryText = mMenuView.findViewById(R.id.repertory_text);
        numberButton = mMenuView.findViewById(R.id.number_button);
        normalLl = mMenuView.findViewById(R.id.normal_ll);
        numLl = mMenuView.findViewById(R.id.num_ll);
        addWishText = mMenuView.findViewById(R.id.add_wish_text);
        goOrderText = mMenuView.findViewById(R.id.go_order_text);
        stockText = mMenuView.findViewById(R.id.stock_text);

        // With the one-argument constructor these get a null listener, so the add-wish and buy
        // texts then do nothing on tap.
        addWishText.setOnClickListener(itemsOnClick);
        goOrderText.setOnClickListener(itemsOnClick);
        popupCancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initRecyclerView();

        numberButton.setOnWarnListener(new NumberButton.OnWarnListener() {
            @Override
            public void onWarningForInventory(int currentValue) {
                // Called by NumberButton on an inventory warning; the count is pulled back to the
                // current entry's stock, so with stock 5 a tap up to 6 leaves the count at 5.
                CustomToast.showToast(mContext, "库存" + priceBean.getStock() + "不能超过库存");
                numberButton.setCurrentNumber(priceBean.getStock());
            }

            @Override
            public void onWarningForBuyMax(int currentValue) {

            }
        });

    }

    public SpecificationPopupWindow(Context context) {
        this(context, null);
    }

    private void initRecyclerView() {
        adapter = new ItemProductSpecificationAdapter(mContext);
        // Two specs per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemProductSpecificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("position dddd = " + position);
            }
        });
        adapter.setViewOnChangeListener(new ItemProductSpecificationAdapter.OnViewChangeListener() {
            @Override
            public void OnClick(int groupPosition, int childPosition) {
                // The tapped child's size id is matched against each price entry's main size id,
                // and the first match becomes priceBean. The spec text is reported before the
                // search, so if no entry matches, the listener still gets the text but priceBean
                // and the shown price stay unchanged.
                String id = adapter.mDataList.get(groupPosition).getProductSizeBeanList().get(childPosition).getSizeId();
                mOnViewChangeListener.OnClick(adapter.mDataList.get(groupPosition).getProductSizeBeanList().get(childPosition).getSizeContent());
                for (int i = 0; i < productSizePriceBeans.size(); i++) {
                    if (id.equals(productSizePriceBeans.get(i).getMainSizeId())) {
                        priceBean = productSizePriceBeans.get(i);
                        mOnViewChangeListener.OnClick(priceBean);
                        setView();
                        return;
                    }
                }
            }
        });
    }

    public int getNumber() {
        return numberButton.getNumber();
    }

    /**
     * Hides normalLl, not numLl, which setStock controls.
     */
    public void setNumLlGone() {
        normalLl.setVisibility(View.GONE);
    }

    public int getStock() {
        return stock;
    }

    /**
     * Zero or less shows the sold-out label and hides the buy button and the quantity row.
     * Otherwise the count is clamped first, so with stock 3 and 5 chosen it drops to 3, and then 3
     * becomes the button's inventory.
     */
    public void setStock(int stock) {
        this.stock = stock;
        if (stock <= 0) {
            stockText.setVisibility(View.VISIBLE);
            goOrderText.setVisibility(View.GONE);
            numLl.setVisibility(View.GONE);
        } else {
            stockText.setVisibility(View.GONE);
            goOrderText.setVisibility(View.VISIBLE);
            numLl.setVisibility(View.VISIBLE);
            if (getNumber() > stock) {
                numberButton.setCurrentNumber(stock);
            }
            numberButton.setInventory(stock);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Picks the first entry whose defaultFlag is 1, and failing that the first entry. For a null
     * or empty list priceBean keeps its earlier value and the view is not refreshed. The list is
     * kept for the spec-tap lookup.
     */
    public void setAdapter(List<ProductSizeListBean> list, List<ProductSizePriceBean> productSizePriceBeans) {
        adapter.setDataList(list);
        this.productSizePriceBeans = productSizePriceBeans;
        for (int i = 0; productSizePriceBeans != null && i < productSizePriceBeans.size(); i++) {
            if (productSizePriceBeans.get(i).getDefaultFlag() == 1) {
                priceBean = productSizePriceBeans.get(i);
                setView();
                return;
            }
        }
        if (productSizePriceBeans != null && productSizePriceBeans.size() > 0) {
            priceBean = productSizePriceBeans.get(0);
            setView();
        }
    }

    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    private void setView() {
        // Type "0" shows sizePrice, "1" shows discount2 and "2" shows discount; any other value
        // leaves the price text as it was, while the picture and inventory still update.
        switch (type) {
            case "0":
                priceText.setText(StringUtil.intToDoubleFormat2(priceBean.getSizePrice(), true));
                break;
            case "1":
                priceText.setText(StringUtil.intToDoubleFormat2(priceBean.getDiscount2(), true));
                break;
            case "2":
                priceText.setText(StringUtil.intToDoubleFormat2(priceBean.getDiscount(), true));
                break;
        }
        ImageUtil.display(topImg, priceBean.getSizePic(), 4);
        numberButton.setInventory(priceBean.getStock());
    }

    public interface OnViewChangeListener {

        /** 规格内容 */
        void OnClick(String SizeContent);

        /** 规格价格 */
        void OnClick(ProductSizePriceBean priceBean);
    }

}
