/*
 * Keeps a conversation message list in a RecyclerView adapter and applies every change through
 * notify calls, never by replacing an adapter-owned list. New lists enter through submitMessages,
 * which takes one of three paths. A content-type swap forces a full rebuild. A list that only grew
 * after an unchanged prefix is committed at once with scroll anchoring. Any other list is held
 * back while the bound RecyclerView is laying out or scrolling, and only the latest one is kept
 * until the scroll-idle listener flushes it. Diffs are computed on one background thread and
 * committed on the main thread, where a generation counter drops any result that a later submit,
 * forceResubmit or cancelAllCallbacks has superseded.
 */
package io.openim.android.ouiconversation.adapter

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouiconversation.ConversationMessageDiff
import io.openim.android.ouicore.entity.RedPacketMsgBean
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.Message
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

/**
 * 仅使用 notify*，不使用 submitList/ListAdapter。
 * 消息列表通过 DiffUtil 在后台线程计算差异，主线程只执行 dispatchUpdatesTo()。
 *
 * DiffUtil 通过 AtomicInteger generation 防止过期回调。
 */
class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every adapter instance: one main-thread handler and one single-thread daemon
     * executor, so diffs from all adapters run one at a time in the order they were queued.
     */
    companion object {
        const val PAYLOAD_LOADING_STATE: String = ""
        const val PAYLOAD_FILE_UPLOAD_PROGRESS: String = ""
        const val PAYLOAD_DISPLAY_REFRESH: String = ""

        private const val TAG = ""
        private val MAIN_HANDLER = Handler(Looper.getMainLooper())
        private val DIFF_EXEC = Executors.newSingleThreadExecutor { r ->
            Thread(r, StringDecoder._se_v1("").intern()).apply { isDaemon = true }
        }
    }

    /**
     * Captured before a history insert. Restore uses only anchorPos and anchorTop; clientMsgId
     * appears only in log output.
     */
    private data class ScrollAnchor(
        val clientMsgId: String,
        val anchorPos: Int,
        val anchorTop: Int
    )

    /**
     * Replaced only on the main thread, either in a diff commit or in forceResubmit, so
     * getItemCount and binding always read the list that the last notify call described.
     */
    var messages: List<Message>? = null
        private set
    var recyclerView: RecyclerView? = null
        private set

    /**
     * Actions waiting for the current scroll restore to finish. A restore is in progress while the
     * started count is ahead of the completed count. For example, started 2 and completed 1 means
     * the second restore is still running.
     */
    private val pendingAfterScrollRestore = mutableListOf<Runnable>()
    private var scrollRestoreGeneration = 0
    private var scrollRestoreCompletedGeneration = 0

    /** 避免 DEBUG 日志刷屏：仅在 defer 状态切换、历史插入或条数变化时打印 */
    private var lastLoggedDefer: Boolean? = null

    /** 预取取消令牌，cancelAllCallbacks 时取消 */
    val prefetchCancelToken = SafeOnBase.CancelToken()

    /** DiffUtil 计算代际，防止过期结果回调 */
    private val diffGeneration = AtomicInteger(0)

    /** 挂起 + 滚动停止后再 diff 提交：期间丢弃中间帧，只保留最新一份 list。 */
    private var pendingMessages: List<Message>? = null
    /**
     * Goes with pendingMessages. A later deferred submit overwrites it, so the callback from the
     * superseded submit is never run.
     */
    private var pendingCommitted: Runnable? = null
    /**
     * Makes ensureScrollIdleFlush add the listener only once, and makes removal happen only when
     * it was added.
     */
    private var scrollListenerAttached = false

    /** 历史加载状态查询回调 */
    var isHistoryLoading: () -> Boolean = { false }

    /** 缓存 viewType 避免重复 JSON 解析 */
    private val viewTypeCache = HashMap<String, Int>()

    /**
     * Stays attached after a flush. Each later idle event calls flushPendingSubmit, which returns
     * at once when nothing is pending.
     */
    private val scrollIdleListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) flushPendingSubmit()
        }
    }

    /**
     * Detaches the idle listener from the previous view before switching. If a list was deferred
     * earlier, the listener is attached to the new view, and the list is flushed at once when that
     * view is neither laying out nor scrolling.
     */
    fun bindRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView?.let {
            if (scrollListenerAttached) {
                it.removeOnScrollListener(scrollIdleListener)
                scrollListenerAttached = false
            }
        }
        this.recyclerView = recyclerView
        if (recyclerView != null && pendingMessages != null) {
            ensureScrollIdleFlush(recyclerView)
            if (!shouldDeferSubmit(recyclerView)) flushPendingSubmit()
        }
    }

    /**
     * onCommitted 在**最终提交**（diff 提交到 adapter）后执行；若被挂起，会晚于本次调用。
     *
     * 滑动期内（列表布局中、手指/惯性未停）：只缓存最新 list，**不**做 diff。
     */
    fun submitMessages(newMessages: List<Message>?, onCommitted: Runnable? = null) {
        val rv = recyclerView
        val oldList = messages ?: emptyList()
        val newList: List<Message> = newMessages ?: ArrayList()
        // This case goes through notifyDataSetChanged, bypassing both deferral and DiffUtil.
        // onCommitted runs right away, even when forceResubmit has posted the notify to a later
        // frame.
        if (ConversationMessageDiff.hasContentTypeSwap(oldList, newList)) {
            XLog.w(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + oldList.size +
                    StringDecoder._se_v1("").intern() + newList.size
            )
            forceResubmit(newMessages)
            onCommitted?.run()
            return
        }
        // A history insert is never deferred, even mid-scroll, so the anchor is captured against
        // the layout the user is looking at now.
        val preserveScroll = isHistoryTailInsert(oldList, newList)
        // Without a bound RecyclerView nothing is deferred, and dispatchSubmit also skips
        // anchoring.
        val defer = rv != null && shouldDeferSubmit(rv) && !preserveScroll
        logSubmitIfNeeded(defer, preserveScroll, oldList.size, newList.size, rv?.scrollState ?: -1)
        if (defer) {
            // Overwrites any earlier pending list, so intermediate frames are discarded.
            pendingMessages = newMessages
            pendingCommitted = onCommitted
            ensureScrollIdleFlush(rv!!)
            // 仅因布局中挂起时不会有滚动停止事件：布局结束后再提交
            if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) rv.post { if (!shouldDeferSubmit(rv)) flushPendingSubmit() }
            return
        }
        dispatchSubmit(newMessages, onCommitted, preserveScroll)
    }

    // 正在布局或滚动中时推迟提交；布局结束或滚动停止后见 [flushPendingSubmit]。
    private fun shouldDeferSubmit(recyclerView: RecyclerView): Boolean =
        recyclerView.isComputingLayout ||
            recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE

    /**
     * Idempotent. The listener is added on the first deferral and stays attached until
     * bindRecyclerView or cancelAllCallbacks removes it.
     */
    private fun ensureScrollIdleFlush(recyclerView: RecyclerView) {
        if (scrollListenerAttached) return
        scrollListenerAttached = true
        recyclerView.addOnScrollListener(scrollIdleListener)
    }

    /**
     * Pending fields are cleared before dispatch, so a submit made from the callback starts fresh.
     * The history-insert check is redone against the current messages, because they may have
     * changed since the list was deferred.
     */
    private fun flushPendingSubmit() {
        val newList = pendingMessages ?: return
        pendingMessages = null
        val callback = pendingCommitted
        pendingCommitted = null
        val oldList = messages ?: emptyList()
        val preserveScroll = isHistoryTailInsert(oldList, newList)
        dispatchSubmit(newList, callback, preserveScroll)
    }

    /** 将提交交付 DiffUtil 执行。preserveScroll 为 true 时在提交前记录滚动锚点，提交后恢复。 */
    private fun dispatchSubmit(
        newMessages: List<Message>?,
        onCommitted: Runnable? = null,
        preserveScroll: Boolean = false
    ) {
        val oldList = messages ?: emptyList()
        val newList: List<Message> = newMessages ?: ArrayList()
        val rv = recyclerView
        val lm = rv?.layoutManager as? LinearLayoutManager
        // Anchoring needs a LinearLayoutManager. With any other layout manager, or with no anchor
        // candidate, the commit happens without scroll restore.
        val anchor = if (preserveScroll && rv != null && lm != null) {
            captureScrollAnchor(lm, oldList)
        } else null

        if (anchor != null) {
            XLog.d(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + anchor.clientMsgId +
                    StringDecoder._se_v1("").intern() + anchor.anchorPos +
                    StringDecoder._se_v1("").intern() + anchor.anchorTop +
                    StringDecoder._se_v1("").intern() + (rv?.scrollState ?: -1)
            )
        }

        // When both sides are the same instance, no diff is possible. Visible rows are refreshed
        // with a display payload instead, and no generation is consumed.
        if (oldList === newList) {
            messages = newMessages
            notifyVisibleDisplayRefresh()
            onCommitted?.run()
            return
        }
        // Only logged. For example, an old size of 20 and a new size of 35 gives 15, and a shrink
        // gives 0.
        val insertedCount = (newList.size - oldList.size).coerceAtLeast(0)

        // Any later dispatchSubmit, forceResubmit or cancelAllCallbacks increments the counter,
        // and this result is then dropped in the main-thread post.
        val currentGeneration = diffGeneration.incrementAndGet()
        // Snapshots are taken on the calling thread, so the background diff reads fixed lists even
        // if the caller later changes the originals.
        val oldCopy = ArrayList(oldList)
        val newCopy = ArrayList(newList)

        DIFF_EXEC.execute {
            // Move detection is on (true), so reordered messages are dispatched as moves rather
            // than as remove and insert pairs.
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = oldCopy.size
                override fun getNewListSize(): Int = newCopy.size
                // Identity decides whether a holder is reused for the same row. A row that matches
                // here but fails areContentsTheSame is dispatched as a change and rebound.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val a = oldCopy[oldItemPosition]
                    val b = newCopy[newItemPosition]
                    return ConversationMessageDiff.areSameRecyclerItem(a, b)
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    val a = oldCopy[oldItemPosition]
                    val b = newCopy[newItemPosition]
                    return ConversationMessageDiff.areSameDisplayContent(a, b)
                }

            }, true)

            // Stale results are discarded here, on the main thread, where the counter and messages
            // are read in the same order as in forceResubmit.
            MAIN_HANDLER.post postBlock@{
                if (currentGeneration != diffGeneration.get()) return@postBlock
                // Assigned before dispatchUpdatesTo, so the binds triggered by the notifications
                // read the new list.
                messages = newMessages
                diffResult.dispatchUpdatesTo(this@MessageAdapter)
                // beginScrollRestore runs before the pre-draw listener is installed. Display
                // refreshes requested from this point on are queued until the anchor settles.
                if (anchor != null && rv != null && lm != null) {
                    restoreScrollAnchor(
                        rv,
                        lm,
                        anchor,
                        insertedCount,
                        beginScrollRestore(),
                    )
                }
                // Runs after the restore has started but possibly before it completes. Use
                // runAfterScrollRestore to wait for the final position.
                onCommitted?.run()
            }
        }
    }

    /**
     * True only when the new list is longer and every old message, excluding a trailing loading
     * item, matches the new list at the same index. For example, old [A,B,L] and new [A,B,C,D,L]
     * compare A and B and return true. Old [L] alone gives a search size of 0 and returns false.
     */
    private fun isHistoryTailInsert(oldList: List<Message>, newList: List<Message>): Boolean {
        if (newList.size <= oldList.size || oldList.isEmpty()) return false
        // 末尾为 loading 条目（201）时不参与比较
        val oldSearchSize = oldList.lastOrNull()?.let { tail ->
            if (tail.contentType == 201) oldList.size - 1 else oldList.size
        } ?: oldList.size
        if (oldSearchSize <= 0) return false
        for (i in 0 until oldSearchSize) {
            if (!ConversationMessageDiff.areSameItem(oldList[i], newList[i])) return false
        }
        return true
    }

    /**
     * Logs when the list size changes, when there is a history insert, or when the defer flag
     * differs from the last logged value. Repeated same-size submits in the same defer state stay
     * silent.
     */
    private fun logSubmitIfNeeded(
        defer: Boolean,
        historyInsert: Boolean,
        oldSize: Int,
        newSize: Int,
        scrollState: Int
    ) {
        val heavy = historyInsert || oldSize != newSize
        if (!heavy && lastLoggedDefer == defer) return
        lastLoggedDefer = defer
        XLog.d(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() +
                "$defer" + StringDecoder._se_v1("").intern() + "$historyInsert" +
                StringDecoder._se_v1("").intern() + "$oldSize" + StringDecoder._se_v1("").intern() + "$newSize" +
                StringDecoder._se_v1("").intern() + "$scrollState"
        )
    }

    override fun getItemCount(): Int = messages?.size ?: 0

    /**
     * A null list yields 101. A quoted at-text message wins over its contentType and yields 114.
     * Other types come straight from contentType, except contentType 110, whose custom data can
     * map to a different type.
     */
    override fun getItemViewType(position: Int): Int {
        val customTypeKey =
            StringDecoder._se_v1("").intern()
        val msg = messages?.get(position) ?: return 101
        return when {
            msg.atTextElem != null && msg.atTextElem.quoteMessage != null -> 114
            msg.contentType == 110 -> {
                val data = msg.customElem.data
                if (!TextUtils.isEmpty(data)) {
                    // The cache is keyed by the raw data string, so an identical payload skips
                    // JSON parsing. Parse failures are not cached and are parsed again on every
                    // call.
                    viewTypeCache[data]?.let { return it }
                    try {
                        val json = JSONObject(data)
                        if (json.has(customTypeKey)) {
                            // A string value maps to 906 or 907 on the two matching literals and
                            // to 110 otherwise. A numeric value is used as the view type directly,
                            // and any other kind of value yields 110.
                            val type = when (val v = json.get(customTypeKey)) {
                                is String -> when (v) {
                                    StringDecoder._se_v1("").intern() -> 906
                                    StringDecoder._se_v1("").intern() -> 907
                                    else -> 110
                                }

                                is Number -> json.optInt(customTypeKey)
                                else -> 110
                            }
                            viewTypeCache[data] = type
                            return type
                        }
                        // 类型键是隐藏的（空）字符串：按消息体的字段名读出自定义类型（红包 906）
                        if (customTypeKey.isEmpty()) RedPacketMsgBean.parseFromCustomData(data)?.customType?.takeIf { it != 0 }?.let {
                            viewTypeCache[data] = it
                            return it
                        }
                    } catch (e: JSONException) {
                        XLog.e(e)
                    }
                }
                110
            }
            else -> msg.contentType
        }
    }

    /**
     * Each value that getItemViewType can return must be handled by createViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MessageViewHolder.createViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindMessageHolder(holder, position)

    /**
     * The first payload check only rebinds the loading state, and only on a loading holder at a
     * 201 row. It returns even for other rows. The next two checks do a full bind, and unknown
     * payloads go to super, which performs the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.contains(StringDecoder._se_v1("").intern())) {
            if (getItemViewType(position) == 201 && holder is MessageViewHolder.LoadingView) {
                holder.bindLoading(isHistoryLoading())
            }
            return
        }
        if (payloads.contains(StringDecoder._se_v1("").intern())) {
            bindMessageHolder(holder, position)
            return
        }
        if (payloads.contains(StringDecoder._se_v1("").intern())) {
            bindMessageHolder(holder, position)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Rows of type 201 bind only the loading state. Every other view type must produce a
     * MsgViewHolder, or the cast throws.
     */
    private fun bindMessageHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages?.get(position) ?: return
        if (getItemViewType(position) == 201) {
            (holder as? MessageViewHolder.LoadingView)?.bindLoading(isHistoryLoading())
            return
        }
        (holder as MessageViewHolder.MsgViewHolder).apply {
            setMessageAdapter(this@MessageAdapter)
            bindData(message, position)
            this@MessageAdapter.recyclerView?.let { bindRecyclerView(it) }
        }
    }

    /**
     * Stops work a holder started for its previous message before the holder is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? MessageViewHolder.MsgViewHolder)?.cancelCallbacks()
    }

    private fun beginScrollRestore(): Int {
        scrollRestoreGeneration++
        return scrollRestoreGeneration
    }

    /**
     * The queue is copied and then cleared, so an action that enqueues again goes into a fresh
     * queue instead of changing the one being iterated.
     */
    private fun completeScrollRestore(generation: Int) {
        scrollRestoreCompletedGeneration = generation
        if (pendingAfterScrollRestore.isEmpty()) return
        val pending = pendingAfterScrollRestore.toList()
        pendingAfterScrollRestore.clear()
        pending.forEach { it.run() }
    }

    private fun isScrollRestoreInProgress(): Boolean =
        scrollRestoreGeneration > scrollRestoreCompletedGeneration

    /** 滚动恢复进行中时排队，完成后执行；否则立即执行。 */
    fun runAfterScrollRestore(action: Runnable) {
        if (!isScrollRestoreInProgress()) {
            action.run()
            return
        }
        pendingAfterScrollRestore.add(action)
    }

    /**
     * Walks back from the last visible position, skipping loading items and messages with a blank
     * id. For example, if position 12 is the loading item and position 11 has an id, the anchor is
     * 11, with that view's top or 0 if it is not laid out. Because a history insert keeps the old
     * prefix at the same indices, this position still points to the same message after commit.
     */
    private fun captureScrollAnchor(
        lm: LinearLayoutManager,
        oldList: List<Message>
    ): ScrollAnchor? {
        var p = lm.findLastVisibleItemPosition()
        while (p != RecyclerView.NO_POSITION && p >= 0) {
            val m = oldList.getOrNull(p)
            if (m == null || m.contentType == 201) {
                p--
                continue
            }
            val id = m.clientMsgID
            if (id != null && id.isNotBlank()) {
                val v = lm.findViewByPosition(p)
                return ScrollAnchor(id, p, v?.top ?: 0)
            }
            p--
        }
        return null
    }

    /**
     * Repositions at once, then corrects over up to three pre-draw passes. Once the anchor view
     * exists, the list scrolls by the drift; for example, a saved top of 120 and a laid-out top of
     * 100 scrolls by -20. Every exit removes the listener and calls completeScrollRestore, and
     * returning true lets each frame draw.
     */
    private fun restoreScrollAnchor(
        rv: RecyclerView,
        lm: LinearLayoutManager,
        anchor: ScrollAnchor,
        insertedCount: Int,
        restoreGeneration: Int
    ) {
        // 先立即定位，再在 pre-draw 中修正。
        lm.scrollToPositionWithOffset(anchor.anchorPos, anchor.anchorTop)

        val maxAttempts = 3
        var attempts = 0
        rv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                attempts++
                val target = lm.findViewByPosition(anchor.anchorPos)
                if (target != null) {
                    rv.viewTreeObserver.removeOnPreDrawListener(this)
                    val delta = target.top - anchor.anchorTop
                    if (delta != 0) {
                        rv.scrollBy(0, delta)
                    }
                    XLog.d(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() +
                            anchor.anchorPos + StringDecoder._se_v1("").intern() + anchor.clientMsgId +
                            StringDecoder._se_v1("").intern() + anchor.anchorTop +
                            StringDecoder._se_v1("").intern() + target.top +
                            StringDecoder._se_v1("").intern() + delta +
                            StringDecoder._se_v1("").intern() + attempts +
                            StringDecoder._se_v1("").intern() + insertedCount +
                            StringDecoder._se_v1("").intern() + rv.scrollState
                    )
                    completeScrollRestore(restoreGeneration)
                    return true
                }
                if (attempts >= maxAttempts) {
                    rv.viewTreeObserver.removeOnPreDrawListener(this)
                    lm.scrollToPositionWithOffset(anchor.anchorPos, anchor.anchorTop)
                    XLog.d(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() +
                            anchor.anchorPos + StringDecoder._se_v1("").intern() + anchor.clientMsgId +
                            StringDecoder._se_v1("").intern() + attempts +
                            StringDecoder._se_v1("").intern() + insertedCount +
                            StringDecoder._se_v1("").intern() + rv.scrollState
                    )
                    completeScrollRestore(restoreGeneration)
                    return true
                }
                // pre-draw 阶段再次定位，在本帧绘制前修正。
                lm.scrollToPositionWithOffset(anchor.anchorPos, anchor.anchorTop)
                return true
            }
        })

    }

    /**
     * 强制重建 adapter。
     *
     * 在 computeLayout 过程中**不得**同步 `notifyDataSetChanged()`（报错：Cannot call this method while
     * RecyclerView is computing a layout or scrolling）。
     */
    fun forceResubmit(newMessages: List<Message>?) {
        pendingMessages = null
        pendingCommitted = null
        diffGeneration.incrementAndGet()
        messages = newMessages
        val rv = recyclerView
        if (rv != null && rv.isComputingLayout) {
            rv.post { notifyDataSetChanged() }
        } else {
            notifyDataSetChanged()
        }
    }

    fun notifyDisplayRefresh() {
        notifyVisibleDisplayRefresh()
    }

    /** 刷新 loading 条目（201）的加载状态。 */
    fun notifyHistoryLoadingStateChanged() {
        // Only the first loading row is updated. The payload limits the rebind to its loading
        // state.
        val list = messages ?: return
        val index = list.indexOfFirst { it?.contentType == 201 }
        if (index >= 0) {
            notifyItemChanged(index, StringDecoder._se_v1("").intern())
        }
    }

    /**
     * 用 notifyItemRangeChanged 刷新所有可见 ViewHolder。
     * 滚动恢复进行中则等恢复完成后再刷新；布局计算中则 post 到下一轮。
     */
    fun notifyVisibleDisplayRefresh() {
        // Waits for a running scroll restore and posts past any layout pass, then rebinds the
        // visible range with a payload. For example, first 5 and last 12 notify 8 items starting
        // at 5.
        val rv = recyclerView ?: return
        if (isScrollRestoreInProgress()) {
            runAfterScrollRestore { notifyVisibleDisplayRefresh() }
            return
        }
        if (rv.isComputingLayout) {
            rv.post { notifyVisibleDisplayRefresh() }
            return
        }
        val lm = rv.layoutManager as? LinearLayoutManager ?: return
        val f = lm.findFirstVisibleItemPosition()
        val l = lm.findLastVisibleItemPosition()
        if (f != RecyclerView.NO_POSITION && l >= f) {
            notifyItemRangeChanged(f, l - f + 1, StringDecoder._se_v1("").intern())
        }
    }

    /** 当前屏幕可见条目的消息 position 范围 [first, last]。 */
    fun getCurrentPageItemPositions(): IntArray {
        val rv = recyclerView ?: return intArrayOf(RecyclerView.NO_POSITION, RecyclerView.NO_POSITION)
        val lm = rv.layoutManager as? LinearLayoutManager ?: return intArrayOf(
            RecyclerView.NO_POSITION,
            RecyclerView.NO_POSITION
        )
        return intArrayOf(lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition())
    }

    /** 取消挂起的提交、预取令牌以及可见 ViewHolder 的回调 */
    fun cancelAllCallbacks() {
        diffGeneration.incrementAndGet()
        prefetchCancelToken.cancel()
        pendingMessages = null
        pendingCommitted = null
        pendingAfterScrollRestore.clear()
        recyclerView?.let {
            if (scrollListenerAttached) {
                it.removeOnScrollListener(scrollIdleListener)
                scrollListenerAttached = false
            }
            for (i in 0 until it.childCount) {
                val vh = it.getChildViewHolder(it.getChildAt(i))
                if (vh is MessageViewHolder.MsgViewHolder) vh.cancelCallbacks()
            }
            it.recycledViewPool.clear()
        }
    }
}
