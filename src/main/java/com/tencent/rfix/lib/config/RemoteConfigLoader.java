/*
 * Fetches RFix's patch configuration from RDelivery and hands PatchManager.onResult a result code
 * plus an optional ConfigResponse. requestConfig lazily builds one RDelivery instance from
 * RFixParams, wiring in RFixHttpNetwork, MMKV storage, a handler task runner and a logger, then
 * asks for a full remote pull with this object as listener. onSuccess looks up the entry keyed by
 * the app id and parses it; failures and absent data become errorCodeEmpty (0) or errorCodeFailed
 * (-1). mRDelivery is only assigned in initRDelivery, so the success path relies on requestConfig
 * having run first.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.mmkv.MMKV;
import com.tencent.rdelivery.DependencyInjector;
import com.tencent.rdelivery.RDelivery;
import com.tencent.rdelivery.RDeliverySetting;
import com.tencent.rdelivery.data.RDeliveryData;
import com.tencent.rdelivery.dependencyimpl.HandlerTask;
import com.tencent.rdelivery.dependencyimpl.MmkvStorage;
import com.tencent.rdelivery.listener.FullReqResultListener;
import com.tencent.rdelivery.net.BaseProto;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.loader.entity.PatchConfig2;
import com.tencent.rfix.loader.log.RFixLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 云控配置拉取器
 */
public class RemoteConfigLoader implements FullReqResultListener {

    /**
     * 拉取成功或云配为空时的结果码
     */
    public static int errorCodeEmpty = 0;

    /**
     * 其他失败错误码
     */
    public static int errorCodeFailed = -1;

    /**
     * 上下文
     */
    private final Context mContext;

    /**
     * RFix入参
     */
    private final RFixParams mParams;

    /**
     * 拉取结果接收方
     */
    private final PatchManager mPatchManager;

    /**
     * RDelivery SDK 实例
     */
    private RDelivery mRDelivery;

    public RemoteConfigLoader(Context context, RFixParams params, PatchManager patchManager) {
        this.mContext = context;
        this.mParams = params;
        this.mPatchManager = patchManager;
    }

    /**
     * 创建云配拉取器
     */
    private RDelivery initRDelivery(RFixParams params) {
        // 单例创建拉取器，已创建时仅更新userId
        if (mRDelivery != null) {
            // On repeat calls only the user id is updated; the app version, custom properties and
            // server type stay as first built.
            mRDelivery.switchUserId(nullToEmpty(params.getUserId()));
            return mRDelivery;
        }
        // MMKV has to be initialized before the MmkvStorage factory below can store anything.
        if (params.getInitMMKVInternal()) {
            // InitMMKVInternal 入参：初始化mmkv内置
            MMKV.initialize(mContext);
        }
        // Optional device and version fields go through nullToEmpty so the builder gets "" rather
        // than null; the app id and key are passed through unchanged.
        final RDeliverySetting.Builder deliverySettingBuilder = new RDeliverySetting.Builder()
            .setAppId(params.getAppId())
            .setAppKey(params.getAppKey())
            .setUserId(nullToEmpty(params.getUserId()))
            .setDevModel(nullToEmpty(params.getDeviceModel()))
            .setDevManufacturer(nullToEmpty(params.getDeviceManufacturer()))
            .setHostAppVersion(nullToEmpty(params.getAppVersion(mContext)))
            .setAndroidSystemVersion(String.valueOf(Build.VERSION.SDK_INT))
            .setCustomProperties(buildCustomProperties(params))
            .setSystemId(StringDecoder._se_v1("").intern())
            .setPullTarget(BaseProto.PullTarget.APP)
            .setCustomServerType(getServerType())
            .setEnableDetailLog(true);  // 此开关会打印很多logcat
        // The finished instance is cached in mRDelivery, which onSuccess later reads.
        mRDelivery = RDelivery.create(mContext, deliverySettingBuilder.build(),
            new DependencyInjector(new RFixHttpNetwork(mContext),
                new MmkvStorage.MmkvStorageFactory(), new HandlerTask(), new RDeliveryLogger()), null
        );
        return mRDelivery;
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 分发配置结果
     */
    private void dispatchConfig(int code, final ConfigResponse response) {
        // An exception thrown by PatchManager is logged and swallowed so it does not escape into
        // RDelivery's callback thread.
        try {
            // 回调上层拉取结果
            mPatchManager.onResult(code, response);
        } catch (Exception e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
    }

    /**
     * 处理云控返回配置内容
     */
    private void handleConfigData(RDeliveryData data) {
        // A present entry with a null value counts as a failure (-1), unlike a missing entry,
        // which onSuccess reports as empty (0).
        if (data.getConfigValue() == null) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            dispatchConfig(RemoteConfigLoader.errorCodeFailed, null);
            return;
        }
        ConfigResponse response;
        // If the debug info has no '#', has a non-numeric prefix or is null, parsing throws and
        // the response stays null, so the code sent is -1.
        try {
            // 解析下发内容为配置模型
            response = new ConfigResponse(parseConfigId(data.getDebugInfo()), data.getConfigValue());
        } catch (Exception e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            response = null;
        }
        dispatchConfig(response != null ? RemoteConfigLoader.errorCodeEmpty : RemoteConfigLoader.errorCodeFailed,
            response);
    }

    /**
     * 解析配置文件 ID（'#' 之前的部分）
     */
    private int parseConfigId(String content) {
        // For "123#abc", indexOf returns 3 and substring(0, 3) gives "123", parsed to 123; with no
        // '#', indexOf is -1 and substring throws.
        return Integer.parseInt(content.substring(0, content.indexOf('#')));
    }

    /**
     * 获取云控服务器类型 (TEST/RELEASE)
     */
    private BaseProto.ServerType getServerType() {
        // Reads PatchConfig2 each time a new RDelivery is built; when it is enabled the test
        // server is used, otherwise release.
        PatchConfig2 config = new PatchConfig2(mContext);
        if (config.enabled) {
            // 使用测试配置服务
            return BaseProto.ServerType.TEST;
        } else {
            // 使用线上配置服务
            return BaseProto.ServerType.RELEASE;
        }
    }

    /**
     * 构建自定义属性
     */
    private Map<String, String> buildCustomProperties(RFixParams params) {
        final Map<String, String> customProperties = new HashMap<>();
        // Copies each key reported by params together with its current value into a new map.
        for (String key : params.getCustomProperties()) {
            customProperties.put(key, params.getCustomProperty(key));
        }
        return customProperties;
    }

    /**
     * 拉取配置
     */
    public void requestConfig() {
        final RDelivery rdelivery = initRDelivery(mParams);
        // 触发全量参数请求拉去结果
        rdelivery.requestFullRemoteData(this);
    }

    @Override
    public void onFail(String message) {
        // 拉取失败回调
        RFixLog.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + message);
        // Only a message equal to one fixed decoded string counts as empty (0); any other message
        // counts as failed (-1). The response is null either way.
        dispatchConfig(StringDecoder._se_v1("").intern()
            .equals(message)
            ? RemoteConfigLoader.errorCodeEmpty
            : RemoteConfigLoader.errorCodeFailed,
            null);
    }

    @Override
    public void onSuccess() {
        // 拉取成功回调
        final String key = StringDecoder._se_v1("").intern() + mParams.getAppId(); // 按appId拼接配置键
        // The key is the decoded prefix plus the app id; mRDelivery is non-null here because this
        // callback only follows requestConfig.
        final RDeliveryData data = mRDelivery.getRDeliveryDataByKey(key);
        RFixLog.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + data);
        if (data != null) {
            handleConfigData(data);
        } else {
            // 当前APP云配为空
            dispatchConfig(RemoteConfigLoader.errorCodeEmpty, null);
        }
    }
}
