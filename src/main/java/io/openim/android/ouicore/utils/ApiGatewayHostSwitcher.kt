/*
 * Keeps an ordered list of API host candidates, fetched remotely and merged with the build-time
 * host, and steps through it one entry at a time, pushing each choice into AppEndpointHosts.
 * bootstrapReleaseHost reloads the list and applies entry 0; each trySwitchFromRemoteTxt call then
 * applies the next entry, reloading first if the list is empty. Both public methods hold the
 * object's lock while reading and writing the shared list and index, and both return false without
 * switching when the debug host is in use.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringDecoder

/**
 * API 网关线路切换：按远程候选列表依次通过 [AppEndpointHosts] 覆盖生效域名。
 */
object ApiGatewayHostSwitcher {
    /**
     * Merged candidate list for the current round; emptied when exhausted so the next switch
     * refetches.
     */
    private var candidateHosts: List<String> = emptyList()
    /**
     * Index of the candidate last applied, or -1 when none has been applied in this round.
     */
    private var appliedIndex: Int = -1

    private fun applyCandidateAt(index: Int) {
        val h = candidateHosts[index]
        // A candidate equal to the build-time host, ignoring case, clears the override instead of
        // setting one, so the built-in value takes effect.
        if (h.equals(AppEndpointHosts.getBuildTimeApiHost(), ignoreCase = true)) {
            AppEndpointHosts.clearRemoteOverride()
        } else {
            AppEndpointHosts.applyRemoteOverrideHost(h)
        }
    }

    private fun reloadCandidateList() {
        val fetched = RemoteApiHostFetcher.fetchPlainTextHosts()
        val built = AppEndpointHosts.getBuildTimeApiHost()
        candidateHosts = RemoteApiHostListRules.mergeCandidates(fetched, built)
        val tag = StringDecoder._se_v1("").intern()
        // Logs the build-time host when merging produced more entries than were fetched.
        if (candidateHosts.size > fetched.size) {
            XLog.i(tag, "${StringDecoder._se_v1("").intern()}$built")
        }
        // Resets the position so a freshly loaded list starts from its first entry.
        appliedIndex = -1
        XLog.i(tag, "${StringDecoder._se_v1("").intern()}${candidateHosts.size}${StringDecoder._se_v1("").intern()}$candidateHosts${StringDecoder._se_v1("").intern()}$built")
    }

    /**
     * 拉取候选列表并应用首条。
     *
     * @return 为 true 时表示首条线路与编包内置域名不同。
     */
    fun bootstrapReleaseHost(): Boolean {
        val appliedPrefix = StringDecoder._se_v1("").intern()
        val debugPrefix = StringDecoder._se_v1("").intern()
        synchronized(this) {
            if (AppEndpointHosts.useDebugApiHost) {
                // 调试模式下只拉取并记录列表，不切线
                val hosts = RemoteApiHostFetcher.fetchPlainTextHosts()
                XLog.i(StringDecoder._se_v1("").intern(), "$debugPrefix$hosts${StringDecoder._se_v1("").intern()}${AppEndpointHosts.getEffectiveApiHost()}${StringDecoder._se_v1("").intern()}${AppEndpointHosts.getBuildTimeApiHost()}")
                return false
            }
            reloadCandidateList()
            // With no candidates, any earlier override is removed so the build-time host stays in
            // effect.
            if (candidateHosts.isEmpty()) {
                XLog.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                AppEndpointHosts.clearRemoteOverride()
                appliedIndex = -1
                return false
            }
            applyCandidateAt(0)
            appliedIndex = 0
            XLog.i(StringDecoder._se_v1("").intern(), "$appliedPrefix${candidateHosts.size}${StringDecoder._se_v1("").intern()}${candidateHosts[0]}${StringDecoder._se_v1("").intern()}${AppEndpointHosts.getEffectiveApiHost()}")
            // Returns true only when candidate 0 is a string different from the build-time host.
            return candidateHosts[0] != AppEndpointHosts.getBuildTimeApiHost()
        }
    }

    /**
     * 切到列表中的下一条并应用；无下一条则清空本轮候选并返回 false。
     */
    fun trySwitchFromRemoteTxt(): Boolean {
        val switchedPrefix = StringDecoder._se_v1("").intern()
        val exhaustedPrefix = StringDecoder._se_v1("").intern()
        synchronized(this) {
            if (AppEndpointHosts.useDebugApiHost) {
                XLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                return false
            }
            // A list that was emptied by exhaustion or never loaded is refetched here;
            // appliedIndex is -1 then, so this switch lands on entry 0.
            if (candidateHosts.isEmpty()) {
                reloadCandidateList()
            }
            if (candidateHosts.isEmpty()) {
                XLog.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                return false
            }
            val nextIdx = appliedIndex + 1
            // Example: with three candidates and appliedIndex 2, nextIdx is 3, so the round ends;
            // the list is cleared so the following call starts a new round from a refetched list.
            if (nextIdx >= candidateHosts.size) {
                XLog.w(StringDecoder._se_v1("").intern(), "$exhaustedPrefix${candidateHosts.size}${StringDecoder._se_v1("").intern()}")
                candidateHosts = emptyList()
                appliedIndex = -1
                return false
            }
            applyCandidateAt(nextIdx)
            appliedIndex = nextIdx
            XLog.i(StringDecoder._se_v1("").intern(), "$switchedPrefix${appliedIndex + 1}${StringDecoder._se_v1("").intern()}${candidateHosts.size}${StringDecoder._se_v1("").intern()}${candidateHosts[nextIdx]}${StringDecoder._se_v1("").intern()}${AppEndpointHosts.getBuildTimeApiHost()}")
            return true
        }
    }
}
