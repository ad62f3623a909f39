package com.online.decoration.bean.comment;

/**
 * One comment filter tab with its count.
 */
public class CommentCountBean {
    private String name;
    private String type; //filter sent with the comment list request; "" for all
    private int num;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
