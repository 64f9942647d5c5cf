package com.tencent.bugly.common.utils;

public class StringUtil {
}
