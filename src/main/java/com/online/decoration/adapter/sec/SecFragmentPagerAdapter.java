/*
 * Serves a fixed two-page pager whose tab titles come from mTitles, and whose count follows that
 * array's length. getItem builds a new fragment each time it is called. Position 1 gives
 * SecToStartFragment and any other position gives SecInProgressFragment.
 */
package com.online.decoration.adapter.sec;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.online.decoration.ui.sec.fragment.SecInProgressFragment;
import com.online.decoration.ui.sec.fragment.SecToStartFragment;

public class SecFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles = {"进行中","即将开始"};
    private int flag = 1;

    public SecFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public SecFragmentPagerAdapter(FragmentManager fm,int flag) {
        super(fm);
        this.flag = flag;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when it holds none for that position, so each
        // page is normally built once per fragment manager.
        if(position==1){
            return new SecToStartFragment();
        }
        return new SecInProgressFragment();
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
