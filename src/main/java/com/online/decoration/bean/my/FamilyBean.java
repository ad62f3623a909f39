/*
 * One bean type serves three uses: a member of the family group, an invitation the user sent, and
 * an invitation the user received. It implements Serializable, so a whole entry can go through
 * Java serialization. Its flags are ints rather than booleans and, like status, they are 0 until
 * set.
 */
package com.online.decoration.bean.my;

import java.io.Serializable;

/**
 * A family member, an invite sent by the user, or an invite the user has received
 * (inviter fields).
 */
public class FamilyBean implements Serializable {
    private String itemId;
    private String memberId;
    private String memberTag;
    private String memberAvatar;
    private String memberNickname;
    private String memberTel;
    /**
     * With 1 meaning yes, the default 0 reads as not the user and not the creator.
     */
    private int isSelf; //1 = the user
    private int isMaster; //1 = creator of the family group
    /**
     * An unset status stays 0 and so reads as waiting. The listed codes skip 1, so a switch over
     * them needs a fallback for values outside the list.
     */
    private int status; //invite: 0 waiting, 2 refused, 3 cancelled, 4 failed, 5 exited
    private String tips;
    /**
     * The inviter fields stay null unless set, so code showing a member row or a sent-invite row
     * must not depend on them.
     */
    private String inviterNickname;
    private String inviterAvatar;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberTag() {
        return memberTag;
    }

    public void setMemberTag(String memberTag) {
        this.memberTag = memberTag;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public void setMemberTel(String memberTel) {
        this.memberTel = memberTel;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getInviterNickname() {
        return inviterNickname;
    }

    public void setInviterNickname(String inviterNickname) {
        this.inviterNickname = inviterNickname;
    }

    public String getInviterAvatar() {
        return inviterAvatar;
    }

    public void setInviterAvatar(String inviterAvatar) {
        this.inviterAvatar = inviterAvatar;
    }
}
