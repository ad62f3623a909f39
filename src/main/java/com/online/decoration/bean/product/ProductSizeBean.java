/*
 * Describes one size group by its id, group label and detail text, and keeps a selection flag
 * alongside them.
 */
package com.online.decoration.bean.product;

public class ProductSizeBean {
    //sizeId : "String"  //尺码组ID
    //sizeGroup: “String”//尺码组
    //sizeContent : “String”//尺码组详情
    private String sizeId;
    private String sizeGroup;
    private String sizeContent;
    /**
     * This flag is not among the documented size fields and defaults to false. The isSelect and
     * setSelect pair forms a bean property named select.
     */
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeGroup() {
        return sizeGroup;
    }

    public void setSizeGroup(String sizeGroup) {
        this.sizeGroup = sizeGroup;
    }

    public String getSizeContent() {
        return sizeContent;
    }

    public void setSizeContent(String sizeContent) {
        this.sizeContent = sizeContent;
    }
}
