package com.tencent.bugly.common.looper;

public interface ILooperDispatchListener {
}
