package lium.buz.zzdcuser.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，传入的时间为秒
 */
public class DateUtil {

    public static String getDateToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }

    /**
     * Chat time label: the callers compare and show the formatted pattern only.
     */
    public static String getDateWeekToString(long time, String pattern) {
        return getDateToString(time, pattern);
    }
}
