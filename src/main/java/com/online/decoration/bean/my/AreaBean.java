/*
 * Represents one node of a province, city and area tree: a code, a name, its first letter, a
 * select flag, and child nodes.
 */
package com.online.decoration.bean.my;

import java.util.List;

/**
 * A province, city or area of the region tree.
 */
public class AreaBean {
    private String code;
    private String name;
    private String firstLetter;
    /**
     * The list holds AreaBean again, so one type covers all three levels. It stays null unless
     * set, so code walking the tree checks it before descending.
     */
    private List<AreaBean> child; //cities of a province, areas of a city
    private boolean select;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<AreaBean> getChild() {
        return child;
    }

    public void setChild(List<AreaBean> child) {
        this.child = child;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
