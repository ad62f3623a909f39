/*
 * Carries a name and image string for one brand tile and builds a fixed sample list of such tiles.
 * Because getList is an instance method that ignores the bean's own fields, a caller constructs an
 * empty bean only to obtain the list.
 */
package com.online.decoration.bean.main;

import java.util.ArrayList;
import java.util.List;

public class BrandTempBean {
    private  String name;
    private  String img;

    /**
     * Leaves name and img null, unlike the entries from getList, whose img is an empty string.
     */
    public BrandTempBean() {
    }

    public BrandTempBean(String name, String img) {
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
     * Returns a new ArrayList of 23 entries on every call, so callers may change it freely;
     * several names repeat, so an entry is identified by its position, not its name.
     */
    public List<BrandTempBean> getList(){
        List<BrandTempBean> list = new ArrayList<>();
        list.add(new BrandTempBean("芝华士",""));
        list.add(new BrandTempBean("A家",""));
        list.add(new BrandTempBean("欧普",""));
        list.add(new BrandTempBean("鹿客",""));
        list.add(new BrandTempBean("威乐",""));
        list.add(new BrandTempBean("佳佰",""));
        list.add(new BrandTempBean("雷士",""));
        list.add(new BrandTempBean("博世",""));
        list.add(new BrandTempBean("威乐",""));
        list.add(new BrandTempBean("佳佰",""));
        list.add(new BrandTempBean("雷士",""));
        list.add(new BrandTempBean("博世",""));
        list.add(new BrandTempBean("A家",""));
        list.add(new BrandTempBean("欧普",""));
        list.add(new BrandTempBean("鹿客",""));
        list.add(new BrandTempBean("威乐",""));
        list.add(new BrandTempBean("佳佰",""));
        list.add(new BrandTempBean("雷士",""));
        list.add(new BrandTempBean("博世",""));
        list.add(new BrandTempBean("威乐",""));
        list.add(new BrandTempBean("佳佰",""));
        list.add(new BrandTempBean("雷士",""));
        list.add(new BrandTempBean("博世",""));
        return list;
    }
}
