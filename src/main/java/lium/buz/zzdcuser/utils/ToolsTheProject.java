/*
 * Builds string lists for date and time pickers: the next count days as MM-dd starting today, and
 * hour slots as HH:00. Both methods read the clock on each call and keep no state between calls.
 */
package lium.buz.zzdcuser.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * description ：项目工具类
 */

public class ToolsTheProject {

    /**
     * 获取从当前计算未来几天的日期
     *
     * @param count 传入天数
     */
    public List<String> getRangeFutureDay(int count) {
        List<String> day = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        for (int i = 0; i < count; i++) {
            // A new Calendar is made each pass and moved forward by i days from now. Called on Dec
            // 30 with count 3, it gives 12-30, 12-31, 01-01. A count of 0 or less gives an empty
            // list.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.add(Calendar.DATE, i);
            day.add(simpleDateFormat.format(calendar.getTime()));
        }

        return day;
    }


    /**
     * 获取可选的时间列表
     *
     * @param count 为0时返回从当前时间10分钟后起的今日剩余整点，否则返回全天整点
     */
    public ArrayList<String> getRangeTime(int count) {
        ArrayList<String> hours = new ArrayList<>();
        if (count == 0) {
            // calendar keeps the current time, and its date is compared with calendar1's below to
            // detect crossing midnight.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            int now = calendar.get(Calendar.HOUR_OF_DAY);
            for (int i = now; i < 24; i++) {
                if (i == now) {
                    // 第一项为当前时间10分钟后
                    Calendar calendar1 = Calendar.getInstance(Locale.CHINA);
                    calendar1.setTime(new Date());
                    calendar1.add(Calendar.MINUTE, 10);

                    // Moving i to the hour of now+10 minutes makes the loop go on from the next
                    // full hour. At 14:55 the list starts 15:05, 16:00, and at 14:20 it starts
                    // 14:30, 15:00. At 23:55 it holds only 00:05.
                    i = calendar1.get(Calendar.DATE) == calendar.get(Calendar.DATE) ? calendar1.get(Calendar.HOUR_OF_DAY) : 24;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    hours.add(simpleDateFormat.format(calendar1.getTime()));


                } else if (i < 10) {
                    // Hours below 10 are zero padded; for example, 9 gives "09:00".
                    hours.add("0" + i + ":00");

                } else {
                    hours.add(i + ":00");

                }
            }
        } else {
            // Any non-zero count, negative included, gives all 24 slots from 00:00 to 23:00.
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    hours.add("0" + i + ":00");

                } else {
                    hours.add(i + ":00");

                }
            }
        }


        return hours;
    }
}
