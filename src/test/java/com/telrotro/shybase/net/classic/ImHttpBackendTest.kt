package com.telrotro.shybase.net.classic

import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.os.Looper
import backend.BackendServer
import com.telrotro.shybase.AppBoot
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.interceptor.StaleConnectionRetryInterceptor
import com.telrotro.shybase.repository.UserRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.utils.Constants
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock

/** Job 15: the backend client (ImHttp and its interceptors) against the backend stand-in, through the repositories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ImHttpBackendTest {
    private val backend = BackendServer(null).start(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun configIsAppliedAndAnExpiredSessionGoesOfflineOnce() = runBlocking {
        var offline = 0
        backend.store().config.addProperty("file_upload_max_size", "30")
        backend.store().config.addProperty("h5_url_button", "直播")
        AppBoot.start(backend) { offline++ }

        AppConfigManager.fetchAndApply()
        assertEquals(30, AppConfigManager.fileUploadMaxMb())
        assertEquals("直播", Constants.h5_url_button)

        val user = backend.store().register("13800000000", "e10adc3949ba59abbe56e057f20f883e", "张三")
        val token = backend.store().issueToken(user)
        BaseApp.inst().loginCertificate = LoginCertificate().apply {
            userID = user.uid
            chatToken = token
        }
        assertEquals("张三", UserCurrentFetcher.refreshSync()?.name)

        backend.store().expireToken(token)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        assertNull(UserCurrentFetcher.refreshSync())
        assertNull(UserCurrentFetcher.refreshSync())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, offline)
    }

    /** Job 15: a download the server answers with an error status fails instead of handing back the error page. */
    @Test
    fun failedDownloadIsAnError() {
        AppBoot.start(backend)
        assertTrue(runCatching { UserRepository.downloadFile(backend.baseUrl() + "missing.png").close() }.isFailure)
    }

    /** Job 15: a POST whose answer times out after the server took it is not sent a second time. */
    @Test
    fun timedOutPostIsNotSentAgain() {
        val cm = BaseApp.inst().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NET_CAPABILITY_INTERNET) })
        val server = ServerSocket(0)
        val taken = AtomicInteger()
        thread(isDaemon = true) { val held = mutableListOf<Socket>(); runCatching { while (true) held += server.accept().also { taken.incrementAndGet() } } }
        val client = OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).addInterceptor(StaleConnectionRetryInterceptor()).build()
        val post = Request.Builder().url("http://127.0.0.1:${server.localPort}/").post("{}".toRequestBody()).build()
        assertTrue(runCatching { client.newCall(post).execute() }.isFailure)
        assertEquals(1, taken.get())
        server.close()
    }
}
