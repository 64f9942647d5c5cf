/*
 * Finds the name of the running process and compares it with a recorded name, which defaults to
 * the app's main process name. Two static fields hold the state. cachedProcessName is filled once
 * by fetchProcessName, which tries several sources in turn. currentProcessName is set by
 * setCurrentProcessName or lazily defaulted from ApplicationInfo or the package name.
 * isCurrentProcess compares the two, and killOtherProcesses uses the recorded name to decide which
 * processes with the same UID to kill.
 */
package com.tencent.rfix.loader.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 进程信息工具类
 */
public class ProcessUtils {

    /**
     * 当前记录的进程名称，未设置时取默认进程名
     */
    private static String currentProcessName;

    /**
     * 缓存进程名称.
     */
    private static String cachedProcessName;

    /**
     * 获取当前进程名.
     *
     * @param context 上下文
     * @return 当前进程名称
     */
    public static String getProcessName(Context context) {
        // Any non-null result is cached, including "", so a failed lookup is never retried for the
        // life of the process.
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        cachedProcessName = fetchProcessName(context);
        return cachedProcessName;
    }

    public static void setCurrentProcessName(String processName) {
        String changeInfo = H9b2be54f._se_v1("").intern() + currentProcessName
                + H9b2be54f._se_v1("").intern() + processName;
        RFixLog.i(H9b2be54f._se_v1("").intern(), changeInfo);
        // Only the recorded name changes; cachedProcessName keeps the actual name, so later
        // comparisons test the new value against it.
        currentProcessName = processName;
    }

    /**
     * 判断当前进程名称是否一致.
     *
     * @param targetContext 上下文
     * @return 相同为 true，不同为 false
     */
    public static boolean isCurrentProcess(Context targetContext) {
        // Defaults the recorded name on first use, unless setCurrentProcessName ran earlier.
        if (TextUtils.isEmpty(currentProcessName)) {
            currentProcessName = getDefaultProcessName(targetContext);
        }
        String targetName = getProcessName(targetContext);
        if (TextUtils.isEmpty(targetName)) {
            // Turning an empty name into "" lets equals run without a null argument. An empty
            // actual name never matches, because the recorded name must be non-empty to be
            // compared.
            targetName = "";
        }
        return !TextUtils.isEmpty(currentProcessName)
                && currentProcessName.equals(targetName);
    }

    /**
     * 判断指定进程名是否与当前记录的进程名一致.
     *
     * @param targetContext 上下文
     * @param targetName    指定进程名
     * @return 一致为 true，否则为 false
     */
    public static boolean isProcessEqual(Context targetContext, String targetName) {
        if (TextUtils.isEmpty(currentProcessName)) {
            currentProcessName = getDefaultProcessName(targetContext);
        }
        // TextUtils.equals is null-safe, so a null process name from the system compares unequal
        // to a non-null recorded name.
        return TextUtils.equals(currentProcessName, targetName);
    }

    /**
     * 获取默认进程名称.
     *
     * @param context 上下文
     * @return 默认进程名称
     */
    private static String getDefaultProcessName(Context context) {
        String processName = null;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            processName = applicationInfo.processName;
        }
        // Falls back to the package name when ApplicationInfo gives no processName.
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        return processName;
    }

    /**
     * 获取当前进程名.
     *
     * @param context 上下文
     * @return 当前进程名称
     */
    private static String fetchProcessName(Context context) {
        // Tries the sources in a fixed order: the API 28+ call, then reflection, then a file keyed
        // by the pid, then the ActivityManager process list. The first non-empty answer wins.
        String processName = getAppProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getProcessNameByReflection();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        int pid = Process.myPid();
        // A non-positive pid cannot key the last two lookups, so "" is returned, and
        // getProcessName caches it.
        if (pid <= 0) {
            return "";
        }
        processName = readProcessNameFromFile(pid);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        if (context == null) {
            return "";
        }
        return getProcessNameByPid(context, pid);
    }

    /**
     * Android P 以上版本获取进程名.
     *
     * @return 当前进程名称
     */
    private static String getAppProcessName() {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        return processName;
    }

    /**
     * 反射获取进程名.
     *
     * @return 当前进程名称
     */
    private static String getProcessNameByReflection() {
        String processName = null;
        try {
            Class<?> clazz = Class.forName(H9b2be54f._se_v1("").intern());
            Method method = clazz.getDeclaredMethod(H9b2be54f._se_v1("").intern());
            method.setAccessible(true);
            // A null receiver means a static method is invoked. A result that is not a String
            // leaves the name null.
            Object result = method.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) { // NOSONAR
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
        }
        return processName;
    }

    /**
     * 从以进程 ID 拼接路径的文件中读取进程名.
     *
     * @param pid 进程 ID
     * @return 当前进程名称
     */
    private static String readProcessNameFromFile(int pid) {
        String filePath = H9b2be54f._se_v1("").intern() + pid + H9b2be54f._se_v1("").intern();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[128];
            // Does a single read of up to 128 bytes, so a longer name is cut at 128 bytes.
            int len = inputStream.read(buffer);
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // 遇到大于 128 或不大于 0 的字节时截断
                    if ((buffer[i] & 0xFF) > 128 || buffer[i] <= 0) {
                        len = i;
                        break;
                    }
                }
                return new String(buffer, 0, len);
            }
        } catch (Exception e) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached after an exception, or when read returns 0 or -1.
        return "";
    }

    /**
     * 查询系统获取进程名称.
     *
     * @param context 上下文
     * @param pid     进程 ID
     * @return 当前进程名称
     */
    private static String getProcessNameByPid(Context context, int pid) {
        RunningAppProcessInfo processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(H9b2be54f._se_v1("").intern());
        if (activityManager == null) {
            return "";
        }
        try {
            List<RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            if (runningAppProcessInfoList != null) {
                for (RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                    // The first entry with a matching pid wins. No match, no service or an
                    // exception all give "".
                    if (processInfo.pid == pid) {
                        processName = processInfo;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
        }
        return processName != null ? processName.processName : "";
    }

    /**
     * 判断当前进程名是否以特定后缀结尾
     *
     * @param context 上下文
     * @return 是否以该后缀结尾
     */
    public static boolean isSubProcess(Context context) {
        // The suffix test runs on the cached actual name, not on the recorded one.
        return getProcessName(context).endsWith(H9b2be54f._se_v1("").intern());
    }

    /**
     * 杀死同 UID 下进程名与当前记录进程名不同的其他进程
     *
     * @param context 上下文
     */
    public static void killOtherProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(H9b2be54f._se_v1("").intern());
        if (activityManager == null) {
            return;
        }
        List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (RunningAppProcessInfo process : processes) {
                // Only processes sharing this app's UID are considered. A process is spared only
                // when its name equals the recorded name, so that name also decides whether the
                // calling process itself is killed.
                if (process.uid == Process.myUid() && !isProcessEqual(context, process.processName)) {
                    Process.killProcess(process.pid);
                }
            }
        }
    }
}
