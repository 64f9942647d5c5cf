/*
 * Uploads one payload to a report endpoint and processes the server's reply, running as a
 * Runnable. run checks preconditions, encodes the payload, builds the request header map, signals
 * the start and then loops over attempts. Each reply passes through validateUploadResponse, which
 * chains checkResponseBody, parseResultCode and decodeStrategyResponse; each step returns a
 * (continue, retry) pair, and the first failing step decides whether run tries again. An accepted
 * reply goes to handleResponse, which may store a new app signature, the server time and a new
 * strategy. The sentBytes and pendingBytes counters are reset by run and reported by
 * notifyUploadResult to the data center and to both callbacks.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Process;
import android.util.Pair;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Fields set in the constructor describe one upload; the public counters below change during a run
 * and are zeroed again at the start of each run.
 */
public class UploadTask2 implements Runnable {
    /**
     * Result codes passed to logFailure and notifyUploadResult; run reports RESULT_RETRY once
     * every attempt has asked for a retry, and reports 0 for precondition or encoding failures.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_RETRY = 1;
    public static final int RESULT_FAIL = 2;
    // 默认重试间隔
    public static final int DEFAULT_TIMEOUT_MS = 30000;
    // 默认重试次数
    public static final int DEFAULT_MAX_RETRIES = 2;
    // 上下文
    public final Context context;
    // 数据中心
    public final rh dataCenter;
    // 策略管理
    public final StrategyManager strategyManager;
    // HTTP 发送
    public final HttpUploader uploadClient;
    // 回调接口
    public final ResponseCallback listener;
    // 请求数据
    public final byte[] payload;
    // 用户上下文
    public final UserMetaData userInfo;
    // 业务ID
    public final int businessId;
    // 请求类型
    public final int requestType;
    /**
     * Second callback, taken from the data center at construction; notifyUploadStart and
     * notifyUploadResult send it the same events as listener.
     */
    public final ResponseCallback defaultListener;
    // 最大重试次数
    public int maxRetries = DEFAULT_MAX_RETRIES;
    // 重试间隔
    public int retryIntervalMs = DEFAULT_TIMEOUT_MS;
    // 累计请求次数
    public int callCount = 0;
    // 累计发送流量
    public long sentBytes = 0;
    // 累计额外流量
    public long pendingBytes = 0;
    // 是否实时上报
    public boolean isRealTime = false;

    // 额外请求头
    public final Map<String, String> extraHeaders;
    // 固定地址（最后重试用）
    public final String fallbackUrl;
    // 当前尝试地址
    public String sessionId = null;

    /**
     * 完整构造器
     */
    public UploadTask2(
            Context ctx,
            int type,
            int bizId,
            byte[] data,
            String primaryUrl,
            String retryUrl,
            ResponseCallback callback,
            boolean enableStats,
            int maxAttempts,
            int intervalMs,
            boolean realtime,
            Map<String, String> headers) {
        this.context = ctx;
        this.userInfo = UserMetaData.getInstance(ctx);
        this.payload = data;
        this.strategyManager = StrategyManager.peekInstance();
        this.uploadClient = HttpUploader.getInstance(ctx);
        this.dataCenter = rh.d();
        this.requestType = type;
        // sessionId holds the primary URL; run copies it into a local endpoint and never writes
        // the field back.
        this.sessionId = primaryUrl;
        this.fallbackUrl = retryUrl;
        this.listener = callback;
        this.defaultListener = dataCenter.c;
        this.businessId = bizId;
        // Non-positive values keep the defaults, e.g. maxAttempts 0 gives 2 attempts and
        // intervalMs -1 gives 30000 ms, so maxRetries is at least 1 after construction.
        if (maxAttempts > 0) {
            this.maxRetries = maxAttempts;
        }
        if (intervalMs > 0) {
            this.retryIntervalMs = intervalMs;
        }
        this.isRealTime = realtime;
        this.extraHeaders = headers;
    }

    /**
     * 简化构造器（使用默认重试参数）
     */
    public UploadTask2(
            Context ctx,
            int type,
            int bizId,
            byte[] data,
            String primaryUrl,
            String retryUrl,
            ResponseCallback callback,
            boolean enableStats,
            boolean realtime) {
        // Delegates with the default attempt count and interval and with no extra headers.
        this(ctx, type, bizId, data, primaryUrl, retryUrl, callback, enableStats,
                DEFAULT_MAX_RETRIES, DEFAULT_TIMEOUT_MS, realtime, null);
    }

    /**
     * 将地址与随机 UUID 按固定格式拼接
     *
     * @param urlTemplate 原地址
     * @return 拼接后的地址，如果地址为空或格式化失败则返回原值
     */
    public static String replaceUuidPlaceholder(String urlTemplate) {
        // A blank template is returned unchanged and no UUID is generated.
        if (ReportUtils.isBlank(urlTemplate)) {
            return urlTemplate;
        }
        try {
            // A fresh UUID is made on every call; if formatting throws, the exception is logged
            // and the unformatted template is returned.
            String uuid = UUID.randomUUID().toString();
            String endpoint = String.format(H9b2be54f._se_v1("").intern(), urlTemplate, uuid);
            return endpoint;
        } catch (Throwable e) {
            LogHelper.warnThrowable(e);
            return urlTemplate;
        }
    }

    /**
     * 验证响应头是否合法
     * 检查必需的字段是否存在且取值符合要求
     *
     * @param headers 响应头
     * @return true 表示响应头合法，false 表示不合法
     */
    public static boolean validateHeaders(Map<String, String> headers) {
        // Checks stop at the first failure, in this order: null or empty map, first key missing,
        // second key missing, then the second key's value must contain a fixed marker; each
        // failure logs a warning.
        if (headers == null || headers.size() == 0) {
            LogHelper.warn(H9b2be54f._se_v1("").intern());
            return false;
        }

        final String firstKey = H9b2be54f._se_v1("").intern();
        final boolean hasFirstKey = headers.containsKey(firstKey);
        final String missingKeyFormat = H9b2be54f._se_v1("").intern();

        if (!hasFirstKey) {
            LogHelper.warn(missingKeyFormat, firstKey);
            return false;
        }

        final String secondKey = H9b2be54f._se_v1("").intern();

        if (!headers.containsKey(secondKey)) {
            LogHelper.warn(missingKeyFormat, secondKey);
            return false;
        }

        String checkedValue = headers.get(secondKey);
        if (!checkedValue.contains(H9b2be54f._se_v1("").intern())) {
            LogHelper.warn(H9b2be54f._se_v1("").intern(), checkedValue);
            return false;
        }

        LogHelper.debug(H9b2be54f._se_v1("").intern(), checkedValue);
        return true;
    }

    /**
     * 解析响应头中的结果码
     * 从响应头中提取结果码，判断是否成功
     *
     * @param headers 响应头
     * @return Pair<是否成功, 是否可重试>
     */
    public final Pair<Boolean, Boolean> parseResultCode(Map<String, String> headers) {
        // Failed header validation is treated as retryable: it only logs, dumping every header,
        // and leaves listener notification to run after the last attempt.
        if (!validateHeaders(headers)) {
            LogHelper.debug(H9b2be54f._se_v1("").intern(),
                    Process.myPid(), Process.myTid());
            final String errorMsg = H9b2be54f._se_v1("").intern();
            logFailure(RESULT_RETRY, errorMsg);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String line = String.format(H9b2be54f._se_v1("").intern(), entry.getKey(), entry.getValue());
                    LogHelper.log(LogState.DEBUG, line);
                }
            }
            LogHelper.log(LogState.DEBUG, errorMsg);
            return new Pair<>(Boolean.FALSE, Boolean.TRUE);
        }

        // statusCode stays -1 when the code header is missing or not numeric, and that -1 goes
        // into the logged message; Integer.parseInt throws on null, so a missing key also ends up
        // in the catch.
        int statusCode = -1;
        try {
            final String codeKey = H9b2be54f._se_v1("").intern();
            String codeStr = headers.get(codeKey);
            statusCode = Integer.parseInt(codeStr);
            LogHelper.debug(H9b2be54f._se_v1("").intern(),
                    statusCode, Process.myPid(), Process.myTid());
        } catch (Throwable e) {
            logFailure(RESULT_RETRY, H9b2be54f._se_v1("").intern() + Integer.toString(statusCode));
            return new Pair<>(Boolean.FALSE, Boolean.TRUE);
        }

        // A readable but nonzero code is final: listeners are notified now and the pair asks for
        // no retry, so run ends the task.
        if (statusCode != 0) {
            String statusMsg = ValueEncoder.concat(H9b2be54f._se_v1("").intern(), statusCode);
            notifyUploadResult(null, false, RESULT_RETRY, statusMsg);
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        return new Pair<>(Boolean.TRUE, Boolean.TRUE);
    }

    /**
     * 解码并处理策略响应
     * 还原响应数据，解析成 RequestHeader2 结构，处理策略更新等
     *
     * @param rawResponse 原始响应数据
     * @param strategy    策略配置
     * @return Pair<是否成功, 是否可重试>
     */
    public final Pair<Boolean, Boolean> decodeStrategyResponse(byte[] rawResponse, StrategyBean strategy) {
        byte[] decompressed = ReportUtils.decompressOrDecode(rawResponse, 2);
        // When decoding yields null, the raw body is parsed as is.
        byte[] decodeData = decompressed != null ? decompressed : rawResponse;

        RequestHeader2 strategyHeader = ue.a(decodeData, strategy, true);
        // A body that cannot be parsed into a header is reported to listeners at once and not
        // retried.
        if (strategyHeader == null) {
            final String errorMsg = H9b2be54f._se_v1("").intern();
            notifyUploadResult(null, false, RESULT_RETRY, errorMsg);
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }

        Object[] args = {strategyHeader.flags,
                strategyHeader.payload == null ? 0 : strategyHeader.payload.length};
        LogHelper.debug(H9b2be54f._se_v1("").intern(), args);

        // A reply that handleResponse rejects is reported as failed and not retried; an accepted
        // one is reported as a success here, so run returns without sending a further
        // notification.
        if (!handleResponse(strategyHeader, userInfo, strategyManager)) {
            final String errorMsg = H9b2be54f._se_v1("").intern();
            notifyUploadResult(strategyHeader, false, RESULT_FAIL, errorMsg);
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }

        notifyUploadResult(strategyHeader, true, RESULT_FAIL, H9b2be54f._se_v1("").intern());
        return new Pair<>(Boolean.TRUE, Boolean.TRUE);
    }

    /**
     * 检查响应数据和头部
     * 验证响应数据是否存在且有效
     *
     * @param responseData 响应数据字节数组
     * @param headers      响应头
     * @return Pair<是否继续处理, 是否可重试>
     */
    public final Pair<Boolean, Boolean> checkResponseBody(byte[] responseData, Map<String, String> headers) {
        // 检查响应数据是否为空
        if (responseData == null) {
            // A missing body is only logged and marked retryable, so run moves on to the next
            // attempt.
            String errorMsg = H9b2be54f._se_v1("").intern();
            logFailure(RESULT_RETRY, errorMsg);
            return new Pair<>(Boolean.FALSE, Boolean.TRUE);
        }

        // 记录响应数据长度用于调试
        Object[] args = {responseData.length};
        LogHelper.debug(H9b2be54f._se_v1("").intern(), args);

        // 检查响应数据长度是否为零
        if (responseData.length == 0) {
            // An empty body is final: listeners are notified, every header is dumped for
            // debugging, and no retry follows.
            String errorMsg = H9b2be54f._se_v1("").intern();
            notifyUploadResult(null, false, RESULT_RETRY, errorMsg);

            // 记录空响应的详细信息
            if (headers != null) {
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    Object[] logArgs = {entry.getKey(), entry.getValue()};
                    LogHelper.log(LogState.DEBUG, H9b2be54f._se_v1("").intern(), logArgs);
                }
            }
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }

        return new Pair<>(Boolean.TRUE, Boolean.TRUE);
    }

    /**
     * 通知上传开始
     * 在非 pending 状态下，回调上传开始事件
     */
    public void notifyUploadStart() {
        // While pendingReport is set, neither the start time nor either callback is touched;
        // notifyUploadResult skips its callbacks in that state too.
        UserMetaData userMetaData = UserMetaData.peekInstance();
        if (!userMetaData.pendingReport) {
            long startTime = System.currentTimeMillis();
            // Records the start time in the data center under this task's request type.
            dataCenter.a(requestType, startTime);

            if (listener != null) {
                listener.onUploadStart(businessId);
            }
            if (defaultListener != null) {
                defaultListener.onUploadStart(businessId);
            }
        }
    }

    /**
     * 记录失败日志
     * 记录请求失败的错误信息
     *
     * @param resultType   结果类型码
     * @param errorMessage 错误信息
     */
    public void logFailure(int resultType, String errorMessage) {
        Object[] logArgs = {resultType, errorMessage};
        LogHelper.error(H9b2be54f._se_v1("").intern(), logArgs);
    }

    /**
     * 累加额外字节数
     *
     * @param extraBytes 额外字节数
     */
    public void addExtraBytes(long extraBytes) {
        // Extra bytes are kept apart from sentBytes; notifyUploadResult adds both into the traffic
        // total and passes them to the listeners as separate figures.
        pendingBytes += extraBytes;
    }

    /**
     * 通知上传结果
     * 上传完成后，回调结果事件，统计流量
     *
     * @param response  上传响应
     * @param success   是否成功
     * @param resultCode 结果码
     * @param message   结果消息
     */
    public void notifyUploadResult(RequestHeader2 response, boolean success,
            int resultCode, String message) {
        // 根据业务 ID 取得日志中显示的名称
        String taskName;
        // Four business ids map to fixed labels; any other id is logged as its number, e.g. 700 is
        // shown as "700".
        switch (businessId) {
            case 630:
                taskName = H9b2be54f._se_v1("").intern();
                break;
            case 640:
                taskName = H9b2be54f._se_v1("").intern();
                break;
            case 840:
                taskName = H9b2be54f._se_v1("").intern();
                break;
            case 830:
                taskName = H9b2be54f._se_v1("").intern();
                break;
            default:
                taskName = String.valueOf(businessId);
                break;
        }

        // 根据成功状态输出日志
        if (success) {
            Object[] args = {taskName};
            LogHelper.info(H9b2be54f._se_v1("").intern(), args);
        } else {
            Object[] args = {resultCode, taskName, message};
            LogHelper.error(H9b2be54f._se_v1("").intern(), args);
        }

        UserMetaData userMetaData = UserMetaData.peekInstance();
        if (!userMetaData.pendingReport) {
            // 更新流量统计
            long totalSize = this.sentBytes + this.pendingBytes;
            if (totalSize > 0) {
                long accumulatedSize = dataCenter.a(isRealTime);
                dataCenter.a(totalSize + accumulatedSize, isRealTime);
            }

            // 回调上传结果
            if (listener != null) {
                int bizId = this.businessId;
                long stored = this.sentBytes;
                long pending = this.pendingBytes;
                long timestamp = System.currentTimeMillis();
                listener.onUploadFinished(bizId, response, stored, pending,
                        success, message, H9b2be54f._se_v1("").intern(), timestamp);
            }
            if (defaultListener != null) {
                int bizId = this.businessId;
                long stored = this.sentBytes;
                long pending = this.pendingBytes;
                long timestamp = System.currentTimeMillis();
                defaultListener.onUploadFinished(bizId, response, stored, pending,
                        success, message, H9b2be54f._se_v1("").intern(), timestamp);
            }
        }
    }

    /**
     * 记录发送统计
     * 记录请求次数和字节数统计信息
     *
     * @param url  URL
     * @param size 字节数
     */
    public void recordSent(String url, long size, String details) {
        // Counts one request per call and adds the size to sentBytes; run zeroes both counters
        // before each upload.
        callCount++;
        sentBytes += size;
    }

    /**
     * 处理响应数据
     * 解析并处理响应头数据，包括用户签名、策略更新等
     *
     * @param header         响应头
     * @param userMetaData   用户元数据
     * @param strategyManager 策略管理器
     * @return 是否处理成功
     */
    public boolean handleResponse(RequestHeader2 header, UserMetaData userMetaData,
            StrategyManager strategyManager) {
        // 检查响应头是否为空
        if (header == null) {
            // A null header is rejected before any state is changed.
            Object[] errorArgs = new Object[]{};
            LogHelper.warn(H9b2be54f._se_v1("").intern(), errorArgs);
            return false;
        }

        // 检查响应头类型是否为有效类型
        if (header.type != 0) {
            // Only header type 0 is accepted; any other type is logged with its value and
            // rejected.
            Object[] errorArgs = new Object[]{header.type};
            LogHelper.error(H9b2be54f._se_v1("").intern(), errorArgs);
            return false;
        }

        // 解析并存储应用签名信息
        try {
            // The signature is written to the DbStore and to the user metadata only when the reply
            // carries a non-blank value that differs from the current one; an exception here is
            // only logged, so the time and strategy steps still run.
            if (!ReportUtils.isBlank(header.threadName) &&
                    !UserMetaData.peekInstance().getAppSignature().equals(header.threadName)) {
                DbStore dbStore = DbStore.getInstance();
                int queryLimit = StrategyManager.queryLimit;
                String storeKey = H9b2be54f._se_v1("").intern();
                byte[] signatureBytes = header.threadName.getBytes(H9b2be54f._se_v1("").intern());
                dbStore.putBytes(queryLimit, storeKey, signatureBytes, null, true);
                userMetaData.setAppSignature(header.threadName);
            }
        } catch (Throwable error) {
            LogHelper.warnThrowable(error);
        }

        // 用响应中的时间更新用户元数据
        userMetaData.uptime = header.timestamp;

        // 将字节数据解析为策略信息并存储
        if (header.flags == 510) {
            if (header.payload == null) {
                Object[] errorArgs = {header.flags};
                LogHelper.error(H9b2be54f._se_v1("").intern(), errorArgs);
                return false;
            }
            StrategyConfig strategyConfig =
                    ue.a(header.payload, StrategyConfig.class);
            if (strategyConfig == null) {
                Object[] errorArgs = {header.flags};
                LogHelper.error(H9b2be54f._se_v1("").intern(), errorArgs);
                return false;
            }
            strategyManager.updateStrategy(strategyConfig);
        }

        return true;
    }

    /**
     * 验证上传响应
     * 检查响应数据、响应头和响应内容的合法性
     *
     * @param responseData 响应数据
     * @param headers      响应头
     * @param strategy     策略配置
     * @return 是否需要重试
     */
    public boolean validateUploadResponse(byte[] responseData, Map<String, String> headers,
            StrategyBean strategy) {
        // 第一步：检查响应数据是否有效
        Pair<Boolean, Boolean> dataCheck = checkResponseBody(responseData, headers);
        // The first step whose first element is false decides the result, so true tells run to try
        // again and false tells it to stop. Example: a null body gives (false, true) and run
        // loops; an empty body gives (false, false) and run returns.
        if (!dataCheck.first) {
            return dataCheck.second;
        }

        // 第二步：解析响应结果码
        Pair<Boolean, Boolean> resultCode = parseResultCode(headers);
        if (!resultCode.first) {
            return resultCode.second;
        }

        // 第三步：解码并处理策略响应
        Pair<Boolean, Boolean> decodeTask = decodeStrategyResponse(responseData, strategy);
        if (!decodeTask.first) {
            return decodeTask.second;
        }

        // All steps passed and decodeStrategyResponse has already reported the success, so no
        // retry is needed.
        return false;
    }

    /**
     * 构建请求参数
     * 在请求时附加一些通用参数
     *
     * @return 请求参数 Map
     */
    public Map<String, String> buildRequestParams() {
        // 获取用户和版本信息
        Map<String, String> requestParams = new HashMap<>(10);
        requestParams.put(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());

        String userId = userInfo.getPreferredId();
        requestParams.put(H9b2be54f._se_v1("").intern(), userId);

        String deviceId = userInfo.hostName;
        requestParams.put(H9b2be54f._se_v1("").intern(), deviceId);

        String appVersion = userInfo.versionName;
        requestParams.put(H9b2be54f._se_v1("").intern(), appVersion);

        // 合并自定义请求头
        Map<String, String> customHeaders = this.extraHeaders;
        // Custom headers are merged after the first four entries, so they can replace those; the
        // business id, version, session and strategy entries written next replace any custom
        // header with the same key.
        if (customHeaders != null) {
            requestParams.putAll(customHeaders);
        }

        String businessIdStr = Integer.toString(this.businessId);
        requestParams.put(H9b2be54f._se_v1("").intern(), businessIdStr);

        // The version entry is always "1".
        String verStr = Byte.toString((byte) 1);
        requestParams.put(H9b2be54f._se_v1("").intern(), verStr);

        String sessionKey = userInfo.sessionKey;
        requestParams.put(H9b2be54f._se_v1("").intern(), sessionKey);

        // getStrategy is only non-null here because run calls this method after checkPreconditions
        // has passed.
        String traceId = Long.toString(strategyManager.getStrategy().m);
        requestParams.put(H9b2be54f._se_v1("").intern(), traceId);

        return requestParams;
    }

    /**
     * 检查前置条件
     * 验证当前的前置条件是否满足
     *
     * @return 前置条件检查结果，为 null 表示通过
     */
    public String checkPreconditions() {
        // 检查网络连接是否有效
        String networkType = SystemInfoUtil.getNetworkType(context);
        // The checks run in a fixed order and the first failure's message is returned; null means
        // every check passed and run goes on.
        if (networkType == null) {
            return H9b2be54f._se_v1("").intern();
        }

        // 检查要发送的数据是否为空
        if (payload == null || payload.length == 0) {
            return H9b2be54f._se_v1("").intern();
        }

        // 检查任务依赖的对象是否为空
        if (context == null || userInfo == null ||
                strategyManager == null || uploadClient == null) {
            return H9b2be54f._se_v1("").intern();
        }

        // 检查是否能获取当前策略实例
        StrategyBean strategy = strategyManager.getStrategy();
        if (strategy == null) {
            return H9b2be54f._se_v1("").intern();
        }

        return null;
    }

    /**
     * 上传任务主流程
     * 执行完整的上传流程，包括前置条件检查、上传、重试等逻辑
     */
    @Override
    public void run() {
        try {
            // 初始化上传状态
            this.callCount = 0;
            this.sentBytes = 0;
            this.pendingBytes = 0;

            // 前置条件检查
            String preconditionError = checkPreconditions();
            if (preconditionError != null) {
                // This failure is reported with code 0 before notifyUploadStart runs, so listeners
                // get a finish event with no matching start.
                notifyUploadResult(null, false, 0, preconditionError);
                return;
            }

            // 处理请求数据
            byte[] payloadData = ReportUtils.compressOrEncode(this.payload, 2);
            // If encoding returns null, nothing is sent and the failure is reported at once.
            if (payloadData == null) {
                notifyUploadResult(null, false, 0, H9b2be54f._se_v1("").intern());
                return;
            }

            // 构建请求参数
            Map<String, String> requestHeaders = buildRequestParams();

            // 回调上传开始事件
            notifyUploadStart();

            // 初始化发送逻辑
            int attempts = 0;
            String endpoint = this.sessionId;
            StrategyBean strategy = strategyManager.getStrategy();
            int statusCode = RESULT_OK;

            // With the default of 2 attempts, the first goes to the primary URL at once and the
            // second waits retryIntervalMs and goes to fallbackUrl; with 3, the middle attempt
            // also waits but keeps the current endpoint. If every attempt asks for a retry, the
            // loop ends and one failure with RESULT_RETRY is reported.
            while (attempts < this.maxRetries) {
                statusCode = RESULT_RETRY;
                attempts++;

                // 重试前等待，最后一次改用备用地址
                if (attempts > 1) {
                    LogHelper.warn(H9b2be54f._se_v1("").intern(), attempts);

                    ReportUtils.sleepQuietly(this.retryIntervalMs);

                    // Only the final attempt switches to the fallback address.
                    if (attempts == this.maxRetries) {
                        LogHelper.warn(H9b2be54f._se_v1("").intern(), this.fallbackUrl);
                        endpoint = this.fallbackUrl;
                    }
                }

                // 记录请求体大小
                LogHelper.debug(H9b2be54f._se_v1("").intern(), payloadData.length);

                // The formatted address replaces endpoint, so a later attempt that keeps the
                // endpoint starts from this value.
                endpoint = replaceUuidPlaceholder(endpoint);
                Object[] sendArgs = {
                        endpoint,
                        this.businessId,
                        Process.myPid(),
                        Process.myTid()
                };
                LogHelper.debug(H9b2be54f._se_v1("").intern(), sendArgs);

                // The task itself is passed to the client along with the encoded body and the
                // header map.
                byte[] rawResponse = uploadClient.sendWithRetry(
                        endpoint, payloadData, this, requestHeaders);

                // Response headers are read from a field on the shared client rather than from a
                // return value, so they must be read right after this call.
                Map<String, String> responseHeaders = uploadClient.lastResponseHeaders;
                // A false result means the reply was final, either a success or a failure that has
                // already been reported, so the task ends here.
                if (!validateUploadResponse(rawResponse, responseHeaders, strategy)) {
                    // 无需重试，结束任务
                    return;
                }
            }

            // 所有重试失败
            notifyUploadResult(null, false, statusCode,
                    H9b2be54f._se_v1("").intern());

        } catch (Throwable error) {
            // Exceptions end the task without any failure callback; if warnThrowable returns
            // false, the stack trace is printed instead.
            if (!LogHelper.warnThrowable(error)) {
                error.printStackTrace();
            }
        }
    }
}
