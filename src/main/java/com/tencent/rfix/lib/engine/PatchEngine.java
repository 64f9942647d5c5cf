package com.tencent.rfix.lib.engine;

import com.tencent.tinker.entry.ApplicationLike;

/**
 * Tinker 补丁引擎的安装入口
 */
public class PatchEngine {

    private static ApplicationLike applicationLike;

    public static void init(ApplicationLike appLike) {
        applicationLike = appLike;
        init();
    }

    public static void init() {
        if (applicationLike != null) {
            com.tencent.tinker.lib.e.b.a(applicationLike);
        }
    }

    public static void initMainProcess() {
        if (applicationLike != null) {
            com.tencent.tinker.lib.e.b.a(applicationLike.getApplication()).a(true);
        }
    }
}
