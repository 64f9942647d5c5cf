package io.openim.android.ouicore.utils

import backend.BackendServer
import io.openim.android.ouicore.utils.RemoteApiHostListRules.HostHealthSample
import java.net.ServerSocket
import okio.ByteString.Companion.encodeUtf8
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Gateway switching (job 15) over the remote host list, and the list and ranking rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class RemoteApiHostsTest {
    private val backend = BackendServer(null).start(0)

    @After
    fun stop() {
        backend.stop()
        AppEndpointHosts.clearRemoteOverride()
    }

    @Test
    fun releaseHostRotatesThroughRemoteListThenBuildHost() {
        val dead = "127.0.0.1:" + ServerSocket(0).use { it.localPort }
        val live = "127.0.0.1:" + backend.port()
        val list = backend.store().putObject("hosts", "hosts.txt", "text/plain", "$dead,$live".toByteArray())
        AppEndpointHosts.installFromApp(backend.baseUrl(), backend.baseUrl(), useDebugApiHost = false)
        RemoteApiHostListSource.installFromApp(backend.baseUrl() + list)

        assertTrue(ApiGatewayHostSwitcher.bootstrapReleaseHost())
        assertEquals(dead, AppEndpointHosts.getEffectiveApiHost())
        assertTrue(ApiGatewayHostSwitcher.trySwitchFromRemoteTxt())
        assertEquals(live, AppEndpointHosts.getEffectiveApiHost())
        assertTrue(ApiGatewayHostSwitcher.trySwitchFromRemoteTxt())
        assertEquals(backend.baseUrl(), AppEndpointHosts.getEffectiveApiHost())
        assertFalse(ApiGatewayHostSwitcher.trySwitchFromRemoteTxt())
    }

    @Test
    fun hostListRules() {
        val base64 = " a.example.com , b.example.com/x ,a.example.com".encodeUtf8().base64()
        assertEquals(listOf("a.example.com", "b.example.com"), RemoteApiHostListRules.hostsFromRemoteBody(base64))
        assertEquals(listOf("b", "build"), RemoteApiHostListRules.mergeCandidates(listOf(" b ", ""), "build"))
        assertEquals(listOf("b", "BUILD"), RemoteApiHostListRules.mergeCandidates(listOf("b", "BUILD"), "build"))
        val samples = listOf(HostHealthSample("a", true, 80), HostHealthSample("b", false, 5), HostHealthSample("c", true, 20))
        assertEquals(listOf("c", "a"), RemoteApiHostListRules.rankHealthyFirst(listOf("a", "b", "c"), samples))
        assertEquals(listOf("a", "b"), RemoteApiHostListRules.rankHealthyFirst(listOf("a", "b"), samples.filter { !it.healthy }))
    }
}
