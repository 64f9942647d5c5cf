package com.tencent.rdelivery.net;

import android.os.SystemClock;
import android.util.Base64;

import com.tencent.rdelivery.RDeliverySetting;
import com.tencent.rdelivery.listener.MergePullRequestResultListener;
import com.tencent.rdelivery.listener.ReqResultListener;
import com.tencent.rdelivery.util.CryptoUtil;
import com.tencent.rdelivery.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 一次配置拉取请求：请求参数、请求体与各阶段耗时
 */
public class RDeliveryRequest {

    public static final String SDK_VERSION = "1.0";
    private static final String TAG = "RDelivery_Request";

    public enum RequestSource {
        SDK_INIT(0), START_UP(1), PERIODIC(2), HOT_RELOAD(3), NETWORK_RECONNECT(4), CUSTOM(5);

        private final int code;

        RequestSource(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final String id = UUID.randomUUID().toString();
    private final String traceId = UUID.randomUUID().toString();
    private String systemId = "";
    private String appId = "";
    private String appKey = "";
    private String userId = "";
    private String logicEnv;
    private String scene = "";
    private String bizId = "";
    private String requestFrom = "";
    private String extraInfo;
    private String path;
    private Object extraFlag;
    private List<String> tags;
    private List<String> keys;
    private Map<String, String> customProperties;
    private Long timeout;
    private RequestType requestType = RequestType.FULL;
    private RequestSource requestSource;
    private BaseProto.PullType pullType = BaseProto.PullType.ALL;
    private BaseProto.PullTarget pullTarget;
    private int sampleRate;
    private final long createTime = System.currentTimeMillis();
    private final long startTime = SystemClock.elapsedRealtime();
    private long sendTime;
    private long responseTime;
    private long finishTime;
    private Long cacheTime;
    private Boolean fromCache;
    private Long mergeId;
    private Boolean firstLoad;
    private String context;
    private String lazyLoadServerContext;
    private JSONObject requestBody;
    private int requestLength;
    private boolean success;
    private long dataSavedTime;
    private Key aesKey;
    private ReqResultListener listener;
    private MergePullRequestResultListener mergeListener;

    /** 按实例配置创建全量拉取请求 */
    public static RDeliveryRequest create(RDeliverySetting setting, RequestSource source, ReqResultListener listener) {
        RDeliveryRequest request = new RDeliveryRequest();
        request.systemId = setting.getSystemId();
        request.appId = setting.getAppId();
        request.appKey = setting.getAppKey();
        request.userId = setting.getUserId();
        request.logicEnv = setting.getLogicEnvironment();
        request.pullTarget = setting.getPullTarget();
        request.customProperties = setting.getCustomProperties();
        request.requestSource = source;
        request.listener = listener;
        return request;
    }

    public static String buildUrl(RDeliverySetting setting) {
        return ServerUrlGenerator.INSTANCE.generateUrl(setting, ServerUrlGenerator.ProtocolPathInUrl.PULL);
    }

    /** 构造请求体 */
    public JSONObject buildRequestBody(String appKey, String extraTag, Logger logger, boolean detailLog) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("systemID", systemId);
        body.put("appID", appId);
        body.put("sign", sign(appKey));
        body.put("timestamp", createTime / 1000);
        body.put("userID", userId);
        body.putOpt("logicEnvironment", logicEnv);
        body.put("platform", BaseProto.Platform.ANDROID.getValue());
        body.put("pullType", pullType.getValue());
        body.putOpt("target", pullTarget == null ? null : pullTarget.getValue());
        body.putOpt("context", context != null ? context : lazyLoadServerContext);
        body.put("sdkVersion", SDK_VERSION);
        if (customProperties != null) {
            body.put("properties", new JSONObject(customProperties));
        }
        if (logger != null) {
            logger.logDebug(TAG + extraTag, "buildRequestBody " + body, detailLog);
        }
        return body;
    }

    private String sign(String appKey) {
        String raw = systemId + "$" + appId + "$" + createTime / 1000 + "$" + appKey;
        return Integer.toHexString(raw.hashCode());
    }

    /**
     * 请求发送的数据；加密时请求体用随机 AES 密钥加密，响应用同一密钥解密
     */
    public String buildPostData(boolean encrypt, Logger logger, boolean detailLog, String extraTag) throws JSONException {
        sendTime = SystemClock.elapsedRealtime();
        if (!encrypt) {
            return requestBody.toString();
        }
        aesKey = CryptoUtil.generateKey();
        byte[] cipher = CryptoUtil.encryptByKey(requestBody.toString().getBytes(StandardCharsets.UTF_8), aesKey);
        JSONObject post = new JSONObject();
        post.put("cipher", Base64.encodeToString(cipher, Base64.NO_WRAP));
        return post.toString();
    }

    /** 合并请求中的一项 */
    public JSONObject getRequestV2JsonObj(Logger logger) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("body", requestBody);
        } catch (JSONException e) {
            if (logger != null) {
                logger.logErrorThrowable(TAG, "getRequestV2JsonObj", e);
            }
        }
        return json;
    }

    public String getRequestInfo() {
        return "RDeliveryRequest{id=" + id + ", appId=" + appId + ", source=" + requestSource
                + ", length=" + requestLength + ", body=" + requestBody + '}';
    }

    public String getId() {
        return id;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getLogicEnv() {
        return logicEnv;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getScene() {
        return scene;
    }

    public String getBizId() {
        return bizId;
    }

    public String getRequestKey() {
        return systemId + "_" + appId + "_" + pullType;
    }

    public String getRequestFrom() {
        return requestFrom;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getPath() {
        return path;
    }

    public Object getExtraFlag() {
        return extraFlag;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getKeys() {
        return keys;
    }

    public Long getTimeout() {
        return timeout;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public RequestSource getRequestSource() {
        return requestSource;
    }

    public BaseProto.PullType getPullType() {
        return pullType;
    }

    public BaseProto.PullTarget getPullTarget() {
        return pullTarget;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampling(int sampling) {
        this.sampleRate = sampling;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setEndTime(long endTime) {
        this.responseTime = endTime;
        this.finishTime = endTime;
    }

    public void setTimeMark(long timeMark) {
        this.sendTime = timeMark;
    }

    public Long getCacheTime() {
        return cacheTime;
    }

    public Boolean getFromCache() {
        return fromCache;
    }

    public Long getMergeId() {
        return mergeId;
    }

    public void setMergeId(Long mergeId) {
        this.mergeId = mergeId;
    }

    public Boolean isFirstLoad() {
        return firstLoad;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setLazyLoadServerContext(String lazyLoadServerContext) {
        this.lazyLoadServerContext = lazyLoadServerContext;
    }

    public void setRequestBody(JSONObject requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestLength(int requestLength) {
        this.requestLength = requestLength;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDataSavedTime(long dataSavedTime) {
        this.dataSavedTime = dataSavedTime;
        this.cacheTime = dataSavedTime;
    }

    public Key getAesKey() {
        return aesKey;
    }

    public ReqResultListener getListener() {
        return listener;
    }

    public MergePullRequestResultListener getMergeListener() {
        return mergeListener;
    }

    public void setMergeListener(MergePullRequestResultListener mergeListener) {
        this.mergeListener = mergeListener;
    }
}
