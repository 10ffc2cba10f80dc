/*
 * Opens the system app-details settings screen for this app's own package, where the user can
 * grant permissions refused for good.
 */
package lium.buz.zzdcuser.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的权限设置页
 */
public class PermissionSettingUtils {

    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
