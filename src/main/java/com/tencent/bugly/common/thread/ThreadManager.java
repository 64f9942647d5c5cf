package com.tencent.bugly.common.thread;

public class ThreadManager {
}
