package com.tencent.bugly.proguard;

import android.content.Context;

/**
 * 存储位置的配置
 */
public class StorageConfig {

    /** 一个存储位置：所属应用的 Context 与指定的目录 */
    public static class Params {
        public final Context context;
        public final String dirPath;

        public Params(Context context, String dirPath) {
            this.context = context;
            this.dirPath = dirPath;
        }
    }
}
