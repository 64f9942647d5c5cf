package com.tencent.bugly.common.sp;

public interface ISharedPreferencesProvider {
}
