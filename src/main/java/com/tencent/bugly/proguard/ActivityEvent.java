package com.tencent.bugly.proguard;

/**
 * 调试面板发给 ActivityListener 的一个页面事件
 */
public class ActivityEvent {
}
