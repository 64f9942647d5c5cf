package com.tencent.bugly.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

public interface ISharedPreferencesProvider {
    SharedPreferences getSharedPreferences(Context context, String name, boolean multiProcess);
}
