/*
 * Describes the price and stock of one size combination, identified by its size detail id together
 * with its main and secondary size ids. Prices, the picture and the four discount values are kept
 * as strings, so any arithmetic on them needs parsing by the caller. Stock and the default flag
 * are ints. Every field has a plain getter and setter with no checks.
 */
package com.online.decoration.bean.product;

public class ProductSizePriceBean {
    /**
     * Reads 0 when never set, which by the documented values counts as not default.
     */
    private int defaultFlag;//是否默认尺码组详情(0-否，1-是)

    private String sizeDetailId;//商品尺码组详细ID
    private String oriSizePrice;//原价格
    private String mainSizeId;//主尺码ID
    private String subSizeId;//次尺码ID
    private String sizePrice;//价格
    private String sizePic;//尺寸图片
    /**
     * An int that defaults to 0 when unset; nothing here keeps it from going negative.
     */
    private int stock;//库存

    /**
     * These four strings have no documented meaning. They are stored and returned exactly as set
     * and are null by default.
     */
    private String discount;
    private String discount2;
    private String discount5;
    private String discount10;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount2() {
        return discount2;
    }

    public void setDiscount2(String discount2) {
        this.discount2 = discount2;
    }

    public String getDiscount5() {
        return discount5;
    }

    public void setDiscount5(String discount5) {
        this.discount5 = discount5;
    }

    public String getDiscount10() {
        return discount10;
    }

    public void setDiscount10(String discount10) {
        this.discount10 = discount10;
    }

    public String getSizeDetailId() {
        return sizeDetailId;
    }

    public void setSizeDetailId(String sizeDetailId) {
        this.sizeDetailId = sizeDetailId;
    }

    public String getOriSizePrice() {
        return oriSizePrice;
    }

    public void setOriSizePrice(String oriSizePrice) {
        this.oriSizePrice = oriSizePrice;
    }

    public String getMainSizeId() {
        return mainSizeId;
    }

    public void setMainSizeId(String mainSizeId) {
        this.mainSizeId = mainSizeId;
    }

    public String getSubSizeId() {
        return subSizeId;
    }

    public void setSubSizeId(String subSizeId) {
        this.subSizeId = subSizeId;
    }

    public String getSizePrice() {
        return sizePrice;
    }

    public void setSizePrice(String sizePrice) {
        this.sizePrice = sizePrice;
    }

    public String getSizePic() {
        return sizePic;
    }

    public void setSizePic(String sizePic) {
        this.sizePic = sizePic;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
