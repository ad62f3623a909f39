/*
 * Holds one product comment for display: author name and avatar address, creation time, score,
 * pictures, text, and two optional nested objects, the shop's reply and a follow-up comment.
 * Besides the server data it carries four boolean flags. They are plain fields, so their values
 * last only as long as this instance.
 */
package com.online.decoration.bean.comment;

/**
 * One product comment. The four unfold flags are list state only: they remember which texts
 * the user has expanded.
 */
public class CommentBean {
    private String commentId;
    private String userHeadUrl;
    private String userName;
    private long createTime;
    /**
     * Parsing is left to whoever reads it, so a null value or text such as "4.5" reaches them
     * unchanged.
     */
    private String totalScore; //score as text, e.g. "4.5"
    /**
     * One string holds every address; splitting "a,b" on commas yields two pictures.
     */
    private String pics; //comma-separated picture addresses
    private String comment;
    /**
     * Stays null unless set, so readers check it before reading replyComment.
     */
    private CommentReplyBean reply;
    /**
     * Typed as CommentTreeBean rather than CommentBean, so the follow-up is its own structure. It
     * is null unless set.
     */
    private CommentTreeBean child; //follow-up comment
    /**
     * All four flags default to false, so every text starts folded until a setter records an
     * expansion.
     */
    private boolean unfoldFlag;
    private boolean unfoldShopFlag;
    private boolean unfoldReviewFlag;
    private boolean unfoldShopContentFlag;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public CommentReplyBean getReply() {
        return reply;
    }

    public void setReply(CommentReplyBean reply) {
        this.reply = reply;
    }

    public CommentTreeBean getChild() {
        return child;
    }

    public void setChild(CommentTreeBean child) {
        this.child = child;
    }

    public boolean isUnfoldFlag() {
        return unfoldFlag;
    }

    public void setUnfoldFlag(boolean unfoldFlag) {
        this.unfoldFlag = unfoldFlag;
    }

    public boolean isUnfoldShopFlag() {
        return unfoldShopFlag;
    }

    public void setUnfoldShopFlag(boolean unfoldShopFlag) {
        this.unfoldShopFlag = unfoldShopFlag;
    }

    public boolean isUnfoldReviewFlag() {
        return unfoldReviewFlag;
    }

    public void setUnfoldReviewFlag(boolean unfoldReviewFlag) {
        this.unfoldReviewFlag = unfoldReviewFlag;
    }

    public boolean isUnfoldShopContentFlag() {
        return unfoldShopContentFlag;
    }

    public void setUnfoldShopContentFlag(boolean unfoldShopContentFlag) {
        this.unfoldShopContentFlag = unfoldShopContentFlag;
    }
}
