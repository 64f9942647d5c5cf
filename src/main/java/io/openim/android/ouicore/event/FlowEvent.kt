/*
 * Provides a process-wide event bus built on MutableSharedFlow, keeping one flow per event class
 * and sticky flag in flowMap, created lazily on first post or subscribe. Publishers emit into the
 * flow for the event's runtime class, either by suspending (post, postDelay, postJava) or through
 * non-suspending tryEmit (postNow, postImApp). Subscribers collect the same flow, bound either to
 * a lifecycle via repeatOnLifecycle or to a caller's scope. Only the scope-bound jobs are tracked
 * in jobMap for cancelAll and clearAll. Sticky flows replay their latest event to each new
 * collector until removeStickyEvent resets it.
 */
package io.openim.android.ouicore.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.utils.XLog

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * FlowEvent 事件管理器
 * 适合场景：跨模块通信、高频事件、粘性事件、延迟投递
 *
 * 使用示例：
 *   FlowEvent.observe(lifecycleOwner, String::class.java, isSticky = true) { value -> ... }
 *   FlowEvent.post("hello", isSticky = true)
 *   FlowEvent.postDelay(scope, "later", 2000L)
 */
object FlowEvent {

    private const val TAG = ""

    /**
     * 存储所有事件类型的 Flow
     * Key: 事件类名 + 粘性标记
     * Value: MutableSharedFlow<Any>
     */
    private val flowMap = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

    /**
     * 存储所有订阅的 Job，用于取消和清理防止内存泄漏
     * Key: 事件类名 + 粘性标记
     * Value: CopyOnWriteArrayList<Job> (支持并发安全的取消操作)
     */
    private val jobMap = ConcurrentHashMap<String, CopyOnWriteArrayList<Job>>()

    /**
     * 获取或创建事件流
     *
     * @param clazz 事件类
     * @param isSticky 是否为粘性事件
     * @return 对应事件类型的 MutableSharedFlow
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getFlow(clazz: Class<T>, isSticky: Boolean): MutableSharedFlow<T> {
        val key = getKey(clazz, isSticky)

        // replay：粘性事件为 1，非粘性为 0
        val capacity = if (isSticky) 1 else 0

        // 泛型转换处理
        return (flowMap.getOrPut(key) {
            // Replay is fixed when the flow is first created; with the default suspend overflow, a
            // slow collector can fall behind by replay plus 64 values before emit suspends and
            // tryEmit fails.
            MutableSharedFlow(replay = capacity, extraBufferCapacity = 64)
        } as MutableSharedFlow<*>).let {
            it as MutableSharedFlow<T>
        }
    }

    /**
     * Builds the key shared by flowMap and jobMap from the class's name plus a suffix chosen by
     * isSticky, so both maps must always be looked up through this function.
     */
    private fun <T> getKey(clazz: Class<T>, isSticky: Boolean): String{
        val suffix = if (isSticky) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
        return clazz.name + H9b2be54f._se_v1("").intern() + suffix
    }

    /**
     * 取消某事件类型的所有订阅，并移除相关资源
     *
     * @param clazz 要移除的事件类
     */
    fun <T> cancelAll(clazz: Class<T>, isSticky: Boolean = false) {
        val key = getKey(clazz, isSticky)
        // Only jobs registered by observeForever are in jobMap, so lifecycle-bound observers from
        // observe keep running; the flow stays in flowMap, keeping any sticky replay value.
        jobMap[key]?.forEach { job ->
            job.cancel()
        }
        jobMap.remove(key)
    }

    /**
     * 移除全部事件相关资源
     */
    fun clearAll() {
        // Removing the flows means the next post or subscribe creates fresh flows with empty
        // replay caches.
        jobMap.flatMap { it.value }.forEach { job -> job.cancel() }
        jobMap.clear()
        flowMap.clear()
    }

    /**
     * 订阅事件，支持生命周期自动管理
     *
     * @param owner 生命周期拥有者（Activity / Fragment）
     * @param clazz 事件类
     * @param isSticky 是否为粘性事件
     * @param activeState 收集事件的生命周期阈值，默认 CREATED
     * @param onEvent 收到事件时的回调
     */
    fun <T> observe(
        owner: LifecycleOwner,
        clazz: Class<T>,
        isSticky: Boolean = false,
        activeState: Lifecycle.State = Lifecycle.State.CREATED,
        onEvent: (T) -> Unit
    ) {
        // Collection starts each time the lifecycle reaches activeState and is cancelled when it
        // drops below; with the default CREATED that spans onCreate to onDestroy, and a sticky
        // flow replays its last event on every restart.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(activeState) {
                getFlow(clazz, isSticky)
                    .collect { event ->
                        try {
                            // Callback exceptions are logged and swallowed so one failing event
                            // does not end collection.
                            onEvent(event)
                        } catch (e: Exception) {
                            XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message, e)
                        }
                    }
            }
        }
    }


    fun <T : Any> observeForever(
        scope: CoroutineScope,
        clazz: Class<T>,
        isSticky: Boolean = false,
        onEvent: (T) -> Unit
    ): Job {
        val key = getKey(clazz, isSticky)

        // This job runs until the scope or the returned job is cancelled, independent of any
        // lifecycle.
        val job = scope.launch {
            getFlow(clazz, isSticky).collect { event ->
                try {
                    onEvent(event)
                } catch (e: Exception) {
                    XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message, e)
                }
            }
        }

        // 将创建的 Job 加入 jobMap，便于后续统一管理
        val jobList = jobMap.getOrPut(key) { CopyOnWriteArrayList() }
        // The job is registered after launch; if it has already completed, the handler below runs
        // at once and removes it again.
        jobList.add(job)

        // 在 job 完成后自动从 map 中移除（避免内存泄漏）
        job.invokeOnCompletion {
            jobMap[key]?.let { list ->
                list.remove(job)
                // Dropping empty lists keeps jobMap from holding keys with no live jobs.
                if (list.isEmpty()) jobMap.remove(key)
            }
        }

        return job
    }


    /**
     * 全局可用事件 [ImAppEvent]
     *
     * 该接口主要用于App 级别事件广播
     */
    fun observeImApp(
        owner: LifecycleOwner,
        activeState: Lifecycle.State = Lifecycle.State.STARTED,
        onEvent: (ImAppEvent) -> Unit
    ) {
        // Always uses the non-sticky ImAppEvent flow, the same one postImApp emits into.
        observe(owner, ImAppEvent::class.java, activeState = activeState, onEvent = onEvent)
    }


    /**
     * 挂起方式发布事件
     */
    suspend fun <T : Any> post(event: T, isSticky: Boolean = false) {
        // Routing is by runtime class: a subclass instance reaches only observers of that
        // subclass, not of its supertype.
        getFlow(event.javaClass, isSticky).emit(event)
    }

    /**
     * 延迟投递事件，在协程中延迟后 emit 事件
     *
     * @param scope CoroutineScope 协程作用域（如 viewModelScope）
     * @param event 要发布的事件对象
     * @param timeMillis 延迟时长（毫秒）
     * @param isSticky 是否为粘性事件（粘性 replay=1，非粘性 replay=0）
     */
    fun <T : Any> postDelay(
        scope: CoroutineScope,
        event: T,
        timeMillis: Long,
        isSticky: Boolean = false
    ) {
        scope.launch {
            // If the scope is cancelled during the delay, the event is never posted.
            delay(timeMillis)
            post(event, isSticky)
        }
    }


    /**
     * 全局可用事件 [ImAppEvent]
     */
    fun postImApp(event: ImAppEvent) {
        val flow = getFlow(ImAppEvent::class.java, isSticky = false)
        // With no collectors tryEmit returns true and the event is lost, because this flow has no
        // replay.
        val emitted = flow.tryEmit(event)
        if (!emitted) {
            XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + event::class.simpleName)
        }
    }


    /** Java 调用方法 */
    @JvmOverloads
    fun <T : Any> postJava(event: T, isSticky: Boolean = false) {
        // Each call gets a new scope not tied to any lifecycle, so two quick posts run as separate
        // coroutines whose emission order is not fixed.
        CoroutineScope(Dispatchers.IO).launch {
            post(event, isSticky)
        }
    }

    /**
     * 同步方式发布事件
     * 适用于非协程场景
     * NOTE：缓冲区满时会丢事件
     */
    fun <T : Any> postNow(event: T, isSticky: Boolean = false) {
        val flow = getFlow(event.javaClass, isSticky)
        // This returns false only when a collector lags behind a full buffer; with no collectors a
        // non-sticky event is accepted and discarded.
        if (!flow.tryEmit(event)) {
            // 发不出去说明缓冲区满
            XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + event.javaClass.simpleName)
        }
    }

    /**
     * 移除某类型粘性事件的缓存（防止旧数据二次分发）
     */
    fun <T> removeStickyEvent(clazz: Class<T>) {
        val key = getKey(clazz, true)
        // This does nothing when no sticky flow exists yet, and only subscribers that arrive later
        // miss the cleared value.
        flowMap[key]?.resetReplayCache()
    }

}
