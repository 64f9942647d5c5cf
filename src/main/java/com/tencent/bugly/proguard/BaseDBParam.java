package com.tencent.bugly.proguard;

/**
 * 一行数据所属的进程、产品与启动
 */
public class BaseDBParam {
    public String processName = "";
    public String productId = "";
    public String launchId = "";
    public String processLaunchId = "";
}
