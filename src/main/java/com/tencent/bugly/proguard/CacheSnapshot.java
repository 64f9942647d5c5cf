package com.tencent.bugly.proguard;

import java.util.ArrayList;

/**
 * 链路数据的库存：存一条记录，按启动 ID 与进程启动 ID 读回
 */
public interface CacheSnapshot {
    boolean saveToDB(CacheRecord2 linkData);

    ArrayList<CacheRecord2> loadFromDB(String launchID, String processLaunchID);
}
