package com.tencent.bugly.proguard;

import android.app.PendingIntent;

/**
 * 拦截到的一次系统服务请求的接收方：k 为回调对象的 hashCode，j 为 PendingIntent（二者有其一）
 */
public class bb extends StackRecord {
    public PendingIntent j;
    public int k;
}
