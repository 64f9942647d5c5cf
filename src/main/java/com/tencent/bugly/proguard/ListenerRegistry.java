/*
 * A lazily created singleton that maps integer command codes to handlers. It keeps one table for
 * commands that carry a String, one for commands that carry an Object, and one for listener slots.
 * The constructor fills all three tables, so the three getters return the registered entry, or
 * null for an unknown code. Most String handlers store a value through UserMetaManager2 and, when
 * that succeeds, reload the configuration from ConfigProxy. Each handler reports through its
 * boolean result whether it accepted the input.
 */
package com.tencent.bugly.proguard;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.sp.ISharedPreferencesProvider;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.plugin.listener.IBaseListener;
import com.tencent.rmonitor.base.plugin.listener.ICustomDataCollector;
import com.tencent.rmonitor.base.plugin.listener.ICustomDataCollectorForIssue;
import com.tencent.rmonitor.base.plugin.listener.IDBTracerListener;
import com.tencent.rmonitor.base.plugin.listener.IDeviceInfoListener;
import com.tencent.rmonitor.base.plugin.listener.IDropFrameListener;
import com.tencent.rmonitor.base.plugin.listener.IIoTracerListener;
import com.tencent.rmonitor.base.plugin.listener.ILooperListener;
import com.tencent.rmonitor.base.plugin.listener.IMemoryCeilingListener;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;
import com.tencent.rmonitor.base.plugin.listener.IPluginStateListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppVersionHelper;

/**
 * 插件回调 callback 注册中心
 */
public class ListenerRegistry {
    public static final String EMPTY = "";
    public static ListenerRegistry instance;

    /**
     * The tables are keyed by command code; the initial capacities are only sizing hints, and
     * SparseArray grows as entries are added.
     */
    public final SparseArray<ConfigCommandHandler> commandHandlers =
            new SparseArray<>(8);
    public final SparseArray<ObjectCommandHandler> objectHandlers =
            new SparseArray<>(12);
    public final SparseArray<ListenerSlot> listenerSlots =
            new SparseArray<>(3);


    /**
     * Double-checked locking: the outer null test skips the class lock once the instance exists,
     * and the inner test stops two threads that both saw null from building two registries.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    public ListenerRegistry() {
        /* Command: String */
        LogLevelHandler logHandler = new LogLevelHandler();
        // A single LogLevelHandler serves code 104 in both the String table and the Object table,
        // so the log level can be set from an Integer or from its decimal text.
        commandHandlers.put(104, logHandler);
        commandHandlers.put(102, new ConfigEnableHandler());
        commandHandlers.put(101, new PrimaryCheckHandler());
        commandHandlers.put(100, new SecondaryCheckHandler());
        commandHandlers.put(103, new VersionHandler());
        commandHandlers.put(106, new SwitchHandler());
        commandHandlers.put(113, new FlagHandler());
        commandHandlers.put(108, new PackageNameHandler());
        commandHandlers.put(109, new RdmUuidHandler());
        commandHandlers.put(110, new ConfigFlagHandler());
        commandHandlers.put(112, new TertiaryCheckHandler());

        /* Command: Object */
        objectHandlers.put(104, logHandler);
        // Object codes 107, 214 and 111 exist only in this table, so a String lookup for them
        // returns null.
        objectHandlers.put(107, new ApplicationHandler());
        objectHandlers.put(214, new DebugModeHandler());
        objectHandlers.put(111, new SharedPrefsHandler());

        /* Listener: Callback */
        registerListeners();
    }

    public ConfigCommandHandler getCommandHandler(int command) {
        return commandHandlers.get(command);
    }

    public ObjectCommandHandler getObjectHandler(int command) {
        return objectHandlers.get(command);
    }

    public ListenerSlot getListenerSlot(int command) {
        return listenerSlots.get(command);
    }

    /**
     * Binds each listener code to a ListenerHolder that pairs a listener interface with the
     * matching ListenerManager field. Codes 208, 209 and 210 all use the general IBaseListener
     * type. The constructor calls this, so every slot exists before getInstance hands out the
     * registry. Calling it again replaces the holders under the same codes.
     */
    public final void registerListeners() {
        listenerSlots.put(207, new ListenerHolder<>(IIoTracerListener.class, ListenerManager.ioTracerListener));
        listenerSlots.put(213, new ListenerHolder<>(IDBTracerListener.class, ListenerManager.dbTracerListener));
        listenerSlots.put(201, new ListenerHolder<>(IMemoryLeakListener.class, ListenerManager.memoryLeakListener));
        listenerSlots.put(202, new ListenerHolder<>(IMemoryCeilingListener.class, ListenerManager.memoryCeilingListener));
        listenerSlots.put(203, new ListenerHolder<>(IDropFrameListener.class, ListenerManager.dropFrameListener));
        listenerSlots.put(205, new ListenerHolder<>(ILooperListener.class, ListenerManager.looperListener));
        listenerSlots.put(210, new ListenerHolder<>(IBaseListener.class, ListenerManager.bigBitmapListener));
        listenerSlots.put(208, new ListenerHolder<>(IBaseListener.class, ListenerManager.fdLeakListener));
        listenerSlots.put(209, new ListenerHolder<>(IBaseListener.class, ListenerManager.natMemListener));
        listenerSlots.put(211, new ListenerHolder<>(IDeviceInfoListener.class, ListenerManager.deviceInfoListener));
        listenerSlots.put(212, new ListenerHolder<>(IBatteryListener.class, ListenerManager.batteryListener));
        listenerSlots.put(215, new ListenerHolder<>(IPluginStateListener.class, ListenerManager.pluginStateListener));
        listenerSlots.put(216, new ListenerHolder<>(ICustomDataCollector.class, ListenerManager.customDataCollector));
        listenerSlots.put(217, new ListenerHolder<>(ICustomDataCollectorForIssue.class, ListenerManager.customDataCollectorForIssue));
        listenerSlots.put(219, new ListenerHolder<>(IMemoryPeakListener.class, ListenerManager.memoryPeakListener));
    }

    /**
     * Accepts the level as an Integer object or as decimal text. A wrong object type or unparsable
     * text throws inside the try; the error is logged and false is returned instead of
     * propagating.
     */
    public static class LogLevelHandler implements ConfigCommandHandler, ObjectCommandHandler {
        @Override
        public boolean handleObject(Object o) {
            try {
                Logger.INSTANCE.resetLogLevel((Integer) o);
                return true;
            } catch (Throwable t) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
                return false;
            }
        }
        @Override
        public boolean handleCommand(String s) {
            try {
                Logger.INSTANCE.resetLogLevel(Integer.parseInt(s));
                return true;
            } catch (Throwable t) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
                return false;
            }
        }
    }

    /**
     * Stores the value through UserMetaManager2.setUin and reloads the config only when that call
     * reports success; otherwise nothing is reloaded and false is returned.
     */
    public static class ConfigEnableHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            if (UserMetaManager2.setUin(s)) {
                ConfigProxy.INSTANCE.getConfig().reload();
                return true;
            }
            return false;
        }
    }

    /**
     * Returns exactly what UserMetaManager2.setAppId reports; unlike most neighbouring handlers,
     * no config reload follows.
     */
    public static class PrimaryCheckHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            return UserMetaManager2.setAppId(s);
        }
    }

    /**
     * Returns exactly what setAppKey reports, again with no reload.
     */
    public static class SecondaryCheckHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            return UserMetaManager2.setAppKey(s);
        }
    }

    /**
     * Null or empty text is refused up front. Any other value updates both the stored app version
     * and AppVersionHelper's product version, then reloads the config and reports success.
     */
    public static class VersionHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
            UserMetaManager2.setAppVersion(s);
            AppVersionHelper.INSTANCE.setProductVersion(s);
            ConfigProxy.INSTANCE.getConfig().reload();
            return true;
        }
    }

    /**
     * Same store-then-reload pattern as the setUin handler, with setUniqueId deciding acceptance.
     */
    public static class SwitchHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            if (UserMetaManager2.setUniqueId(s)) {
                ConfigProxy.INSTANCE.getConfig().reload();
                return true;
            }
            return false;
        }
    }

    /**
     * Same pattern, with setModel deciding acceptance.
     */
    public static class FlagHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            if (UserMetaManager2.setModel(s)) {
                ConfigProxy.INSTANCE.getConfig().reload();
                return true;
            }
            return false;
        }
    }

    /**
     * Reloads only when the text exactly matches one fixed string from StringDecoder,
     * case-sensitive; nothing from the input is stored.
     */
    public static class PackageNameHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            if (StringDecoder._se_v1("").intern().equals(s)) {
                ConfigProxy.INSTANCE.getConfig().reload();
                return true;
            }
            return false;
        }
    }

    /**
     * Null or empty text is refused; otherwise the value goes only to AppVersionHelper, with no
     * config reload.
     */
    public static class RdmUuidHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
            AppVersionHelper.INSTANCE.setRdmUuid(s);
            return true;
        }
    }

    /**
     * Matches the text case-insensitively against a fixed string. On a match it sets a named flag
     * to true in the current config instead of reloading. Any other text is ignored and returns
     * false.
     */
    public static class ConfigFlagHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            if (StringDecoder._se_v1("").intern().equalsIgnoreCase(s)) {
                ConfigProxy.INSTANCE.getConfig().setFlag(StringDecoder._se_v1("").intern(), true);
                return true;
            }
            return false;
        }
    }

    /**
     * Same store-then-reload pattern, with applyVersionMode deciding acceptance.
     */
    public static class TertiaryCheckHandler implements ConfigCommandHandler {
        @Override
        public boolean handleCommand(String s) {
            if (UserMetaManager2.applyVersionMode(s)) {
                ConfigProxy.INSTANCE.getConfig().reload();
                return true;
            }
            return false;
        }
    }

    /**
     * Only an Application instance is accepted; it is stored as BaseInfo.app and also given to
     * SdkInfoRecorder as its context. Null or any other object logs a warning and returns false.
     */
    public static class ApplicationHandler implements ObjectCommandHandler {
        @Override
        public boolean handleObject(Object o) {
            boolean ret = false;
            if (o instanceof Application) {
                BaseInfo.app = (Application) o;
                SdkInfoRecorder.setContext((Context) o);
                ret = true;
            }

            if (o == null || !ret) {
                Logger.INSTANCE.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
            return ret;
        }
    }

    /**
     * Unboxes the object to a boolean, so a null or non-Boolean value throws from this call rather
     * than returning false. Success is reported whenever the cast works.
     */
    public static class DebugModeHandler implements ObjectCommandHandler {
        @Override
        public boolean handleObject(Object o) {
            MonitorConfig.setDebugMode((boolean) o);
            return true;
        }
    }

    /**
     * A null object clears the provider and counts as success. An ISharedPreferencesProvider
     * replaces the current provider. Any other type is rejected with false and leaves the current
     * provider in place.
     */
    public static class SharedPrefsHandler implements ObjectCommandHandler {
        @Override
        public boolean handleObject(Object o) {
            if (o == null) {
                SharedPrefsManager.getInstance().setProvider(null);
                return true;
            }
            if (o instanceof ISharedPreferencesProvider) {
                SharedPrefsManager.getInstance().setProvider((ISharedPreferencesProvider) o);
                return true;
            }
            return false;
        }
    }
}
