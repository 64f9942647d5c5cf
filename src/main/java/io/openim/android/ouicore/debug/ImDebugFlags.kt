/*
 * Keeps IM debug switches as volatile in-memory flags mirrored in private SharedPreferences.
 * loadFromPersistedPrefs copies the saved values into the flags, defaulting each to false, so
 * every flag reads false until it runs. Each switch has two setters: one changes only memory, and
 * the other also writes the preference. The conversation-list failure switch is one-shot:
 * consuming it clears it, and the simulated error is recognised by both its code and its message.
 */
package io.openim.android.ouicore.debug

import android.content.Context

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.utils.booleanOr

/**
 * IM 相关调试开关（本地持久化）。
 */
object ImDebugFlags {

    private const val PREFS = ""
    private const val KEY_SIMULATE_CONV_LIST_FETCH_FAIL = ""
    private const val KEY_CHAT_TEXT_LINK_LOG = ""
    private const val KEY_GLIDE_LOG = ""

    /** 模拟会话列表拉取失败时使用的错误码 */
    const val SIMULATED_CONV_LIST_FETCH_ERROR_CODE = 10001

    const val SIMULATED_CONV_LIST_FETCH_ERROR_MSG = ""

    /**
     * The private setter means only the set methods or loadFromPersistedPrefs change a flag;
     * volatile makes each write visible to other threads without locking.
     */
    @Volatile
    var simulateConversationListFetchFailure: Boolean = false
        private set

    @Volatile
    var chatTextLinkLogEnabled: Boolean = false
        private set

    @Volatile
    var glideLogEnabled: Boolean = false
        private set

    private const val KEY_GROUP_HISTORY_RAW_LOG = ""
    private const val KEY_GROUP_HISTORY_DIAG_FILE = ""

    @Volatile
    var groupHistoryRawLogEnabled: Boolean = false
        private set

    @Volatile
    var groupHistoryDiagFileEnabled: Boolean = false
        private set

    fun loadFromPersistedPrefs(context: Context) {
        // Uses the application context, so the preference lookup is not tied to whatever Activity
        // or Service was passed in.
        val app = context.applicationContext
        val p = app.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
        simulateConversationListFetchFailure =
            p.booleanOr(StringDecoder._se_v1("").intern(), false)
        chatTextLinkLogEnabled = p.booleanOr(StringDecoder._se_v1("").intern(), false)
        glideLogEnabled = p.booleanOr(StringDecoder._se_v1("").intern(), false)
        groupHistoryRawLogEnabled = p.booleanOr(StringDecoder._se_v1("").intern(), false)
        groupHistoryDiagFileEnabled = p.booleanOr(StringDecoder._se_v1("").intern(), false)
    }

    /**
     * Changes only the in-memory value; the next loadFromPersistedPrefs restores the persisted
     * value.
     */
    fun setGroupHistoryRawLogEnabled(enabled: Boolean) {
        groupHistoryRawLogEnabled = enabled
    }

    fun setGroupHistoryRawLogEnabled(context: Context, enabled: Boolean) {
        setGroupHistoryRawLogEnabled(enabled)
        // apply writes asynchronously, so the in-memory flag is set first and holds the new value
        // before the preference reaches disk.
        context.applicationContext.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringDecoder._se_v1("").intern(), enabled)
            .apply()
    }

    fun setGroupHistoryDiagFileEnabled(enabled: Boolean) {
        groupHistoryDiagFileEnabled = enabled
    }

    fun setGroupHistoryDiagFileEnabled(context: Context, enabled: Boolean) {
        setGroupHistoryDiagFileEnabled(enabled)
        context.applicationContext.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringDecoder._se_v1("").intern(), enabled)
            .apply()
    }

    fun setSimulateConversationListFetchFailure(enabled: Boolean) {
        simulateConversationListFetchFailure = enabled
    }

    fun setSimulateConversationListFetchFailure(context: Context, enabled: Boolean) {
        setSimulateConversationListFetchFailure(enabled)
        context.applicationContext.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringDecoder._se_v1("").intern(), enabled)
            .apply()
    }

    fun setChatTextLinkLogEnabled(enabled: Boolean) {
        chatTextLinkLogEnabled = enabled
    }

    fun setChatTextLinkLogEnabled(context: Context, enabled: Boolean) {
        setChatTextLinkLogEnabled(enabled)
        context.applicationContext.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringDecoder._se_v1("").intern(), enabled)
            .apply()
    }

    fun setGlideLogEnabled(enabled: Boolean) {
        glideLogEnabled = enabled
    }

    fun setGlideLogEnabled(context: Context, enabled: Boolean) {
        setGlideLogEnabled(enabled)
        context.applicationContext.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringDecoder._se_v1("").intern(), enabled)
            .apply()
    }

    /** 若开启假失败则清除开关并返回 true。 */
    @Synchronized
    fun consumeSimulateConversationListFetchFailure(context: Context): Boolean {
        // Test-and-clear under the object's lock: when two callers race, only one sees true, so
        // one enabled switch makes exactly one fetch fail. The false value is also persisted, so
        // the fake failure does not return after a restart.
        if (!simulateConversationListFetchFailure) return false
        setSimulateConversationListFetchFailure(context, false)
        return true
    }

    /**
     * Lets the failure path tell a simulated error from a real one: both code 10001 and the
     * message must match, so a real error with the same code but a different message is not
     * treated as simulated.
     */
    fun isSimulatedConvListFetchError(code: Int, error: String?): Boolean =
        code == SIMULATED_CONV_LIST_FETCH_ERROR_CODE &&
            error == StringDecoder._se_v1("").intern()
}
