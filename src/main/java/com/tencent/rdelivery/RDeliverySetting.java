package com.tencent.rdelivery;

import com.tencent.raft.standard.storage.IRStorage;
import com.tencent.rdelivery.data.RDeliveryData;
import com.tencent.rdelivery.net.BaseProto;
import com.tencent.rdelivery.util.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RDelivery 实例配置
 */
public class RDeliverySetting {

    public enum UpdateStrategy {
        START_UP(1), PERIODIC(2), HOT_RELOAD(4), NETWORK_RECONNECT(8);

        private final int value;

        UpdateStrategy(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ReqIntervalLimitChangeListener {
        void onIntervalLimitChanged(long softInterval, long hardInterval);
    }

    public interface SubSystemRespListener {
        void onReceiveData(JSONObject data);
    }

    private String appId = "";
    private String appKey = "";
    private String userId = "";
    private String devModel = "";
    private String devManufacturer = "";
    private String hostAppVersion = "";
    private String androidSystemVersion = "";
    private String systemId = "";
    private String bundleId = "";
    private String qimei;
    private String uuid;
    private String logicEnvironment;
    private String extraTagStr;
    private Map<String, String> customProperties = new HashMap<>();
    private BaseProto.PullTarget pullTarget = BaseProto.PullTarget.APP;
    private BaseProto.ServerType customServerType = BaseProto.ServerType.RELEASE;
    private boolean enableDetailLog;
    private boolean enableEncrypt;
    private Integer updateStrategy;
    private int realUpdateInterval = 4 * 60 * 60;
    private long nextFullReqIntervalLimit;
    private int reportSampling = 10;
    private boolean cfgChangeReport;
    private boolean forbidBuglyConnectReport;
    private Logger logger;
    private IRStorage commonStorage;
    private SubSystemRespListener subSystemRespListener;
    private final List<ReqIntervalLimitChangeListener> intervalListeners = new CopyOnWriteArrayList<>();
    private final Map<String, RDeliveryData> fixedAfterHitData = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getDevManufacturer() {
        return devManufacturer;
    }

    public String getHostAppVersion() {
        return hostAppVersion;
    }

    public String getAndroidSystemVersion() {
        return androidSystemVersion;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getQimei() {
        return qimei;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLogicEnvironment() {
        return logicEnvironment;
    }

    public String getExtraTagStr() {
        return extraTagStr;
    }

    public Map<String, String> getCustomProperties() {
        return customProperties;
    }

    public BaseProto.PullTarget getPullTarget() {
        return pullTarget;
    }

    public BaseProto.ServerType getCustomServerType() {
        return customServerType;
    }

    public boolean getEnableDetailLog() {
        return enableDetailLog;
    }

    public boolean isEnableEncrypt() {
        return enableEncrypt;
    }

    public boolean isTabFixedSceneInstance() {
        return false;
    }

    public boolean isLazyLoadMode() {
        return false;
    }

    public boolean isAPad() {
        return false;
    }

    public boolean isEnableBuglyQQCrashReport() {
        return false;
    }

    public Integer getUpdateStrategy() {
        return updateStrategy;
    }

    public int getRealUpdateInterval() {
        return realUpdateInterval;
    }

    public long getNextFullReqIntervalLimit() {
        return nextFullReqIntervalLimit;
    }

    public int getReportSampling() {
        return reportSampling;
    }

    public boolean getForbidBuglyConnectReport() {
        return forbidBuglyConnectReport;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public IRStorage getCommonStorage() {
        return commonStorage;
    }

    public void setCommonStorage(IRStorage commonStorage) {
        this.commonStorage = commonStorage;
    }

    public SubSystemRespListener getSubSystemRespListener() {
        return subSystemRespListener;
    }

    public String generateRDeliveryInstanceIdentifier() {
        return systemId + "_" + appId + (extraTagStr == null ? "" : "_" + extraTagStr);
    }

    public void addUpdateIntervalChangeListener(ReqIntervalLimitChangeListener listener) {
        intervalListeners.add(listener);
    }

    /** 服务端下发的软、硬请求间隔（秒），软间隔同时作为定时更新周期 */
    public void onGetUpdateIntervalFromServer(long interval, long startInterval) {
        if (interval > 0) {
            realUpdateInterval = (int) interval;
        }
        for (ReqIntervalLimitChangeListener listener : intervalListeners) {
            listener.onIntervalLimitChanged(interval, startInterval);
        }
    }

    public void onGetReportSamplingFromServer(int sampling) {
        reportSampling = sampling;
    }

    public void onGetIsCfgChangeReportFromServer(boolean report) {
        cfgChangeReport = report;
    }

    public void onGetForbidBuglyConnectReportFromServer(boolean forbid) {
        forbidBuglyConnectReport = forbid;
    }

    /** 命中后固定：首次读到的配置保留到进程结束 */
    public synchronized RDeliveryData getOrElseUpdateFixedAfterHitData(String key, RDeliveryData data) {
        RDeliveryData fixed = fixedAfterHitData.get(key);
        if (fixed != null) {
            return fixed;
        }
        if (data != null) {
            fixedAfterHitData.put(key, data);
        }
        return data;
    }

    public void saveFailedPullEventReportRecord(String eventId, JSONObject params) {
        if (commonStorage != null) {
            commonStorage.putString(eventId, params.toString());
        }
    }

    public void removeFailedPullEventReportRecord(String eventId) {
        if (commonStorage != null) {
            commonStorage.remove(eventId);
        }
    }

    public static class Builder {
        private final RDeliverySetting setting = new RDeliverySetting();

        public Builder setAppId(String appId) {
            setting.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            setting.appKey = appKey;
            return this;
        }

        public Builder setUserId(String userId) {
            setting.userId = userId;
            return this;
        }

        public Builder setDevModel(String devModel) {
            setting.devModel = devModel;
            return this;
        }

        public Builder setDevManufacturer(String devManufacturer) {
            setting.devManufacturer = devManufacturer;
            return this;
        }

        public Builder setHostAppVersion(String hostAppVersion) {
            setting.hostAppVersion = hostAppVersion;
            return this;
        }

        public Builder setAndroidSystemVersion(String androidSystemVersion) {
            setting.androidSystemVersion = androidSystemVersion;
            return this;
        }

        public Builder setCustomProperties(Map<String, String> customProperties) {
            setting.customProperties = customProperties;
            return this;
        }

        public Builder setSystemId(String systemId) {
            setting.systemId = systemId;
            return this;
        }

        public Builder setPullTarget(BaseProto.PullTarget pullTarget) {
            setting.pullTarget = pullTarget;
            return this;
        }

        public Builder setCustomServerType(BaseProto.ServerType serverType) {
            setting.customServerType = serverType;
            return this;
        }

        public Builder setEnableDetailLog(boolean enable) {
            setting.enableDetailLog = enable;
            return this;
        }

        public RDeliverySetting build() {
            return setting;
        }
    }
}
