package com.tencent.bugly.proguard;

import java.util.HashSet;
import java.util.Set;

/**
 * 判断启动后出现的首个 Activity 能否作为启动终点：排除列表里的（如闪屏）不算，继续等待；
 * 启用包含列表时只有列表里的才算，其余使本次启动耗时无效
 */
public class LaunchChecker {

    public enum ResultCode {
        MATCHED,
        REJECTED,
        SKIPPED
    }

    public boolean includeEnabled = false;
    public final Set<String> includes = new HashSet<>();
    public final Set<String> excludes = new HashSet<>();

    public void setIncludeEnabled(boolean enabled) {
        this.includeEnabled = enabled;
    }

    public void addInclude(String name) {
        if (name != null) {
            includes.add(name);
        }
    }

    public void addExclude(String name) {
        if (name != null) {
            excludes.add(name);
        }
    }

    public ResultCode check(String activityName) {
        if (activityName == null || excludes.contains(activityName)) {
            return ResultCode.SKIPPED;
        }
        if (!includeEnabled || includes.contains(activityName)) {
            return ResultCode.MATCHED;
        }
        return ResultCode.REJECTED;
    }
}
