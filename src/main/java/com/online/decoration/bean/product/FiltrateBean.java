/*
 * Represents one selectable filter option as a name, an id and a selection flag. getList is an
 * instance method that builds a fresh hard-coded option list on each call. Any instance can reach
 * it, including one made with the no-argument constructor.
 */
package com.online.decoration.bean.product;

import java.util.ArrayList;
import java.util.List;

public class FiltrateBean {

    private String name;
    private String id;
    /**
     * Starts false for every new option, including those built by getList. setSelect changes only
     * this one object.
     */
    private boolean select = false;

    public FiltrateBean() {
    }

    public FiltrateBean(String name, String id) {
        this.name = name;
        this.id = id;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Returns 21 new entries on each call, so selection flags set on an earlier result are not
     * carried over. Names repeat with different ids, and the last four entries share one id, so
     * neither name nor id is unique in the list.
     */
    public List<FiltrateBean> getList() {
        List<FiltrateBean> list = new ArrayList<>();
        list.add(new FiltrateBean("欧亚卖场", "1"));
        list.add(new FiltrateBean("红旗街", "2"));
        list.add(new FiltrateBean("桂林路", "3"));
        list.add(new FiltrateBean("红星美凯龙", "4"));
        list.add(new FiltrateBean("居然世界里", "5"));
        list.add(new FiltrateBean("红旗街", "6"));
        list.add(new FiltrateBean("桂林路", "7"));
        list.add(new FiltrateBean("红星美凯龙", "8"));
        list.add(new FiltrateBean("居然世界里", "66"));
        list.add(new FiltrateBean("红旗街", "55"));
        list.add(new FiltrateBean("桂林路", "44"));
        list.add(new FiltrateBean("红星美凯龙", "33"));
        list.add(new FiltrateBean("居然世界里", "22"));
        list.add(new FiltrateBean("红旗街", "11"));
        list.add(new FiltrateBean("桂林路", "666"));
        list.add(new FiltrateBean("红星美凯龙", "7777"));
        list.add(new FiltrateBean("居然世界里", "8888"));
        list.add(new FiltrateBean("红旗街", ""));
        list.add(new FiltrateBean("桂林路", ""));
        list.add(new FiltrateBean("红星美凯龙", ""));
        list.add(new FiltrateBean("居然世界里", ""));
        return list;
    }


}
