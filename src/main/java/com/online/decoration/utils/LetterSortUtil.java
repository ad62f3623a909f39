/*
 * Orders city entries by first letter and builds strings of distinct first letters from city or
 * area lists.
 */
package com.online.decoration.utils;

import com.online.decoration.bean.my.AreaBean;
import com.online.decoration.bean.my.CityBean;

import java.util.List;

/**
 * 首字母排序
 */

public class LetterSortUtil {


    /**
     * 将省市根据字母排序 (冒泡排序)
     */
    public static List<CityBean> bubbleSort(List<CityBean> list) {
        // Sorts in place, returning the same list, so the list must be mutable. Only a strictly
        // greater letter swaps, so equal letters keep their order: C, A, B becomes A, C, B and
        // then A, B, C in the first pass.
        CityBean temp;
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - 1 - i; j++) {
                if (list.get(j).getFirstLetter().compareTo(list.get(j + 1).getFirstLetter()) > 0) {
                    temp = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, temp);
                }
            }
        }
        return list;
    }

    /**
     * 获取字母排序
     */
    public static String getLetterSort(List<CityBean> list){
        // Each first letter is kept once, in list order, so a list sorted by bubbleSort gives an
        // alphabetical string: A, A, B, D gives "ABD".
        String arr = "";
        for (int i = 0; i < list.size(); i++) {
            if (!arr.contains(list.get(i).getFirstLetter())) {
                arr += list.get(i).getFirstLetter();
            }
        }
        return arr;
    }

    /**
     * 获取字母排序
     */
    public static String getLetterSortArea(List<AreaBean> areaList){
        // Same as getLetterSort for areas; the result is alphabetical only if areaList already is.
        String arr = "";
        for (int i = 0; i < areaList.size(); i++) {
            if (!arr.contains(areaList.get(i).getFirstLetter())) {
                arr += areaList.get(i).getFirstLetter();
            }
        }
        return arr;
    }
}
