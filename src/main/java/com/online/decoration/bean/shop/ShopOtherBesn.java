package com.online.decoration.bean.shop;

/**
 * A picture entry of a shop's recommend or activity tab.
 */
public class ShopOtherBesn {
    private String productId;
    private String pic;
    private String childPics; //comma-separated picture addresses

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getChildPics() {
        return childPics;
    }

    public void setChildPics(String childPics) {
        this.childPics = childPics;
    }
}
