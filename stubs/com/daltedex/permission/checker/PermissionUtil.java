package com.daltedex.permission.checker;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's permission checker: checks the permissions with the platform, asks
 * for them in the resumed Activity through a headless fragment when any is missing, and then tells
 * the listener what is granted. With all granted, or no Activity to ask in, it answers at once.
 */
public class PermissionUtil {

    public static void requestPermission(String[] permissions, PermissionListener listener) {
        FragmentActivity activity = (FragmentActivity) BaseUtil.getResumedActivity();
        boolean granted = true;
        for (String permission : permissions) {
            granted &= isGranted(permission);
        }
        if (granted || activity == null) {
            report(permissions, listener);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        fragment.requestPermissions(permissions, 1);
    }

    static void report(String[] permissions, PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(permission);
                listener.onPermissionGranted(permission);
            } else {
                denied.add(permission);
                listener.onPermissionDenied(permission);
            }
        }
        listener.onRequestComplete(granted, denied);
    }

    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(BaseUtil.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions and reports the answer; kept over a configuration change.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionListener listener;

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(permissions, listener);
        }
    }
}
