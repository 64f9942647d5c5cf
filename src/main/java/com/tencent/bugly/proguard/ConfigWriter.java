package com.tencent.bugly.proguard;

import java.util.Map;

public interface ConfigWriter {
    boolean putAll(Map<String, String> map);
}
