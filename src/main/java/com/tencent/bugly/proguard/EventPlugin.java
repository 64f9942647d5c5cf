package com.tencent.bugly.proguard;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.manager.RMonitorLauncher;

import org.json.JSONObject;

/**
 * 自定义事件插件：开启后在启动器登记，ReportBuffer 把记录下的事件交给它，逐条作为一条上报数据发出
 */
public class EventPlugin extends BasePlugin {
    public static final String PLUGIN_NAME = "custom_event";

    public volatile boolean running = false;

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** 下发的本插件配置；未下发时为默认配置 */
    public PluginConfig getConfig() {
        BaseItem item = ConfigProxy.INSTANCE.getConfig().getPluginConfig(getPluginName());
        return item instanceof PluginConfig ? (PluginConfig) item : new PluginConfig(getPluginName());
    }

    /** 插件运行且配置开启时接收事件 */
    public boolean isEventEnabled(String name) {
        return running && getConfig().enabled;
    }

    public void report(JSONObject event) {
        UserMeta userMeta = BaseInfo.userMeta;
        JSONObject params = JsonBuilder2.createHeader(BaseInfo.app, JsonBuilder2.DEFAULT_TYPE, getPluginName(), userMeta);
        try {
            params.put(JsonBuilder2.KEY_EVENT, event);
        } catch (Throwable ignored) {
        }
        ReporterMachine.INSTANCE.reportNow(new ReportData(userMeta.uin, 1, getPluginName(), params), null);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            RMonitorLauncher.INSTANCE.addPlugin(getPluginName(), this);
            notifyStartResult(0, "");
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            RMonitorLauncher.INSTANCE.removePlugin(getPluginName());
            notifyStopResult(0, "");
        }
    }
}
