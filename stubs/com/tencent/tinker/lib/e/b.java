// Stand-in for Tinker's obfuscated Tinker/TinkerInstaller (not served in this build). Merging a patch needs the
// patch service and ART, so a received patch is refused with Tinker's codes (-1 disabled, -2 missing file).
package com.tencent.tinker.lib.e;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;

public class b {
    private static b instance;
    private final Context context;
    private boolean mainProcess;

    private b(Context context) {
        this.context = context;
    }

    /** installs tinker for the application */
    public static synchronized void a(ApplicationLike applicationLike) {
        if (instance == null) {
            instance = new b(applicationLike.getApplication());
        }
    }

    public static synchronized boolean a() {
        return instance != null;
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            throw new IllegalStateException("tinker is not installed");
        }
        return instance;
    }

    public void a(boolean isMainProcess) {
        this.mainProcess = isMainProcess;
    }

    public PatchListener q() {
        return path -> {
            if (!mainProcess) {
                return -1;
            }
            if (path == null || !new File(path).isFile()) {
                return -2;
            }
            return -1;
        };
    }

    public interface PatchListener {
        int a(String path);
    }
}
