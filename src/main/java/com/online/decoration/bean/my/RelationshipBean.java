/*
 * Identifies one person by user id and nickname, with a select flag, false until set, that marks
 * the person picked.
 */
package com.online.decoration.bean.my;

/**
 * A person whose wish list the user may view.
 */
public class RelationshipBean {
    private String userId;
    private String nickname;
    private boolean select;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
