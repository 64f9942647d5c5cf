package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.DeviceNetworkProbe
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.models.ConversationInfo

/**
 * 应用级用户逻辑：缓存用户静默登录 IM，维护 IM 连接/同步状态。
 */
class UserLogic : BaseViewModel() {

    enum class ConnectStatus {
        DEFAULT, CONNECTING, CONNECT_ERR, SYNCING, SYNC_ERR
    }

    val connectStatus = MutableLiveData(ConnectStatus.DEFAULT)

    private var loginCallback: OnBase<String>? = null

    init {
        IMEvent.getInstance().addConnListener(object : OnConnListener {
            override fun onConnecting() {
                connectStatus.postValue(ConnectStatus.CONNECTING)
            }

            override fun onConnectSuccess() {
                connectStatus.postValue(ConnectStatus.DEFAULT)
            }

            override fun onConnectFailed(code: Int, error: String?) {
                connectStatus.postValue(ConnectStatus.CONNECT_ERR)
            }

            override fun onKickedOffline() {}
            override fun onUserTokenExpired() {}
            override fun onUserTokenInvalid(reason: String?) {}
        })
        IMEvent.getInstance().addConversationListener(object : OnConversationListener {
            override fun onConversationChanged(list: List<ConversationInfo>?) {}
            override fun onNewConversation(list: List<ConversationInfo>?) {}
            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {}
            override fun onSyncServerProgress(progress: Long) {}

            override fun onSyncServerStart(reinstalled: Boolean) {
                connectStatus.postValue(ConnectStatus.SYNCING)
            }

            override fun onSyncServerFinish(reinstalled: Boolean) {
                connectStatus.postValue(ConnectStatus.DEFAULT)
            }

            override fun onSyncServerFailed(reinstalled: Boolean) {
                connectStatus.postValue(ConnectStatus.SYNC_ERR)
            }
        })
    }

    /** 本地是否有可用于静默登录的凭证 */
    fun isCacheUser(): Boolean {
        val cert = LoginCertificate.getCache(BaseApp.inst()) ?: return false
        return !cert.userID.isNullOrBlank() && !cert.imToken.isNullOrBlank()
    }

    /** 用缓存凭证登录 IM；没有缓存时直接返回 */
    @JvmOverloads
    fun loginCacheUser(callback: OnBase<String>? = null) {
        val cert = LoginCertificate.getCache(BaseApp.inst()) ?: return
        val userID = cert.userID?.takeIf { it.isNotBlank() } ?: return
        val imToken = cert.imToken?.takeIf { it.isNotBlank() } ?: return
        BaseApp.inst().loginCertificate = cert
        val cb = SafeOnBase.bindGlobal<String>(
            { data -> callback?.onSuccess(data) },
            { code, error ->
                XLog.w(javaClass.simpleName, "$code $error")
                callback?.onError(code, error)
            },
        )
        loginCallback = cb
        ImLoginHelper.login(cb, userID, imToken)
    }

    /** 标题栏文案：连接正常时为 [title]，否则为连接/同步提示 */
    fun connectStatusHint(title: String): String {
        val app = BaseApp.inst()
        val status = connectStatus.value ?: ConnectStatus.DEFAULT
        return when (connectHintKind(status, DeviceNetworkProbe.isDeviceOnline(app))) {
            ConnectHint.IDLE -> title
            ConnectHint.SYNCING -> app.getString(R.string.connect_hint_syncing)
            ConnectHint.SYNC_ERR -> app.getString(R.string.connect_hint_sync_err)
            ConnectHint.RECONNECTING -> app.getString(R.string.connect_hint_reconnecting)
            ConnectHint.NOT_RECOVERED -> app.getString(R.string.connect_hint_not_recovered)
            ConnectHint.NO_NETWORK -> app.getString(R.string.connect_hint_no_network)
        }
    }
}
