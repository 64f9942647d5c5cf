package com.tencent.rfix.lib;

/**
 * RFix 事件监听：配置拉取、补丁下载、补丁安装的结果
 */
public interface RFixListener {
    void onEvent(int eventType, int code, Object data);
}
