/*
 * Validates custom events, turns them into JSON, and either reports them through an EventPlugin or
 * queues them until one is available. The singleton has three states. In IDLE, events are queued
 * up to MAX_CACHE_SIZE. In ACTIVE, they are reported directly if the plugin accepts the name. In
 * DISABLED, they are rejected and the queue is emptied. recordEvent runs buildEvent (checkMetrics,
 * checkAttributes, buildJson), calls refreshState while idle, then calls dispatchEvent.
 * refreshState checks ReporterMachine and RMonitorLauncher and calls applyPlugin, which either
 * drains the queue into the plugin or clears it.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.manager.RMonitorLauncher;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * 自定义事件缓存与分发
 *
 */
public class ReportBuffer {

    public static final String LOG_TAG = "";
    public static final int MAX_CACHE_SIZE = 1000;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; refreshState disables reporting once this much time has
     * passed since lastActiveTime and the reporter has still not started.
     */
    public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;
    public static final int STATE_IDLE = 0;
    public  static  final int STATE_DISABLED = 1;
    public  static  final int STATE_ACTIVE = 2;

    /**
     * 自定义事件插件
     */
    public EventPlugin plugin = null;

    /**
     * 默认未初始化
     */
    public int state = STATE_IDLE;

    // 初始为0，表示尚未记录时间
    public long lastActiveTime = 0L;

    /**
     * 缓存自定义事件
     */
    public final ConcurrentLinkedQueue<JSONObject> pendingQueue = new ConcurrentLinkedQueue<>();

    /**
     * volatile is needed for the double-checked locking below, so other threads never see a partly
     * constructed instance.
     */
    public volatile static ReportBuffer instance;

    public static ReportBuffer getInstance() {
        // The unlocked check is the fast path; the second check inside the lock stops two racing
        // threads from both creating an instance.
        if (null == instance) {
            synchronized (ReportBuffer.class) {
                if (instance == null) {
                    instance = new ReportBuffer();
                }
            }
        }

        return instance;
    }

    /**
     * 记录自定义事件的入口方法
     *
     * @param timestamp  事件发生的时间戳
     * @param name       自定义事件名称，不超过64个字符
     * @param metrics    自定义数值属性，key 不超过64个字符，value 为有限的 double 值
     * @param attributes 自定义字符串属性，key 不超过64个字符，value 非空且不超过256个字符
     * @return 是否成功
     */
    public boolean recordEvent(long timestamp, String name, Map<String, Double> metrics, Map<String,
            String> attributes) {
        // 如果被禁用，快速快速失败
        if (STATE_DISABLED == state) {
            // Rejected before validation, so an invalid event produces no validation log in this
            // state.
            return false;
        }

        // 构建事件对象并校验
        JSONObject event = buildEvent(timestamp, name, metrics, attributes);
        // Null means validation failed.
        if (event == null) {
            return false;
        }
        // 初始化前刷新状态，避免误判
        if (STATE_IDLE == state) {
            // Only an idle buffer re-checks the reporter; once ACTIVE or DISABLED, recordEvent
            // goes straight to dispatch.
            refreshState();
        }

        // While idle, true means the event was queued, not yet reported.
        boolean result = dispatchEvent(name, event);
        if (result) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    String.format(StringDecoder._se_v1("").intern(), name));
        } else {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    String.format(StringDecoder._se_v1("").intern(), name));
        }

        return result;
    }

    /**
     * 构建事件
     *
     * @return JSONObject 事件对象
     */
    public final JSONObject buildEvent(long timestamp, String name, Map<String, Double> metrics, Map<String, String> attributes) {
        // Names must be 1 to 64 characters; isEmpty also covers null.
        if (TextUtils.isEmpty(name) || name.length() > 64) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    String.format(StringDecoder._se_v1("").intern(), name));
            return null;
        }

        if (!checkMetrics(metrics)) {
            return null;
        }

        if (!checkAttributes(attributes)) {
            return null;
        }

        return buildJson(timestamp, name, metrics, attributes);
    }

    /**
     * 校验属性列表
     *
     * @param attributes 属性列表
     * @return true 合法
     */
    public boolean checkAttributes(Map<String, String> attributes) {
        if (attributes == null) {
            return true;
        }

        int attributesSize = attributes.size();
        // The limit comes from the plugin config, or 50 when no plugin is set. Queued events are
        // not checked again in flushCache, so they keep the limit that applied when they were
        // recorded.
        if (attributesSize > getMaxAttributes()) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    String.format(StringDecoder._se_v1("").intern(), attributes.size()));
            return false;
        }

        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            String key = entry.getKey();
            // Keys must be 1 to 64 characters, and values 1 to 256 characters.
            if (TextUtils.isEmpty(key) || key.length() > 64) {
                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                        String.format(StringDecoder._se_v1("").intern(), key));
                return false;
            }

            String value = entry.getValue();
            if (TextUtils.isEmpty(value) || value.length() > 256) {
                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                        String.format(StringDecoder._se_v1("").intern(), value, key));
                return false;
            }
        }

        return true;
    }

    /**
     * 校验数值属性列表
     *
     * @param metrics 属性列表
     * @return true 合法
     */
    public boolean checkMetrics(Map<String, Double> metrics) {
        if (metrics == null) {
            return true;
        }

        int metricsSize = metrics.size();
        if (metricsSize > getMaxMetrics()) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    String.format(StringDecoder._se_v1("").intern(), metrics.size()));
            return false;
        }

        for (Map.Entry<String, Double> entry : metrics.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key) || key.length() > 64) {
                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                        String.format(StringDecoder._se_v1("").intern(), key));
                return false;
            }

            Double value = entry.getValue();
            // Null, infinite and NaN values are rejected here so the reason is logged for the
            // offending key.
            if (value == null) {
                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                        String.format(StringDecoder._se_v1("").intern(), key));
                return false;
            }

            if (value.isInfinite() || value.isNaN()) {
                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                        String.format(StringDecoder._se_v1("").intern(), key));
                return false;
            }
        }

        return true;
    }

    /**
     * 组装JSON
     *
     * @param timestamp  事件发生的时间戳
     * @param name       自定义事件名称
     * @param metrics    自定义数值属性
     * @param attributes 自定义字符串属性
     * @return JSONObject
     */
    public JSONObject buildJson(long timestamp, String name, Map<String, Double> metrics,
            Map<String, String> attributes) {
        // json is assigned before any put, so if a put throws, the partly filled object is
        // returned rather than null.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(StringDecoder._se_v1("").intern(), name);
            json.put(StringDecoder._se_v1("").intern(), timestamp);

            if (null != metrics) {
                JSONObject metricsJson = new JSONObject();
                for (Map.Entry<String, Double> entry : metrics.entrySet()) {
                    metricsJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder._se_v1("").intern(), metricsJson);
            }

            if (null != attributes) {
                // This second object holds the string attributes.
                JSONObject metricsJson = new JSONObject();
                for (Map.Entry<String, String> entry : attributes.entrySet()) {
                    metricsJson.put(entry.getKey(), entry.getValue());
                }
                json.put(StringDecoder._se_v1("").intern(), metricsJson);
            }
        } catch (Throwable ignored) {
        }

        return json;
    }

    /**
     * 刷新最新状态
     */
    public final void refreshState() {
        // 上报已启动时，从启动器获取事件插件
        if (ReporterMachine.INSTANCE.isStart()) {
            // Only a plugin that is an EventPlugin activates reporting; any other result,
            // including null, disables it.
            QAPMMonitorPlugin monitorPlugin = RMonitorLauncher.INSTANCE.getPlugin(
                    StringDecoder._se_v1("").intern(), false);
            if (monitorPlugin instanceof EventPlugin) {
                applyPlugin(((EventPlugin) monitorPlugin), true);
            } else {
                applyPlugin(null, false);
            }

        } else {
            // 初始化时补充 lastActiveTime，避免第一次事件误判
            if (lastActiveTime == 0L) {
                // The first idle refresh while the reporter is not started stamps the current
                // time, so the timeout counts from there.
                lastActiveTime = System.currentTimeMillis();
            }

            // 没启动采集，且停止采集时间超过规定时间，需要取消状态缓存
            if (Math.abs(System.currentTimeMillis() - lastActiveTime) > SESSION_TIMEOUT_MS) {
                applyPlugin(null, false);
            }
        }
    }

    /**
     * 设置自定义事件插件
     */
    public void applyPlugin(EventPlugin plugin, boolean shouldStart) {
        String logTag = StringDecoder._se_v1("").intern();
        if (shouldStart) {
            // 设置上报，并且刷新缓存
            this.plugin = plugin;
            state = STATE_ACTIVE;
            // State is already ACTIVE here, so new events go straight to the plugin while the
            // queue drains.
            flushCache();

            Logger.INSTANCE.d(logTag, StringDecoder._se_v1("").intern());

        } else {
            // 取消上报，清除缓存
            this.plugin = null;
            state = STATE_DISABLED;
            // Once DISABLED, queued events are dropped.
            clearCache();

            Logger.INSTANCE.d(logTag, StringDecoder._se_v1("").intern());
        }

        // 输出当前状态
        Logger.INSTANCE.d(logTag, String.format(StringDecoder._se_v1("").intern(), state));
    }

    /**
     * 分流事件:激活优先上报，禁用快速失败，空闲阶段入队
     *
     * @param name  事件名称
     * @param event 事件数据
     */
    public final boolean dispatchEvent(final String name, final JSONObject event) {
        // State is read once into a local so every branch sees the same value.
        int currentState = state;
        if (STATE_ACTIVE == currentState) {
            EventPlugin eventPlugin = plugin;
            // If the plugin is active but rejects this name, false is returned and the event is
            // not queued.
            if (eventPlugin != null && eventPlugin.isEventEnabled(name)) {
                eventPlugin.report(event);
                return true;
            }

        } else if (STATE_DISABLED == currentState) {
            // 已关闭状态，避免继续缓存
            clearCache();

        } else {
            try {
                // Once the queue holds 1000 events, further idle events return false.
                if (STATE_IDLE == currentState && pendingQueue.size() < MAX_CACHE_SIZE) {
                    pendingQueue.offer(event);
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }

        return false;
    }

    /**
     * 缓存场景：功能关闭后，需要清除缓存
     */
    public final void clearCache() {
        try {
            if (pendingQueue.size() > 0) {
                pendingQueue.clear();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The plugin's configured metric limit is used when available; otherwise the default of 50
     * applies.
     */
    public int getMaxMetrics() {
        EventPlugin eventPlugin = plugin;
        if (eventPlugin != null) {
            PluginConfig pluginConfig = eventPlugin.getConfig();
            if (pluginConfig != null) {
                return pluginConfig.getMaxMetricCount();
            }
        }

        //没有对应初始化参数时，给一个默认值
        return 50;
    }

    public int getMaxAttributes() {
        EventPlugin eventPlugin = plugin;
        if (eventPlugin != null) {
            PluginConfig pluginConfig = eventPlugin.getConfig();
            if (pluginConfig != null) {
                return pluginConfig.getMaxAttributeCount();
            }
        }

        //没有对应初始化参数时，给一个默认值
        return 50;
    }

    /**
     * 缓存转发：上报激活后需要拉取缓存事件
     */
    public final void flushCache() {
        EventPlugin localPlugin = plugin;
        // Without a plugin the queue is kept for a later flush.
        if (localPlugin == null) {
            return;
        }
        try {
            // Polls until the queue is empty; events the plugin does not accept are dropped, not
            // put back.
            while (!pendingQueue.isEmpty()) {
                JSONObject cached = pendingQueue.poll();
                String name = cached.optString(StringDecoder._se_v1("").intern());
                // 只转发插件接受的事件
                if (localPlugin.isEventEnabled(name)) {
                    localPlugin.report(cached);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
