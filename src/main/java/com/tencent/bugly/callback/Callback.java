package com.tencent.bugly.callback;

public interface Callback {
}
