// Stand-in for XXPermissions (com.hjq.permissions, not served): asks the run-time permissions through the
// activity's result registry and reports which ones are granted.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();
    private final Activity activity;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permissions(List<IPermission> list) {
        permissions.addAll(list);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (IPermission p : permissions) {
            if (!p.isGranted(activity) && p.getRequestName() != null) {
                names.add(p.getRequestName());
            }
        }
        if (names.isEmpty() || !(activity instanceof ComponentActivity)) {
            deliver(callback);
            return;
        }
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + REQUEST_KEYS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    deliver(callback);
                });
        launcher[0].launch(names.toArray(new String[0]));
    }

    private void deliver(OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission p : permissions) {
            (p.isGranted(activity) ? granted : denied).add(p);
        }
        callback.onResult(granted, denied);
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> list) {
        for (IPermission p : list) {
            if (!p.isGranted(context)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the settings screen where the first denied permission can be switched on. */
    public static void startPermissionActivity(Activity activity, List<IPermission> denied) {
        if (!denied.isEmpty()) {
            activity.startActivity(denied.get(0).getSettingIntent(activity));
        }
    }
}
