package com.telrotro.shybase

import backend.BackendServer
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.facade.OuiCoreFacadeInstaller
import com.telrotro.shybase.net.classic.ImHttp
import com.telrotro.shybase.utils.MMKVUtil
import io.openim.android.ouicore.auth.AuthExpiredHandler
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppRequestMeta
import io.openim.android.ouicore.utils.RemoteApiHostListSource

/**
 * The first steps of ShyApplication.onCreate (the app layer is not built yet), in its order and with its values;
 * the build host is the backend stand-in (the app's own hosts are hidden literals, blank).
 */
object AppBoot {
    fun start(backend: BackendServer, debugBuild: Boolean = true, offline: () -> Unit = {}) {
        val app = BaseApp.inst()
        AppEndpointHosts.installFromApp(backend.baseUrl(), backend.baseUrl(), debugBuild)
        RemoteApiHostListSource.installFromApp("", "")
        AppRequestMeta.installFromApp("", "", "", 113, true, "")
        OuiCoreFacadeInstaller.install()
        AuthExpiredHandler.install(offline)
        MMKVUtil.init(app)
        AppConfigManager.loadDiskIfPresent()
        ImHttp.init(false)
    }
}
