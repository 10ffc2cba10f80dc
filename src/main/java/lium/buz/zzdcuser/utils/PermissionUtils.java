/*
 * A request is built with permission and callback; request then works out which of those
 * permissions the manifest declares, with the phone group expanded into its members. If all of
 * them are already granted, the callback gets onGranted at once. Otherwise a RequestFragment is
 * added to the current activity; it asks for the missing ones, removes itself when the answer
 * comes and passes the result to onResult. onResult sorts each asked permission into granted or
 * denied, marks a denial as permanent when no rationale would be shown, and then calls exactly one
 * of the two callback methods. callback must be set before request, since both paths call it.
 */
package lium.buz.zzdcuser.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.lmlibrary.manager.AppActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：permission(...).callback(...).request()。
 * A permission group is asked as its permissions that the manifest declares; the request runs
 * on the current activity through a headless fragment.
 */
public final class PermissionUtils {

    /**
     * The members the phone group stands for; only those the manifest also declares are asked.
     */
    private static final String[] GROUP_PHONE = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS};

    private final String[] permissions;
    private FullCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        // The current activity must be a FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity) AppActivityManager.getInstance().getCurrentActivity();
        List<String> wanted = declared(activity);
        List<String> missing = new ArrayList<>();
        for (String p : wanted) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // Also true for an empty wanted list, e.g. when none of the names are in the manifest;
        // onGranted then gets an empty list.
        if (missing.isEmpty()) {
            // On this path onGranted gets every wanted permission, not only newly granted ones.
            callback.onGranted(wanted);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.utils = this;
        fragment.asked = missing.toArray(new String[0]);
        // commitNow adds the fragment right away, so its onCreate sends the request during this
        // call; allowing state loss keeps a commit after onSaveInstanceState from throwing.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitNowAllowingStateLoss();
    }

    private List<String> declared(Context context) {
        List<String> manifest = new ArrayList<>();
        // If the package lookup fails, the manifest list stays empty, nothing is asked and
        // onGranted gets an empty list.
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) manifest.addAll(Arrays.asList(requested));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            String[] expanded = Manifest.permission_group.PHONE.equals(p) ? GROUP_PHONE : new String[]{p};
            for (String e : expanded) {
                // The contains check drops duplicates, e.g. asking for CALL_PHONE and the phone
                // group yields CALL_PHONE once.
                if (manifest.contains(e) && !list.contains(e)) list.add(e);
            }
        }
        return list;
    }

    private void onResult(FragmentActivity activity, String[] asked, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            // An asked permission with no matching entry in grantResults counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(asked[i]);
            } else {
                denied.add(asked[i]);
                // No rationale after a denial means the user chose not to be asked again, so the
                // permission goes into deniedForever as well as staying in denied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[i])) {
                    deniedForever.add(asked[i]);
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            // A single denial is enough to take this branch, so the permissions that were granted
            // are not reported on it.
            callback.onDenied(deniedForever, denied);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public static class RequestFragment extends Fragment {
        PermissionUtils utils;
        String[] asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained so that the fields set before adding survive a configuration change, since
            // they are not saved in a bundle.
            setRetainInstance(true);
            requestPermissions(asked, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            FragmentActivity activity = getActivity();
            // Removed before the result is reported, so the headless fragment is gone even if the
            // callback throws.
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            utils.onResult(activity, asked, grantResults);
        }
    }
}
