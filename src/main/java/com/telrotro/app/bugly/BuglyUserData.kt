/*
 * Sends user identity and errors that are not crashes to the Bugly crash reporter. The
 * postException overloads log a warning through XLog, build an extra message with
 * BuglyCatchReporter.buildExtraMsg and report it. The user-data methods push the signed-in user's
 * id, nickname and phone, or the account from a login attempt, into Bugly. putFromUserInfo and
 * updateLoginAttemptAccount call updateUserId before writing their custom entries. Bugly and
 * reporter calls sit inside try/catch blocks, so exceptions from reporting do not reach callers.
 */
package com.telrotro.app.bugly

import android.content.Context
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.bugly.BuglyCatchReporter
import com.tencent.bugly.library.Bugly
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.UserInfo

object BuglyUserData {
    private const val KEY_USER_ID = ""
    private const val KEY_NICKNAME = ""
    private const val KEY_PHONE = ""

    // 去掉账号首尾空白；区号非空时拼接到账号前面
    private fun normalizeLoginAccount(areaCode: String?, account: String?): String? {
        // A null, empty or whitespace-only account yields null, which makes
        // updateLoginAttemptAccount return without touching Bugly.
        if (account == null || account.trim().isBlank()) return null
        var raw = account.trim()
        // A null area code is treated as empty, so only an area code that is still non-blank after
        // trimming and prefix removal is joined in front of the account.
        val area = areaCode.orEmpty().trim().removePrefix(StringDecoder._se_v1("").intern())
        if (area.isNotBlank()) raw = area + StringDecoder._se_v1("").intern() + raw
        return raw
    }

    /**
     * 上报没有 Throwable 的错误。
     *
     * @param category  错误码，写入额外信息
     * @param errorType 错误类型，为空白时使用默认值
     * @param errorMsg  错误描述，为空白时改用 errorType
     * @param stack     堆栈字符串，空白时不写入
     * @param extraInfo 额外上下文键值对（可选）
     */
    @JvmOverloads
    fun postException(
        category: Int,
        errorType: String,
        errorMsg: String,
        stack: String,
        extraInfo: Map<String, String>? = null,
    ) {
        val tag = StringDecoder._se_v1("").intern()
        val logPrefix = StringDecoder._se_v1("").intern()
        try {
            XLog.w(
                tag,
                "$logPrefix$category${StringDecoder._se_v1("").intern()}$errorType${StringDecoder._se_v1("").intern()}$errorMsg",
            )
            // category goes in first, so an extraInfo entry under the same key overwrites it, and
            // a non-blank stack in turn overwrites any extraInfo entry sharing its key.
            val allExtra = buildMap<String, Any> {
                put(StringDecoder._se_v1("").intern(), category)
                extraInfo?.forEach { (k, v) -> put(k, v) }
                if (stack.isNotBlank()) put(StringDecoder._se_v1("").intern(), stack)
            }
            val extraMsg = BuglyCatchReporter.buildExtraMsg(
                errorType.ifBlank { StringDecoder._se_v1("").intern() },
                allExtra,
            )
            // Reported without a Throwable. The message falls back to errorType when errorMsg is
            // blank, and stays blank if both are blank.
            BuglyCatchReporter.report(
                errorMsg.ifBlank { errorType },
                extraMsg,
            )
        } catch (e: Exception) {
            XLog.e(tag, StringDecoder._se_v1("").intern(), e)
        }
    }

    /**
     * The defaults are derived from throwable: errorType is its class name, or a fixed fallback
     * when it is null, and errorMsg is its message, or empty when that is null.
     */
    @JvmOverloads
    fun postException(
        throwable: Throwable?,
        errorType: String = throwable?.javaClass?.name ?: StringDecoder._se_v1("").intern(),
        errorMsg: String = throwable?.message.orEmpty(),
        extraInfo: Map<String, String>? = null,
    ) {
        val tag = StringDecoder._se_v1("").intern()
        val logPrefix = StringDecoder._se_v1("").intern()
        // A null throwable reports nothing, even though the null-safe defaults let callers pass
        // null.
        if (throwable == null) return
        try {
            XLog.w(tag, "$logPrefix$errorType${StringDecoder._se_v1("").intern()}$errorMsg")
            val extraMsg = BuglyCatchReporter.buildExtraMsg(
                "$errorType${StringDecoder._se_v1("").intern()}$errorMsg",
                extraInfo,
            )
            BuglyCatchReporter.report(
                throwable,
                extraMsg,
            )
        } catch (e: Exception) {
            XLog.e(tag, StringDecoder._se_v1("").intern(), e)
        }
    }

    fun putFromUserInfo(context: Context?, user: UserInfo?) {
        // This log line runs before the null check, so it is also written when user is null,
        // printing null for each field.
        XLog.d(
            StringDecoder._se_v1("").intern(),
            "${StringDecoder._se_v1("").intern()}${user?.userID}${StringDecoder._se_v1("").intern()}${user?.nickname}${StringDecoder._se_v1("").intern()}${user?.phoneNumber}",
        )
        if (context == null || user == null) return
        updateUserId(context, user.userID)
        try {
            // Null fields are stored as empty strings, so each key is still written.
            Bugly.putUserData(context, StringDecoder._se_v1("").intern(), user.userID ?: "")
            Bugly.putUserData(context, StringDecoder._se_v1("").intern(), user.nickname ?: "")
            Bugly.putUserData(context, StringDecoder._se_v1("").intern(), user.phoneNumber ?: "")
        } catch (e: Exception) {}
    }

    fun updateLoginAttemptAccount(context: Context?, areaCode: String?, account: String?) {
        val logPrefix = StringDecoder._se_v1("").intern()
        // Normalization runs before the context check, so the account is validated even when
        // context is null.
        val accountValue = normalizeLoginAccount(areaCode = areaCode, account = account) ?: return
        if (context == null) return
        updateUserId(context, accountValue)
        try {
            Bugly.putUserData(context, StringDecoder._se_v1("").intern(), accountValue)
            XLog.d(StringDecoder._se_v1("").intern(), "$logPrefix$accountValue")
        } catch (_: Exception) {
        }
    }

    fun updateUserId(context: Context?, userId: String?) {
        val logPrefix = StringDecoder._se_v1("").intern()
        // A null or blank id is ignored, and Bugly.updateUserId is not called for it.
        val userIdValue = userId?.takeIf { it.isNotBlank() } ?: return
        if (context == null) return
        try {
            Bugly.updateUserId(context, userIdValue)
            XLog.d(StringDecoder._se_v1("").intern(), "$logPrefix$userIdValue")
        } catch (e: Exception) {
        }
    }

}
