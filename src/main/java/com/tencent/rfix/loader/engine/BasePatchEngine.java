/*
 * Runs patch loading at app start. loadPatch creates a PENDING result, and resolveLoadResult runs
 * a chain of checks that each return SUCCESS or stop with an error code. The patch then goes to
 * the IPatchLoader registered under the settings' patchDir value, and the PatchScanner runs last
 * whatever the outcome. checkLocalPatch reads PatchSettings and stores it on the result, and later
 * steps read it from there. resetPatchState clears and saves those settings and kills the other
 * processes when a check rolls back. Subclasses hook in through onPatchDirResolved, which runs
 * before the settings are read.
 */
package com.tencent.rfix.loader.engine;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.base.FailedPatchRecord;
import com.tencent.rfix.loader.entity.PatchSettings;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.protect.LoadModeSelector;
import com.tencent.rfix.loader.protect.LoadModeSelector.LoadMode;
import com.tencent.rfix.loader.sync.CompatChecker;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.ChannelHelper;
import com.tencent.rfix.loader.util.ErrorCatalog.ErrorCode;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.ProcessUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * RFix: Loader模块的patch执行类
 */
public class BasePatchEngine implements PatchEngine {

    protected Application application;
    /**
     * Loaders keyed by IPatchLoader.getName; checkLoaderRegistered and loadWithPatchLoader look up
     * the patchDir value of the settings here.
     */
    protected Map<String, IPatchLoader> patchLoaders;
    /**
     * Called from installPatch after the load checks, and built with this engine passed in.
     */
    protected com.tencent.rfix.loader.engine.PatchScanner patchInstaller;

    // 初始化加载器
    public BasePatchEngine(Application application) {
        this.application = application;
        patchLoaders = new HashMap<>();
        // The scanner is created while patchLoaders is still empty, before loadPatchLoaders fills
        // it.
        patchInstaller = new PatchScanner(this.application, this);
        loadPatchLoaders();
    }

    protected void loadPatchLoaders() {
        // Implementations are found through the interface's own class loader. Each one is attached
        // to the application before it is registered, so a loader later rejected for a duplicate
        // name has still been attached.
        ServiceLoader<IPatchLoader> serviceLoader = ServiceLoader.load(com.tencent.rfix.loader.engine.IPatchLoader.class,
                com.tencent.rfix.loader.engine.IPatchLoader.class.getClassLoader());
        for (IPatchLoader patchLoader : serviceLoader) {
            patchLoader.attachApplication(application);
            registerPatchLoader(patchLoader);
        }
    }

    // 启动Patch加载
    @Override
    public RFixLoadResult loadPatch() {
        String message = H9b2be54f._se_v1("").intern();
        String tag = H9b2be54f._se_v1("").intern();
        RFixLog.info(tag, message);
        com.tencent.rfix.loader.entity.RFixLoadResult loadResult = new com.tencent.rfix.loader.entity.RFixLoadResult();
        // The status starts as PENDING and handleLoadResult overwrites it. installPatch runs
        // whatever the status is, so a failed check or load does not stop the scan.
        loadResult.status = ErrorCode.PENDING;
        handleLoadResult(loadResult);
        installPatch(loadResult);
        RFixLog.info(tag, String.format(H9b2be54f._se_v1("").intern(), loadResult));
        return loadResult;
    }

    /**
     * Wraps the checks in the CHECK trace stage and the loader call in the LOAD stage. Any
     * non-SUCCESS check code is copied onto the result as is and the loader is never called. A
     * loader returning false becomes LOAD_FAILED.
     */
    protected void handleLoadResult(RFixLoadResult loadResult) {
        LoadTracer.begin(LoadStage.CHECK);
        ErrorCode updateStatus = resolveLoadResult(loadResult);
        LoadTracer.end(LoadStage.CHECK);
        boolean canLoad = updateStatus == ErrorCode.SUCCESS;
        String tag = H9b2be54f._se_v1("").intern();
        if (!canLoad) {
            // RFix 加载环境校验失败
            loadResult.status = updateStatus;
            RFixLog.warn(tag, String.format(H9b2be54f._se_v1("").intern(), updateStatus));
            return;
        }
        LoadTracer.begin(LoadStage.LOAD);
        boolean loaded = loadWithPatchLoader(loadResult);
        LoadTracer.end(LoadStage.LOAD);
        if (!loaded) {
            // patch加载逻辑执行失败
            loadResult.status = ErrorCode.LOAD_FAILED;
            RFixLog.error(tag, String.format(H9b2be54f._se_v1("").intern(), loadResult.type));
            return;
        }
        loadResult.status = ErrorCode.SUCCESS;
    }

    protected void onPatchDirResolved(String patchDir) {
    }

    /**
     * Returns the first code that is not SUCCESS, so the order matters. checkLocalPatch fills
     * loadResult.patchSettings, which every later step dereferences, and checkPatchFiles sets
     * patchVersionDir before loadWithPatchLoader reads it.
     */
    protected ErrorCode resolveLoadResult(RFixLoadResult loadResult) {
        ErrorCode updateStatus;
        // (1) check patch dir
        File patchDir = FileUtils.getDataDir(application);
        String patchDirPath = patchDir.getAbsolutePath();
        // The hook runs before checkLocalPatch first reads PatchSettings, so a subclass that
        // rewrites the stored settings here affects this same load.
        onPatchDirResolved(patchDirPath);

        // (2) check local patch
        updateStatus = checkLocalPatch(patchDir, loadResult);
        if (updateStatus != ErrorCode.SUCCESS) {
            return updateStatus;
        }
        // Steps (3) to (6) run only outside a sub process and in a process the settings allow.
        // Otherwise the result is SUBPROCESS_SKIP, even though the local patch passed.
        if (!ProcessUtils.isSubProcess(application) && isProcessSupported(loadResult)) {
            // (3) check patch is initialized
            updateStatus = checkPatchInitialized(loadResult);
            if (updateStatus != ErrorCode.SUCCESS) {
                return updateStatus;
            }
            // (4) check patch files
            updateStatus = checkPatchFiles(patchDirPath, loadResult);
            if (updateStatus != ErrorCode.SUCCESS) {
                return updateStatus;
            }
            // (5) check loader load modes
            updateStatus = handleLoadError(loadResult);
            if (updateStatus != ErrorCode.SUCCESS) {
                return updateStatus;
            }
            // (6) check patch loader is registered
            updateStatus = checkLoaderRegistered(loadResult);
            if (updateStatus != ErrorCode.SUCCESS) {
                return updateStatus;
            }
        } else {
            return ErrorCode.SUBPROCESS_SKIP;
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Finds both the version directory and the versioned file by patchMd5 under patchDir. The
     * result fields are set only when both exist, so on FILE_MISSING they keep their old values.
     */
    private ErrorCode checkPatchFiles(String patchDir, RFixLoadResult loadResult) {
        com.tencent.rfix.loader.entity.PatchSettings patchSettings = loadResult.patchSettings;
        final File versionDir = FileUtils.getVersionDir(patchDir, patchSettings.patchMd5);
        if (versionDir == null || !versionDir.exists()) {
            return ErrorCode.FILE_MISSING;
        }
        final File versionedFile = FileUtils.getVersionedFile(patchDir, patchSettings.patchMd5);
        if (versionedFile == null || !versionedFile.exists()) {
            return ErrorCode.FILE_MISSING;
        } else {
            loadResult.patchVersionDir = versionDir;
            loadResult.patchVersionFile = versionedFile;
        }
        return ErrorCode.SUCCESS;
    }

    protected ErrorCode handleLoadError(RFixLoadResult loadResult) {
        // In MAIN_PROCESS_ONLY mode the check runs only when isCurrentProcess is true; in any
        // other mode it runs only if the mode is ALL_PROCESSES.
        final LoadMode loadMode = LoadModeSelector.getLoadMode();
        // MAIN_PROCESS_ONLY 仅在主进程校验，ALL_PROCESSES 总是校验
        if (loadMode == LoadMode.MAIN_PROCESS_ONLY
                ? ProcessUtils.isCurrentProcess(application)
                : loadMode == LoadMode.ALL_PROCESSES) {
            int errorType = LoadModeSelector.checkLoadMode(application, loadResult);
            // A nonzero code triggers a rollback: the patch is recorded as failed, the settings
            // are cleared, and the code is kept in loadResult.type. Zero passes.
            if (errorType != 0) {
                String logMsg = H9b2be54f._se_v1("").intern() + errorType;
                RFixLog.error(H9b2be54f._se_v1("").intern(), logMsg);
                final com.tencent.rfix.loader.entity.PatchSettings patchSettings = loadResult.patchSettings;
                final FailedPatchRecord config = new FailedPatchRecord(application);
                // The failed record keeps patchMd5 in its patchUrl field, and it is saved before
                // resetPatchState clears patchMd5.
                config.patchUrl = patchSettings.patchMd5;
                config.save();
                resetPatchState(patchSettings);
                loadResult.type = errorType;
                return ErrorCode.ROLLBACK_DONE;
            }
        }
        return ErrorCode.SUCCESS;
    }

    protected ErrorCode checkLocalPatch(File dataDir, RFixLoadResult loadResult) {
        // When the data dir is missing, the method returns here and loadResult.patchSettings stays
        // unset.
        if (dataDir == null || !dataDir.exists()) {
            return ErrorCode.PATCH_NOT_FOUND;
        }
        // 1) read patch settings
        final com.tencent.rfix.loader.entity.PatchSettings patchSettings = new com.tencent.rfix.loader.entity.PatchSettings(application);
        loadResult.patchSettings = patchSettings;
        // With an empty patchMd5 and a pendingVersion above zero, currentVersion picks the
        // outcome. For example, pendingVersion 2 with currentVersion -1 gives type -1 and
        // VERSION_ROLLBACK, while currentVersion 0 gives type lastVersion and PREVIOUS_VERSION.
        if (TextUtils.isEmpty(patchSettings.patchMd5)) {
            if (patchSettings.pendingVersion > 0) {
                if (patchSettings.currentVersion < 0) {
                    loadResult.type = patchSettings.currentVersion;
                    return ErrorCode.VERSION_ROLLBACK;
                } else {
                    loadResult.type = patchSettings.lastVersion;
                    return ErrorCode.PREVIOUS_VERSION;
                }
            } else {
                return ErrorCode.PATCH_NOT_FOUND;
            }
        }
        // 2) check need reload
        if (needReload(application, patchSettings)) {
            // 清理旧补丁及安装记录
            if (ProcessUtils.isCurrentProcess(application)) {
                resetPatchState(patchSettings);
            }
            // Every process returns RELOAD_REQUIRED, although only the main process cleared the
            // settings above.
            return ErrorCode.RELOAD_REQUIRED;
        }
        return ErrorCode.SUCCESS;
    }

    protected void resetPatchState(PatchSettings patchSetting) {
        // The message is built before the fields are cleared, so it still holds the old patchMd5
        // and patchDir.
        String message = String.format(H9b2be54f._se_v1("").intern(), patchSetting.patchMd5, patchSetting.patchDir);
        RFixLog.info(H9b2be54f._se_v1("").intern(), message);
        patchSetting.retryCount = 0;
        patchSetting.failCount = 0;
        patchSetting.patchPath = "";
        patchSetting.patchMd5 = "";
        patchSetting.patchDir = "";
        patchSetting.patchName = "";
        patchSetting.enabled = false;
        patchSetting.verified = false;
        patchSetting.installed = false;
        patchSetting.forceLoad = false;
        patchSetting.loadable = false;
        patchSetting.dirty = false;
        // The cleared settings are saved before the other processes are killed.
        patchSetting.save();
        ProcessUtils.killOtherProcesses(application);
    }

    /**
     * Returns false on null input. Otherwise it returns true when loadable is set, or when the
     * current channel id differs from the stored patchName. For example, loadable false, channel A
     * and patchName B give true.
     */
    protected boolean needReload(Context context, PatchSettings patchSettings) {
        if (context == null || patchSettings == null) {
            return false;
        }
        final String currentChannel = ChannelHelper.getChannelId(context);
        String message = String.format(H9b2be54f._se_v1("").intern(), patchSettings.loadable, patchSettings.patchName, currentChannel);
        RFixLog.info(H9b2be54f._se_v1("").intern(), message);
        final boolean channelChanged = TextUtils.equals(currentChannel, patchSettings.patchName);
        return patchSettings.loadable || !channelChanged;
    }

    protected ErrorCode checkPatchInitialized(final RFixLoadResult loadResult) {
        final PatchSettings patchSettings = loadResult.patchSettings;
        final boolean mainProcess = ProcessUtils.isCurrentProcess(application);
        // The compat check runs only in the main process, and only while retryCount is zero.
        if (mainProcess) {
            if (patchSettings.retryCount == 0) {
                // 第一次执行则进行Compat兼容检查
                if (!new CompatChecker(application).check()) {
                    RFixLog.error(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
                    // 机型兼容不通过
                    resetPatchState(patchSettings);
                    return ErrorCode.COMPAT_REJECTED;
                }
            }
        }
        // The main process sets dirty and saves it the first time. Other processes only read
        // dirty, so they get NOT_READY until the main process has saved it. Other processes are
        // killed only when loadResult.success is false.
        if (mainProcess && !patchSettings.dirty) {
            patchSettings.dirty = true;
            patchSettings.save();
            if (!loadResult.success) {
                ProcessUtils.killOtherProcesses(application);
            }
        }
        if (!patchSettings.dirty) {
            return ErrorCode.NOT_READY;
        }
        return ErrorCode.SUCCESS;
    }

    protected boolean isProcessSupported(RFixLoadResult loadResult) {
        final PatchSettings patchSettings = loadResult.patchSettings;
        // Loading is restricted only when patchDir equals one of the two constants and patchPath
        // is non-empty. patchPath is then split into process names, and the current process name
        // must match one exactly. Any other settings allow every process.
        if ((H9b2be54f._se_v1("").intern().equals(patchSettings.patchDir)
                || H9b2be54f._se_v1("").intern().equals(patchSettings.patchDir))
                && !TextUtils.isEmpty(patchSettings.patchPath)) {
            // 校验当前进程是否在配置的进程列表中
            final String processName = ProcessUtils.getProcessName(application);
            final String[] processNames = patchSettings.patchPath.split(H9b2be54f._se_v1("").intern());
            for (String name : processNames) {
                if (TextUtils.equals(name, processName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    protected ErrorCode checkLoaderRegistered(RFixLoadResult loadResult) {
        final PatchSettings patchSettings = loadResult.patchSettings;
        // The loader name is the patchDir value from the settings.
        final String name = patchSettings.patchDir;
        final IPatchLoader patchLoader = getPatchLoader(name);
        if (patchLoader == null) {
            String message = String.format(H9b2be54f._se_v1("").intern(), name);
            RFixLog.error(H9b2be54f._se_v1("").intern(), message);
            return ErrorCode.LOADER_MISSING;
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Relies on checkLoaderRegistered and checkPatchFiles having passed, since it dereferences the
     * looked-up loader and patchVersionDir without null checks.
     */
    protected boolean loadWithPatchLoader(RFixLoadResult loadResult) {
        final String name = loadResult.patchSettings.patchDir;
        String message = String.format(H9b2be54f._se_v1("").intern(), name, loadResult.patchVersionDir.getAbsolutePath());
        String tag = H9b2be54f._se_v1("").intern();
        RFixLog.info(tag, message);
        final boolean loaded = getPatchLoader(name).load(loadResult);
        if (!loaded) {
            // On a failed load, the settings are cleared only if the loader set loadResult.loaded.
            if (loadResult.loaded) {
                resetPatchState(loadResult.patchSettings);
            }
            RFixLog.error(tag, H9b2be54f._se_v1("").intern());
        }
        return loaded;
    }

    /**
     * Null, or a name already present, returns false and keeps the existing loader, so the first
     * loader under a name wins.
     */
    public boolean registerPatchLoader(IPatchLoader patchLoader) {
        if (patchLoader == null) {
            return false;
        }
        final String name = patchLoader.getName();
        final IPatchLoader existLoader = patchLoaders.get(name);
        String tag = H9b2be54f._se_v1("").intern();
        if (existLoader != null) {
            RFixLog.error(tag, String.format(H9b2be54f._se_v1("").intern(), name, existLoader));
            return false;
        }
        RFixLog.info(tag, H9b2be54f._se_v1("").intern() + name);
        patchLoaders.put(name, patchLoader);
        return true;
    }

    @Override
    public IPatchLoader getPatchLoader(String name) {
        return patchLoaders.get(name);
    }

    protected void installPatch(RFixLoadResult loadResult) {
        // Any Exception from the scanner is logged and swallowed, so loadPatch still returns its
        // result.
        try {
            patchInstaller.loadPatches(loadResult);
        } catch (Exception e) {
            RFixLog.error(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
        }
    }
}
