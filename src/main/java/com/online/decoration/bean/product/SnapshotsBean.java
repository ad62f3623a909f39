/*
 * Carries an ordered product's name, chosen size name, picture lists as comma-separated text, and
 * its insurance and parameter lists. It reuses the item beans that ProductDetailBean uses, so the
 * same display code can read both. Plain data with no logic.
 */
package com.online.decoration.bean.product;

import java.util.List;

/**
 * The product as it was when the order was placed.
 */
public class SnapshotsBean {
    private String productName;
    /**
     * Only the size's name is kept, not a size bean, so the size cannot be looked up again from
     * this object.
     */
    private String sizeName;
    /**
     * Same packing as ProductDetailBean.pics: splitting "" yields one empty element.
     */
    private String productPic; //comma-separated picture addresses
    private String productDetail; //comma-separated picture addresses
    private List<ProductInsuranceBean> insurance;
    /**
     * Named productParams here but parameters in ProductDetailBean, so mapping code must use each
     * name.
     */
    private List<ProductParameterBean> productParams;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public List<ProductInsuranceBean> getInsurance() {
        return insurance;
    }

    public void setInsurance(List<ProductInsuranceBean> insurance) {
        this.insurance = insurance;
    }

    public List<ProductParameterBean> getProductParams() {
        return productParams;
    }

    public void setProductParams(List<ProductParameterBean> productParams) {
        this.productParams = productParams;
    }
}
