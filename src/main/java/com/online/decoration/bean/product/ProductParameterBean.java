/*
 * One name and value pair from a product's parameter table. Both ProductDetailBean and
 * SnapshotsBean list it. Both fields are free text and unchecked.
 */
package com.online.decoration.bean.product;

public class ProductParameterBean {
    private String parameterName;
    private String parameterValue;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }
}
