/*
 * Holds the signed-in user's profile as a process-wide singleton backed by a StateFlow, and
 * mirrors it to MMKV as JSON so it survives restarts. The constructor restores the stored JSON
 * once, setUser and clear keep the flow and the stored entry in step, and getUser reads the flow's
 * current value. canSendMsg throttles sending using that profile and a timestamp kept in the
 * companion.
 */
package com.telrotro.shybase.cache

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.R
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.getJson
import com.telrotro.shybase.utils.MMKVUtil
import com.telrotro.shybase.utils.showToast

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UserCache private constructor() {
    companion object {
        private const val KEY_USER_INFO = ""

        /** 距离上次消息5s后可发消息 */
        fun canSendMsg(): Boolean {
            val currentTimeMillis = System.currentTimeMillis()
            // Throttling applies only once a previous send was recorded and the user's
            // is_block_msg is 0; a null user or any other value takes the else branch and allows
            // sending. Example: last send at 10000 ms and now 14000 ms gives a gap of 4000, not
            // over 5000, so a toast shows and false is returned; at 15001 ms it returns true.
            val canSend =
                if (lastSendMsgTime != 0L && (getInstance().getUser()?.is_block_msg == 0 && getInstance().getUser()?.is_block_msg == 0)) {
                    if (currentTimeMillis - lastSendMsgTime > 5000L) {
                        true
                    } else {
                        showToast(BaseApp.inst().getString(R.string.user_msg_too_fast))
                        false
                    }
                } else {
                    true
                }
            // Only allowed sends move the timestamp, so a refused attempt does not restart the 5 s
            // wait.
            if (canSend) {
                lastSendMsgTime = currentTimeMillis
            }
            return canSend
        }

        private var lastSendMsgTime = 0L
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserCache() }
        fun getInstance(): UserCache = instanceLazy.value
        @get:JvmName("instanceProperty") val instance: UserCache get() = instanceLazy.value
    }

    private val _userFlow = MutableStateFlow<MineUseInfo?>(null)

    /** 用户信息状态 Flow，可响应式监听变更 */
    val userFlow: StateFlow<MineUseInfo?> = _userFlow.asStateFlow()

    init {
        val userInfoStr = MMKVUtil.getString(StringDecoder._se_v1("").intern(), "")
        if (!userInfoStr.isNullOrBlank()) {
            try {
                _userFlow.value = if (userInfoStr.isNotBlank()) {
                    try {
                        getJson().decodeFromString<MineUseInfo>(userInfoStr)
                    } catch (e: Exception) {
                        XLog.e(e)
                        null
                    }
                } else null
            } catch (e: Exception) {
                XLog.e(e)
            }
        }
    }

    /**
     * The flow is updated before persistence; if encoding fails an empty string is stored, which
     * the constructor treats as blank, leaving the user null after a restart.
     */
    fun setUser(value: MineUseInfo?) {
        _userFlow.value = value
        val key = StringDecoder._se_v1("").intern()
        if (value == null) {
            MMKVUtil.remove(key)
            return
        }
        MMKVUtil.put(key, try {
            getJson().encodeToString(value)
        } catch (e: Exception) {
            XLog.e(e)
            ""
        })
    }

    fun getUser(): MineUseInfo? = _userFlow.value
    @get:JvmName("userProperty") val user: MineUseInfo? get() = _userFlow.value

    fun clear() {
        _userFlow.value = null
        MMKVUtil.remove(StringDecoder._se_v1("").intern())
    }
}
