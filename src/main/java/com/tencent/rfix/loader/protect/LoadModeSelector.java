package com.tencent.rfix.loader.protect;

import android.content.Context;

import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;

import java.util.ArrayList;

/**
 * 补丁加载保护：统计加载补丁后的启动次数与崩溃，崩溃过多时回滚补丁
 */
public class LoadModeSelector {

    private static final String TAG = "RFix.LoadModeSelector";
    private static final String SETTINGS_NAME = "rfix_load_protect";
    /** 加载补丁后连续崩溃达到此次数即回滚 */
    public static final int MAX_CRASH_COUNT = 3;
    public static final int ERROR_TOO_MANY_CRASHES = 1;

    public enum LoadMode {
        MAIN_PROCESS_ONLY, ALL_PROCESSES
    }

    private static volatile LoadMode loadMode = LoadMode.MAIN_PROCESS_ONLY;

    private static LoaderSettings settings(Context context) {
        LoaderSettings settings = new LoaderSettings(context, SETTINGS_NAME);
        if (settings.values == null) {
            settings.values = new ArrayList<>();
        }
        return settings;
    }

    /** 安装崩溃监听 */
    public static void prepare(Context context) {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
        }
    }

    public static LoadMode getLoadMode() {
        return loadMode;
    }

    /** 补丁首次安装成功后，所有进程都校验加载保护 */
    public static void selectMode(Context context) {
        loadMode = LoadMode.ALL_PROCESSES;
    }

    /** 返回非 0 的错误类型表示需要回滚补丁 */
    public static int checkLoadMode(Context context, RFixLoadResult loadResult) {
        LoaderSettings settings = settings(context);
        if (settings.secondCount >= MAX_CRASH_COUNT) {
            RFixLog.e(TAG, "too many crashes after loading the patch: " + settings.secondCount);
            settings.firstCount = 0;
            settings.secondCount = 0;
            settings.values.clear();
            settings.save();
            return ERROR_TOO_MANY_CRASHES;
        }
        return 0;
    }

    public static void beforeLoad(Context context) {
        LoaderSettings settings = settings(context);
        settings.firstCount++;
        settings.save();
    }

    public static void afterLoad(Context context, RFixLoadResult result) {
        if (result != null && result.isSuccess()) {
            LoaderSettings settings = settings(context);
            settings.firstCount = 0;
            settings.save();
        }
    }

    /** 启动成功加载补丁后清零崩溃计数 */
    public static void onLoadResult(Context context, RFixLoadResult result) {
        if (result != null && !result.isSuccess()) {
            LoaderSettings settings = settings(context);
            settings.secondCount = 0;
            settings.values.clear();
            settings.save();
        }
    }

    public static void onCrash(Context context, Throwable ex) {
        LoaderSettings settings = settings(context);
        settings.secondCount++;
        settings.values.add(System.currentTimeMillis());
        settings.save();
    }
}
