package io.openim.android.ouicore.im

import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView

import io.openim.android.ouicore.base.BaseApp

import java.lang.ref.WeakReference

/**
 * 资讯视频的全局播放器：同一个播放器在列表、详情、预览页之间移交（attach/detach），
 * 播放进度记在 [PolicyVideoPlaybackSession]；开启横屏全屏后双击进入全屏，返回键退出。
 */
object PolicyVideoPlayerHost {
    private var player: VideoView? = null
    private var url: String? = null
    private var container: WeakReference<ViewGroup>? = null
    private var fullscreenActivity: WeakReference<Activity>? = null
    private var fullscreen = false

    /** 通话期间暂停播放，回到页面后不自动恢复 */
    @Volatile
    var suppressResumeForCall = false

    fun currentUrl(): String? = url

    fun hasActiveSession(url: String?): Boolean =
        player != null && !url.isNullOrBlank() && this.url == url.trim()

    /** 准备播放 [url]；地址变化时从记录的位置重新加载 */
    fun ensure(url: String, autoPlay: Boolean) {
        val key = url.trim()
        val view = player ?: VideoView(BaseApp.inst()).also { player = it; installGestures(it) }
        if (this.url == key) return
        this.url = key
        view.setVideoURI(Uri.parse(key))
        PolicyVideoPlaybackSession.get(key)?.let { view.seekTo(it.positionMs.toInt()) }
        if (autoPlay && !suppressResumeForCall) view.start()
    }

    private fun installGestures(view: VideoView) {
        val detector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                val activity = fullscreenActivity?.get() ?: return false
                if (!fullscreen) enterFullscreen(activity)
                return true
            }
        })
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    fun attachTo(target: ViewGroup) {
        val view = player ?: return
        if (view.parent === target) return
        (view.parent as? ViewGroup)?.removeView(view)
        target.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        container = WeakReference(target)
    }

    fun isAttachedTo(target: ViewGroup): Boolean = player?.parent === target

    fun detachFrom(target: ViewGroup) {
        val view = player ?: return
        if (view.parent !== target) return
        saveProgress()
        target.removeView(view)
        if (container?.get() === target) container = null
    }

    fun resume() {
        if (suppressResumeForCall) return
        player?.start()
    }

    fun pause() {
        saveProgress()
        player?.pause()
    }

    /** 暂停所有播放；[suppressResume] 为 true 时直到下次调用前不自动恢复 */
    fun pauseAllPlayback(suppressResume: Boolean) {
        suppressResumeForCall = suppressResume
        pause()
    }

    private fun saveProgress() {
        val view = player ?: return
        PolicyVideoPlaybackSession.update(url, view.currentPosition.toLong(), view.isPlaying)
    }

    fun release() {
        val view = player ?: return
        saveProgress()
        view.stopPlayback()
        (view.parent as? ViewGroup)?.removeView(view)
        player = null
        url = null
        container = null
        fullscreen = false
    }

    fun enableLandscapeFullscreen(activity: Activity) {
        fullscreenActivity = WeakReference(activity)
    }

    fun disableLandscapeFullscreen() {
        fullscreenActivity = null
    }

    private fun enterFullscreen(activity: Activity) {
        val view = player ?: return
        val decor = activity.window.decorView as? ViewGroup ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        decor.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        fullscreen = true
    }

    /** 全屏时退出全屏并放回原容器，返回 true；未全屏返回 false */
    fun exitFullscreen(activity: Activity): Boolean {
        if (!fullscreen) return false
        fullscreen = false
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val view = player ?: return true
        (view.parent as? ViewGroup)?.removeView(view)
        container?.get()?.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return true
    }
}
