/*
 * Compares dotted numeric version strings segment by segment. checkVersion reports whether the
 * current version is below the latest one, and main runs it on two sample versions.
 */
package lium.buz.zzdcuser.utils;

public class VersionUtils {
    public static void main(String[] args) {
        // 假定当前版本号为2.0.3
        String currentVersion = "2.0.3";

        // 假定从网站获取到的最新版本号为3.2.1
        String lastestVersion = "3.2.1";

        checkVersion(currentVersion, lastestVersion);
    }

    public static boolean checkVersion(String currentVersion, String lastestVersion) {
        // True only when the latest version is higher; for 2.0.3 against 3.2.1, the first segments
        // give 2 - 3 = -1, so the result is true.
        return compareVersion(currentVersion, lastestVersion) < 0;
    }


    /*
     * 功能:
     *   版本号比较
     * 参数:
     *   @param firstVersion  第一个版本號
     *   @param secondVersion 第二个版本號
     * 返回:
     *   整型 -1，0，1   firstVersion <,=,>  secondVersion
     * */
    public static int compareVersion(String firstVersion, String secondVersion) {
        // 相等直接返回0
        if (firstVersion.equals(secondVersion)) {
            return 0;
        }

        int i;
        // The regex escapes the dot, so the split happens on literal periods.
        String[] version1 = firstVersion.split("\\.");
        String[] version2 = secondVersion.split("\\.");

        // 取其最小值
        int length = Math.min(version1.length, version2.length);
        int result = 0;

        // 逐段比较数字
        for (i = 0; i < length; i++) {
            // Each segment must parse as an int; a segment such as "0a" makes parseInt throw
            // NumberFormatException.
            result = Integer.parseInt(version1[i]) - Integer.parseInt(version2[i]);
            if (result != 0)
                break;
        }

        if (result != 0) {
            return result > 0 ? 1 : -1;
        } else {
            // Reached when all shared segments are equal. Extra segments count only if one is
            // above zero, so "1.0.0" equals "1.0", while "1.0.1" against "1.0" returns 1.
            for (int j = i; j < version1.length; j++) {
                if (Integer.parseInt(version1[j]) > 0)
                    return 1;
            }

            for (int j = i; j < version2.length; j++) {
                if (Integer.parseInt(version2[j]) > 0)
                    return -1;
            }

            return 0;
        }
    }
}
