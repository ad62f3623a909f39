/*
 * Holds one invited family member's phone number and tag as plain mutable strings. The bean is
 * either built empty and filled by the setters, or built in one step by the two-argument
 * constructor.
 */
package com.online.decoration.bean.my;

public class FamilyInviteTagBean {
    //    "memberTel": "String",   //成员电话
//            "memberTag": "String"  //成员标签

    private String memberTel;
    private String memberTag;

    public FamilyInviteTagBean() {
    }

    /**
     * Takes the tag first and the phone second, which is the reverse of the field order.
     */
    public FamilyInviteTagBean(String memberTag, String memberTel) {
        this.memberTel = memberTel;
        this.memberTag = memberTag;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public void setMemberTel(String memberTel) {
        this.memberTel = memberTel;
    }

    public String getMemberTag() {
        return memberTag;
    }

    public void setMemberTag(String memberTag) {
        this.memberTag = memberTag;
    }
}
