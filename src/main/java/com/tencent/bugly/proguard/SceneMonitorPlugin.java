/*
 * Scene-aware frame-drop monitoring plugin: it forwards scene and foreground changes to a
 * FrameDropMonitor2 and keeps the monitor's scene changes on the main thread. start registers the
 * activity tracker and a scene listener, applies the plugin config to the monitor, starts it and
 * replays the current scene; stop unregisters them, replays the scene again, which now exits it
 * because running is false, and stops the monitor. The plugin config is fetched from ConfigProxy
 * and cached, and when it is absent both config checks treat the feature as enabled.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.QAPMScenePlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class SceneMonitorPlugin extends QAPMScenePlugin implements ForegroundListener {
    public static final String EMPTY_NAME = "";
    /**
     * Changed only by start and stop; onEnterScene and the task posted by reportCurrentScene read
     * it to choose between entering and exiting a scene.
     */
    public boolean running = false;
    public final ActivityTracker3 sceneWatcher = new ActivityTracker3(this);
    /**
     * Only the no-argument constructor sets this; with an injected FrameDropMonitor2 it stays null
     * and start and stop skip the reporter calls.
     */
    public DropFrameReporter2 sceneReporter = null;
    public final FrameDropMonitor2 sceneManager;
    public ExtendedConfig pluginConfig = null;

    public SceneMonitorPlugin() {
        DropFrameReporter2 dropFrameReporter = new DropFrameReporter2();
        this.sceneReporter = dropFrameReporter;
        this.sceneManager = new FrameDropMonitor2(dropFrameReporter);
    }

    public SceneMonitorPlugin(FrameDropMonitor2 frameDropMonitor) {
        this.sceneManager = frameDropMonitor;
    }

    public static FrameDropMonitor2 getSceneManager(SceneMonitorPlugin plugin) {
        return plugin.sceneManager;
    }

    /**
     * Re-applies the current scene on the main thread: enters it while running, exits it otherwise.
     */
    public final void reportCurrentScene() {
        // An empty scene posts nothing. The running check happens when the posted task runs rather
        // than now, so after stop clears running the scene is exited.
        final String scene = SceneManager.getInstance().getScene();
        if (!TextUtils.isEmpty(scene)) {
            ThreadManager.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (SceneMonitorPlugin.this.isRunning()) {
                        SceneMonitorPlugin.this.onEnterScene(scene);
                    } else {
                        SceneMonitorPlugin.this.onExitScene(scene);
                    }
                }
            }, 0);
        }
    }

    public void dispatchEvent(RollingSampler rollingSampler) {
        this.sceneManager.setPendingConfig(rollingSampler);
    }

    @Override
    public String getPluginName() {
        return StringDecoder._se_v1("").intern();
    }

    public final boolean isConfigEnabled() {
        ExtendedConfig config = getPluginConfig();
        // A missing or wrong-type config counts as enabled; otherwise autoUpload decides whether
        // notifyScene forwards scenes.
        return config != null ? config.autoUpload : true;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    public final boolean isSceneEnabled() {
        ExtendedConfig config = getPluginConfig();
        // Same null default as isConfigEnabled, but reads enabled4 and gates onEnterScene and
        // onExitScene.
        return config != null ? config.enabled4 : true;
    }

    @Override
    public void notifyScene(final String str) {
        if (isConfigEnabled()) {
            // Calls setScene directly when already on the main looper, otherwise posts it there;
            // this method does not check running.
            if (ThreadChecker.isCurrentLooper(Looper.getMainLooper())) {
                this.sceneManager.setScene(str);
            } else {
                ThreadManager.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SceneMonitorPlugin.this.sceneManager.setScene(str);
                    }
                }, 0);
            }
        }
    }

    @Override
    public void onBackground() {
        this.sceneManager.onBackground();
    }

    @Override
    public void onEnterScene(final String str) {
        // Needs a non-empty name, the plugin running and scenes enabled; otherwise the override is
        // ignored.
        if (!TextUtils.isEmpty(str) && isRunning() && isSceneEnabled()) {
            if (ThreadChecker.isCurrentLooper(Looper.getMainLooper())) {
                this.sceneManager.setOverrideScene(str);
            } else {
                ThreadManager.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SceneMonitorPlugin.this.sceneManager.setOverrideScene(str);
                    }
                }, 0);
            }
        }
    }

    @Override
    public void onExitScene(final String str) {
        // Unlike onEnterScene, exit checks neither running nor an empty name, so stop can still
        // clear an override through reportCurrentScene after running is false.
        if (isSceneEnabled()) {
            if (ThreadChecker.isCurrentLooper(Looper.getMainLooper())) {
                this.sceneManager.clearOverrideScene(str);
            } else {
                ThreadManager.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SceneMonitorPlugin.this.sceneManager.clearOverrideScene(str);
                    }
                }, 0);
            }
        }
    }

    @Override
    public void onForeground() {
        this.sceneManager.onForeground();
    }

    @Override
    public void start() {
        // Below Jelly Bean the plugin does not start and reports result code 2 with a message
        // built from the plugin name; a second start while running only logs an error.
        if (!AndroidVersion.isOverJellyBean()) {
            StringBuilder sb = new StringBuilder();
            sb.append(getPluginName()).append(StringDecoder._se_v1("").intern());
            notifyStartResult(2, sb.toString());
        } else if (this.running) {
            Logger logger = Logger.INSTANCE;
            String tag = StringDecoder._se_v1("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(getPluginName()).append(StringDecoder._se_v1("").intern());
            logger.e(tag, sb.toString());
        } else {
            Logger logger = Logger.INSTANCE;
            String tag = StringDecoder._se_v1("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(getPluginName()).append(StringDecoder._se_v1("").intern());
            logger.d(tag, sb.toString());
            // running is set before the scene is replayed because the task posted by
            // reportCurrentScene enters the scene only while running is true.
            this.running = true;
            this.sceneWatcher.register();
            SceneManager.getInstance().addSceneListener(this);
            // Seeds the monitor with the current activity's simple name, then applies the config
            // and starts it, and only then replays any current scene.
            notifyScene(SceneManager.INSTANCE.getActivitySimpleName());
            this.sceneManager.applyConfig(getPluginConfig());
            this.sceneManager.start();
            reportCurrentScene();
            notifyStartResult(0, null);
            // The reporter receives the same config as the monitor, after the start result has
            // been reported.
            if (this.sceneReporter != null) {
                this.sceneReporter.updateConfig(getPluginConfig());
            }
        }
    }

    public final ExtendedConfig getPluginConfig() {
        // Looked up on each call until found; if the item is missing or not an ExtendedConfig the
        // cache stays null and the next call queries ConfigProxy again.
        if (this.pluginConfig == null) {
            BaseItem item = ConfigProxy.INSTANCE.getConfig().getConfigItem(getPluginName());
            if (item instanceof ExtendedConfig) {
                this.pluginConfig = (ExtendedConfig) item;
            }
        }
        return this.pluginConfig;
    }

    @Override
    public void stop() {
        // Stopping a plugin that is not running only logs an error and reports no stop result.
        if (!this.running) {
            Logger logger = Logger.INSTANCE;
            String tag = StringDecoder._se_v1("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(getPluginName()).append(StringDecoder._se_v1("").intern());
            logger.e(tag, sb.toString());
            return;
        }
        Logger logger = Logger.INSTANCE;
        String tag = StringDecoder._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        sb.append(getPluginName()).append(StringDecoder._se_v1("").intern());
        logger.d(tag, sb.toString());
        // running is cleared before reportCurrentScene so the replayed scene is exited rather than
        // entered.
        this.running = false;
        this.sceneWatcher.unregister();
        SceneManager.getInstance().removeSceneListener(this);
        reportCurrentScene();
        // The monitor is stopped right after the exit is posted; the exit itself runs later on the
        // main thread.
        this.sceneManager.stop();
        notifyStopResult(0, null);
        if (this.sceneReporter != null) {
            this.sceneReporter.logDebugInfo();
        }
    }
}
