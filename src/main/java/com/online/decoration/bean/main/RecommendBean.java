/*
 * Describes one recommended product card with ten String fields (image, notice, name, area, type,
 * price, count, review count, review rate and shop) and supplies a hard-coded list of sample
 * cards. All values, including numeric ones such as price and rate, are stored as text, so any
 * arithmetic or numeric sort needs parsing by the caller. getList does not read the bean's own
 * fields; it builds fresh instances.
 */
package com.online.decoration.bean.main;

import java.util.ArrayList;
import java.util.List;

public class RecommendBean {
    private String img;
    private  String notice;
    private  String name;
    private  String area;
    private  String type;
    /**
     * Holds text such as "140.00"; compared as strings, prices order lexically, so "90.00" sorts
     * after "140.00".
     */
    private  String price;
    private  String num;
    private  String evaluateNum;
    /**
     * Holds a bare number string such as "90" with no percent sign, so any unit must be added
     * where the value is shown.
     */
    private  String evaluateRate;
    private  String shop;

    public RecommendBean() {
    }

    /**
     * Arguments are assigned in declaration order; since all ten are Strings, the compiler cannot
     * catch a swapped pair such as price and num, so callers must match this order exactly.
     */
    public RecommendBean(String img, String notice, String name, String area, String type, String price, String num, String evaluateNum, String evaluateRate, String shop) {
        this.img = img;
        this.notice = notice;
        this.name = name;
        this.area = area;
        this.type = type;
        this.price = price;
        this.num = num;
        this.evaluateNum = evaluateNum;
        this.evaluateRate = evaluateRate;
        this.shop = shop;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getEvaluateNum() {
        return evaluateNum;
    }

    public void setEvaluateNum(String evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public String getEvaluateRate() {
        return evaluateRate;
    }

    public void setEvaluateRate(String evaluateRate) {
        this.evaluateRate = evaluateRate;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    /**
     * Builds 16 new entries per call. Only the first carries a non-empty notice, and the other
     * fifteen pass an empty string, so checking for an empty notice separates the first card from
     * the rest. Every img is an empty string, not null.
     */
    public List<RecommendBean> getList(){
        List<RecommendBean> list = new ArrayList<>();
        list.add(new RecommendBean("","当前商品正在参与拼团活动","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        list.add(new RecommendBean("","","5平pvc地板贴纸自粘","欧亚卖场","PVC地板","140.00","1297","999","90","顾家家居官方旗舰店"));
        return list;
    }
}
