package com.tencent.bugly.proguard;

import java.util.HashMap;

/**
 * 请求包的包装：属性表之外带一个 ConfigPacket 包头
 */
public class PacketEncoder extends AttributeMap {
    public ConfigPacket packet = new ConfigPacket();

    /** 换成按名称直接存放编码字节的属性表 */
    public void reset() {
        encodedData = new HashMap<>();
    }
}
