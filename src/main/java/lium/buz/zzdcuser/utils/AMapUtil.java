package lium.buz.zzdcuser.utils;

/**
 * 地图距离文字
 */
public class AMapUtil {

    /**
     * Route length in metres as HTML text with the value in green, e.g. 1234 gives
     * "<font color='#89B92A'>1.2公里</font>".
     */
    public static String getFriendlyLengthWithColor_GREEN(int lenMeter) {
        return "<font color='#89B92A'>" + getFriendlyLength(lenMeter) + "</font>";
    }

    private static String getFriendlyLength(int lenMeter) {
        if (lenMeter > 10000) {
            return lenMeter / 1000 + "公里";
        }
        if (lenMeter > 1000) {
            return String.format("%.1f公里", lenMeter / 1000f);
        }
        if (lenMeter > 100) {
            return lenMeter / 50 * 50 + "米";
        }
        return Math.max(lenMeter / 10 * 10, 10) + "米";
    }
}
