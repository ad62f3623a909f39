package com.online.decoration.bean.comment;

/**
 * The shop's reply to a comment or to a follow-up comment.
 */
public class CommentReplyBean {
    private String replyComment;

    public String getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }
}
