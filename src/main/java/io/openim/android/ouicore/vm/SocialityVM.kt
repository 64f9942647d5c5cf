/*
 * Loads the signed-in user's friends and joined groups from the OpenIM SDK in pages of 500 and
 * publishes them through LiveData for a contact screen, with friends ordered by pinyin and grouped
 * under index letters. Each friend page arrives on an SDK callback and is handed to the
 * single-thread FRIEND_LIST_EXEC, where the temp buffers and load flags change. Ordered snapshots
 * are then posted to the main thread through mainHandler. Official service accounts from Constants
 * are merged in at the top under their own letter. Sync and friend listener callbacks choose
 * between deferring, patching the shown list in place, or starting a full reload, and at most one
 * reload is queued behind a running one.
 */
package io.openim.android.ouicore.vm

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import apkmanager.stringen.v1.H9b2be54f
import com.github.promeg.pinyinhelper.Pinyin
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.entity.OfficialServiceItem
import io.openim.android.ouicore.ex.CommEx
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImConnBuglyReporter
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.im.ImSyncDiagnosticLogger
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.UserInfo
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.math.min

/**
 * Registers itself as a conversation and friendship listener on construction; cleanup removes both
 * registrations.
 */
open class SocialityVM : BaseViewModel(), OnConversationListener, OnFriendshipListener {

    /**
     * Every LiveData .value write, retry, debounce and next-page request goes through this
     * main-looper handler, so work done on FRIEND_LIST_EXEC never sets values directly.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        IMEvent.getInstance().addConversationListener(this)
        IMEvent.getInstance().addFriendListener(this)
    }

    /**
     * The published, ordered friend list. Incremental paths (upsert, remove, info patch, official
     * merge) start from a copy of this value rather than from the temp buffers.
     */
    var exUserInfo: MutableLiveData<List<ExUserInfo>> = MutableLiveData(ArrayList())

    /**
     * True only while a load is running or deferred and no non-official friend is on screen;
     * computed in refreshFriendListLoading.
     */
    val friendListLoading = MutableLiveData(false)

    /**
     * Distinct index letters in display order, rebuilt from exUserInfo each time it is published,
     * with the official letter first.
     */
    var letters: MutableLiveData<List<String>> = MutableLiveData(ArrayList())

    var groups: MutableLiveData<List<GroupInfo>> = MutableLiveData(ArrayList())

    /**
     * The subset of groups whose creatorUserID is the logged-in user.
     */
    var ownGroups: MutableLiveData<List<GroupInfo>> = MutableLiveData(ArrayList())

    /**
     * Accumulates friend pages during a session and mirrors the last published list afterwards; it
     * is mutated on FRIEND_LIST_EXEC.
     */
    private val tempExUserInfo: MutableList<ExUserInfo> = ArrayList()
    private val tempLetters: MutableList<String> = ArrayList()
    /**
     * Group pages are appended here by the group callback and copied into groups and ownGroups on
     * the last page.
     */
    private val tempGroups: MutableList<GroupInfo> = ArrayList()
    private val tempOwnGroups: MutableList<GroupInfo> = ArrayList()

    /**
     * A page shorter than groupCount ends paging; with 1200 groups the requests use offsets 0, 500
     * and 1000, and the 200-item page stops it.
     */
    private val groupCount = 500
    private var groupOffset = 0
    /**
     * Same rule for friends; with exactly 1000 friends a third request at offset 1000 returns an
     * empty page, which ends the session.
     */
    private val friendCount = 500
    private var friendOffset = 0
    /**
     * Set when a load was wanted but skipped (sync, connecting, UI fetch disabled, or
     * record-not-found); onSyncServerFinish reads it to force a reload.
     */
    private var friendLoadDeferredForSync = false
    /**
     * A reload requested while a session runs; when that session ends it starts one fresh session
     * from offset 0 instead of marking completion.
     */
    private var friendListLoadPending = false
    /**
     * fetchFriends and fetchFriendsInternal return at once when this is false, so clearing it
     * stops any queued next-page or retry request.
     */
    private var friendListLoadInProgress = false
    /**
     * Set only when a session ends with no pending reload; getAllFriend and onSyncServerFinish use
     * it to skip redundant reloads.
     */
    private var friendFullLoadCompletedOnce = false

    /**
     * When true, the next official-list success or failure posts contactRefreshFinished exactly
     * once.
     */
    private var contactOfficialRefreshPending = false
    /**
     * After the first successful load, refreshOfficialServiceFromContact answers at once without a
     * request.
     */
    private var officialServiceListLoaded = false
    /** 本地好友重复行错误时延迟重试分页 */
    private val friendListUniqueRetryRun = Runnable { fetchFriends() }
    /**
     * Written from outside this class and read on the main thread and the executor. When false,
     * getAllFriend only records a deferral.
     */
    @Volatile var friendUiFetchEnabled = true
    /**
     * Consecutive duplicate-row retries for the current page; reset by a successful page, a new
     * session, or giving up.
     */
    private var friendListPageUniqueRetryCount = 0
    /**
     * Starts true so the first getAllFriend always loads. Cleared when a session completes, set
     * again before a sync-driven reload and by cleanup.
     */
    private var friendListStale = true

    /** 最近一次全量好友分页 getFriendListPage 的异常（1004 已不触发；1005 见 [fetch1005Exhausted]） */
    private var lastFetchCode: Int = 0
    /**
     * Message paired with lastFetchCode; both are cleared once a non-empty list is published.
     */
    private var lastFetchError: String? = null
    /** 服务端同步失败 */
    private var syncFailedFlag = false
    /** 1005 重复行重试耗尽 */
    private var fetch1005Exhausted = false

    /**
     * Guards pendingFriendInfoChanges, which the listener callback writes and
     * flushPendingFriendInfoPatches drains.
     */
    private val pendingFriendInfoLock = Any()
    /**
     * Keyed by userID, so several changes to one user inside the debounce window keep only the
     * latest FriendInfo, in first-seen order.
     */
    private val pendingFriendInfoChanges = LinkedHashMap<String, FriendInfo>()
    /**
     * Posted with FRIEND_INFO_CHANGED_DEBOUNCE_MS delay; each new change removes and reposts it,
     * restarting the window.
     */
    private val debouncedFriendInfoPatch = Runnable { flushPendingFriendInfoPatches() }

    /**
     * 有登录证书时拉取官方服务列表，否则直接结束待处理的刷新。
     */
    open fun fetchOfficialServiceList() {
        // With no login certificate no request is made, but a pending contact refresh is still
        // finished so its observer is not left waiting.
        if (BaseApp.inst().loginCertificate == null) {
            finishContactOfficialRefreshIfNeeded()
            return
        }
        // Subclasses override this to make the request and then call onOfficialServiceListLoaded
        // or onOfficialServiceListFailed.
        loadOfficialServiceListFromNetwork()
    }

    /** 默认实现仅结束待处理的刷新 */
    protected open fun loadOfficialServiceListFromNetwork() {
        finishContactOfficialRefreshIfNeeded()
    }

    protected fun onOfficialServiceListLoaded(list: List<OfficialServiceItem>) {
        // The list is stored in Constants before merging, because every merge path reads
        // Constants.officialServiceListForContact.
        officialServiceListLoaded = true
        Constants.applyOfficialServiceList(list)
        finishContactOfficialRefreshIfNeeded()
        // 在 FRIEND_LIST_EXEC 上合并官方列表，与好友列表分页串行
        applyOfficialMergeToPublishedList()
    }

    /**
     * Only logs and finishes the pending refresh; officialServiceListLoaded stays false, so the
     * next contact refresh requests again.
     */
    protected fun onOfficialServiceListFailed(e: Exception?) {
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + (e?.message ?: ""))
        finishContactOfficialRefreshIfNeeded()
    }

    /**
     * The flag is cleared before posting, so one request yields one finished event; postValue
     * allows this to run on any thread.
     */
    private fun finishContactOfficialRefreshIfNeeded() {
        if (!contactOfficialRefreshPending) return
        contactOfficialRefreshPending = false
        contactRefreshFinished.postValue(true)
    }

    /**
     * Runs on FRIEND_LIST_EXEC so it cannot interleave with page processing. While a load runs it
     * does nothing, because the session's final page goes through prepareFriendListForUi, which
     * merges the official list itself.
     */
    private fun applyOfficialMergeToPublishedList() {
        FRIEND_LIST_EXEC.execute {
            if (friendListLoadInProgress) {
                XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                ImSyncDiagnosticLogger.friends(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                return@execute
            }
            // Works on a copy of the published list; with no friends and no official entries there
            // is nothing to merge.
            val current = ArrayList(exUserInfo.value ?: emptyList())
            if (current.isEmpty() && Constants.officialServiceListForContact.isEmpty()) {
                return@execute
            }
            val nonOfficial = countNonOfficialFriends(current)
            ImSyncDiagnosticLogger.friends(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + nonOfficial + H9b2be54f._se_v1("").intern() + current.size +
                    H9b2be54f._se_v1("").intern() + Constants.officialServiceListForContact.size,
            )
            // Rebuilds from the published list. Entries whose userID is in the official list are
            // dropped and recreated from Constants, so repeated merges do not duplicate them.
            publishFriendListFromWorker(current)
            ImSyncDiagnosticLogger.friends(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + countNonOfficialFriends(tempExUserInfo) +
                    H9b2be54f._se_v1("").intern() + tempExUserInfo.size,
            )
        }
    }

    /**
     * Reports only when no sync or load is running, the published list is empty, and one error
     * flag explains the emptiness. An empty list with no recorded cause is not reported.
     */
    private fun maybeReportAbnormalEmpty(trigger: String) {
        if (isServerSyncInProgress()) return
        if (friendListLoadInProgress) return
        if ((exUserInfo.value?.size ?: 0) > 0) return
        val reason = resolveAbnormalEmptyReason() ?: return
        val listSize = exUserInfo.value?.size ?: 0
        val nonOfficial = countNonOfficialFriends(exUserInfo.value)
        ImSyncDiagnosticLogger.friends(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + reason + H9b2be54f._se_v1("").intern() + trigger +
                H9b2be54f._se_v1("").intern() + listSize + H9b2be54f._se_v1("").intern() + nonOfficial +
                H9b2be54f._se_v1("").intern() + lastFetchCode + H9b2be54f._se_v1("").intern() + lastFetchError +
                H9b2be54f._se_v1("").intern() + syncFailedFlag + H9b2be54f._se_v1("").intern() + fetch1005Exhausted,
        )
        // The fetch code and message are added only when a code was recorded; the two boolean
        // flags are always sent.
        val extra = mutableMapOf<String, Any>()
        if (lastFetchCode != 0) {
            extra[H9b2be54f._se_v1("").intern()] = lastFetchCode
            extra[H9b2be54f._se_v1("").intern()] = lastFetchError ?: ""
        }
        extra[H9b2be54f._se_v1("").intern()] = syncFailedFlag
        extra[H9b2be54f._se_v1("").intern()] = fetch1005Exhausted
        ImConnBuglyReporter.reportContactListEmpty(reason, trigger, extra)
    }

    /**
     * Precedence is fetch error, then sync failure, then exhausted duplicate-row retries; null
     * means no known cause.
     */
    private fun resolveAbnormalEmptyReason(): String? {
        if (lastFetchCode != 0) return H9b2be54f._se_v1("").intern()
        if (syncFailedFlag) return H9b2be54f._se_v1("").intern()
        if (fetch1005Exhausted) return H9b2be54f._se_v1("").intern()
        return null
    }

    /**
     * Called when a non-empty list is published and on cleanup, so a report describes only
     * failures since the last good list.
     */
    private fun clearAbnormalEmptyFlags() {
        lastFetchCode = 0
        lastFetchError = null
        syncFailedFlag = false
        fetch1005Exhausted = false
    }

    /**
     * Counts the friends who are real contacts. It skips nulls, entries with the sortLetter tested
     * below, gf users and IDs in the official API list; for [official A, friend B, friend C] it
     * returns 2. The spinner, the skip-reload checks and the report all use this count.
     */
    private fun countNonOfficialFriends(list: List<ExUserInfo?>?): Int {
        if (list.isNullOrEmpty()) return 0
        var n = 0
        for (u in list) {
            if (u == null) continue
            if (H9b2be54f._se_v1("").intern() == u.sortLetter) continue
            val uid = u.userInfo?.userID
            if (Constants.isGfUser(uid) || uidInOfficialServiceApiList(uid)) continue
            n++
        }
        return n
    }

    /**
     * Guarded by friendListLoadInProgress so stale next-page or retry posts after a session ends
     * do nothing. The keyed runWhenLogged wait is cancelled in cleanup.
     */
    private fun fetchFriends() {
        if (!friendListLoadInProgress) return
        ImSdkReadiness.runWhenLogged({ fetchFriendsInternal() }, H9b2be54f._se_v1("").intern())
    }

    private fun fetchFriendsInternal() {
        if (!friendListLoadInProgress) return
        // Success drops null users, copies the page and hands it to the executor; errors go to
        // handleFetchFriendsPageError. Both run through the view model bound by SafeOnBase.
        val onBase: OnBase<List<UserInfo?>?> = SafeOnBase.bindViewModel(
            this@SocialityVM,
            { vm: Any?, data: List<UserInfo?>? -> (vm as SocialityVM).submitFriendListPageFromWorker(ArrayList(data.orEmpty().filterNotNull())) },
            { vm: Any?, code: Int, message: String? -> (vm as SocialityVM).handleFetchFriendsPageError(code, message) }
        )
        OpenIMClient.getInstance().friendshipManager.getFriendListPage(onBase, friendOffset, friendCount, true)
    }

    /**
     * Runs on FRIEND_LIST_EXEC. A delivered page resets the duplicate-row retry count.
     */
    private fun processFriendListPageFromWorker(data: List<UserInfo>) {
        friendListPageUniqueRetryCount = 0
        // An empty first page means no friends at all: only the official entries are shown if any
        // exist, otherwise both lists are emptied. The session ends either way.
        if (data.isEmpty() && friendOffset == 0) {
            if (Constants.officialServiceListForContact.isNotEmpty()) {
                val merged = mergeOfficialIntoFriendList(ArrayList())
                tempExUserInfo.clear()
                tempExUserInfo.addAll(merged)
                markGfToOfficialGroupLetter()
                applyOfficialFirstAndRebuildLetters()
                val exSnap = ArrayList(tempExUserInfo)
                val letSnap = ArrayList(tempLetters)
                mainHandler.post {
                    letters.value = letSnap
                    exUserInfo.value = exSnap
                }
            } else {
                postEmptyFriendListsToMain()
            }
            onFriendListFetchSessionDoneOnWorker()
            return
        }

        // Users without an alphabetic letter are appended after the lettered users of the same
        // page.
        val exList = ArrayList<ExUserInfo>()
        val noLettersUsers = ArrayList<ExUserInfo>()
        for (u in data) {
            val exUserInfo = buildExUserInfo(u)
            if (H9b2be54f._se_v1("").intern() == exUserInfo.sortLetter) {
                noLettersUsers.add(exUserInfo)
            } else {
                exList.add(exUserInfo)
            }
        }

        // Letters are collected in first-seen order here. The final page and each partial publish
        // rebuild and sort them from the list.
        for (userInfo in exList) {
            if (!tempLetters.contains(userInfo.sortLetter.orEmpty())) {
                tempLetters.add(userInfo.sortLetter.orEmpty())
            }
        }
        val noLetter = H9b2be54f._se_v1("").intern()
        if (noLettersUsers.isNotEmpty() && !tempLetters.contains(noLetter)) {
            tempLetters.add(noLetter)
        }

        // True only for the first non-empty page of a session, since startFriendListFetchOnWorker
        // clears the buffer.
        val wasEmpty = tempExUserInfo.isEmpty()
        tempExUserInfo.addAll(exList)
        tempExUserInfo.addAll(noLettersUsers)

        // A short page is the last one. With 1234 friends, pages at offsets 0 and 500 return 500
        // each and the page at 1000 returns 234, which finishes the session.
        if (data.size < friendCount) {
            finishFriendListAndPostToMain(wasEmpty)
            onFriendListFetchSessionDoneOnWorker()
            return
        }

        // Without an official API list, gf users are moved to the top after the first full page.
        if (Constants.officialServiceListForContact.isEmpty() && wasEmpty) {
            promoteOfficialContactToTop()
        }

        // Offset 0 is page 1 and offset 500 is page 2. Only even pages publish a partial list, so
        // 1000 friends become visible while paging continues, without a rebuild after every page.
        val pageIndex = friendOffset / friendCount + 1
        if (pageIndex % 2 == 0) {
            publishPartialFriendListToMain()
        }

        // The offset advances before the next request is posted. The request goes through the main
        // thread so it passes the runWhenLogged check again.
        friendOffset += friendCount
        XLog.d(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + data.size + H9b2be54f._se_v1("").intern() + friendOffset,
        )
        mainHandler.post { fetchFriends() }
    }

    /**
     * Moves the SDK callback onto the serial executor, so page processing never overlaps other
     * friend-list mutations.
     */
    private fun submitFriendListPageFromWorker(page: List<UserInfo>) {
        FRIEND_LIST_EXEC.execute {
            processFriendListPageFromWorker(page)
        }
    }

    /**
     * The in-progress flag is cleared first. A pending request then starts a whole new session
     * rather than completing this one.
     */
    private fun onFriendListFetchSessionDoneOnWorker() {
        friendListLoadInProgress = false
        if (friendListLoadPending) {
            friendListLoadPending = false
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            startFriendListFetchOnWorker()
            return
        }
        friendFullLoadCompletedOnce = true
        friendListStale = false
        SyncTrace.segmentEnd(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + tempExUserInfo.size)
        val nf = countNonOfficialFriends(tempExUserInfo)
        ImSyncDiagnosticLogger.friends(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + tempExUserInfo.size + H9b2be54f._se_v1("").intern() + nf,
        )
        // This post follows the one from finishFriendListAndPostToMain on the same handler, so
        // exUserInfo already holds the final list when loading and emptiness are checked.
        mainHandler.post {
            refreshFriendListLoading()
            maybeReportAbnormalEmpty(H9b2be54f._se_v1("").intern())
        }
    }

    /**
     * The lists are emptied and the report check runs in the same main-thread task, so the check
     * sees the empty value.
     */
    private fun postEmptyFriendListsToMain() {
        mainHandler.post {
            exUserInfo.value = ArrayList()
            letters.value = ArrayList()
            maybeReportAbnormalEmpty(H9b2be54f._se_v1("").intern())
        }
    }

    /**
     * A non-empty remark overwrites nickname on the passed UserInfo itself, so the shown name and
     * both sort keys use the remark. The letter is the uppercased first character of the first
     * character's pinyin: "中" gives "ZHONG" and then "Z". Text such as "3D", or any exception,
     * falls back to the no-letter value.
     */
    private fun buildExUserInfo(u: UserInfo): ExUserInfo {
        val exUserInfo = ExUserInfo()
        exUserInfo.userInfo = u
        if (!TextUtils.isEmpty(u.remark)) u.nickname = u.remark
        var letter = ""
        try {
            if (!TextUtils.isEmpty(u.nickname)) {
                letter = Pinyin.toPinyin(u.nickname[0])[0].toString()
                letter = letter.uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
        if (!TextUtils.isEmpty(letter) && Common.isAlpha(letter)) {
            exUserInfo.sortLetter = letter
        } else {
            exUserInfo.sortLetter = H9b2be54f._se_v1("").intern()
        }
        // The full-nickname pinyin key breaks ties within one letter in PinyinComparator.
        exUserInfo.key = nicknamePinyinSortKey(u.nickname)
        return exUserInfo
    }

    private fun nicknamePinyinSortKey(nickname: String?): String =
        Companion.nicknamePinyinSortKey(nickname)

    /**
     * Gives gf users the official letter so they are grouped and ordered with the official
     * entries.
     */
    private fun markGfToOfficialGroupLetter() {
        markGfInList(tempExUserInfo.filterNotNull())
    }

    private fun markGfInList(friends: List<ExUserInfo>) {
        for (ex in friends) {
            if (ex.userInfo == null) continue
            if (Constants.isGfUser(ex.userInfo?.userID)) {
                ex.sortLetter = H9b2be54f._se_v1("").intern()
            }
        }
    }

    /**
     * Letters must be rebuilt after reordering, because buildLettersFromOrderedFriends reads the
     * list as it is now.
     */
    private fun applyOfficialFirstAndRebuildLetters() {
        val ordered = orderOfficialFirst(tempExUserInfo.filterNotNull())
        tempExUserInfo.clear()
        tempExUserInfo.addAll(ordered)
        rebuildTempLettersFromTempEx()
    }

    private fun rebuildTempLettersFromTempEx() {
        tempLetters.clear()
        val ordered = tempExUserInfo.filterNotNull()
        tempLetters.addAll(buildLettersFromOrderedFriends(ordered))
    }

    /**
     * Entries carrying the official letter keep their relative order at the front. The rest is
     * sorted by PinyinComparator, and Collections.sort is stable, so equal items keep their order.
     */
    private fun orderOfficialFirst(friends: List<ExUserInfo>): List<ExUserInfo> {
        val officials = ArrayList<ExUserInfo>()
        val rest = ArrayList<ExUserInfo>()
        for (ex in friends) {
            if (H9b2be54f._se_v1("").intern() == ex.sortLetter) officials.add(ex) else rest.add(ex)
        }
        Collections.sort(rest, PinyinComparator())
        officials.addAll(rest)
        return officials
    }

    /**
     * Works on a null-free copy and then writes it back into the temp buffer.
     */
    private fun promoteOfficialContactToTop() {
        val list = ArrayList(tempExUserInfo.filterNotNull())
        promoteOfficialInList(list)
        tempExUserInfo.clear()
        tempExUserInfo.addAll(list)
    }

    /**
     * Walks backwards so removeAt does not shift unvisited indices, and inserts at 0 so gf users
     * keep their order. [a, G1, b, G2] becomes [G1, G2, a, b], and both G entries get the official
     * letter.
     */
    private fun promoteOfficialInList(list: MutableList<ExUserInfo>) {
        if (list.isEmpty()) return
        val officials = ArrayList<ExUserInfo>()
        var i = list.size - 1
        while (i >= 0) {
            val ex = list[i]
            if (ex.userInfo != null && Constants.isGfUser(ex.userInfo?.userID)) {
                list.removeAt(i)
                ex.sortLetter = H9b2be54f._se_v1("").intern()
                officials.add(0, ex)
            }
            i--
        }
        if (officials.isNotEmpty()) {
            list.addAll(0, officials)
        }
    }

    /**
     * Collects distinct non-empty letters, sorts them with LettersPinyinComparator, then moves the
     * official letter to the front.
     */
    private fun buildLettersFromOrderedFriends(friends: List<ExUserInfo>): List<String> {
        val result = ArrayList<String>()
        for (ex in friends) {
            if (!TextUtils.isEmpty(ex.sortLetter)) {
                if (!result.contains(ex.sortLetter!!)) result.add(ex.sortLetter!!)
            }
        }
        Collections.sort(result, LettersPinyinComparator())
        moveOfficialLetterToFrontOn(result)
        return result
    }

    private fun moveOfficialLetterToFront() {
        moveOfficialLetterToFrontOn(tempLetters)
    }

    /**
     * Stops after the first match because the list has just been modified; the lists passed in are
     * already distinct.
     */
    private fun moveOfficialLetterToFrontOn(letters: MutableList<String>) {
        for (i in letters.indices) {
            val frontLetter = H9b2be54f._se_v1("").intern()
            if (frontLetter == letters[i]) {
                letters.removeAt(i)
                letters.add(0, frontLetter)
                break
            }
        }
    }

    /**
     * Drops nulls. With an official API list, officials are merged in and replace any friend row
     * with the same ID; otherwise the list is sorted and gf users may be promoted. The result is
     * fresh lists, so the main-thread post owns copies that later worker changes do not touch.
     */
    private fun prepareFriendListForUi(
        source: List<ExUserInfo?>,
        promoteOfficialToTop: Boolean,
    ): Pair<List<ExUserInfo>, List<String>> {
        val list = ArrayList<ExUserInfo>()
        for (ex in source) {
            if (ex != null) list.add(ex)
        }
        if (Constants.officialServiceListForContact.isNotEmpty()) {
            val merged = mergeOfficialIntoFriendList(ArrayList(list))
            list.clear()
            list.addAll(merged)
        } else {
            Collections.sort(list, PinyinComparator())
            if (promoteOfficialToTop) promoteOfficialInList(list)
        }
        markGfInList(list)
        val ordered = orderOfficialFirst(list)
        val letters = buildLettersFromOrderedFriends(ordered)
        return ArrayList(ordered) to letters
    }

    /**
     * Gf users are promoted only when this session's first page was also its last and there is no
     * official API list. The temp buffers are replaced with the final result so they mirror what
     * is published.
     */
    private fun finishFriendListAndPostToMain(wasEmpty: Boolean) {
        val promoteOfficial = wasEmpty && Constants.officialServiceListForContact.isEmpty()
        val (orderedList, letterList) = prepareFriendListForUi(tempExUserInfo, promoteOfficial)
        tempExUserInfo.clear()
        tempExUserInfo.addAll(orderedList)
        tempLetters.clear()
        tempLetters.addAll(letterList)
        mainHandler.post {
            letters.value = letterList
            exUserInfo.value = orderedList
            refreshFriendListLoading()
            // Flags are cleared only for a non-empty list, so an empty result keeps them for
            // maybeReportAbnormalEmpty.
            if (orderedList.isNotEmpty()) clearAbnormalEmptyFlags()
        }
    }

    /**
     * Record-not-found (code 1004 or a message match) ends the session quietly on the executor and
     * sets the deferral, so the next sync finish reloads; no error flag or toast follows.
     * Duplicate local rows are retried on the same page, and any other error records its code and
     * ends the session.
     */
    private fun handleFetchFriendsPageError(code: Int, message: String?) {
        if (isRecordNotFoundFriendListError(code, message)) {
            FRIEND_LIST_EXEC.execute {
                friendListLoadInProgress = false
                friendListLoadPending = false
                friendLoadDeferredForSync = true
            }
            SyncTrace.segmentEnd(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            ImSyncDiagnosticLogger.friends(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + friendOffset + H9b2be54f._se_v1("").intern() + code +
                    H9b2be54f._se_v1("").intern() + message,
            )
            return
        }
        if (isDuplicateLocalFriendRowError(code, message)) {
            if (friendListPageUniqueRetryCount < FRIEND_LIST_PAGE_UNIQUE_MAX_RETRY) {
                friendListPageUniqueRetryCount++
                XLog.d(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + friendOffset + H9b2be54f._se_v1("").intern() +
                        friendListPageUniqueRetryCount + H9b2be54f._se_v1("").intern(),
                )
                // Exponential backoff capped by the maximum: retries 1 to 5 wait 200, 400, 800,
                // 1600 and 2000 ms, where 3200 is capped.
                val delay = min(
                    (FRIEND_LIST_PAGE_UNIQUE_BASE_DELAY_MS.toLong() shl (friendListPageUniqueRetryCount - 1)),
                    FRIEND_LIST_PAGE_UNIQUE_MAX_DELAY_MS.toLong(),
                )
                // Removing first keeps at most one retry scheduled. The retry re-requests the
                // current friendOffset rather than restarting the session.
                mainHandler.removeCallbacks(friendListUniqueRetryRun)
                mainHandler.postDelayed(friendListUniqueRetryRun, delay)
                return
            }
        }
        // Reached with a duplicate-row error only after five retries; that sets fetch1005Exhausted
        // instead of recording the code.
        if (isDuplicateLocalFriendRowError(code, message)) {
            fetch1005Exhausted = true
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
        } else {
            lastFetchCode = code
            lastFetchError = message
            XLog.e(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + message + H9b2be54f._se_v1("").intern() + code +
                    H9b2be54f._se_v1("").intern(),
            )
        }
        friendListPageUniqueRetryCount = 0
        // Ending the session on the executor orders it after any page work already queued there.
        FRIEND_LIST_EXEC.execute {
            onFriendListFetchSessionDoneOnWorker()
        }
        // No toast for duplicate-row errors or for codes 10000 and 10004.
        if (!isDuplicateLocalFriendRowError(code, message) && code != 10000 && code != 10004) {
            mainHandler.post { ImErrorToast.toast(BaseApp.inst(), code, message) }
        }
    }

    /**
     * Publishes a sorted copy but leaves tempExUserInfo unsorted, so later pages keep appending to
     * the raw accumulator. Gf users are never promoted here.
     */
    private fun publishPartialFriendListToMain() {
        val (orderedList, letterList) = prepareFriendListForUi(tempExUserInfo, promoteOfficialToTop = false)
        mainHandler.post {
            letters.value = letterList
            exUserInfo.value = orderedList
            refreshFriendListLoading()
            SyncTrace.phase(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + orderedList.size + H9b2be54f._se_v1("").intern() + friendOffset,
            )
        }
    }

    /**
     * Skips unchanged values; it sets directly on the main thread and uses postValue elsewhere,
     * since refreshFriendListLoading also runs on the executor.
     */
    private fun publishFriendListLoading(loading: Boolean) {
        if (friendListLoading.value == loading) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            friendListLoading.value = loading
            return
        }
        friendListLoading.postValue(loading)
    }

    /**
     * With a load in progress and no real friends shown the spinner is on; once a partial publish
     * shows 500 friends it turns off while paging continues.
     */
    private fun refreshFriendListLoading() {
        val nonOfficial = countNonOfficialFriends(exUserInfo.value)
        val loading = friendListLoadInProgress || (friendLoadDeferredForSync && friendUiFetchEnabled)
        publishFriendListLoading(nonOfficial == 0 && loading)
    }

    /**
     * Always restarts from offset 0 with empty buffers. The published groups stay until the last
     * page arrives.
     */
    fun getAllGroup() {
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
        groupOffset = 0
        tempGroups.clear()
        tempOwnGroups.clear()
        SyncTrace.segmentStart(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + groupCount)
        fetchGroups()
    }

    private fun fetchGroups() {
        ImSdkReadiness.runWhenLogged({ fetchGroupsInternal() }, H9b2be54f._se_v1("").intern())
    }

    /**
     * Each page is appended and the groups created by the login user are picked out. A short page
     * publishes copies, and a full page advances the offset and requests the next. An empty page
     * only closes the trace, leaving groups and ownGroups as they were.
     */
    private fun fetchGroupsInternal() {
        val onBase: OnBase<List<GroupInfo>?> = SafeOnBase.bindViewModel(this@SocialityVM, { vm: Any?, data: List<GroupInfo>? ->
            val s = vm as SocialityVM
            if (data != null && data.isNotEmpty()) {
                s.tempGroups.addAll(data)
                for (groupInfo in data) {
                    if (groupInfo != null && BaseApp.inst().isLoginUser(groupInfo.creatorUserID)) {
                        s.tempOwnGroups.add(groupInfo)
                    }
                }
                if (data.size < s.groupCount) {
                    s.groups.value = ArrayList(s.tempGroups)
                    s.ownGroups.value = ArrayList(s.tempOwnGroups)
                    SyncTrace.segmentEnd(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + s.tempGroups.size)
                } else {
                    s.groupOffset += s.groupCount
                    s.fetchGroups()
                }
                XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + data.size)
            } else {
                SyncTrace.segmentEnd(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            }
        }, { vm: Any?, code: Int, message: String? ->
            val s = vm as SocialityVM
            SyncTrace.segmentEnd(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + code)
            ImErrorToast.toast(BaseApp.inst(), code, message)
            XLog.e(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + message + H9b2be54f._se_v1("").intern() + code +
                    H9b2be54f._se_v1("").intern(),
            )
        })
        OpenIMClient.getInstance().groupManager.getJoinedGroupListPage(onBase, groupOffset, groupCount)
    }

    /**
     * Cancels the keyed runWhenLogged waits and the handler runnables, resets flags so the next
     * getAllFriend reloads, and drops queued info patches. Work already on FRIEND_LIST_EXEC still
     * runs, but fetchFriends stops because friendListLoadInProgress is false.
     */
    override fun cleanup() {
        ImSdkReadiness.cancelPending(H9b2be54f._se_v1("").intern())
        ImSdkReadiness.cancelPending(H9b2be54f._se_v1("").intern())
        mainHandler.removeCallbacks(getAllFriendAfterMainPost)
        mainHandler.removeCallbacks(debouncedFriendInfoPatch)
        mainHandler.removeCallbacks(friendListUniqueRetryRun)
        friendLoadDeferredForSync = false
        friendListLoadPending = false
        friendListLoadInProgress = false
        friendFullLoadCompletedOnce = false
        friendListStale = true
        clearAbnormalEmptyFlags()
        synchronized(pendingFriendInfoLock) {
            pendingFriendInfoChanges.clear()
        }
        IMEvent.getInstance().removeConversationListener(this)
        IMEvent.getInstance().removeFriendListener(this)
    }

    fun initForContactFragment() {
        // The official list request starts 800 ms after the contact screen initialises.
        mainHandler.postDelayed({ fetchOfficialServiceList() }, 800L)
    }

    /**
     * Remove-then-post coalesces bursts: several calls within one main-loop turn run the load
     * check once.
     */
    fun getAllFriend() {
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
        // 合并重复调用，仅保留最后一次 post
        mainHandler.removeCallbacks(getAllFriendAfterMainPost)
        mainHandler.post(getAllFriendAfterMainPost)
    }

    /**
     * Checks in order: UI fetch disabled records only a deferral; SDK syncing or connecting
     * records a deferral and updates the spinner. On the executor, a running session gets a
     * pending reload. A loaded, fresh list with real friends is kept, and anything else starts a
     * new session.
     */
    private val getAllFriendAfterMainPost = Runnable {
        if (!friendUiFetchEnabled) {
            friendLoadDeferredForSync = true
            SyncTrace.phase(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            return@Runnable
        }
        if (shouldDeferFriendFullLoad()) {
            friendLoadDeferredForSync = true
            refreshFriendListLoading()
            SyncTrace.phase(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            ImSyncDiagnosticLogger.friends(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern(),
            )
            return@Runnable
        }
        FRIEND_LIST_EXEC.execute {
            when {
                friendListLoadInProgress -> {
                    friendListLoadPending = true
                    XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                }

                else -> {
                    val nonOfficial = countNonOfficialFriends(exUserInfo.value)
                    if (friendFullLoadCompletedOnce && !friendListStale && nonOfficial > 0) {
                        SyncTrace.phase(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + nonOfficial)
                        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + nonOfficial)
                        ImSyncDiagnosticLogger.friends(
                            H9b2be54f._se_v1("").intern(),
                            H9b2be54f._se_v1("").intern() + nonOfficial,
                        )
                        mainHandler.post { refreshFriendListLoading() }
                        return@execute
                    }
                    startFriendListFetchOnWorker()
                }
            }
        }
    }

    /**
     * Runs on FRIEND_LIST_EXEC. It marks the session running before clearing buffers, cancels a
     * duplicate-row retry left from an earlier session, and posts the first page request to the
     * main thread.
     */
    private fun startFriendListFetchOnWorker() {
        friendLoadDeferredForSync = false
        friendListLoadInProgress = true
        friendListLoadPending = false
        refreshFriendListLoading()
        friendListPageUniqueRetryCount = 0
        friendOffset = 0
        tempExUserInfo.clear()
        tempLetters.clear()
        mainHandler.removeCallbacks(friendListUniqueRetryRun)
        SyncTrace.segmentStart(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + friendCount + H9b2be54f._se_v1("").intern() +
                SyncTrace.lastSyncWasReinstalled(),
        )
        ImSyncDiagnosticLogger.friends(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + friendCount + H9b2be54f._se_v1("").intern() +
                SyncTrace.lastSyncWasReinstalled(),
        )
        mainHandler.post { fetchFriends() }
    }

    /**
     * Conversation events are not used here.
     */
    override fun onConversationChanged(list: List<ConversationInfo>?) {}
    override fun onNewConversation(list: List<ConversationInfo>?) {}
    /**
     * During sync or connecting the change is covered by the reload at sync finish. Otherwise, on
     * the executor, a running session queues a reload and an idle one upserts the friend into the
     * shown list.
     */
    override fun onFriendAdded(u: FriendInfo?) {
        if (u == null || TextUtils.isEmpty(u.userID)) return
        val uid = u.userID
        if (shouldDeferFriendFullLoad()) {
            friendLoadDeferredForSync = true
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            return
        }
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + uid)
        FRIEND_LIST_EXEC.execute {
            when {
                friendListLoadInProgress -> friendListLoadPending = true
                else -> upsertFriendFromFriendInfoOnWorker(u)
            }
        }
    }

    /**
     * Same deferral and queuing rules as onFriendAdded, but it removes the user from the shown
     * list.
     */
    override fun onFriendDeleted(u: FriendInfo?) {
        val uid = u?.userID
        if (TextUtils.isEmpty(uid)) return
        if (shouldDeferFriendFullLoad()) {
            friendLoadDeferredForSync = true
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            return
        }
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + uid)
        FRIEND_LIST_EXEC.execute {
            when {
                friendListLoadInProgress -> friendListLoadPending = true
                else -> removeFriendByUserIdOnWorker(uid!!)
            }
        }
    }

    /**
     * Changes wait 2000 ms after the last one; three edits to one user within that window produce
     * a single patch.
     */
    override fun onFriendInfoChanged(u: FriendInfo?) {
        if (u == null || TextUtils.isEmpty(u.userID)) return
        if (shouldDeferFriendFullLoad()) {
            friendLoadDeferredForSync = true
            return
        }
        synchronized(pendingFriendInfoLock) {
            pendingFriendInfoChanges[u.userID!!] = u
        }
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
        mainHandler.removeCallbacks(debouncedFriendInfoPatch)
        mainHandler.postDelayed(debouncedFriendInfoPatch, FRIEND_INFO_CHANGED_DEBOUNCE_MS)
    }

    /**
     * Drains the map under the lock, then patches on the executor. If any changed user is missing
     * from the shown list, a full reload is requested instead and none of the replacements are
     * published.
     */
    private fun flushPendingFriendInfoPatches() {
        val pending: List<FriendInfo>
        synchronized(pendingFriendInfoLock) {
            if (pendingFriendInfoChanges.isEmpty()) return
            pending = ArrayList(pendingFriendInfoChanges.values)
            pendingFriendInfoChanges.clear()
        }
        FRIEND_LIST_EXEC.execute {
            if (friendListLoadInProgress) {
                friendListLoadPending = true
                return@execute
            }
            val current = ArrayList(exUserInfo.value ?: emptyList())
            var fullSyncNeeded = false
            for (f in pending) {
                val uid = f.userID ?: continue
                val idx = current.indexOfFirst { it?.userInfo?.userID == uid }
                if (idx < 0) {
                    fullSyncNeeded = true
                    break
                }
                current[idx] = buildExUserInfo(friendInfoToUserInfo(f))
            }
            if (fullSyncNeeded) {
                XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                mainHandler.post { getAllFriend() }
            } else {
                publishFriendListFromWorker(current)
            }
        }
    }

    /**
     * Copies only the listed fields; other UserInfo fields keep their defaults.
     */
    private fun friendInfoToUserInfo(f: FriendInfo): UserInfo =
        UserInfo().apply {
            userID = f.userID
            nickname = f.nickname
            faceURL = f.faceURL
            remark = f.remark
            phoneNumber = f.phoneNumber
            email = f.email
            ex = f.ex
            gender = f.gender
            birth = f.birth
        }

    /**
     * Replaces the entry with the same userID or appends it. Position does not matter, because
     * publishFriendListFromWorker re-sorts the list.
     */
    private fun upsertFriendFromFriendInfoOnWorker(f: FriendInfo) {
        val uid = f.userID ?: return
        val current = ArrayList(exUserInfo.value ?: emptyList())
        val ex = buildExUserInfo(friendInfoToUserInfo(f))
        val idx = current.indexOfFirst { it?.userInfo?.userID == uid }
        if (idx >= 0) current[idx] = ex else current.add(ex)
        publishFriendListFromWorker(current)
    }

    /**
     * Nothing is published when the user was not in the list.
     */
    private fun removeFriendByUserIdOnWorker(uid: String) {
        val current = ArrayList(exUserInfo.value ?: emptyList())
        val removed = current.removeAll { it?.userInfo?.userID == uid }
        if (!removed) return
        publishFriendListFromWorker(current)
    }

    /**
     * Shared tail of every incremental change: it loads the list into the temp buffer, re-merges
     * official entries, marks gf users, orders and rebuilds letters, then posts copies.
     */
    private fun publishFriendListFromWorker(list: List<ExUserInfo>) {
        tempExUserInfo.clear()
        tempExUserInfo.addAll(list)
        if (Constants.officialServiceListForContact.isNotEmpty()) {
            val merged = mergeOfficialIntoFriendList(ArrayList(tempExUserInfo))
            tempExUserInfo.clear()
            tempExUserInfo.addAll(merged)
        }
        markGfToOfficialGroupLetter()
        applyOfficialFirstAndRebuildLetters()
        val exSnap = ArrayList(tempExUserInfo)
        val letSnap = ArrayList(tempLetters)
        mainHandler.post {
            letters.value = letSnap
            exUserInfo.value = exSnap
            if (exSnap.isNotEmpty()) clearAbnormalEmptyFlags()
        }
    }

    override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {}
    /**
     * Marks a deferral only on reinstall or when no real friend is shown. An incremental sync over
     * a visible list leaves the reload decision to onSyncServerFinish.
     */
    override fun onSyncServerStart(reinstalled: Boolean) {
        val nonOfficial = countNonOfficialFriends(exUserInfo.value)
        if (!reinstalled && nonOfficial != 0) return
        friendLoadDeferredForSync = true
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + reinstalled)
    }

    /**
     * Releases readiness waits and drops the scheduled info patch; its entries stay in the map
     * until the next change schedules a flush. A running session gets a pending reload. Otherwise
     * the reload is skipped only for a non-reinstall sync with real friends shown, a completed
     * load and no deferral, e.g. 120 friends visible after an ordinary resume; a reinstall always
     * reloads.
     */
    override fun onSyncServerFinish(reinstalled: Boolean) {
        ImSdkReadiness.flushPendingAfterSync()
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + reinstalled)
        mainHandler.removeCallbacks(debouncedFriendInfoPatch)
        val wasDeferred = friendLoadDeferredForSync
        friendLoadDeferredForSync = false
        val nonOfficial = countNonOfficialFriends(exUserInfo.value)
        if (friendListLoadInProgress) {
            friendListLoadPending = true
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            ImSyncDiagnosticLogger.friends(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + reinstalled + H9b2be54f._se_v1("").intern() + nonOfficial,
            )
        } else {
            val skipPullOnSync =
                !reinstalled &&
                    nonOfficial > 0 &&
                    friendFullLoadCompletedOnce &&
                    !wasDeferred
            if (skipPullOnSync) {
                XLog.d(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + nonOfficial + H9b2be54f._se_v1("").intern() + reinstalled +
                        H9b2be54f._se_v1("").intern(),
                )
                SyncTrace.phase(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + nonOfficial + H9b2be54f._se_v1("").intern() + reinstalled,
                )
                val diagTag = if (nonOfficial == 0) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
                ImSyncDiagnosticLogger.friends(
                    diagTag,
                    H9b2be54f._se_v1("").intern() + nonOfficial + H9b2be54f._se_v1("").intern() +
                        (exUserInfo.value?.size ?: 0) + H9b2be54f._se_v1("").intern() + wasDeferred +
                        H9b2be54f._se_v1("").intern() + friendFullLoadCompletedOnce +
                        H9b2be54f._se_v1("").intern() + reinstalled,
                )
            } else {
                XLog.d(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + wasDeferred + H9b2be54f._se_v1("").intern() +
                        friendFullLoadCompletedOnce + H9b2be54f._se_v1("").intern() + nonOfficial +
                        H9b2be54f._se_v1("").intern() + reinstalled,
                )
                ImSyncDiagnosticLogger.friends(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + wasDeferred + H9b2be54f._se_v1("").intern() +
                        friendFullLoadCompletedOnce + H9b2be54f._se_v1("").intern() + nonOfficial +
                        H9b2be54f._se_v1("").intern() + (exUserInfo.value?.size ?: 0) +
                        H9b2be54f._se_v1("").intern() + reinstalled,
                )
                // Marked stale so getAllFriend does not take its already-loaded shortcut.
                friendListStale = true
                getAllFriend()
            }
        }
        // Groups are fetched after sync only when none have been loaded yet.
        val groupSize = groups.value?.size ?: 0
        if (groupSize > 0) {
            XLog.d(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + groupSize + H9b2be54f._se_v1("").intern(),
            )
            SyncTrace.phase(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + groupSize)
        } else {
            getAllGroup()
        }
    }

    override fun onSyncServerProgress(progress: Long) {}
    /**
     * The flag makes a later empty list reportable. Both lists are then requested again, and
     * getAllFriend may still defer.
     */
    override fun onSyncServerFailed(reinstalled: Boolean) {
        syncFailedFlag = true
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
        mainHandler.removeCallbacks(debouncedFriendInfoPatch)
        getAllFriend()
        getAllGroup()
    }

    /**
     * 已加载过官方列表时不再重复请求，立即 post finished。
     */
    fun refreshOfficialServiceFromContact() {
        if (officialServiceListLoaded) {
            contactRefreshFinished.postValue(true)
            return
        }
        // Pending is set before the fetch so that success, failure and the no-certificate path
        // each post finished once.
        contactOfficialRefreshPending = true
        fetchOfficialServiceList()
    }

    fun unbindForContactFragment() {
        teardown()
    }

    /**
     * Receives true once per refresh request, posted from any thread.
     */
    val contactRefreshFinished = MutableLiveData<Boolean>()

    /**
     * Orders entries by sortLetter, with null, empty and the fallback letter last, then by pinyin
     * key case-insensitively with the fallback key last. "A" comes before "B"; under "Z", key
     * "ZHANG" comes before "ZHAO" because N is before O.
     */
    class PinyinComparator : Comparator<CommEx> {
        override fun compare(o1: CommEx?, o2: CommEx?): Int {
            val raw1 = o1?.sortLetter
            val raw2 = o2?.sortLetter
            val lastLetter = H9b2be54f._se_v1("").intern()
            val a = if (raw1.isNullOrEmpty()) lastLetter else raw1
            val b = if (raw2.isNullOrEmpty()) lastLetter else raw2
            val cmp = when {
                a == b -> 0
                a == lastLetter -> 1
                b == lastLetter -> -1
                else -> a.compareTo(b)
            }
            if (cmp != 0) return cmp
            return comparePinyinSortKey(o1, o2)
        }

        private fun comparePinyinSortKey(o1: CommEx?, o2: CommEx?): Int {
            val k1 = pinyinSortKey(o1)
            val k2 = pinyinSortKey(o2)
            if (k1 == k2) return 0
            val lastKey = H9b2be54f._se_v1("").intern()
            if (k1 == lastKey) return 1
            if (k2 == lastKey) return -1
            return k1.compareTo(k2, true)
        }

        // Uses the precomputed key when present, otherwise derives one from the nickname of
        // ExUserInfo or ExGroupMemberInfo; other types get the fallback key.
        private fun pinyinSortKey(o: CommEx?): String {
            val key = o?.key
            if (!key.isNullOrEmpty()) return key
            val nick = when (o) {
                is ExUserInfo -> o.userInfo?.nickname
                is ExGroupMemberInfo -> o.groupMembersInfo?.nickname
                else -> null
            }
            return nicknamePinyinSortKey(nick)
        }
    }

    /**
     * Puts the front letter first and null, empty or the last letter at the end; other letters use
     * plain string order.
     */
    class LettersPinyinComparator : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            val frontLetter = H9b2be54f._se_v1("").intern()
            val is1 = o1 == frontLetter
            val is2 = o2 == frontLetter
            if (is1 && !is2) return -1
            if (!is1 && is2) return 1
            val lastLetter = H9b2be54f._se_v1("").intern()
            val a = if (o1.isNullOrEmpty()) lastLetter else o1
            val b = if (o2.isNullOrEmpty()) lastLetter else o2
            return when {
                a == lastLetter && b == lastLetter -> 0
                a == lastLetter -> 1
                b == lastLetter -> -1
                else -> a.compareTo(b)
            }
        }
    }

    companion object {
        private const val TAG = ""
        private const val TAG_FETCH_FRIENDS = ""
        private const val TAG_FETCH_GROUPS = ""
        /**
         * Base and cap of the duplicate-row backoff and the retry limit used in
         * handleFetchFriendsPageError.
         */
        private const val FRIEND_LIST_PAGE_UNIQUE_BASE_DELAY_MS = 200
        private const val FRIEND_LIST_PAGE_UNIQUE_MAX_DELAY_MS = 2000
        private const val FRIEND_LIST_PAGE_UNIQUE_MAX_RETRY = 5
        private const val FRIEND_INFO_CHANGED_DEBOUNCE_MS = 2000L
        private const val SEG_FRIENDS = ""
        private const val SEG_GROUPS = ""
        /**
         * One named thread in the companion, shared by every SocialityVM instance, so all
         * friend-list mutations run one at a time in submission order.
         */
        private val FRIEND_LIST_EXEC: Executor =
            Executors.newSingleThreadExecutor { r: Runnable ->
                Thread(r, H9b2be54f._se_v1("").intern())
            }

        /**
         * True when SyncTrace reports an SDK sync or the app-wide UserLogic connect status is
         * SYNCING.
         */
        private fun isServerSyncInProgress(): Boolean {
            if (SyncTrace.isSdkSyncInProgress()) return true
            val st = appViewModelProvider(BaseApp.inst() as Application)
                .get(UserLogic::class.java)
                .connectStatus.value
            return st == UserLogic.ConnectStatus.SYNCING
        }

        private fun isRecordNotFoundFriendListError(code: Int, message: String?): Boolean {
            // Code 1004, or a message containing a fixed text.
            return code == 1004 || (message != null && message.contains(H9b2be54f._se_v1("").intern()))
        }

        private fun isDuplicateLocalFriendRowError(code: Int, message: String?): Boolean {
            // Code 10005, or a message containing one fixed text together with either of two
            // others.
            if (code == 10005) return true
            return message?.let {
                it.contains(H9b2be54f._se_v1("").intern()) &&
                    (it.contains(H9b2be54f._se_v1("").intern()) || it.contains(H9b2be54f._se_v1("").intern()))
            } == true
        }

        /**
         * Defers when SyncTrace asks to, when the connection is still CONNECTING, or while a
         * server sync runs.
         */
        private fun shouldDeferFriendFullLoad(): Boolean {
            if (SyncTrace.shouldDeferListFetch()) return true
            val app = BaseApp.inst() as Application
            val userLogic = appViewModelProvider(app).get(UserLogic::class.java)
            if (userLogic.connectStatus.value == UserLogic.ConnectStatus.CONNECTING) {
                return true
            }
            return isServerSyncInProgress()
        }

        /**
         * Keeps non-null friends whose ID is not in the official list, in their order. It builds
         * fresh entries from the official list with trimmed IDs, skips blank IDs, defaults
         * nickname and face to empty, and places them first in API order.
         */
        private fun mergeOfficialIntoFriendList(fromFriends: List<ExUserInfo>): List<ExUserInfo> {
            val rest = ArrayList<ExUserInfo>()
            for (ex in fromFriends) {
                if (ex == null || ex.userInfo == null) continue
                if (!uidInOfficialServiceApiList(ex.userInfo?.userID)) {
                    rest.add(ex)
                }
            }
            val officials = ArrayList<ExUserInfo>()
            for (oi in Constants.officialServiceListForContact) {
                if (oi == null) continue
                val id = oi.userID?.trim { it <= ' ' } ?: ""
                if (TextUtils.isEmpty(id)) continue
                val ex = ExUserInfo()
                val ui = UserInfo().apply {
                    userID = id
                    nickname = if (TextUtils.isEmpty(oi.nickname)) "" else oi.nickname
                    faceURL = oi.faceURL ?: ""
                }
                ex.userInfo = ui
                ex.sortLetter = H9b2be54f._se_v1("").intern()
                officials.add(ex)
            }
            officials.addAll(rest)
            return officials
        }

        /**
         * Compares the uid as given against trimmed official IDs; an empty uid never matches.
         */
        private fun uidInOfficialServiceApiList(uid: String?): Boolean {
            if (TextUtils.isEmpty(uid)) return false
            for (oi in Constants.officialServiceListForContact) {
                if (oi == null || oi.userID == null) continue
                if (uid == oi.userID!!.trim { it <= ' ' }) return true
            }
            return false
        }

        /**
         * Full pinyin of the nickname with no separator, uppercased: "中文" gives "ZHONGWEN". Blank
         * input, an empty result or an exception returns the fallback key.
         */
        fun nicknamePinyinSortKey(nickname: String?): String {
            val fallbackKey = H9b2be54f._se_v1("").intern()
            if (nickname.isNullOrBlank()) return fallbackKey
            return try {
                val py = Pinyin.toPinyin(nickname, "")
                    .uppercase(Locale.getDefault())
                if (py.isEmpty()) fallbackKey else py
            } catch (e: Exception) {
                fallbackKey
            }
        }
    }
}
