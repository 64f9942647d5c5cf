// Stand-in for XXPermissions (com.hjq.permissions, not served): the permissions the app asks for.
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {
    }

    public static IPermission getCameraPermission() {
        return new Runtime(Manifest.permission.CAMERA, 1, null);
    }

    public static IPermission getRecordAudioPermission() {
        return new Runtime(Manifest.permission.RECORD_AUDIO, 1, null);
    }

    public static IPermission getBluetoothConnectPermission() {
        return new Runtime(Manifest.permission.BLUETOOTH_CONNECT, Build.VERSION_CODES.S, null);
    }

    public static IPermission getReadMediaImagesPermission() {
        return new Runtime(Manifest.permission.READ_MEDIA_IMAGES, Build.VERSION_CODES.TIRAMISU, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getReadMediaVideoPermission() {
        return new Runtime(Manifest.permission.READ_MEDIA_VIDEO, Build.VERSION_CODES.TIRAMISU, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getReadExternalStoragePermission() {
        return new Runtime(Manifest.permission.READ_EXTERNAL_STORAGE, 1, null);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return new Runtime(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, null);
    }

    public static IPermission getPostNotificationsPermission() {
        return new Runtime(Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU, null) {
            @Override
            public boolean isGranted(Context context) {
                return NotificationManagerCompat.from(context).areNotificationsEnabled() && super.isGranted(context);
            }
        };
    }

    /** Granted only in system settings (overlay screen), never through a run-time request. */
    public static IPermission getSystemAlertWindowPermission() {
        return new Runtime(null, 1, null) {
            @Override
            public boolean isGranted(Context context) {
                return Settings.canDrawOverlays(context);
            }

            @Override
            public Intent getSettingIntent(Context context) {
                return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            }
        };
    }

    /** A run-time permission that exists from {@code sinceSdk}; below it {@code olderName} (if any) stands for it. */
    private static class Runtime implements IPermission {
        private final String name;

        Runtime(String name, int sinceSdk, String olderName) {
            this.name = Build.VERSION.SDK_INT >= sinceSdk ? name : olderName;
        }

        @Override
        public String getRequestName() {
            return name;
        }

        @Override
        public boolean isGranted(Context context) {
            return name == null || ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public Intent getSettingIntent(Context context) {
            return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
    }
}
