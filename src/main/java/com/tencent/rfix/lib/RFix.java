/*
 * Process-wide SDK object that holds the patch directory, config manager, patch storage, engine
 * and listener registry. Builder fills in defaults and constructs it. The constructor applies
 * dummy version info and starts an async app-info sync. install then stores the single instance
 * and runs init, which may request remote config and then syncs the load result between
 * LoaderEntry, LoadResultStore and ResultHolder. getInstance throws until install has run. After
 * that, a loader listener keeps the loadResult field current.
 */
package com.tencent.rfix.lib;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.lib.config.ConfigManager;
import com.tencent.rfix.lib.config.PatchManager;
import com.tencent.rfix.lib.engine.Engine;
import com.tencent.rfix.lib.engine.PatchEngineImpl;
import com.tencent.rfix.lib.listener.ListenerManager2;
import com.tencent.rfix.lib.patchtask.PatchListener;
import com.tencent.rfix.lib.result.LoadResultStore;
import com.tencent.rfix.lib.state.ResultHolder;
import com.tencent.rfix.loader.LoaderEntry;
import com.tencent.rfix.loader.entity.PatchConfig2;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.info.AppInfo;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.executor.ThreadTaskExecutor;
import com.tencent.rfix.loader.util.FileUtils;

import java.io.File;

/**
 * RFix实例
 * 集成RFix相关功能
 */
public class RFix {

    /**
     * Set once by install; a second install throws, and getInstance throws while this is null.
     */
    private static volatile RFix instance = null;
    private static volatile boolean initialized = false;
    private final Context context;
    private final File patchDir;
    private final ListenerManager2 listenerManager;
    private final ConfigManager configManager;
    private final PatchListener patchStorage;
    private final RFixParams params;
    private final Engine engine;
    /**
     * Not final: refreshLoadResult and the loader listener replace it with newer results.
     */
    private RFixLoadResult loadResult;
    /**
     * Created lazily on the first refreshLoadResult and reused afterwards.
     */
    private LoadResultStore loadResultStore;

    private RFix(Context context,
                 RFixLoadResult loadResult,
                 RFixParams params,
                 File patchDir,
                 ConfigManager configManager,
                 PatchListener patchStorage,
                 Engine engine,
                 RFixListener listener) {
        this.context = context;
        this.loadResult = loadResult;
        this.params = params;
        this.patchDir = patchDir;
        this.configManager = configManager;
        this.patchStorage = patchStorage;
        this.engine = engine;

        // 初始化监听器
        this.listenerManager = new ListenerManager2();
        listenerManager.add(listener);

        // 虚拟版本号信息设置
        applyDummyInfo(params);

        // 应用信息更新
        updateAppInfo(context, params);
    }

    // 异步比较已保存的应用信息与当前参数，不一致时保存当前信息
    private void updateAppInfo(Context context, RFixParams params) {
        // Runs on ThreadTaskExecutor, so the stored-info read and any write happen off the
        // constructing thread. The current info is saved only when it differs from the stored
        // copy, so unchanged app id, key and version cause no write.
        ThreadTaskExecutor.getInstance().execute(() -> {
            AppInfo storedInfo = new AppInfo(context, true);
            AppInfo currentInfo = new AppInfo(context, false);
            currentInfo.appId = params.getAppId();
            currentInfo.appKey = params.getAppKey();
            currentInfo.appVersion = params.getAppVersion(context);
            if (!currentInfo.equals(storedInfo)) {
                currentInfo.save();
            }
        });
    }

    /**
     * 初始化SDK
     */
    public static void install(RFix rfix) {
        // 初始化只允许执行一次
        if (instance != null) {
            // A second install is rejected. The first instance and its listener registrations stay
            // in place.
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        // instance is set before init, so anything init triggers can already reach getInstance.
        instance = rfix;
        initialized = true;
        rfix.init();
    }

    private void applyDummyInfo(RFixParams params) {
        PatchConfig2 loaderConfig = new PatchConfig2(context);
        // Only a silent loader config overrides params: its patch version becomes the dummy app
        // version and its patch md5 the dummy user id. Otherwise params are left unchanged.
        if (loaderConfig.silent) {
            params.setDummyAppVersion(loaderConfig.patchVersion);
            params.setDummyUserId(loaderConfig.patchMd5);
        }
    }

    private void init() {
        // 发起配置请求
        if (params.getAutoRequestEnable()) {
            // With auto request enabled, the config check starts before the load result is
            // refreshed.
            requestConfig();
        }
        // 刷新合成载入结果
        refreshLoadResult();
        // 日志
        String msg = StringDecoder._se_v1("").intern() + params;
        RFixLog.info(StringDecoder._se_v1("").intern(), msg);
    }

    // 刷新补丁合成信息，并订阅之后的加载结果更新
    private void refreshLoadResult() {
        if (loadResultStore == null) {
            loadResultStore = new LoadResultStore(context);
        }
        // 1.记录当前补丁合成信息
        loadResultStore.update(loadResult);
        // 2.更新最新的合成信息
        RFixLoadResult tempResult = LoaderEntry.getLoadResult();
        // A null result means the loader has nothing newer. The constructor's result stays, and
        // ResultHolder is not updated in that case.
        if (tempResult != null) {
            loadResult = tempResult;
            // 更新本地保存
            loadResultStore.update(tempResult);
            // 更新内存
            ResultHolder.setLoadResult(loadResult);
        }
        // 3.注册监听，如果在之后更新，及时更新
        LoaderEntry.setLoadListener(result -> {
            // Every later loader result replaces the field, the stored copy and ResultHolder
            // together, in that order.
            loadResult = result;
            loadResultStore.update(result);
            ResultHolder.setLoadResult(result);
        });
    }

    /**
     * @return 实例
     */
    public static RFix getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        return instance;
    }

    /**
     * @return 是否已经初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * @return Patch根目录
     */
    public File getPatchDir() {
        return patchDir;
    }

    /**
     * 注册监听器
     */
    public void addListener(RFixListener listener) {
        listenerManager.add(listener);
    }

    /**
     * @return Patch存储
     */
    public PatchListener getPatchStorage() {
        return patchStorage;
    }

    /**
     * @return RFix载入引擎相关
     */
    public Engine getEngine() {
        return engine;
    }

    /**
     * 清除补丁
     */
    public void cleanPatch() {
        // Delegates to the engine's clearPendingPatch; what gets deleted depends on the Engine
        // passed to the Builder.
        engine.clearPendingPatch();
    }

    /**
     * @return 事件监听广播器
     */
    public ListenerManager2 getListenerManager() {
        return listenerManager;
    }

    /**
     * @return 当前最新的合成载入结果
     */
    public RFixLoadResult getLoadResult() {
        return loadResult;
    }

    /**
     * @return SDK基本参数
     */
    public RFixParams getParams() {
        return params;
    }

    /**
     * 移除监听器
     */
    public void removeListener(RFixListener listener) {
        listenerManager.remove(listener);
    }

    /**
     * 请求远端配置
     */
    public void requestConfig() {
        // Also called from init when auto request is enabled; calling it again simply runs another
        // checkUpdate.
        configManager.checkUpdate();
    }


    /**
     * 构建器，生成RFix实例
     */
    public static class Builder {
        private final Context context;
        private final RFixLoadResult loadResult;
        private final RFixParams params;
        private final File patchDir;
        private ConfigManager configuration;
        private PatchListener storage;
        private Engine engine;
        private RFixListener listener;

        /**
         * Fails at once on a null context, load result or params, so build never sees them null.
         * The patch directory is taken from FileUtils.getDataDir at this point.
         */
        public Builder(Context context, RFixLoadResult loadResult, RFixParams params) {
            if (context == null) {
                throw new RuntimeException(StringDecoder._se_v1("").intern());
            }
            if (loadResult == null) {
                throw new RuntimeException(StringDecoder._se_v1("").intern());
            }
            if (params == null) {
                throw new RuntimeException(StringDecoder._se_v1("").intern());
            }
            this.context = context;
            this.loadResult = loadResult;
            this.params = params;
            this.patchDir = FileUtils.getDataDir(context);
        }

        public Builder setListener(RFixListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setEngine(Engine engine) {
            this.engine = engine;
            return this;
        }

        /**
         * Config manager and storage have no setters, so they always get their defaults here. Both
         * are classes named PatchManager from different packages, which is why the storage one is
         * fully qualified. The engine defaults only when setEngine was not called, and the
         * listener may stay null.
         */
        public RFix build() {
            if (this.configuration == null) {
                this.configuration = new PatchManager(context);
            }
            if (this.storage == null) {
                this.storage = new com.tencent.rfix.lib.patchtask.PatchManager(context);
            }
            if (this.engine == null) {
                this.engine = new PatchEngineImpl(context);
            }
            return new RFix(context,
                    loadResult,
                    params,
                    patchDir,
                    configuration,
                    storage,
                    engine,
                    listener);
        }
    }
}
