/*
 * Runs one configuration pull as a background task. It fills the request from the weakly held
 * DataManager, then sends it either over IRNetwork itself or through RequestMerger when the
 * request carries a merge id. Each reply goes through handleRespString, which rejects replies
 * whose user or logic environment no longer matches the setting, decrypts and unzips the reply
 * when encryption is on, and passes the JSON to handleResponse. When the server marks more
 * segments, configs and hit tags pile up in the task's fields and the task sends again with the
 * returned server context. On the last segment everything is classified, saved to the cache and
 * handed to the request listener.
 */
package com.tencent.rdelivery.net

import android.os.SystemClock
import android.util.Base64
import apkmanager.stringen.v1.StringDecoder
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.net.IRNetwork.HttpMethod
import com.tencent.raft.standard.net.IRNetwork.INetworkResult
import com.tencent.raft.standard.net.IRNetwork.ResultInfo
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.MergePullRequestResultListener
import com.tencent.rdelivery.net.BaseProto.OP
import com.tencent.rdelivery.net.BaseProto.PullType
import com.tencent.rdelivery.report.Reporter
import com.tencent.rdelivery.util.BuglyHelper
import com.tencent.rdelivery.util.CryptoUtil
import com.tencent.rdelivery.util.RightlyHelper
import com.tencent.rdelivery.util.buildLogTag
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.security.Key
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds state for one pull, so an instance serves a single request and all of its segments. The
 * DataManager is held through WeakReferenceTask and fetched with getRef only when the task runs.
 */
internal class SendNetRequestTask(
    val request: RDeliveryRequest, cache: DataManager, val setting: RDeliverySetting,
    val netInterface: IRNetwork, val taskResultListener: RequestDispatcher.TaskResultListener,
    taskName: String
) : IRTask.WeakReferenceTask<DataManager>(cache, taskName, IRTask.Priority.NORMAL_PRIORITY) {

    /**
     * Set from the latest reply. When it is true and the reply succeeded, both network callbacks
     * send the next segment instead of finishing.
     */
    private var hasNextServerData = false

    /**
     * Server context from a non-final segment, given back as the context of the next segment's
     * request.
     */
    private var segmentRespServerContext: String? = null

    /**
     * Config entries from every segment of this pull, appended in arrival order and only
     * classified and saved when the final segment arrives.
     */
    private val serverConfigs = JSONArray()

    /**
     * Hit sub-task tags gathered the same way across segments and reported with the final segment.
     */
    private val hitSubTaskTags = JSONArray()

    override fun run() {
        val cache = getRef()
        // If the DataManager has been collected, nothing is sent. The listener is failed, a merged
        // sub-request lowers its count in RequestMerger, and the dispatcher receives a failed
        // result.
        if (cache != null) {
            // A merge id routes the pull through RequestMerger; otherwise the task sends its own
            // request.
            if (request.getMergeId() != null) {
                mergeAndSendRequest(cache)
            } else {
                doRequestDataFromServer(cache)
            }
        } else {
            val errorMsg = StringDecoder._se_v1("").intern()
            request.getListener()?.onFail(errorMsg)
            request.getMergeId()?.let { mergeId ->
                RequestMerger.decreaseSubReqCount(mergeId, netInterface, setting)
            }
            taskResultListener.onTaskResult(false, request, errorMsg)
        }
    }

    /**
     * Replaces each entry with the copy dm currently holds under the same key and drops keys dm
     * does not hold. For two entries of which only one is cached, the result has one item.
     */
    private fun collectExistingDatas(
        originDataList: MutableList<RDeliveryData>, dm: DataManager
    ): MutableList<RDeliveryData> {
        val resultDatas = mutableListOf<RDeliveryData>()
        for (data in originDataList) {
            val rawData = dm.getData(data.key)
            rawData?.let {
                resultDatas.add(it)
            }
        }
        return resultDatas
    }

    /**
     * Applies the server's settings (update intervals, report flags, sampling) before checking the
     * result code, so they take effect even on a failed reply. Returns success plus the alias key
     * and message that handleRespString passes to Reporter.
     */
    private fun handleResponse(
        response: JSONObject?, request: RDeliveryRequest, dm: DataManager
    ): Triple<Boolean, String, String> {
        var aliasKey = ""
        var msg = ""
        var success = false
        // A null response gives -1; a response without the field gives 0.
        val code = response?.optInt(StringDecoder._se_v1("").intern(), 0) ?: -1
        val interval = response?.optLong(StringDecoder._se_v1("").intern(), 0) ?: 0L
        val startInterval = response?.optLong(StringDecoder._se_v1("").intern(), 0) ?: 0L
        val now = System.currentTimeMillis()
        // The server time falls back to the local wall clock when absent.
        val serverTime = response?.optLong(StringDecoder._se_v1("").intern(), now) ?: now
        val isUploadCfgFullChange = response?.optBoolean(
            StringDecoder._se_v1("").intern(), false
        ) ?: false
        setting.onGetIsCfgChangeReportFromServer(isUploadCfgFullChange)
        setting.onGetUpdateIntervalFromServer(interval, startInterval)
        val forbidBuglyConnect = response?.optBoolean(StringDecoder._se_v1("").intern(), false) ?: false
        setting.onGetForbidBuglyConnectReportFromServer(forbidBuglyConnect)
        // Sampling defaults to 10 when absent and is stored both on the request and in the
        // setting.
        val sampling = response?.optInt(StringDecoder._se_v1("").intern(), 10) ?: 10
        request.setSampling(sampling)
        setting.onGetReportSamplingFromServer(sampling)
        val tag = StringDecoder._se_v1("").intern()
        setting.logger?.logDebug(
            buildLogTag(tag, setting.extraTagStr),
            StringDecoder._se_v1("").intern() + sampling + StringDecoder._se_v1("").intern() + serverTime,
            setting.enableDetailLog
        )
        if (code == BaseProto.Code.SUCCESS.value) {
            val hasNext = response?.optBoolean(StringDecoder._se_v1("").intern()) ?: false
            val serverContent = response?.optString(StringDecoder._se_v1("").intern())
            setting.logger?.logDebug(
                buildLogTag(tag, setting.extraTagStr),
                StringDecoder._se_v1("").intern() + hasNext + StringDecoder._se_v1("").intern() + serverContent,
                setting.enableDetailLog
            )
            // Stored in the field so the network callbacks can tell whether to fetch another
            // segment.
            hasNextServerData = hasNext
            // This segment's entries are appended to the task-wide arrays; the returned local
            // arrays only feed the debug log.
            val configs = appendServerConfigs(response)
            val hitTags = appendSubTaskTags(response)
            val serverContext = response?.optString(StringDecoder._se_v1("").intern()) ?: EMPTY
            // A non-final segment counts as success without saving anything, so the listener hears
            // nothing until the last segment.
            if (hasNextServerData) {
                segmentRespServerContext = serverContext
                logDebugInfo(configs, hitTags)
                success = true
            } else {
                val isOverwrite = response?.optBoolean(StringDecoder._se_v1("").intern()) ?: false
                RightlyHelper.saveRightlyFullReport(
                    setting, response?.optBoolean(StringDecoder._se_v1("").intern()) ?: false
                )
                // The overwrite flag is only logged here and is passed on to the cache save below.
                if (isOverwrite) {
                    setting.logger?.logInfo(
                        buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern(), setting.enableDetailLog
                    )
                }
                // The accumulated arrays are saved, not just this segment's, so a pull in three
                // segments saves the configs of all three here.
                success = decodeAndSaveRespData(
                    dm, request, response?.optJSONObject(StringDecoder._se_v1("").intern()), serverConfigs,
                    hitSubTaskTags, serverContext, isOverwrite, serverTime
                )
                request.setSuccess(success)
                // The save time uses the monotonic elapsedRealtime clock, unlike serverTime, which
                // comes from the wall clock.
                request.setDataSavedTime(SystemClock.elapsedRealtime())
                aliasKey = if (!success) StringDecoder._se_v1("").intern() else EMPTY
                msg = if (!success) StringDecoder._se_v1("").intern() else ""
            }
        } else {
            // On a non-success code the request's cached data is reset to three empty lists
            // stamped with the server time.
            dm.saveRequestDatas(request, mutableListOf(), mutableListOf(), mutableListOf(), serverTime)
            msg = response?.optString(StringDecoder._se_v1("").intern()) ?: EMPTY
            // The alias key is only set for positive codes, so the -1 from a null response leaves
            // it empty.
            if (code > 0) {
                aliasKey = StringDecoder._se_v1("").intern()
            }
            request.getListener()?.onFail(msg)
        }
        return Triple(success, aliasKey, msg)
    }

    /**
     * Copies each element into serverConfigs and returns this segment's own array, or null when
     * the field is absent.
     */
    private fun appendServerConfigs(response: JSONObject?): JSONArray? {
        val configs = response?.optJSONArray(StringDecoder._se_v1("").intern())
        if (configs != null) {
            for (i in 0 until configs.length()) {
                serverConfigs.put(configs.get(i))
            }
        }
        return configs
    }

    /**
     * Same accumulation as appendServerConfigs, for the hit sub-task tags.
     */
    private fun appendSubTaskTags(response: JSONObject?): JSONArray? {
        val tags = response?.optJSONArray(StringDecoder._se_v1("").intern())
        if (tags != null) {
            for (i in 0 until tags.length()) {
                hitSubTaskTags.put(tags.get(i))
            }
        }
        return tags
    }

    /**
     * Yields a result only for a success code with a key present; any other case returns null,
     * which handleRespString reports as a failure. The steps run in fixed order: Base64 without
     * line wraps, decryption with the key's raw bytes, gunzip, then JSON parsing. An exception
     * from any step reaches the caller's catch.
     */
    private fun decryptResponse(response: JSONObject, aesKey: Key?): JSONObject? {
        val code = response.optInt(StringDecoder._se_v1("").intern(), -1)
        val message = response.optString(StringDecoder._se_v1("").intern())
        val tag = StringDecoder._se_v1("").intern()
        setting.logger?.logDebug(buildLogTag(tag, setting.extraTagStr),
            StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern() + message,
            setting.enableDetailLog
        )
        if (code == BaseProto.Code.SUCCESS.value && aesKey != null) {
            val encryptedBase64Data = response.optString(StringDecoder._se_v1("").intern())
            val encryptedData = Base64.decode(encryptedBase64Data, Base64.NO_WRAP)
            val decryptData = CryptoUtil.decrypt(encryptedData, aesKey.encoded)
            val jsonString = unzipToString(decryptData)
            setting.logger?.logDebug(buildLogTag(tag, setting.extraTagStr),
                StringDecoder._se_v1("").intern() + jsonString, setting.enableDetailLog
            )
            return JSONObject(jsonString)
        }
        return null
    }

    private fun mergeAndSendRequest(cache: DataManager) {
        // The request is filled before it is registered, because RequestMerger sends it and
        // answers through the merge listener set here.
        fillArgumentForRequest(cache)
        request.setMergeListener(object : MergePullRequestResultListener {

            override fun onFail(errorMsg: String) {
                request.getListener()?.onFail(errorMsg)
                Reporter.reportReceiveRemoteCfg(
                    request, false, StringDecoder._se_v1("").intern(), "", errorMsg, setting
                )
                taskResultListener.onTaskResult(false, request, EMPTY)
            }

            override fun onSuccess(v2Response: String?, cancelMergeRequest: Boolean) {
                // When the merger cancels merging, this task falls back to sending the request
                // itself.
                if (cancelMergeRequest) {
                    doRequestDataFromServer(cache)
                } else {
                    // Same segment loop as the direct network path: a successful non-final reply
                    // triggers another direct request carrying the saved context.
                    val success = handleRespString(request, v2Response, cache)
                    if (hasNextServerData && success) {
                        // 如果有下个包，再走下发流程
                        doRequestDataFromServer(cache, segmentRespServerContext)
                    } else {
                        taskResultListener.onTaskResult(true, request, v2Response)
                    }
                }
            }
        })
        RequestMerger.addSubRequest(request, netInterface, setting)
    }

    /**
     * Sends one request. The network callback calls this again with the previous segment's server
     * context while segments remain, so a multi-segment pull is a chain of calls on this one task.
     */
    private fun doRequestDataFromServer(cache: DataManager, tmpServerContext: String? = null) {
        val checkTag = StringDecoder._se_v1("").intern()
        // Requests with a user id or logic environment the cache rejects fail before anything is
        // built or sent.
        if (cache.isInvalidParam(request.getUserId(), checkTag)) {
            val errorMsg = StringDecoder._se_v1("").intern()
            request.getListener()?.onFail(errorMsg)
            taskResultListener.onTaskResult(false, request, errorMsg)
            return
        }
        if (cache.isInvalidEnvParam(request.getLogicEnv(), checkTag)) {
            val errorMsg = StringDecoder._se_v1("").intern()
            request.getListener()?.onFail(errorMsg)
            taskResultListener.onTaskResult(false, request, errorMsg)
            return
        }

        // tmpServerContext, when set, overrides whatever context fillArgumentForRequest would
        // otherwise pick.
        fillArgumentForRequest(cache, tmpServerContext)
        var postDataStr = EMPTY
        val tag = StringDecoder._se_v1("").intern()
        try {
            postDataStr = request.buildPostData(
                setting.isEnableEncrypt, setting.logger, setting.enableDetailLog, setting.extraTagStr
            )
        } catch (throwable: Throwable) {
            setting.logger?.logErrorThrowable(
                buildLogTag(
                    tag, setting.extraTagStr
                ), StringDecoder._se_v1("").intern(), throwable
            )
        }
        // Records twice the character count: a body of 500 characters is recorded as 1000.
        request.setRequestLength(postDataStr.length * 2)
        setting.logger?.logDebug(
            buildLogTag(tag, setting.extraTagStr),
            StringDecoder._se_v1("").intern() + postDataStr, setting.enableDetailLog
        )
        netInterface.let {
            val httpMethod = HttpMethod.POST
            val url = RDeliveryRequest.buildUrl(setting)
            val requestProperties = mapOf(
                StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern()
            )
            val params = emptyMap<String, String>()

            it.requestWithMethod(httpMethod, url, requestProperties, params, postDataStr, object :
                INetworkResult {
                override fun onSuccess(result: Any) {
                    setting.logger?.logDebug(
                        buildLogTag(
                            StringDecoder._se_v1("").intern(), setting.extraTagStr
                        ),
                        StringDecoder._se_v1("").intern() + result + StringDecoder._se_v1("").intern() + hasNextServerData,
                        setting.enableDetailLog
                    )
                    // A result that is not a String becomes null and is then rejected by
                    // handleRespString.
                    val string = result as? String
                    val success = handleRespString(request, string, cache)
                    if (hasNextServerData && success) {
                        // 如果有下个包，再走下发流程
                        doRequestDataFromServer(cache, segmentRespServerContext)
                    } else {
                        // The first argument is true whenever the network call returned, even if
                        // handling failed. Content failures have already gone to the request
                        // listener inside handleRespString.
                        taskResultListener.onTaskResult(true, request, string)
                    }
                }

                override fun onFail(result: ResultInfo) {
                    setting.logger?.logDebug(
                        buildLogTag(
                            StringDecoder._se_v1("").intern(), setting.extraTagStr
                        ), StringDecoder._se_v1("").intern(), setting.enableDetailLog
                    )
                    // Transport failures are reported and sent to the listener here, before the
                    // dispatcher is told.
                    reportRequestError(request, result)
                    taskResultListener.onTaskResult(false, request, result.getErrorMessage())
                }
            })
        }
    }

    /**
     * Stamps the end time for failed calls, as handleRespString does for replies. If a result is
     * both an HTTP error and another error, the other-error type wins because it is assigned
     * second; if it is neither, the type stays empty.
     */
    private fun reportRequestError(request: RDeliveryRequest, result: ResultInfo) {
        request.setEndTime(SystemClock.elapsedRealtime())
        var errorType = if (result.isHttpError()) StringDecoder._se_v1("").intern() else ""
        errorType = if (result.isOtherError()) StringDecoder._se_v1("").intern() else errorType
        request.getListener()?.onFail(result.getErrorMessage() ?: "")
        Reporter.reportReceiveRemoteCfg(
            request, false, errorType, result.getErrorCode().toString(), result.getErrorMessage()
                ?: "", setting
        )
    }

    /**
     * Sorts each entry by its op field into the update, delete or remain list. A missing op
     * defaults to 0, and an op outside the three known values is built and then discarded.
     * getJSONObject throws for entries that are not objects; decodeAndSaveRespData catches this.
     */
    private fun classifyConfigs(
        configs: JSONArray?, remainedDatas: MutableList<RDeliveryData>,
        updatedDatas: MutableList<RDeliveryData>, deletedDatas: MutableList<RDeliveryData>
    ) {
        if (configs != null) {
            val tag = StringDecoder._se_v1("").intern()
            setting.logger?.logDebug(
                buildLogTag(tag, setting.extraTagStr),
                StringDecoder._se_v1("").intern() + configs.length(), setting.enableDetailLog
            )
            val length = configs.length()
            for (i in 0 until length) {
                val configItem = configs.getJSONObject(i)
                val op = configItem.optInt(StringDecoder._se_v1("").intern(), 0)
                val data = RequestManager.buildData(
                    configItem, setting.extraTagStr, setting.logger, setting.enableDetailLog
                )
                // Unchanged entries are not logged one by one.
                if (op != OP.NOOP.value) {
                    setting.logger?.logDebug(
                        buildLogTag(tag, setting.extraTagStr),
                        StringDecoder._se_v1("").intern() + op +
                            StringDecoder._se_v1("").intern() + data.key +
                            StringDecoder._se_v1("").intern() + data.configValue +
                            StringDecoder._se_v1("").intern() + data.debugInfo +
                            StringDecoder._se_v1("").intern() + data.hitSubTaskID,
                        setting.enableDetailLog
                    )
                }
                when (op) {
                    OP.UPDATE.value -> updatedDatas.add(data)
                    OP.DELETE.value -> deletedDatas.add(data)
                    OP.NOOP.value -> remainedDatas.add(data)
                    else -> {}
                }
            }
        }
    }

    /**
     * Dumps the segment context together with this segment's and the accumulated configs and tags,
     * only when detailed logging is on.
     */
    private fun logDebugInfo(configs: JSONArray?, hitTags: JSONArray?) {
        if (setting.enableDetailLog) {
            val tag = StringDecoder._se_v1("").intern()
            setting.logger?.d(
                buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern() + segmentRespServerContext
            )
            setting.logger?.d(
                buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern() + configs
            )
            setting.logger?.d(
                buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern() + serverConfigs
            )
            setting.logger?.d(
                buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern() + hitTags
            )
            setting.logger?.d(
                buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern() + hitSubTaskTags
            )
        }
    }

    /**
     * Order matters: system data goes to the subsystem listener first, then configs are
     * classified, written to the cache, mirrored into the request, and only then is the listener
     * told. Any exception sends onFail and returns false, but writes already done stay in place.
     */
    private fun decodeAndSaveRespData(
        cache: DataManager, request: RDeliveryRequest, systemBizData: JSONObject?,
        configs: JSONArray?, hitSubTaskTags: JSONArray?, serverContext: String?, isOverwrite: Boolean = false, serverTime: Long? = null
    ): Boolean {
        val stabilityPoint = StringDecoder._se_v1("").intern()
        val updatedDatas = mutableListOf<RDeliveryData>()
        val remainedDatas = mutableListOf<RDeliveryData>()
        val deletedDatas = mutableListOf<RDeliveryData>()
        try {
            dispatchSystemBizData(systemBizData)
            classifyConfigs(configs, remainedDatas, updatedDatas, deletedDatas)
            cache.saveDatas(
                serverContext, remainedDatas, updatedDatas, deletedDatas, request.getUserId(),
                request.getLogicEnv(), isOverwrite
            )

            // 更新request的数据缓存
            cache.saveRequestDatas(
                request, remainedDatas, updatedDatas, deletedDatas, serverTime
            )

            // Hit tags are reported only for full pulls or fixed-scene instances.
            if (request.getPullType() == PullType.ALL || setting.isTabFixedSceneInstance) {
                // 上报命中的子任务ID
                hitSubTaskTags?.let {
                    BuglyHelper.reportHitSubTaskTags(it, setting)
                }
            } else {
                setting.logger?.logDebug(stabilityPoint, "", setting.enableDetailLog)
            }

            // The parsed remaining entries are passed on as they are only when lazy-load mode and
            // the fixed-scene flag are both on. Otherwise collectExistingDatas swaps them for the
            // cached copies.
            val finalDatas = if (!setting.isLazyLoadMode || !setting.isTabFixedSceneInstance) {
                collectExistingDatas(remainedDatas, cache)
            } else remainedDatas
            request.getListener()?.onSuccess(finalDatas, updatedDatas, deletedDatas)
            return true
        } catch (e: Exception) {
            setting.logger?.logErrorThrowable(buildLogTag(stabilityPoint, setting.extraTagStr), "", e)
            request.getListener()?.onFail("")
            return false
        }
    }

    /**
     * Compares the environment captured in the request with the current setting, so a switch while
     * the request is in flight discards the reply.
     */
    private fun isLogicEnvChanged(request: RDeliveryRequest) =
        request.getLogicEnv() != setting.logicEnvironment

    private fun handleRespString(
        request: RDeliveryRequest, result: String?, dm: DataManager
    ): Boolean {
        // The end time is stamped before any check, so rejected replies also carry a duration.
        request.setEndTime(SystemClock.elapsedRealtime())
        if (isLogicEnvChanged(request)) {
            request.getListener()?.onFail(StringDecoder._se_v1("").intern())
            Reporter.reportReceiveRemoteCfg(
                request, false, StringDecoder._se_v1("").intern(), setting = setting
            )
            return false
        }
        if (isUserIdChanged(request)) {
            request.getListener()?.onFail(StringDecoder._se_v1("").intern())
            Reporter.reportReceiveRemoteCfg(
                request, false, StringDecoder._se_v1("").intern(), setting = setting
            )
            return false
        }
        // Checked after the user and environment tests, so a null reply with a stale user is
        // reported as a user change.
        if (result == null) {
            request.getListener()?.onFail(StringDecoder._se_v1("").intern())
            Reporter.reportReceiveRemoteCfg(
                request, false, StringDecoder._se_v1("").intern(), setting = setting
            )
            return false
        }

        val tag = StringDecoder._se_v1("").intern()
        setting.logger?.logDebug(
            buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern() + result, setting.enableDetailLog
        )

        var code: Int? = null
        var success = false
        try {
            val base: JSONObject
            // Without encryption the reply itself is the response JSON.
            if (!setting.isEnableEncrypt) {
                base = JSONObject(result)
            } else {
                // Stays null if the outer JSON fails to parse; the reports below then carry an
                // empty code string.
                var encryptCode: Int? = null
                val decrypted = try {
                    val responseStr = JSONObject(result)
                    encryptCode = responseStr.optInt(StringDecoder._se_v1("").intern(), -1)
                    decryptResponse(responseStr, request.getAesKey())
                } catch (e: Exception) {
                    setting.logger?.logErrorThrowable(
                        buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern(), e
                    )
                    val msg = StringDecoder._se_v1("").intern()
                    val errorType = StringDecoder._se_v1("").intern()
                    Reporter.reportReceiveRemoteCfg(
                        request, false, errorType, encryptCode?.toString() ?: "", msg, setting
                    )
                    request.getListener()?.onFail(msg)
                    return false
                } catch (e: Throwable) {
                    val msg = StringDecoder._se_v1("").intern()
                    val errorType = StringDecoder._se_v1("").intern()
                    Reporter.reportReceiveRemoteCfg(
                        request, false, errorType, encryptCode?.toString() ?: "", msg, setting
                    )
                    request.getListener()?.onFail(msg)
                    return false
                }
                // Null means the outer code was not a success or the request had no AES key.
                if (decrypted == null) {
                    val msg = StringDecoder._se_v1("").intern()
                    val errorType = StringDecoder._se_v1("").intern()
                    Reporter.reportReceiveRemoteCfg(
                        request, false, errorType, encryptCode.toString(), msg, setting
                    )
                    request.getListener()?.onFail(msg)
                    return false
                }
                base = decrypted
            }

            val respCode = base.optInt(StringDecoder._se_v1("").intern(), -1)
            code = respCode
            // The triple's alias key and message go straight into the report, next to the response
            // code.
            val handleResult = handleResponse(base, request, dm)
            success = handleResult.first
            Reporter.reportReceiveRemoteCfg(
                request, success, handleResult.second, respCode.toString(), handleResult.third, setting
            )

            return success
        } catch (e: Exception) {
            setting.logger?.logErrorThrowable(
                buildLogTag(tag, setting.extraTagStr), StringDecoder._se_v1("").intern(), e
            )
            // The code is still null when parsing failed before it was read, which leaves the
            // reported type empty.
            val type = code?.toString() ?: ""
            val errorType = StringDecoder._se_v1("").intern()
            val msg = StringDecoder._se_v1("").intern()
            Reporter.reportReceiveRemoteCfg(request, false, errorType, type, msg, setting)
            request.getListener()?.onFail(msg)

            return success
        }
    }

    /**
     * Prepares the request before each send. The later of these steps overrides the earlier ones:
     * the logic environment, then the cached server context for full or fixed-scene pulls, then
     * any segment context.
     */
    private fun fillArgumentForRequest(cache: DataManager, tmpServerContext: String? = null) {
        val tag = StringDecoder._se_v1("").intern()
        setting.logger?.logDebug(
            buildLogTag(tag, setting.extraTagStr),
            StringDecoder._se_v1("").intern() + tmpServerContext, setting.enableDetailLog
        )
        request.setTimeMark(SystemClock.elapsedRealtime())
        // The context starts as the logic environment and may be overwritten below.
        request.setContext(cache.getLogicEnvironment())
        if (request.getPullType() == PullType.ALL || setting.isTabFixedSceneInstance) {
            // In lazy-load mode the cached server context goes into a separate field, and only on
            // the first load, leaving the context as set above.
            if (setting.isLazyLoadMode) {
                if (request.isFirstLoad() == true) {
                    request.setLazyLoadServerContext(cache.getServerContext())
                }
            } else {
                request.setContext(cache.getServerContext())
            }
        }
        tmpServerContext?.let {
            request.setContext(it)
        }
        // Times the body build for the debug log only.
        val start = System.currentTimeMillis()
        val requestBody = request.buildRequestBody(
            setting.appKey, setting.extraTagStr, setting.logger, setting.enableDetailLog
        )
        request.setRequestBody(requestBody)
        setting.logger?.logDebug(
            buildLogTag(tag, setting.extraTagStr),
            StringDecoder._se_v1("").intern() + (System.currentTimeMillis() - start) +
                StringDecoder._se_v1("").intern() + request.getRequestInfo(),
            setting.enableDetailLog
        )
    }

    /**
     * Compares the user id captured in the request with the current setting, so replies for a
     * previous user are discarded.
     */
    private fun isUserIdChanged(request: RDeliveryRequest) =
        request.getUserId() != setting.userId

    /**
     * Passes the system business data to the subsystem listener, if one is set; a null object is
     * skipped.
     */
    private fun dispatchSystemBizData(systemBizData: JSONObject?) {
        systemBizData?.let {
            setting.subSystemRespListener?.onReceiveData(it)
        }
    }

    // gzip解压后按UTF-8读取为字符串
    @Throws(IOException::class)
    fun unzipToString(content: ByteArray): String {
        // The use block closes the reader and with it the GZIP stream, even when readText throws.
        val gzipInputStream = GZIPInputStream(ByteArrayInputStream(content))
        return InputStreamReader(gzipInputStream, Charsets.UTF_8).buffered().use { it.readText() }
    }

    /**
     * EMPTY is the shared default for bodies, contexts and messages that have no value.
     */
    companion object {
        const val EMPTY = ""
    }
}
