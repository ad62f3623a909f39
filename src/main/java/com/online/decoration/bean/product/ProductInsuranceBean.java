/*
 * Name and description of one guarantee on a product. Both ProductDetailBean and SnapshotsBean
 * list it. Plain text with no checks.
 */
package com.online.decoration.bean.product;

public class ProductInsuranceBean {
    private String insuranceName;
    private String insuranceComment;

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getInsuranceComment() {
        return insuranceComment;
    }

    public void setInsuranceComment(String insuranceComment) {
        this.insuranceComment = insuranceComment;
    }
}
