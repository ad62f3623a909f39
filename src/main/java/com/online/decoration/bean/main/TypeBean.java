/*
 * Pairs a category label with a selected flag and offers a fixed five-entry category list in which
 * only the first entry starts selected.
 */
package com.online.decoration.bean.main;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypeBean implements Serializable {
    private String type;
    private  boolean select;

    public TypeBean() {
    }

    public TypeBean(String type, boolean select) {
        this.type = type;
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Each call returns a fresh list, so toggling select on one result does not affect another,
     * and nothing keeps only one entry selected.
     */
    public List<TypeBean> getList(){
        List<TypeBean> list = new ArrayList<>();
        list.add(new TypeBean("推荐",true));
        list.add(new TypeBean("墙地面材料",false));
        list.add(new TypeBean("五金工具",false));
        list.add(new TypeBean("电工材料",false));
        list.add(new TypeBean("地板瓷砖",false));
        return list;
    }
}
