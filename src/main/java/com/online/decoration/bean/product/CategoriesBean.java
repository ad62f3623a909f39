/*
 * A category node that doubles as a selectable tab. Each node holds an id, name, picture, selected
 * flag, the index it was picked from, and child nodes of the same type. getList builds a fixed
 * default set of tabs. Because the class is Serializable, writing a node also writes its children,
 * so the children list must be serializable too; the ArrayList that getList uses is.
 */
package com.online.decoration.bean.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category with its sub-categories, also used for plain selectable tabs.
 */
public class CategoriesBean implements Serializable {
    private String id;
    private String name;
    private String img;
    private boolean select;
    private int position; //index in the list it was picked from
    /**
     * Null unless set. Only getList fills it, with empty lists, so code that walks children must
     * handle both null and empty.
     */
    private List<CategoriesBean> children;

    /**
     * Leaves every field at its default, for code that fills the fields through setters.
     */
    public CategoriesBean() {
    }

    /**
     * Builds a tab with no id: id stays null and position stays 0.
     */
    public CategoriesBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public CategoriesBean(String name, String id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    /**
     * position records where in a list the node came from. For example, new CategoriesBean("x",
     * "5", true, 2) remembers index 2.
     */
    public CategoriesBean(String name, String id, boolean select, int position) {
        this.name = name;
        this.id = id;
        this.select = select;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<CategoriesBean> getChildren() {
        return children;
    }

    public void setChildren(List<CategoriesBean> children) {
        this.children = children;
    }

    /**
     * The tabs shown before the server's categories arrive: a selected first tab with id "0",
     * then four categories. Each entry has an empty children list.
     */
    public List<CategoriesBean> getList() {
        // Ignores this instance's own fields and returns a new list on each call, so callers may
        // change the result freely.
        List<CategoriesBean> list = new ArrayList<>();
        list.add(new CategoriesBean("推荐", "0", true));
        list.add(new CategoriesBean("墙地面材料", "1", false));
        list.add(new CategoriesBean("五金工具", "2", false));
        list.add(new CategoriesBean("电工材料", "3", false));
        list.add(new CategoriesBean("地板瓷砖", "4", false));
        // Giving each tab an empty list rather than null lets callers loop over sub-categories
        // without a null check.
        for (CategoriesBean bean : list) {
            bean.setChildren(new ArrayList<CategoriesBean>());
        }
        return list;
    }
}
