/*
 * Holds a name and image string for one subcategory tile and builds a fixed ten-entry sample list;
 * getList ignores the bean's own fields and creates new instances.
 */
package com.online.decoration.bean.main;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypeSmallBean implements Serializable {
    private String name;
    private  String img;

    /**
     * Leaves name and img null, while entries from getList carry an empty img string.
     */
    public TypeSmallBean() {
    }

    public TypeSmallBean(String name, String img) {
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
     * Returns a new list of ten entries on every call; several names appear twice, so an entry is
     * identified by its index, and every img is an empty string.
     */
    public List<TypeSmallBean> getList(){
        List<TypeSmallBean> list = new ArrayList<>();
        list.add(new TypeSmallBean("智能锁",""));
        list.add(new TypeSmallBean("家用五金",""));
        list.add(new TypeSmallBean("智能锁",""));
        list.add(new TypeSmallBean("家用五金",""));
        list.add(new TypeSmallBean("手动工具",""));
        list.add(new TypeSmallBean("电动工具",""));
        list.add(new TypeSmallBean("仪器仪表",""));
        list.add(new TypeSmallBean("电动工具",""));
        list.add(new TypeSmallBean("仪器仪表",""));
        list.add(new TypeSmallBean("更多分类",""));
        return list;
    }
}
