// Stand-in for XXPermissions (com.hjq.permissions, not served): one permission and how to tell it is granted.
package com.hjq.permissions.permission.base;

import android.content.Context;
import android.content.Intent;

public interface IPermission {
    /** Manifest permission name asked at run time; null when it is not a run-time permission here. */
    String getRequestName();

    boolean isGranted(Context context);

    /** Settings screen where the user can grant it. */
    Intent getSettingIntent(Context context);
}
