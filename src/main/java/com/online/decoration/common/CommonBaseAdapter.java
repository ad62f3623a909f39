/*
 * Abstract ListView adapter that holds its items in a List. The count, item and id lookups are
 * backed by that list, and getView is left to subclasses. The add, set, replace and clear methods
 * each change the list and then call notifyDataSetChanged so the view redraws.
 */
package com.online.decoration.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syroro.base.utils.Logs;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonBaseAdapter<T> extends BaseAdapter {
    public List<T> itemList = new ArrayList<T>();
    protected Activity context;
    protected LayoutInflater inflater;

    public CommonBaseAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public CommonBaseAdapter(Activity context, List<T> itemList) {
        this.context = context;
        if (itemList == null) {
            this.itemList = new ArrayList<T>();
        } else {
            // A non-null list is kept by reference, so later changes the caller makes to it show
            // up in this adapter.
            this.itemList = itemList;
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isEmpty(){
        // The list is never null here: both constructors and the field default create or keep a
        // list.
        return itemList.isEmpty();
    }

    public void addItems(List<T> itemList){
        // Appends after the existing items; passing null throws NullPointerException.
        this.itemList.addAll(itemList);
        notifyDataSetChanged();
    }

    public void notifyItems(List<T> itemList){
        // Replaces the reference instead of copying, so later setItems or clearItems calls change
        // the caller's list too.
        this.itemList = itemList;
        Logs.w("itemList = "+itemList.size());
        notifyDataSetChanged();
    }
    public void setItems(List<T> itemList){
        // Keeps the same list object and swaps its contents.
        this.itemList.clear();
        this.itemList.addAll(itemList);
        Logs.w("setItems itemList = "+itemList.size());
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return itemList;
    }

    public void clearItems() {
        itemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items move.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
