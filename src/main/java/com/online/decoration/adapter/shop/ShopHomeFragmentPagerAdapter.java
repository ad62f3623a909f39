/*
 * Pages through a fragment list supplied by the caller, and shows no pages while none has been
 * set.
 */
package com.online.decoration.adapter.shop;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ShopHomeFragmentPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> datas;

    public void setData( ArrayList<Fragment> list){
        // Stores the caller's list by reference, so the caller and this adapter see the same
        // pages.
        this.datas = list;
    }

    public ShopHomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if(datas==null){
            return null;
        }
        // The position must be below the list size; getCount reports that size, which keeps the
        // pager in range.
        return datas.get(position);
    }

    @Override
    public int getCount() {
        if(datas==null){
            return 0;
        }
        return datas.size();
    }
}
