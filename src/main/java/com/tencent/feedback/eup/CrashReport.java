package com.tencent.feedback.eup;

/**
 * 旧版崩溃上报入口，ReportDispatcher 以反射调用其静态方法
 */
public class CrashReport {
}
