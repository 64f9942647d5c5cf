/*
 * Reads the fd leak plugin's settings and decides its feature switches from them. When the
 * registered plugin config is missing or of another type, it falls back to a default m6. When
 * ToastDelegate.isEnabled() is true, the plugin switch and the checks in f and i report on and the
 * threshold is fixed at 400, whatever the config says. The sampling check and the o-bit check are
 * not overridden.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

/**
 * 句柄泄露配置辅助类
 * 
 * 功能：
 * 1. 管理句柄泄露检测相关配置
 * 2. 提供特性开关状态查询
 * 3. 管理句柄泄露记录文件存储
 */
public class g6 {

    public static final String a = "RMonitor_FdLeak_ConfigHelper";
    public static final String b = "fd_leak";

    // i4.a() 为真时使用的句柄数阈值
    public static final int c = 400;

    /**
     * Cached records directory, filled in lazily by b().
     */
    public static File d = null;

    /**
     * 判断句柄泄露检测插件是否开启
     */
    public static boolean a() {
        if (ToastDelegate.isEnabled()) {
            return true;
        }
        return d().p;
    }

    /**
     * 获取句柄泄露相关数据缓存目录
     */
    public static File b() {
        // While the root path is empty, nothing is cached and null is returned, so a later call
        // tries again. Once the directory is set, it is returned even if the root path changes.
        String rootDir = FileUtil.getRootPath();
        if (d == null && !TextUtils.isEmpty(rootDir)) {
            d = new File(rootDir, StringDecoder._se_v1("").intern());
        }
        return d;
    }

    /**
     * 获取插件配置
     */
    public static DefaultPluginConfig c() {
        return ConfigProxy.INSTANCE.getConfig().c(StringDecoder._se_v1("").intern());
    }

    /**
     * 获取句柄泄露插件配置，缺失时返回默认配置
     */
    public static m6 d() {
        DefaultPluginConfig config = c();
        if (config != null && config.config instanceof m6) {
            return (m6) config.config;
        }
        // A new default is built on every call, so changes made to it are not kept.
        return new m6();
    }

    /**
     * 获取句柄数阈值
     */
    public static int e() {
        if (ToastDelegate.isEnabled()) {
            return c;
        }
        return d().l;
    }

    /**
     * O 及以上版本且配置项 n 的最低位开启时返回 true
     */
    public static boolean f() {
        if (ToastDelegate.isEnabled()) {
            return true;
        }
        return AndroidVersion.isOverO()
                && (d().n & 0x1) != 0;
    }

    /**
     * 是否满足采样要求
     */
    public static boolean g() {
        // Math.random returns values in [0, 1), so a ratio of 0 never samples and a ratio of 1 or
        // more always does. A ratio of 0.25 passes about one call in four.
        double samplingRatio = d().r;
        return Math.random() < samplingRatio;
    }

    /**
     * 配置项 o 的最低位是否开启
     */
    public static boolean h() {
        return (d().o & 0x1) != 0;
    }

    /**
     * R 及以上版本且配置项 q 开启时返回 true
     */
    public static boolean i() {
        if (ToastDelegate.isEnabled()) {
            return true;
        }
        return AndroidVersion.isOverR()
                && d().q;
    }

}
