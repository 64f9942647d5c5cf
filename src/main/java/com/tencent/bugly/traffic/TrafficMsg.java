package com.tencent.bugly.traffic;

/**
 * 一条流量记录：采集方式 mCollectType，主机 mHost，前后台 mFore（1 前台，2 后台），网络 mNet（1 WiFi，2 移动，3 无），
 * 发送/接收字节 mTx/mRx，时间 mTime
 */
public class TrafficMsg {
    public String mCollectType;
    public String mHost;
    public int mFore;
    public int mNet;
    public long mTx;
    public long mRx;
    public long mTime;

    public TrafficMsg(String collectType, String host, int fore, int net, long tx, long rx, long time) {
        this.mCollectType = collectType;
        this.mHost = host;
        this.mFore = fore;
        this.mNet = net;
        this.mTx = tx;
        this.mRx = rx;
        this.mTime = time;
    }
}
