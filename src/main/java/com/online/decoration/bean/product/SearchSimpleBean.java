/*
 * Pairs a display name with an image string. getList builds a hard-coded list of such pairs from
 * any instance.
 */
package com.online.decoration.bean.product;

import java.util.ArrayList;
import java.util.List;

public class SearchSimpleBean {
    private String name;
    private String img;

    public SearchSimpleBean() {
    }

    /**
     * Takes the name first and the image second, matching the field order.
     */
    public SearchSimpleBean(String name, String img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Creates 12 new entries on each call. Every image is left blank, and four names appear twice,
     * so the list cannot be keyed by name.
     */
    public List<SearchSimpleBean> getList() {
        List<SearchSimpleBean> list = new ArrayList<>();
        list.add(new SearchSimpleBean("芝华士", ""));
        list.add(new SearchSimpleBean("A家", ""));
        list.add(new SearchSimpleBean("欧普", ""));
        list.add(new SearchSimpleBean("鹿客", ""));
        list.add(new SearchSimpleBean("威乐", ""));
        list.add(new SearchSimpleBean("佳佰", ""));
        list.add(new SearchSimpleBean("雷士", ""));
        list.add(new SearchSimpleBean("博世", ""));
        list.add(new SearchSimpleBean("威乐", ""));
        list.add(new SearchSimpleBean("佳佰", ""));
        list.add(new SearchSimpleBean("雷士", ""));
        list.add(new SearchSimpleBean("博世", ""));
        return list;
    }
}
