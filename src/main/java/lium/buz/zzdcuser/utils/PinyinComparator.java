/*
 * Orders RegionResultBean items by their pinyin string for an A–Z list, putting "@" before all
 * others, "#" after all others, and the rest in String.compareTo order.
 */
package lium.buz.zzdcuser.utils;

import java.util.Comparator;

import lium.buz.zzdcuser.bean.RegionResultBean;

/**
 * description ：拼音排序
 */

public class PinyinComparator implements Comparator<RegionResultBean> {

    public int compare(RegionResultBean o1, RegionResultBean o2) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getPinyin().equals(o2.getPinyin())) {
            return 0;
        } else if (o1.getPinyin().equals("@")
                || o2.getPinyin().equals("#")) {
            // "@" as o1 or "#" as o2 sorts o1 first; for example, "@" against "B" gives -1.
            return -1;
        } else if (o1.getPinyin().equals("#")
                || o2.getPinyin().equals("@")) {
            return 1;
        } else {
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }

}
