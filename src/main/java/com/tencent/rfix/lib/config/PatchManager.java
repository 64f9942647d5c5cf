/*
 * Drives the remote patch config cycle. checkUpdate passes several gates, marks a fetch in flight
 * and asks the lazily created RemoteConfigLoader, built with this manager, to request the config.
 * onResult clears the in-flight flag and stops if PatchConfig2 has forceUpdate set. It then builds
 * a PatchConfig from the response and applies it only for the errorCodeEmpty type, and it
 * dispatches the result to listeners. applyConfig switches currentConfig when the id changes,
 * saves it, resets PatchSettings versions on an id change, cleans the old patch and starts loading
 * when the config is valid.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.lib.listener.ListenerMessage;
import com.tencent.rfix.lib.report.ReportScheduler;
import com.tencent.rfix.lib.util.UpdateGuard;
import com.tencent.rfix.loader.entity.PatchConfig2;
import com.tencent.rfix.loader.entity.PatchSettings;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.ProcessUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 补丁配置文件管理器
 */
public class PatchManager implements ConfigManager {

    private final Context context;

    /**
     * Set in checkUpdate and cleared at the start of onResult. While it is set, checkUpdate
     * returns without sending a second request.
     */
    private final AtomicBoolean fetching = new AtomicBoolean();

    /**
     * Created once with the params of the first successful checkUpdate, and reused afterwards.
     */
    private RemoteConfigLoader fetcher;
    private PatchConfig currentConfig;
    private PatchConfig lastAppliedConfig;

    public PatchManager(Context context) {
        this.context = context;
        this.currentConfig = new PatchConfig(context, true);
    }

    private PatchConfig buildConfig(ConfigResponse response) {
        // A null response yields a config with id 0 and null URL and MD5, which isValid rejects. A
        // response with no patch entries keeps its id but has no URL or MD5.
        PatchConfig config = new PatchConfig(context, false);
        if (response != null) {
            config.configId = response.getConfigId();
            config.extraInfo = response.getJoinedValue();
            ConfigResponse.PatchItem patch = response.findPatch(context);
            if (patch != null) {
                config.patchUrl = patch.url;
                config.patchMD5 = patch.md5;
            }
        }
        return config;
    }

    private RemoteConfigLoader getFetcher(RFixParams params) {
        if (fetcher == null) {
            fetcher = new RemoteConfigLoader(context, params, this);
        }
        return fetcher;
    }

    private void applyConfig(PatchConfig targetConfig) {
        RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + targetConfig);
        boolean clearPatch = false;
        // There are three cases. A null target with a valid current config switches to a blank
        // config. A changed id switches to the target, so current 5 with target 7 becomes 7.
        // Anything else keeps the current config, including target 5 against current 5, or a null
        // target with an invalid current config.
        if (targetConfig == null && currentConfig.isValid()) {
            RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            //当前远程配置无效且本地配置有效，需要清理补丁
            clearPatch = true;
            targetConfig = new PatchConfig(context, false);
            currentConfig = targetConfig;
        } else if (targetConfig != null && targetConfig.configId != currentConfig.configId) {
            RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            //配置有变更
            clearPatch = true;
            currentConfig = targetConfig;
        } else {
            RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
        }
        // The report level and the save run in every case, even when the config is unchanged.
        ReportScheduler.getInstance(context).setPatchLevel(currentConfig.configId);
        currentConfig.save();
        //配置编号变化时重置补丁加载状态
        PatchSettings settings = new PatchSettings(context);
        // Only an id change resets the stored versions: pendingVersion takes the new id, and both
        // currentVersion and lastVersion become -100.
        if (settings.pendingVersion != currentConfig.configId) {
            settings.pendingVersion = currentConfig.configId;
            settings.currentVersion = -100;
            settings.lastVersion = -100;
            settings.save();
        }
        // Cleaning runs after the new config is saved and before loadPatch, so any new patch
        // starts after the old one is removed.
        if (clearPatch) {
            RFix.getInstance().cleanPatch();
        }
        loadPatch(currentConfig);
    }

    private void loadPatch(PatchConfig patchConfig) {
        // A blank config from the clearing case stops here, so clearing removes the patch without
        // starting another.
        if (!patchConfig.isValid()) {
            RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return;
        }
        RFix.getInstance().getPatchStorage().startPatch(patchConfig);
    }

    @Override
    public void checkUpdate() {
        // Each gate logs and returns without a request. The gates are the process check, the
        // enable flag, UpdateGuard, and a non-empty app id and key.
        if (!ProcessUtils.isCurrentProcess(context)) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return;
        }
        RFixParams params = RFix.getInstance().getParams();
        if (!params.isEnable()) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return;
        }
        if (UpdateGuard.isUpdateBlocked()) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return;
        }
        if (TextUtils.isEmpty(params.getAppId()) || TextUtils.isEmpty(params.getAppKey())) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return;
        }
        if (fetching.get()) {
            return;
        }
        fetching.set(true);
        RemoteConfigLoader fetcher = getFetcher(params);
        fetcher.requestConfig();
        RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
    }
    //分发远程配置加载结果
    protected void onResult(int type, ConfigResponse response) {
        RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + type + H9b2be54f._se_v1("").intern() + response);
        fetching.set(false);
        PatchConfig2 patchConfig = new PatchConfig2(context);
        // With forceUpdate set, the result is dropped entirely, with no apply and no listener
        // dispatch. The fetching flag is still cleared above.
        if (patchConfig.forceUpdate) {
            RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return;
        }
        PatchConfig targetConfig = buildConfig(response);
        if (lastAppliedConfig != null && lastAppliedConfig.configId >= targetConfig.configId) {
            RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return;
        }
        // Only this type changes currentConfig and starts patch loading. Every other type is only
        // dispatched.
        if (type == RemoteConfigLoader.errorCodeEmpty) {
            applyConfig(targetConfig);
        }
        //分发到业务层
        ListenerMessage message = new ListenerMessage();
        message.type = type;
        message.config = targetConfig;
        RFix.getInstance().getListenerManager().dispatch(message.getEvent(), message.type, message);
    }
}
