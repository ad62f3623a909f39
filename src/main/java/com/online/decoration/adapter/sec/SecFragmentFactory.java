package com.online.decoration.adapter.sec;

import androidx.fragment.app.Fragment;

import com.online.decoration.ui.sec.fragment.SecInProgressFragment;
import com.online.decoration.ui.sec.fragment.SecToStartFragment;

import java.util.ArrayList;

public class SecFragmentFactory {
    static ArrayList<Fragment> datas = new ArrayList<>();
    /**
     * A new list of the two pages on every call: each SecKillActivity gets its own two fragments.
     */
    public  static ArrayList<Fragment> createFragment(){
        datas = new ArrayList<>();
        datas.add(new SecInProgressFragment());
        datas.add(new SecToStartFragment());

        return datas;
    }
}
