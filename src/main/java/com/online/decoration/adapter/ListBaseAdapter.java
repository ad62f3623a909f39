/*
 * Generic RecyclerView adapter base that owns the row list and its change notifications, leaving
 * view creation and binding to subclasses. Callers replace, append or clear rows through the list
 * methods, which change mDataList and then tell the RecyclerView what changed. The Go helpers
 * start another screen from mContext, so that field must hold an Activity before they run.
 */
package com.online.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * RecyclerView BaseAdapter基类
 */
public class ListBaseAdapter<T> extends RecyclerView.Adapter {
  /**
   * Public and shared with subclasses, which read rows from it by position when binding;
   * getItemCount reports its size.
   */
  public ArrayList<T> mDataList = new ArrayList<>();
  protected Context mContext;
  protected int mScreenWidth;


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

  }

  public void setScreenWidth(int screenWidth) {
    this.mScreenWidth = screenWidth;
  }

  @Override
  public int getItemCount() {
    return mDataList.size();
  }

  /**
   * Swaps in a whole new list and redraws every row; a null collection throws from addAll.
   */
  public void setDataList(Collection<T> list) {
    this.mDataList.clear();
    this.mDataList.addAll(list);
    notifyDataSetChanged();
  }

  public void addAll(Collection<T> list) {
    // The old size is the first inserted position: 10 rows plus 5 gives
    // notifyItemRangeInserted(10, 5). An empty collection makes addAll return false, so nothing is
    // notified.
    int lastIndex = this.mDataList.size();
    if (this.mDataList.addAll(list)) {
      notifyItemRangeInserted(lastIndex, list.size());
    }
  }

  public void clear() {
    mDataList.clear();
    notifyDataSetChanged();
  }

  /**
   * 跳转
   *
   * @param cls    Class
   * @param finish 是否finish
   */
  public void Go(Class<?> cls, Boolean finish) {
    Intent intent = new Intent();
    intent.setClass((Activity) mContext, cls);
    ((Activity) mContext).startActivity(intent);
    // finish is unboxed here, so a null Boolean throws; the fade transition is set after both
    // startActivity and finish.
    if (finish) {
      ((Activity) mContext).finish();
    }
    ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * 跳转
   *
   * @param cls    Class
   * @param bundle Bundle
   * @param finish 是否finish
   */
  public void Go(Class<?> cls, Bundle bundle, Boolean finish) {
    Intent intent = new Intent();
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    intent.setClass(mContext, cls);
    ((Activity) mContext).startActivity(intent);
    if (finish) {
      ((Activity) mContext).finish();
    }
    ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }
}
