package com.tencent.rmonitor.base.reporter.pluginreport;

/**
 * 插件把自己的结果（如文件路径）交给上报；extraData 随下一次上报附上
 */
public interface IPluginReport {
    boolean report(Object obj);

    void setExtraData(Object obj);
}
