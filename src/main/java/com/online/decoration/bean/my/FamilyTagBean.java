package com.online.decoration.bean.my;

import java.io.Serializable;

/**
 * A relation tag (e.g. a family role). phone starts as "" because the invite screen reads
 * its length on every row.
 */
public class FamilyTagBean implements Serializable {
    private String tagName;
    private String isSys; //"1" = system tag
    private String url;
    private String phone = ""; //typed on the invite screen
    private int editText; //1 = the row is being edited
    private boolean select;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getIsSys() {
        return isSys;
    }

    public void setIsSys(String isSys) {
        this.isSys = isSys;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getEditText() {
        return editText;
    }

    public void setEditText(int editText) {
        this.editText = editText;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
