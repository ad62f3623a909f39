package com.online.decoration.adapter.sec;

import androidx.fragment.app.Fragment;

import com.online.decoration.ui.sec.fragment.SecInProgressFragment;
import com.online.decoration.ui.sec.fragment.SecToStartFragment;

import java.util.ArrayList;

public class SecFragmentFactory {
    static ArrayList<Fragment> datas = new ArrayList<>();
    /**
     * Appends to one static list shared by all callers, so every call adds two more fragments to
     * it.
     */
    public  static ArrayList<Fragment> createFragment(){
        datas.add(new SecInProgressFragment());
        datas.add(new SecToStartFragment());

        return datas;
    }
}
