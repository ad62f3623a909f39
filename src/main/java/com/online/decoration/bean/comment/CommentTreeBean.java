/*
 * Holds one child comment in a comment tree: its creation time, id, text, picture string and a
 * string naming its parent, plus an attached CommentReplyBean; every field is set through plain
 * setters with no validation.
 */
package com.online.decoration.bean.comment;

public class CommentTreeBean {

  /**
   * A primitive long, so a bean whose time was never set reports 0, not null.
   */
  private  long childCreateTime;
  private  String childId;
  private  String childComment;
  private  String childPic;
  private  String childParent;
  /**
   * Stays null until setReply is called; getReply never creates one.
   */
  private  CommentReplyBean reply;

  public long getChildCreateTime() {
    return childCreateTime;
  }

  public void setChildCreateTime(long childCreateTime) {
    this.childCreateTime = childCreateTime;
  }

  public String getChildId() {
    return childId;
  }

  public void setChildId(String childId) {
    this.childId = childId;
  }

  public String getChildComment() {
    return childComment;
  }

  public void setChildComment(String childComment) {
    this.childComment = childComment;
  }

  public String getChildPic() {
    return childPic;
  }

  public void setChildPic(String childPic) {
    this.childPic = childPic;
  }

  public String getChildParent() {
    return childParent;
  }

  public void setChildParent(String childParent) {
    this.childParent = childParent;
  }

  public CommentReplyBean getReply() {
    return reply;
  }

  public void setReply(CommentReplyBean reply) {
    this.reply = reply;
  }
}
