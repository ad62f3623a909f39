/*
 * Wraps a list of ProductSizeBean. The list is null until set, and the getter returns the stored
 * reference itself, not a copy.
 */
package com.online.decoration.bean.product;

import java.util.List;

public class ProductSizeListBean {

    //ProductSizeList : []
    private List<ProductSizeBean> productSizeBeanList;

    public List<ProductSizeBean> getProductSizeBeanList() {
        return productSizeBeanList;
    }

    public void setProductSizeBeanList(List<ProductSizeBean> productSizeBeanList) {
        this.productSizeBeanList = productSizeBeanList;
    }
}
