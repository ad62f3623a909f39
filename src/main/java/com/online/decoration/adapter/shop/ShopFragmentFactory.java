/*
 * Builds the list of fragments for the shop pager. A recommend page and a product page (built with
 * 1) always come first. After them comes one page per tag, chosen by its flag: 1 adds an activity
 * page, 2 a video page and 3 a VR page, while any other flag adds nothing. Both methods append to
 * the one list held by the factory instance, so calling either twice on the same factory repeats
 * pages.
 */
package com.online.decoration.adapter.shop;

import androidx.fragment.app.Fragment;

import com.online.decoration.bean.shop.ShopTagBean;
import com.online.decoration.ui.shop.fragment.ShopActivityFragment;
import com.online.decoration.ui.shop.fragment.ShopProductFragment;
import com.online.decoration.ui.shop.fragment.ShopRecommendFragment;
import com.online.decoration.ui.shop.fragment.ShopVRFragment;
import com.online.decoration.ui.shop.fragment.ShopVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopFragmentFactory {

    private ArrayList<Fragment> datas = new ArrayList<>();

    public ArrayList<Fragment> createFragment(List<ShopTagBean> tagList){
        // datas starts as an empty list, so this check passes unless the field has been set to
        // null; tagList must not be null.
        if(datas!=null){
            datas.add(new ShopRecommendFragment());
            datas.add(new ShopProductFragment(1));

            for(int i = 0;i<tagList.size();i++){
                // For example, tags with flags [2, 5, 1] give recommend, product, video and
                // activity: four pages, with 5 skipped.
                switch (tagList.get(i).getFlag()){
                    case 1:
                        datas.add(new ShopActivityFragment());
                        break;
                    case 2:
                        datas.add(new ShopVideoFragment());
                        break;
                    case 3:
                        datas.add(new ShopVRFragment());
                        break;
                }
            }
        }
        return datas;
    }

    /**
     * On a new factory this gives just the two fixed pages.
     */
    public ArrayList<Fragment> createFragment(){
        datas.add(new ShopRecommendFragment());
        datas.add(new ShopProductFragment(1));

        return datas;
    }
}
