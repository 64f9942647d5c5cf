/*
 * A plugin entry point that tracks whether collection is active. start asks LooperConfig whether
 * collection is allowed, sets running to match, and reports the outcome through notifyStartResult.
 * stop always clears the flag and reports success. The most recently constructed instance can be
 * reached through a static weak reference.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.LooperConfig;

import java.lang.ref.WeakReference;

/**
 * 卡顿插件对外接口，包括插件启动逻辑。
 */
public class LooperPlugin extends BasePlugin {
    public static final String TAG = "";
    /**
     * A weak reference, so this static does not keep a plugin alive; getInstance returns null if
     * no plugin was built or it has been collected.
     */
    public static WeakReference<LooperPlugin> instance;
    public boolean running = false;



    public LooperPlugin() {
        instance = new WeakReference<>(this);
    }

    public static LooperPlugin getInstance() {
        if (instance == null) {
            return null;
        }
        return instance.get();
    }


    @Override
    public String getPluginName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        boolean canCollect = LooperConfig.INSTANCE.isCanCollect(StringDecoder._se_v1("").intern());
        String tag = StringDecoder._se_v1("").intern();
        if (!canCollect) {
            running = false;
            // Code 1 with a message marks a refused start; the success path below passes 0 and
            // null.
            notifyStartResult(1, StringDecoder._se_v1("").intern());
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
        } else {
            running = true;
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
            notifyStartResult(0, null);
        }
    }

    @Override
    public void stop() {
        running = false;
        String tag = StringDecoder._se_v1("").intern();
        Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
        notifyStopResult(0, null);
    }

}
