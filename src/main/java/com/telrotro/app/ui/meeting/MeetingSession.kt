/*
 * Keeps one meeting's state alive for the whole process, separate from any screen. start()
 * connects through MeetingRoomController and then runs a polling loop that calls refreshInfo every
 * three seconds; applyInfo folds each MeetingInfoResult into the single _uiState flow. Live room
 * payloads enter through onMeetingData, are parsed into MeetingLiveEvent and update hands and
 * members at once, before the next poll confirms them. The live path and the poll path share the
 * raise-hand bookkeeping fields, which mergeHands and resolveSpeakPermission reconcile. attach
 * must run before start so a controller exists, and release tears everything down and builds a
 * fresh scope so the object can be reused.
 */
package com.telrotro.app.ui.meeting

import android.app.Application
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import com.telrotro.app.vm.MeetingParticipantTile
import com.telrotro.app.vm.MeetingRoomUiState
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.model.MeetingInfoResult
import com.telrotro.shybase.model.MeetingMember
import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouicalling.meeting.MeetingRoomController
import io.openim.android.ouicore.base.BaseApp
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 会议会话（单例）：房间、LiveKit、成员、举手等状态在此维持，会议页可随时关闭。
 */
object MeetingSession {
    private const val STATUS_APPROVED = ""
    private const val STATUS_LEFT = ""
    private const val STATUS_PENDING = ""
    private const val STATUS_REJECTED = ""
    private const val TYPE_HAND_RAISED = ""
    private const val TYPE_HAND_REVIEWED = ""
    private const val TYPE_MEMBER_LEFT = ""

    /**
     * Every change to the meeting screen goes through this flow; wherever micEnabled, members or
     * role change, participants is rebuilt in the same update so the tiles match.
     */
    internal val _uiState = MutableStateFlow(MeetingRoomUiState())
    val uiState: StateFlow<MeetingRoomUiState> = _uiState.asStateFlow()

    /**
     * One-shot events for the UI: toast carries messages, and finished carries the leave reason
     * when the meeting page is not minimized.
     */
    val toast = SingleLiveEvent<String>()
    val finished = SingleLiveEvent<String>()

    /**
     * Created by attach and set to null by release; isConnected is false while it is null.
     */
    internal var controller: MeetingRoomController? = null
    var joinParams: MeetingJoinParams? = null
        private set
    internal var meetingToken: String = ""
    /**
     * startJob guards against a second connect for the same start; pollJob is replaced by each
     * startPolling call.
     */
    private var pollJob: Job? = null
    private var startJob: Job? = null
    /**
     * Main.immediate runs launched blocks at once when already on the main thread, so state writes
     * happen on the main thread. release swaps in a new scope.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * leave reads this to choose between toasting and releasing here, or emitting finished; start,
     * leave and release reset it to false.
     */
    var minimized = false

    /**
     * Idempotent: creates the controller only once, until release clears it.
     */
    fun attach(app: Application) {
        if (controller == null) {
            controller = MeetingRoomController(app)
        }
    }

    /**
     * connected becomes true only after connectMeeting returns in start's job, and the state reset
     * in release puts it back to false.
     */
    fun isConnected(): Boolean = controller != null && _uiState.value.connected

    /** 启动新会议或复用已连接的同一会议 */
    fun start(params: MeetingJoinParams) {
        // Snapshot of the current room, taken before any update, for comparison with params.
        val roomNumber = _uiState.value.roomNumber
        // Same room already connected, for example reopening the page for room "123": only params,
        // a non-blank token and a positive member id are taken over, and polling is resumed if it
        // stopped. Nothing reconnects.
        if (isConnected() && roomNumber == params.roomNumber) {
            joinParams = params
            if (params.meetingToken.isNotBlank()) meetingToken = params.meetingToken
            if (params.memberId > 0L) selfMemberId = params.memberId
            minimized = false
            if (pollJob?.isActive == true) return
            startPolling()
            return
        }
        // A different room while connected or still connecting tears down the old session first. A
        // blank current room means nothing was joined, so nothing is released.
        if ((isConnected() || startJob?.isActive == true) && roomNumber.isNotBlank() &&
            roomNumber != params.roomNumber
        ) {
            release()
            // release nulled the controller, so one is created again for the new room.
            attach(BaseApp.inst() as Application)
        }

        // Hand signals belong to one room and are kept when the same room is started again after a
        // failed or unfinished connect.
        if (roomNumber != params.roomNumber) {
            resetHandSignals()
        }
        joinParams = params
        meetingToken = params.meetingToken
        selfMemberId = params.memberId
        // Seeds state from params. handRaised and speakGranted carry over only when the room is
        // unchanged. After a release the room is blank, so both become false. Tiles are built from
        // next because they need the new micEnabled and role.
        _uiState.update {
            val next = it.copy(
                title = params.title,
                startAt = params.startAt,
                roomNumber = params.roomNumber,
                role = params.role,
                micEnabled = params.publishMic && params.role != H9b2be54f._se_v1("").intern(),
                handRaised = it.roomNumber == params.roomNumber && it.handRaised,
                speakGranted = it.roomNumber == params.roomNumber && it.speakGranted,
            )
            next.copy(participants = buildParticipants(next.members, next.micEnabled, next.role))
        }

        // Only one connect at a time; a repeated start while connecting just updates the fields
        // above. Errors are not shown.
        if (startJob?.isActive != true) {
            startJob = launch(showError = false) {
                connectMeeting(params)
                // If connectMeeting throws, the launch wrapper catches it, so connected stays
                // false and polling is never started.
                _uiState.update { it.copy(connected = true) }
                startPolling()
            }
        }
    }

    /**
     * Cancels any earlier loop, so one poll loop runs at a time. The first refresh comes after the
     * first 3-second wait. runCatching drops refresh failures so the loop keeps going; the loop
     * ends once the job is cancelled because isActive turns false.
     */
    internal fun startPolling() {
        pollJob?.cancel()
        pollJob = scope.launch {
            while (isActive) {
                delay(3_000L)
                runCatching { refreshInfo() }
            }
        }
    }

    /** 在会话作用域内执行，出错时按需提示 */
    internal fun launch(showError: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Other failures reach the UI only when showError is set and the throwable has a
                // message; otherwise they are dropped.
                if (showError) e.message?.let { toast.value = it }
            }
        }

    /**
     * Full teardown. Jobs are cancelled before the controller is released so no refresh runs
     * against it. The state is reset to defaults (blank room, not connected), and a new scope is
     * created. A later start needs attach to have run again, or the controller stays null.
     */
    fun release() {
        pollJob?.cancel()
        startJob?.cancel()
        controller?.release()
        controller = null
        meetingToken = ""
        selfMemberId = 0L
        joinParams = null
        resetHandSignals()
        minimized = false
        MeetingFloatWindow.dismiss()
        _uiState.value = MeetingRoomUiState()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    fun leave(reason: String = "") {
        // Captured first because minimized is cleared below.
        val wasMinimized = minimized
        pollJob?.cancel()
        startJob?.cancel()
        controller?.disconnect()
        MeetingFloatWindow.dismiss()
        minimized = false
        // When minimized, the reason is shown as a toast and the session is released here.
        // Otherwise only finished is emitted, and the controller stays set until release is
        // called.
        if (wasMinimized) {
            if (reason.isNotBlank()) reason.showToast()
            release()
        } else {
            finished.value = reason
        }
    }

    fun raiseHand() {
        val state = _uiState.value
        // Only listener roles raise hands; an existing grant or a pending hand blocks a repeat,
        // each with its own toast.
        if (!isListener(state.role)) return
        if (state.speakGranted) {
            toast.value = BaseApp.inst().getString(R.string.meeting_speak_allowed)
            return
        }
        if (state.handRaised) {
            toast.value = BaseApp.inst().getString(R.string.meeting_hand_waiting)
            return
        }
        // The room is read before launching so the request targets the room current at the tap;
        // the refresh then picks up the new pending request.
        val room = state.roomNumber
        launch {
            MeetingRepository.raiseHand(room, meetingToken)
            refreshInfo()
        }
    }

    fun toggleMic() {
        val state = _uiState.value
        val micEnabled = state.micEnabled
        val nextEnabled = !micEnabled
        // Switching the mic off is always allowed; switching it on needs a grant for listeners.
        // The toast depends on whether a hand is already waiting.
        if (!micEnabled && !canOpenMic(state)) {
            toast.value = BaseApp.inst().getString(
                if (state.handRaised) R.string.meeting_hand_waiting else R.string.meeting_speak_need_hand
            )
            return
        }
        // The controller is switched before the state, and the tiles are rebuilt with the new self
        // mic value.
        controller?.setMicrophoneEnabled(nextEnabled)
        _uiState.update {
            it.copy(
                micEnabled = nextEnabled,
                participants = buildParticipants(it.members, nextEnabled, it.role),
            )
        }
    }

    fun toggleSpeaker() {
        val next = !_uiState.value.speakerOn
        controller?.setSpeakerOn(next)
        _uiState.update { it.copy(speakerOn = next) }
    }

    fun refreshFromServer() {
        // Skipped when not connected, so no query goes out for a blank room; failures stay silent.
        if (!isConnected()) return
        launch(showError = false) { refreshInfo() }
    }

    fun approveHand(request: MeetingHandRequest, approve: Boolean) {
        // Each host action below reads the room when the coroutine runs, calls the server, then
        // reloads through refreshInfo so the state follows the server. A thrown error becomes a
        // toast.
        launch {
            MeetingRepository.approveHand(
                _uiState.value.roomNumber,
                request.memberId,
                MeetingRepository.handRequestId(request),
                approve,
            )
            refreshInfo()
        }
    }

    fun muteAll() {
        launch {
            MeetingRepository.muteAll(_uiState.value.roomNumber)
            refreshInfo()
        }
    }

    fun forceMute(memberId: Long) {
        launch {
            MeetingRepository.forceMute(_uiState.value.roomNumber, memberId)
            refreshInfo()
        }
    }

    fun setAdmin(memberId: Long, isAdmin: Boolean) {
        launch {
            MeetingRepository.setAdmin(_uiState.value.roomNumber, memberId, isAdmin)
            refreshInfo()
        }
    }

    fun endMeeting() {
        // If the end call throws, launch shows the error and leave is not reached, so the session
        // stays open.
        launch {
            MeetingRepository.end(_uiState.value.roomNumber)
            leave(BaseApp.inst().getString(R.string.meeting_ended))
        }
    }

    fun kick(memberId: Long) {
        launch {
            MeetingRepository.kick(_uiState.value.roomNumber, memberId)
            refreshInfo()
        }
    }

    fun approveJoin(memberId: Long, approve: Boolean) {
        launch {
            MeetingRepository.approveJoin(_uiState.value.roomNumber, memberId, approve)
            refreshInfo()
        }
    }

    fun setJoinMode(mode: String) {
        launch {
            MeetingRepository.setJoinMode(_uiState.value.roomNumber, mode)
            refreshInfo()
        }
    }

    internal fun onMeetingData(payload: ByteArray) {
        // Payloads that are not valid JSON or not of a handled type give null and are ignored.
        val meta = parseMeetingEvent(payload) ?: return
        val currentRoom = _uiState.value.roomNumber
        // Events for another room are dropped; a blank room on either side is accepted.
        if (meta.roomNumber.isNotBlank() && currentRoom.isNotBlank() &&
            meta.roomNumber != currentRoom
        ) {
            return
        }
        when (meta.type) {
            H9b2be54f._se_v1("").intern() -> onHandRaised(meta)
            H9b2be54f._se_v1("").intern() -> onHandReviewed(meta)
            H9b2be54f._se_v1("").intern() -> onMemberLeft(meta)
        }
    }

    private fun parseMeetingEvent(payload: ByteArray): MeetingLiveEvent? {
        // Bad UTF-8 decoding or invalid JSON both end in null instead of an exception.
        val obj = runCatching { JSONObject(String(payload, Charsets.UTF_8)) }.getOrNull() ?: return null
        // Type is trimmed and lower-cased and status trimmed and upper-cased, so mixed-case
        // senders still match; missing keys give empty strings.
        val type = obj.optString(H9b2be54f._se_v1("").intern()).trim().lowercase(Locale.ROOT)
        if (type != H9b2be54f._se_v1("").intern() &&
            type != H9b2be54f._se_v1("").intern() &&
            type != H9b2be54f._se_v1("").intern()
        ) {
            return null
        }
        return MeetingLiveEvent(
            type = type,
            roomNumber = obj.optString(H9b2be54f._se_v1("").intern()),
            requestId = obj.optFlexibleLong(H9b2be54f._se_v1("").intern()),
            memberId = obj.optFlexibleLong(H9b2be54f._se_v1("").intern()),
            name = obj.optString(H9b2be54f._se_v1("").intern()),
            status = obj.optString(H9b2be54f._se_v1("").intern()).trim().uppercase(Locale.ROOT),
            livekitIdentity = obj.optString(H9b2be54f._se_v1("").intern()),
        )
    }

    /**
     * Accepts numbers or numeric strings. Examples: 42 gives 42, "42" gives 42, 4.9 gives 4
     * (truncated), "4.2" gives 0, and a missing key or JSON null gives 0.
     */
    private fun JSONObject.optFlexibleLong(key: String): Long {
        val raw = opt(key) ?: return 0L
        return when (raw) {
            is Number -> raw.toLong()
            is String -> raw.toLongOrNull() ?: 0L
            else -> 0L
        }
    }

    /** 本人最近一次举手被处理后的请求 id */
    internal var reviewedRequestId: Long = 0L
    /**
     * Whether the review recorded in reviewedRequestId approved; resolveSpeakPermission uses both
     * while a polled list still shows the old entry.
     */
    private var reviewedApproved: Boolean = false
    /**
     * Clears all hand bookkeeping and member-left dedup keys; start calls it when the room
     * changes, and release calls it too.
     */
    private fun resetHandSignals() {
        sawOwnPendingHand = false
        reviewedRequestId = 0L
        reviewedApproved = false
        serverHandRequests = emptyList()
        pendingLiveHands.clear()
        dismissedHandIds.clear()
        seenDismissedOnServer.clear()
        seenMemberLeft.clear()
    }

    /**
     * Set once a poll shows this user's pending hand. If that hand later vanishes from the server
     * with no rejection while handRaised is true, resolveSpeakPermission treats it as granted.
     */
    private var sawOwnPendingHand: Boolean = false
    /**
     * Last hand list from the server; live events are merged against it between polls.
     */
    private var serverHandRequests: List<MeetingHandRequest> = emptyList()
    /**
     * Hands seen only through live events, keyed by request id. Insertion order is kept, so they
     * are listed after server entries in arrival order.
     */
    private val pendingLiveHands = LinkedHashMap<Long, MeetingHandRequest>()
    /**
     * Ids reviewed through live events, hidden even while a poll still lists them.
     */
    private val dismissedHandIds = mutableSetOf<Long>()
    /** 已看到服务端列表里含该 id，之后再消失才视为已处理 */
    private val seenDismissedOnServer = mutableSetOf<Long>()
    /**
     * Keys built from room and identity, so a repeated member-left event for the same identity is
     * handled once.
     */
    private val seenMemberLeft = mutableSetOf<String>()

    private data class MeetingLiveEvent(
        val type: String,
        val roomNumber: String,
        val requestId: Long,
        val memberId: Long,
        val name: String,
        val status: String,
        val livekitIdentity: String = "",
    )

    private fun onHandRaised(meta: MeetingLiveEvent) {
        // Acts only on one status value, only for host or admin roles (as isHostOrAdmin defines
        // them), and only with a positive request id.
        if (!meta.status.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true)) return
        if (!isHostOrAdmin()) return
        val id = meta.requestId.takeIf { it > 0 } ?: return
        // A re-raise with the same id lifts an earlier dismissal, so the hand shows again.
        dismissedHandIds.remove(id)
        seenDismissedOnServer.remove(id)
        pendingLiveHands[id] = MeetingHandRequest(
            id = id,
            requestId = id,
            memberId = meta.memberId,
            name = meta.name,
            status = H9b2be54f._se_v1("").intern(),
        )
        // mergeHands drops this live entry once the server list contains its id.
        _uiState.update {
            it.copy(handRequests = mergeHands(serverHandRequests, it.members))
        }
    }

    private fun onHandReviewed(meta: MeetingLiveEvent) {
        val approved = meta.status.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true)
        val rejected = meta.status.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true)
        if (!approved && !rejected) return
        // Falls back to the member id when the event has no request id, for example requestId 0
        // and memberId 7 dismisses 7. Any other live hand from the same member is removed too.
        val resolvedId = meta.requestId.takeIf { it > 0 } ?: meta.memberId
        if (resolvedId > 0) {
            pendingLiveHands.remove(resolvedId)
            dismissedHandIds.add(resolvedId)
        }
        if (meta.memberId > 0) {
            pendingLiveHands.entries.removeAll { it.value.memberId == meta.memberId }
        }
        // Self detection needs a listener role; the recorded review makes a later poll that still
        // shows the old pending entry count as reviewed, not pending.
        val isSelf = meta.memberId > 0 && meta.memberId == selfMemberId &&
            isListener(_uiState.value.role)
        if (isSelf) {
            reviewedRequestId = resolvedId
            reviewedApproved = approved
            sawOwnPendingHand = false
        }
        val before = _uiState.value
        var micEnabled = before.micEnabled
        // A rejection while this user's mic is on switches it off at the controller before the
        // state is written.
        if (isSelf && rejected && micEnabled) {
            controller?.setMicrophoneEnabled(false)
            micEnabled = false
        }
        val hands = mergeHands(serverHandRequests, before.members)
        _uiState.update {
            // Other members' reviews only refresh the hand list.
            if (!isSelf) return@update it.copy(handRequests = hands)
            it.copy(
                micEnabled = micEnabled,
                participants = buildParticipants(it.members, micEnabled, it.role),
                handRequests = hands,
                handRaised = false,
                speakGranted = approved,
            )
        }
        if (!isSelf) return
        // Toasts fire only on a change: approval when not already granted, rejection only when a
        // hand was raised.
        when {
            approved && !before.speakGranted ->
                toast.value = BaseApp.inst().getString(R.string.meeting_speak_allowed)
            rejected && before.handRaised ->
                toast.value = BaseApp.inst().getString(R.string.meeting_speak_rejected)
        }
    }

    private fun onMemberLeft(meta: MeetingLiveEvent) {
        // Acts only on one status value. Dedup applies only when an identity is present, so events
        // without one are never deduplicated.
        if (!meta.status.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true)) return
        val identity = meta.livekitIdentity
        if (identity.isNotBlank()) {
            val key = H9b2be54f._se_v1("").intern() + meta.roomNumber +
                H9b2be54f._se_v1("").intern() + identity
            if (!seenMemberLeft.add(key)) return
        }
        // A member is removed only when both id and identity match, so the same id connected under
        // another identity stays. Example: 3 members, one leaves, memberCount becomes 2; if the
        // last one leaves it stays 1.
        if (meta.memberId > 0 && identity.isNotBlank()) {
            _uiState.update { state ->
                val members = state.members.filterNot {
                    it.id == meta.memberId && it.livekitIdentity == identity
                }
                if (members.size == state.members.size) return@update state
                val width = members.size.coerceAtLeast(1)
                val participants = buildParticipants(members, state.micEnabled, state.role)
                val joinRequests = state.joinRequests.filterNot {
                    it.id == meta.memberId && it.livekitIdentity == identity
                }
                state.copy(
                    members = members,
                    memberCount = width,
                    participants = participants,
                    joinRequests = joinRequests,
                )
            }
        }
        // A reload follows every accepted event so the server has the final say.
        launch(showError = false) { refreshInfo() }
    }

    internal suspend fun refreshInfo() {
        val info = MeetingRepository.info(
            _uiState.value.roomNumber,
            meetingToken.ifBlank { null },
        )
        applyInfo(info)
    }

    private fun applyInfo(info: MeetingInfoResult) {
        // Checked before any state write: a room with a certain status leaves with "ended", and
        // this user's member entry with a certain status leaves with "kicked".
        if (info.room.status.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true)) {
            leave(BaseApp.inst().getString(R.string.meeting_ended))
            return
        }
        val self = info.members.firstOrNull { it.id == selfMemberId }
        if (self?.status.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true)) {
            leave(BaseApp.inst().getString(R.string.meeting_kicked))
            return
        }
        val attending = info.members.filter { isAttending(it) }
        // When the server sends no join requests, they are derived from members with one status
        // value, excluding one role value.
        val joinRequests = info.joinRequests.ifEmpty {
            info.members.filter {
                it.status.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true) &&
                    it.role != H9b2be54f._se_v1("").intern()
            }
        }
        // If this user is missing from the member list, the current role is kept.
        val role = self?.role ?: _uiState.value.role
        val before = _uiState.value
        val wasGranted = before.speakGranted
        // Stored before mergeHands, which reads this field from later live events.
        serverHandRequests = info.handRequests
        val permission = resolveSpeakPermission(before, self, info.handRequests, role)
        var micEnabled = before.micEnabled
        // A listener without permission has the mic forced off, both at the controller and in the
        // state.
        if (isListener(role) && !permission.granted && micEnabled) {
            controller?.setMicrophoneEnabled(false)
            micEnabled = false
        }
        _uiState.update {
            it.copy(
                title = info.room.title.ifBlank { it.title },
                startAt = info.room.startAt.ifBlank { it.startAt },
                joinMode = info.room.joinMode.ifBlank { it.joinMode },
                memberCount = attending.size.coerceAtLeast(1),
                members = attending,
                role = role,
                joinRequests = joinRequests,
                participants = buildParticipants(attending, micEnabled, role),
                handRequests = mergeHands(serverHandRequests, info.members),
                micEnabled = micEnabled,
                speakGranted = permission.granted,
                handRaised = permission.handRaised,
            )
        }
        when {
            // Toasts only on transitions, compared with the state before this update.
            isListener(role) && permission.granted && !wasGranted ->
                toast.value = BaseApp.inst().getString(R.string.meeting_speak_allowed)
            isListener(role) && permission.rejected && before.handRaised ->
                toast.value = BaseApp.inst().getString(R.string.meeting_speak_rejected)
        }
    }

    private fun buildParticipants(
        members: List<MeetingMember>,
        selfMicEnabled: Boolean,
        role: String,
    ): List<MeetingParticipantTile> {
        // This user is recognised by member id or by the cached uid.
        val uid = UserCache.getInstance().user?.uid.orEmpty()
        val tiles = members.map { member ->
            val isSelf = member.id == selfMemberId || (uid.isNotBlank() && member.uid == uid)
            // This user's mic and speaking flags mirror the local mic value; others are queried
            // from the controller by livekitIdentity and are false when the controller is null.
            val micOn = if (isSelf) selfMicEnabled else controller?.isMicEnabled(member.livekitIdentity) == true
            val speaking = if (isSelf) selfMicEnabled else controller?.isSpeaking(member.livekitIdentity) == true
            MeetingParticipantTile(
                member.id,
                member.name.ifBlank { member.uid.orEmpty() },
                isSelf,
                member.role == H9b2be54f._se_v1("").intern(),
                speaking,
                micOn,
            )
        }
        // Sorts this user first, then host tiles; sortedWith is stable, so server order is
        // otherwise kept.
        if (tiles.isNotEmpty()) {
            return tiles.sortedWith(
                compareByDescending<MeetingParticipantTile> { it.isSelf }.thenByDescending { it.isHost }
            )
        }
        // 成员列表为空时至少展示自己
        return listOf(
            MeetingParticipantTile(
                selfMemberId,
                UserCache.getInstance().user?.name ?: "",
                true,
                role == H9b2be54f._se_v1("").intern(),
                selfMicEnabled,
                selfMicEnabled,
            )
        )
    }

    private data class SpeakPermission(
        val granted: Boolean,
        val handRaised: Boolean,
        val rejected: Boolean,
    )

    /**
     * Non-listeners always have permission. Example: a listener's own hand is pending (an empty
     * status also counts), so sawOwnPendingHand is set and handRaised stays true. An approval
     * event records its id, so the next poll that still shows that id as pending gives reviewed,
     * and permission is granted. If the hand simply disappears instead, pendingConsumed grants it.
     */
    private fun resolveSpeakPermission(
        before: MeetingRoomUiState,
        self: MeetingMember?,
        handRequests: List<MeetingHandRequest>,
        role: String,
    ): SpeakPermission {
        if (!isListener(role)) {
            return SpeakPermission(granted = true, handRaised = false, rejected = false)
        }
        val ownHand = findSelfHand(handRequests)
        val ownHandId = ownHand?.let { MeetingRepository.handRequestId(it) } ?: 0L
        val reviewed = reviewedRequestId != 0L && ownHandId == reviewedRequestId
        /**
         * A new own hand with a different id makes the older review stale, so it is cleared.
         */
        if (reviewedRequestId != 0L && ownHandId != 0L && ownHandId != reviewedRequestId) {
            reviewedRequestId = 0L
        }
        val hasPendingHand = ownHand != null && isPendingHand(ownHand.status) && !reviewed
        val apiGranted = self?.canSpeak == true ||
            (ownHand != null && isApprovedHand(ownHand.status)) ||
            (reviewed && reviewedApproved)
        /**
         * A rejection includes being muted by the server and beats any grant in the order below.
         */
        val apiRejected = (ownHand != null && isRejectedHand(ownHand.status)) ||
            self?.muted == true ||
            (reviewed && !reviewedApproved)
        if (hasPendingHand) sawOwnPendingHand = true
        val pendingConsumed = sawOwnPendingHand && ownHand == null && before.handRaised &&
            !apiRejected
        if (apiRejected || apiGranted || pendingConsumed) {
            sawOwnPendingHand = false
        }
        val granted = when {
            apiRejected -> false
            apiGranted -> true
            pendingConsumed -> true
            else -> before.speakGranted
        }
        /**
         * Cleared on grant or rejection; otherwise it stays raised even if the server no longer
         * lists a pending hand.
         */
        val handRaised = if (granted || apiRejected) false else hasPendingHand || before.handRaised
        return SpeakPermission(
            granted = granted,
            handRaised = handRaised,
            rejected = apiRejected && before.handRaised,
        )
    }

    private fun canOpenMic(state: MeetingRoomUiState): Boolean =
        !isListener(state.role) || state.speakGranted

    /**
     * Compares the current role with two fixed values from H9b2be54f.
     */
    fun isHostOrAdmin(): Boolean {
        val role = _uiState.value.role
        return role == H9b2be54f._se_v1("").intern() || role == H9b2be54f._se_v1("").intern()
    }

    /**
     * Any role equal to neither of the two values counts as a listener.
     */
    private fun isListener(role: String): Boolean =
        role != H9b2be54f._se_v1("").intern() && role != H9b2be54f._se_v1("").intern()

    /**
     * A member counts as attending when the status matches either of two values, case ignored.
     */
    private fun isAttending(member: MeetingMember): Boolean =
        member.status.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true) ||
            member.status.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true)

    private fun isPendingHand(status: String): Boolean =
        status.trim().uppercase(Locale.ROOT).let {
            it.isEmpty() ||
                it == H9b2be54f._se_v1("").intern() ||
                it == H9b2be54f._se_v1("").intern() ||
                it == H9b2be54f._se_v1("").intern()
        }

    private fun isApprovedHand(status: String): Boolean =
        status.trim().uppercase(Locale.ROOT).let {
            it == H9b2be54f._se_v1("").intern() ||
                it == H9b2be54f._se_v1("").intern() ||
                it == H9b2be54f._se_v1("").intern() ||
                it == H9b2be54f._se_v1("").intern()
        }

    private fun isRejectedHand(status: String): Boolean =
        status.trim().uppercase(Locale.ROOT).let {
            it == H9b2be54f._se_v1("").intern() ||
                it == H9b2be54f._se_v1("").intern() ||
                it == H9b2be54f._se_v1("").intern() ||
                it == H9b2be54f._se_v1("").intern()
        }

    /**
     * Set by start and cleared by release; used to find this user in members and hands.
     */
    var selfMemberId: Long = 0L
        private set

    private fun findSelfHand(
        requests: List<MeetingHandRequest>,
    ): MeetingHandRequest? {
        val uid = UserCache.getInstance().user?.uid.orEmpty()
        // Matches by member id when known, else by the cached uid; the first match wins.
        return requests.firstOrNull { request ->
            (selfMemberId > 0L && request.memberId == selfMemberId) ||
                (uid.isNotBlank() && request.uid == uid)
        }
    }

    /**
     * Besides merging, this updates the dismissal and live-hand sets, so each call has side
     * effects. Names are gathered from the current list and live hands (live names win), and from
     * members.
     */
    private fun mergeHands(
        server: List<MeetingHandRequest>,
        members: List<MeetingMember>,
    ): List<MeetingHandRequest> {
        val knownNames = buildMap<Long, String> {
            _uiState.value.handRequests.forEach { request ->
                val id = MeetingRepository.handRequestId(request)
                if (id > 0 && request.name.isNotBlank()) put(id, request.name)
            }
            pendingLiveHands.forEach { (id, request) ->
                if (request.name.isNotBlank()) put(id, request.name)
            }
        }
        val memberNames = buildMap<Long, String> {
            members.forEach { member ->
                if (member.id > 0 && member.name.isNotBlank()) put(member.id, member.name)
            }
        }
        val serverIds = server.map { MeetingRepository.handRequestId(it) }.toSet()
        // A dismissed id stays hidden while the server still lists it. Once it has been seen there
        // and then disappears, the server has caught up and the id is dropped. Example: dismissed
        // {5}, server [5,6]: 5 is marked seen and the result is [6]. Next poll [6]: 5 is pruned.
        dismissedHandIds.toList().forEach { id ->
            if (id in serverIds) seenDismissedOnServer.add(id)
        }
        val pruned = dismissedHandIds.filter { id ->
            id in seenDismissedOnServer && id !in serverIds
        }
        dismissedHandIds.removeAll(pruned.toSet())
        seenDismissedOnServer.retainAll(dismissedHandIds)
        // Live hands are dropped once the server lists them or they are dismissed, so none appears
        // twice.
        pendingLiveHands.keys.toList().forEach { id ->
            if (id in serverIds || id in dismissedHandIds) pendingLiveHands.remove(id)
        }
        val merged = buildList {
            server.forEach { request ->
                val id = MeetingRepository.handRequestId(request)
                if (id !in dismissedHandIds) {
                    add(request.withKeptName(id, knownNames, memberNames))
                }
            }
            addAll(pendingLiveHands.values)
        }
        return merged
    }

    /** 服务端返回的举手缺少姓名时，沿用已知姓名或成员姓名 */
    private fun MeetingHandRequest.withKeptName(
        id: Long,
        knownNames: Map<Long, String>,
        memberNames: Map<Long, String>,
    ): MeetingHandRequest {
        // Example: a blank name with id 9 found in knownNames as "A" becomes "A". Otherwise the
        // member name is used when memberId is positive, or the request is returned unchanged.
        if (name.isBlank()) {
            val kept = knownNames[id]
                ?: memberNames[memberId]?.takeIf { memberId > 0L }
                ?: return this
            return copy(name = kept)
        }
        return this
    }
}
