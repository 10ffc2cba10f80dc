/*
 * Broadcast receiver that, on each broadcast, reads a bundle from the intent and cancels the
 * notification whose id the bundle carries.
 */
package lium.buz.zzdcuser.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BadgeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("TAG", "接收到小红点广播");
        // The bundle extra and both keys must be present with Integer values, because a missing
        // bundle or key, or another type, makes the reads and casts below throw.
        Bundle bundle = intent.getBundleExtra("redDotNumBundle");
        int redDotNum = (int) bundle.get("redDotNum");
        int notificationId = (int) bundle.get("notificationId");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }
}
