package com.tencent.bugly.common.meta;

public class UserMeta {
}
