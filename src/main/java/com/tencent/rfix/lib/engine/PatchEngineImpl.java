/*
 * Runs the patch flow for a patch file: applyPatch checks the process and the enable switch, then
 * on a background task runPatch validates the file (checkPatch, checkPatchState), copies it into a
 * digest-named directory and hands it to the IPatchInstaller registered for its type. The outcome
 * is saved to PatchSettings, reported, and sent to listeners as a PatchEvent. A static flag lets
 * only one runPatch proceed at a time, and PatchSettings and PatchRetryConfig carry state between
 * runs, such as the installed digest and a per-digest retry counter. clearPendingPatch resets that
 * state so the same digest no longer counts as installed.
 */
package com.tencent.rfix.lib.engine;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.lib.entity.RFixPatchResult;
import com.tencent.rfix.lib.event.PatchEvent;
import com.tencent.rfix.lib.patch.PatchPackage;
import com.tencent.rfix.lib.report.ReportScheduler;
import com.tencent.rfix.lib.report.PatchReporter;
import com.tencent.rfix.lib.report.ResultReporter;
import com.tencent.rfix.loader.LoaderEntry;
import com.tencent.rfix.loader.base.FailedPatchRecord;
import com.tencent.rfix.loader.base.PatchRetryConfig;
import com.tencent.rfix.loader.entity.PatchSettings;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.protect.LoadModeSelector;
import com.tencent.rfix.loader.executor.TaskExecutor;
import com.tencent.rfix.loader.executor.ThreadTaskExecutor;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.DigestUtils;
import com.tencent.rfix.loader.util.ErrorCatalog.Code;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class PatchEngineImpl implements Engine {

    /**
     * Static, so it is shared by every engine instance in the process. runPatch claims it with
     * compareAndSet and releases it after saving, so a second concurrent run returns BUSY instead
     * of waiting.
     */
    private static final AtomicBoolean patching = new AtomicBoolean(false);

    protected final Context context;

    /**
     * Keyed by IPatchInstaller.getName(). It is filled in the constructor and by
     * registerInstaller, and read by getInstaller during installPatch.
     */
    protected final Map<String, IPatchInstaller> installers;

    public PatchEngineImpl(Context context) {
        this.context = context;
        this.installers = new HashMap<>();
        // Runs from the constructor, so discovered installers are in the map before the first
        // applyPatch.
        loadInstallers();
    }

    protected void loadInstallers() {
        // Uses the interface's own class loader, so any implementation visible to that loader is
        // found.
        ServiceLoader<IPatchInstaller> serviceLoader = ServiceLoader.load(
                IPatchInstaller.class, IPatchInstaller.class.getClassLoader());
        for (IPatchInstaller installer : serviceLoader) {
            // The context is set before registration, so installers already hold it when
            // installPatch reaches them.
            installer.setContext(context);
            registerInstaller(installer);
        }
    }

    @Override
    public void applyPatch(final String filePath, final PatchConfig config) {
        RFixLog.i(StringDecoder._se_v1("").intern(),
                String.format(StringDecoder._se_v1("").intern(), filePath));
        // Both guards run on the calling thread and return without any event or report, so
        // listeners get nothing in these cases.
        if (!ProcessUtils.isCurrentProcess(context)) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        if (!RFix.getInstance().getParams().isEnable()) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        // Everything below runs on the executor thread, so applyPatch returns before the patch is
        // checked or installed.
        ThreadTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LoadTracer.begin(LoadStage.PATCH);
                final RFix rfix = RFix.getInstance();
                PatchPackage patch = new PatchPackage(context, new File(filePath));
                RFixPatchResult result = runPatch(filePath, rfix, patch, config);
                LoadTracer.end(LoadStage.PATCH);
                // The PATCH stage was ended just above, so the cost covers checking, installing
                // and saving settings.
                result.costMillis = LoadTracer.getCost(LoadStage.PATCH);
                recordConfigId(result);
                reportPatchResult(result);
                PatchEvent event = new PatchEvent();
                // Listeners receive the Code ordinal as the event code, along with the full
                // result.
                event.code = result.code.ordinal();
                event.result = result;
                rfix.getListenerManager().dispatch(event.getEventType(), event.code, event);
                // Only a first-time success changes the load mode and may start loading, so BUSY
                // or ALREADY_INSTALLED results trigger neither.
                if (result.isPatchSuccessFirstTime()) {
                    LoadModeSelector.selectMode(context);
                    releaseAfterPatch(result);
                }
            }
        }, TaskExecutor.Priority.NORMAL);
    }

    @Override
    public void clearPendingPatch() {
        PatchSettings settings = new PatchSettings(context);
        // An empty digest means nothing was recorded as installed, so there is nothing to reset.
        if (TextUtils.isEmpty(settings.patchMd5)) {
            RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        RFixLog.i(StringDecoder._se_v1("").intern(), String.format(StringDecoder._se_v1("").intern(),
                settings.patchMd5, settings.patchDir));
        // Marking the settings loadable makes isSamePatch false for this digest, so the same file
        // can be applied again instead of returning ALREADY_INSTALLED.
        settings.loadable = true;
        settings.save();
        // clear retry count
        PatchRetryConfig cfg = new PatchRetryConfig(context);
        // Clearing the path means the next isRetryLimitReached call sees a new digest and restarts
        // its count at 0.
        cfg.patchPath = null;
        cfg.retryCount = 0;
        cfg.save();
        cleanupLastPatch(settings);
    }

    @Override
    public IPatchInstaller getInstaller(String patchType) {
        return installers.get(patchType);
    }

    /**
     * The first installer registered under a name wins. A later one with the same name is logged
     * and rejected with false, and null is rejected the same way.
     */
    public boolean registerInstaller(IPatchInstaller installer) {
        if (installer == null) {
            return false;
        }
        String patchType = installer.getName();
        IPatchInstaller registed = installers.get(patchType);
        if (registed != null) {
            RFixLog.e(StringDecoder._se_v1("").intern(),
                    String.format(StringDecoder._se_v1("").intern(), patchType, registed));
            return false;
        }
        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + patchType);
        installers.put(patchType, installer);
        return true;
    }

    protected RFixPatchResult runPatch(String filePath,
                                       RFix rfix,
                                       PatchPackage patch,
                                       PatchConfig config) {
        RFixPatchResult result = new RFixPatchResult();
        // Starts as UNKNOWN so a result returned early, or one that fails before any step sets a
        // code, never reports success.
        result.code = Code.UNKNOWN;
        result.filePath = filePath;
        // A null config leaves configId and extraInfo at their defaults.
        if (config != null) {
            result.configId = config.configId;
            result.extraInfo = config.extraInfo;
        }
        // If another run holds the flag, this returns BUSY at once and never touches the flag or
        // the saved settings.
        if (!patching.compareAndSet(false, true)) {
            RFixLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            result.code = Code.BUSY;
            return result;
        }
        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        try {
            Code code;
            LoadTracer.begin(LoadStage.CHECK);
            // checkPatch writes its own code into result, so a failed check is already recorded
            // when install is skipped.
            code = checkPatch(filePath, rfix, patch, result);
            LoadTracer.end(LoadStage.CHECK);
            if (code == Code.SUCCESS) {
                LoadTracer.begin(LoadStage.INSTALL);
                code = installPatch(rfix, result);
                LoadTracer.end(LoadStage.INSTALL);
                result.code = code;
                RFixLog.i(StringDecoder._se_v1("").intern(),
                        String.format(StringDecoder._se_v1("").intern(), code));
            }
            // save to loader
            PatchSettings settings = new PatchSettings(context);
            // The ordinal of the final code is saved on every completed run, failures included.
            // The other fields are written only on success.
            settings.lastVersion = result.code.ordinal();
            if (result.code == Code.SUCCESS) {
                settings.retryCount = result.configId;
                settings.failCount = result.patchId;
                settings.patchPath = result.extraInfo;
                settings.patchMd5 = result.patchVersion;
                settings.patchDir = result.patchType;
                settings.patchName = result.patchName;
                settings.enabled = result.restartRequired;
                settings.verified = result.dexChanged;
                settings.installed = result.soChanged;
                settings.forceLoad = result.resChanged;
                // Saving loadable as false together with the digest is what makes a later check of
                // the same file return ALREADY_INSTALLED.
                settings.loadable = false;
                settings.dirty = shouldSkipVerify(rfix.getParams(), result);
            }
            settings.save();
        } catch (Exception e) {
            result.code = Code.UNKNOWN;
            result.exception = e;
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        // The flag is released after both the normal path and the caught-exception path, so the
        // next run can start.
        patching.set(false);
        RFixLog.i(StringDecoder._se_v1("").intern(),
                String.format(StringDecoder._se_v1("").intern(), result));
        return result;
    }

    private Code checkPatch(String filePath,
                            RFix rfix,
                            PatchPackage patch,
                            RFixPatchResult result) {
        // Metadata and flags are read before any validation, so they appear on the result and in
        // reports even when the check fails.
        File file = new File(filePath);
        String patchVersion = DigestUtils.getFileDigest(file);
        result.patchVersion = patchVersion;
        result.patchType = patch.getMeta(StringDecoder._se_v1("").intern());
        result.restartRequired = patch.getFlag(StringDecoder._se_v1("").intern(), false);
        result.dexChanged = patch.getFlag(StringDecoder._se_v1("").intern(), false);
        result.soChanged = patch.getFlag(StringDecoder._se_v1("").intern(), false);
        result.resChanged = patch.getFlag(StringDecoder._se_v1("").intern(), false);
        Code code = checkPatchState(rfix, file, patchVersion, patch);
        // Name and package digest are filled in only when every check passes.
        if (code == Code.SUCCESS) {
            result.patchName = patch.getPatchName();
            result.patchMd5 = patch.getPatchMd5();
        }
        result.code = code;
        // Read after checkPatchState, so the value includes any increment made by
        // isRetryLimitReached in this run.
        PatchRetryConfig cfg = new PatchRetryConfig(context);
        result.retryCount = cfg.retryCount;
        RFixLog.i(StringDecoder._se_v1("").intern(),
                String.format(StringDecoder._se_v1("").intern(), code, filePath, patchVersion));
        return code;
    }

    /**
     * Checks run in a fixed order and the first failure wins. The retry counter is only reached
     * after the file, digest, installed and blocked checks pass, so a rejection there does not use
     * up a retry, while the package, type and compatibility checks that follow do.
     */
    protected Code checkPatchState(RFix rfix, File file, String patchVersion, PatchPackage patch) {
        if (!FileUtils.isValidFile(file)) {
            return Code.INVALID_FILE;
        }
        if (DigestUtils.isInvalidDigest(patchVersion)) {
            return Code.INVALID_MD5;
        }
        if (isSamePatch(new PatchSettings(context), patchVersion)) {
            return Code.ALREADY_INSTALLED;
        }
        // A digest equal to the one stored in FailedPatchRecord is refused outright, before the
        // retry counter is touched.
        if (TextUtils.equals(new FailedPatchRecord(context).patchUrl, patchVersion)) {
            return Code.PATCH_BLOCKED;
        }
        if (isRetryLimitReached(patchVersion)) {
            return Code.RETRY_LIMIT;
        }
        if (!patch.isValid()) {
            return Code.INVALID_PACKAGE;
        }
        if (!PatchSettings.isValidLoaderName(patch.getMeta(StringDecoder._se_v1("").intern()))) {
            return Code.UNSUPPORTED_TYPE;
        }
        if (!patch.isCompatible()) {
            return Code.INCOMPATIBLE_PACKAGE;
        }
        return Code.SUCCESS;
    }

    /**
     * The target directory and file are both derived from the patch directory and the file digest,
     * so each digest gets its own location.
     */
    protected Code installPatch(RFix rfix, RFixPatchResult result) {
        File sourceFile = new File(result.filePath);
        String patchVersion = result.patchVersion;
        String patchType = result.patchType;
        String patchDir = rfix.getPatchDir().getAbsolutePath();
        File patchTypeDir = FileUtils.getVersionDir(patchDir, patchVersion);
        RFixLog.i(StringDecoder._se_v1("").intern(), String.format(StringDecoder._se_v1("").intern(),
                patchTypeDir.getAbsolutePath()));
        // save patch file.
        File patchTypeFile = FileUtils.getVersionedFile(patchDir, patchVersion);
        // A copy failure stops the run before any installer is looked up.
        if (!installPatchFile(sourceFile, patchVersion, patchTypeFile)) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return Code.COPY_FAIL;
        }
        // patch installer
        IPatchInstaller installer = getInstaller(patchType);
        // A patch type with no registered installer fails here, after the file has already been
        // copied.
        if (installer == null) {
            RFixLog.e(StringDecoder._se_v1("").intern(), String.format(StringDecoder._se_v1("").intern(),
                    patchType));
            return Code.NO_INSTALLER;
        }
        // On failure the installer is expected to leave its reason in result.errorCode, which
        // mapInstallError translates.
        if (!installer.installPatch(patchTypeFile, patchTypeDir, result)) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + result
                    .errorCode);
            return mapInstallError(result, patchType);
        }
        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return Code.SUCCESS;
    }

    // maps the installer's error code to a result code
    private static Code mapInstallError(RFixPatchResult result, String patchType) {
        // Only for the one patch type named here are specific installer error codes translated.
        // For example, errorCode -106 becomes ALREADY_INSTALLED. Any other type, or any other
        // code, becomes INSTALL_FAIL.
        if (StringDecoder._se_v1("").intern().equals(patchType)) {
            if (result.errorCode == -103) {
                return Code.BUSY;
            } else if (result.errorCode == -106) {
                return Code.ALREADY_INSTALLED;
            } else if (result.errorCode == -107) {
                return Code.RETRY_LIMIT;
            }
        }
        return Code.INSTALL_FAIL;
    }

    /**
     * Returns false only when an IOException is thrown. A skipped copy still counts as success.
     */
    private boolean installPatchFile(File sourceFile, String patchVersion, File patchTypeFile) {
        try {
            boolean forceCopy = true;
            String savedVersion = DigestUtils.getFileDigest(patchTypeFile);
            // When the stored copy already has the incoming digest, it is kept and no copy is
            // made. Otherwise it is overwritten from the source.
            if (patchVersion.equals(savedVersion)) {
                forceCopy = false;
            }
            if (forceCopy) {
                FileUtils.copyFile(sourceFile, patchTypeFile);
            }
            return true;
        } catch (IOException e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return false;
        }
    }

    private void recordConfigId(RFixPatchResult result) {
        // Only a successful result passes its config id to the scheduler. Any other outcome sets
        // 0.
        int id = result.isSuccess() ? result.configId : 0;
        ReportScheduler.getInstance(context).setLoadLevel(id);
    }

    /**
     * Called with the patch digest, so the counter follows one digest at a time. For a new digest
     * the count is stored as 0. Each later check of the same digest adds 1 until the count is 10.
     * Tracing it: checks 2 through 11 raise the count from 1 to 10, and the 12th check returns
     * true.
     */
    private boolean isRetryLimitReached(String filePath) {
        PatchRetryConfig cfg = new PatchRetryConfig(context);
        if (!TextUtils.equals(cfg.patchPath, filePath)) {
            cfg.patchPath = filePath;
            cfg.retryCount = 0;
        } else {
            if (cfg.retryCount >= 10) {
                return true;
            }
            cfg.retryCount = cfg.retryCount + 1;
        }
        cfg.save();
        return false;
    }

    private boolean shouldSkipVerify(RFixParams params, RFixPatchResult result) {
        // Verification is never skipped for the one type named here. For every other type it is
        // skipped exactly when main verify is disabled in the params.
        if (StringDecoder._se_v1("").intern().equals(result.patchType)) {
            return false;
        }
        boolean skip = !params.getMainVerifyEnable();
        return skip;
    }

    private boolean isSamePatch(PatchSettings settings, String patchMd5) {
        // A digest counts as the same patch only while the saved settings are not loadable, so
        // clearPendingPatch lifts this match.
        return settings != null && !settings.loadable
                && TextUtils.equals(settings.patchMd5, patchMd5);
    }

    private void cleanupLastPatch(PatchSettings settings) {
        // Only the one type named here, with its enabled flag saved, triggers a synchronous load
        // after the reset.
        if (StringDecoder._se_v1("").intern().equals(settings.patchDir)) {
            if (settings.enabled) {
                LoaderEntry.loadSync();
            }
        }
    }

    private void releaseAfterPatch(RFixPatchResult result) {
        // Mirrors cleanupLastPatch on the success path: the same type check, gated on
        // restartRequired, starts an asynchronous load.
        if (StringDecoder._se_v1("").intern().equals(result.patchType)) {
            if (result.restartRequired) {
                LoaderEntry.startAsyncLoad();
            }
        }
    }

    private void reportPatchResult(RFixPatchResult result) {
        final String configId = String.valueOf(result.configId);
        final String patchId = String.valueOf(result.patchId);
        final String type = result.patchType;
        // Only the first 8 characters of the digest are reported. An empty or null digest is
        // reported as null.
        final String md5 = !TextUtils.isEmpty(result.patchVersion)
                ? result.patchVersion.substring(0, 8) : null;
        final boolean success = result.isSuccess();
        final String code = result.code.toString();
        final String errorCode = String.valueOf(result.errorCode);
        final long cost = result.costMillis;
        final String retryCount = String.valueOf(result.retryCount);
        final String manual = String.valueOf(result.manualTrigger);
        // The stage costs come from LoadTracer, which holds them only for stages that were timed.
        // Check and install are timed in runPatch.
        final long checkCost = LoadTracer.getCost(LoadStage.CHECK);
        final String checkCostMs = String.valueOf(checkCost);
        final long installCost = LoadTracer.getCost(LoadStage.INSTALL);
        final String installCostMs = String.valueOf(installCost);
        final long copyCost = LoadTracer.getCost(LoadStage.COPY);
        final String copyCostMs = String.valueOf(copyCost);
        final long verifyCost = LoadTracer.getCost(LoadStage.VERIFY);
        final String verifyCostMs = String.valueOf(verifyCost);
        final long saveCost = LoadTracer.getCost(LoadStage.SAVE);
        final String saveCostMs = String.valueOf(saveCost);
        final long reportCost = LoadTracer.getCost(LoadStage.REPORT);
        final String reportCostMs = String.valueOf(reportCost);
        final long cleanCost = LoadTracer.getCost(LoadStage.CLEAN);
        final String cleanCostMs = String.valueOf(cleanCost);
        ResultReporter.report(context, configId, patchId, type, md5, StringDecoder._se_v1("").intern(), success,
                code, errorCode, cost, retryCount, manual, null, checkCostMs, installCostMs,
                copyCostMs, verifyCostMs, saveCostMs, reportCostMs, cleanCostMs, null, null, null);
        // Success, total cost and code also go to a second, shorter report.
        PatchReporter.report(context, success, cost, code);
    }
}
