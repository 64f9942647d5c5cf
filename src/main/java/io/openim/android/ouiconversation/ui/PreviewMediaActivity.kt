/*
 * Shows a swipeable list of images and videos and lets the user save the current item to the
 * public Downloads folder. onCreateAfterSuper loads the preview data into PreviewMediaVM, from
 * intent extras or a PreviewMediaSession snapshot. onInitView copies the VM list into mediaItems
 * and a MediaPagerAdapter, which builds each page as a zoomable image, a new
 * StandardGSYVideoPlayer, or a container the PolicyVideoPlayerHost session is attached to. The
 * usingPolicyHost flag, set once at creation, decides for page changes, resume, pause, page
 * teardown and destroy whether playback goes through PolicyVideoPlayerHost or GSYVideoManager.
 * Saving runs from the download button through a permission check, a MediaStore row or legacy
 * file, and subscribeDownload, whose results are posted to the UI handler.
 */
package io.openim.android.ouiconversation.ui

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import apkmanager.stringen.v1.H9b2be54f

import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.ImgUtils
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.loadPreviewImg

import io.openim.android.ouiconversation.databinding.ActivityPreviewBinding
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.PolicyVideoPlayerHost
import io.openim.android.ouicore.im.PreviewMediaSession
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.PreviewMediaVM
import io.openim.android.ouicore.widget.PinchImageView
import io.openim.android.ouicore.widget.ProgressDialog

import java.io.File

/**
 * 媒体预览（图片/视频）。
 *
 * 视频播放时 ViewPager 禁止横向拦截，避免与 GSY 触摸冲突。
 */
class PreviewMediaActivity : ShyBaseBindingActivity<ActivityPreviewBinding>() {

    /**
     * Page indicator views, one per page, filled only by addGuideView; onPageSelected marks the
     * one whose index matches the selected page.
     */
    private val guideView: MutableList<View> = mutableListOf()

    /** 当前 ViewPager 实际展示的播放/浏览列表 */
    private val mediaItems: MutableList<PreviewMediaVM.MediaData> = mutableListOf()
    /**
     * The adapter holds its own copy of mediaItems, so later changes to mediaItems do not reach
     * the pager.
     */
    private var adapter: MediaPagerAdapter? = null

    /**
     * Stays null when onCreateAfterSuper finishes early for lack of data, and onInitView then
     * returns without building the pager.
     */
    private var vm: PreviewMediaVM? = null

    /** 当前页是否使用外部宿主容器进行继续播放 */
    private var usingPolicyHost: Boolean = false

    /** 当前视频页宿主容器（用于在 Resume 时再次 attach） */
    private var policyHostContainer: ViewGroup? = null

    /**
     * Replaced on every download start; releaseDownloadManagerRes only dismisses it and keeps the
     * reference.
     */
    private var downloadDialog: ProgressDialog? = null

    /** 当前页内下载成功后隐藏下载按钮 */
    private var downloadedSucceeded = false

    /**
     * The first item comes from the intent extras, else from the first entry of a session
     * snapshot; with neither, the activity finishes and returns before vm is created.
     */
    override fun onCreateAfterSuper(bundle: Bundle?) {
        val mediaData = readMediaDataFromIntent(intent) ?: PreviewMediaSession.take()?.list?.firstOrNull() ?: let {
            finish()
            return
        }

        // preview(mediaData) runs first, so the emptiness check below sees whatever list preview
        // left in the VM.
        vm = ViewModelProvider(this).get(PreviewMediaVM::class.java).also {
            it.preview(mediaData)
        }

        // VM 列表为空时优先使用会话快照；没有快照则退回单图/单视频模式。
        if (vm?.mediaList.isNullOrEmpty()) {
            // A fresh take() is made here; its index is clamped into the snapshot list, e.g. index
            // 7 with 3 items becomes 2, and index -1 becomes 0.
            val snap = PreviewMediaSession.take()
            val snapList = snap?.list?.takeIf { it.isNotEmpty() }
            if (snap != null && snapList != null) {
                vm?.setMediaList(snapList.toMutableList())
                vm?.setCurrentIndex(snap.index.coerceIn(0, snapList.size - 1))
            } else {
                // No usable snapshot: the single first item becomes a one-entry list at index 0.
                vm?.setMediaList(mutableListOf(mediaData))
                vm?.setCurrentIndex(0)
            }
        }

        // usingPolicyHost is decided once, from the first item only; the trimmed URL must match an
        // active PolicyVideoPlayerHost session, and image items always give false.
        val url = mediaData.mediaUrl?.trim().orEmpty()
        usingPolicyHost = mediaData.isVideo && PolicyVideoPlayerHost.hasActiveSession(url)

        // Logs isVideo, usingPolicyHost and the URL length, not the URL itself.
        XLog.d(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + mediaData.isVideo +
                H9b2be54f._se_v1("").intern() + usingPolicyHost +
                H9b2be54f._se_v1("").intern() + url.length
        )
    }

    /**
     * Builds the pager from the VM list, else from the VM's single mediaData; with neither it
     * returns before any adapter, listener or click handler is set.
     */
    override fun onInitView(binding: ActivityPreviewBinding) {
        mediaItems.clear()
        val fromVm = vm?.mediaList?.takeIf { it.isNotEmpty() }
        val baseList = when {
            fromVm != null -> fromVm
            vm?.mediaData != null -> mutableListOf(vm!!.mediaData!!)
            else -> return
        }
        mediaItems.addAll(baseList)
        // mediaItems is non-empty here, so size - 1 is at least 0; a saved index of 5 with 3 items
        // starts on page 2.
        val startIdx = (vm?.currentIndex ?: 0).coerceIn(0, mediaItems.size - 1)
        adapter = MediaPagerAdapter(mediaItems.toMutableList())
        binding.pager.adapter = adapter
        val listSize = mediaItems.size
        // Indicators appear only for 2 to 20 items; with 1 or 25 items guideView stays empty and
        // the selection loop in onPageSelected does nothing.
        if (listSize in 2..20) {
            addGuideView(mediaItems.size, startIdx)
        }
        // The listener is added only after this jump, so it does not see the start page, and the
        // download button is refreshed by hand on the next line.
        binding.pager.setCurrentItem(startIdx, false)
        refreshDownloadButtonVisibility(mediaItems[startIdx])
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // downloadedSucceeded belongs to the visible page, so it is reset here to let the next
            // page show its download button again.
            override fun onPageSelected(position: Int) {
                downloadedSucceeded = false
                vm?.setCurrentIndex(position)
                // 切页时暂停 GSY 播放
                if (!usingPolicyHost) {
                    // In policy mode the GSY pause is skipped so the host session keeps its own
                    // state across swipes.
                    GSYVideoManager.onPause()
                }
                pauseAllPlayers()
                mediaItems.getOrNull(position)?.let { refreshDownloadButtonVisibility(it) }
                for (i in guideView.indices) {
                    guideView[i].isSelected = i == position
                }
            }

        })
        // From Android Q the file goes through MediaStore with no storage permission; older
        // versions need write permission first, and the save then runs in the permission callback.
        binding.download.setOnClickListener {
            // The item is read from the pager's current position, not from the VM index.
            val current = currentMediaItem() ?: return@setOnClickListener
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startDownloadToMediaStore(current)
            } else {
                ensureLegacyWritePermission {
                    startDownloadToMediaStore(current)
                }
            }
        }
    }

    /**
     * Returns null when the pager position falls outside mediaItems.
     */
    private fun currentMediaItem(): PreviewMediaVM.MediaData? =
        mediaItems.getOrNull(binding.pager.currentItem)

    /**
     * The button shows only when the resolved URL is non-empty, starts with a fixed prefix string
     * and nothing was saved yet on this page.
     */
    private fun refreshDownloadButtonVisibility(data: PreviewMediaVM.MediaData) {
        val url = previewUrlOf(data, data.mediaUrl)
        val show = !TextUtils.isEmpty(url) && url.startsWith(H9b2be54f._se_v1("").intern()) && !downloadedSucceeded
        binding.download.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Runs onGranted at once when the permission is already held; otherwise asks through
     * XXPermissions and runs it only when the denied list comes back non-null and empty, else
     * shows a toast.
     */
    private fun ensureLegacyWritePermission(onGranted: Runnable) {
        if (ContextCompat.checkSelfPermission(
                this,
                H9b2be54f._se_v1("").intern()
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onGranted.run()
            return
        }
        XXPermissions.with(this)
            .permission(PermissionLists.getWriteExternalStoragePermission())
            .request { _, deniedList ->
                if (deniedList != null && deniedList.isEmpty()) {
                    onGranted.run()
                } else {
                    BaseApp.inst().toast(getString(R.string.open_permissions_tips), Toast.LENGTH_SHORT)
                }
            }
    }

    companion object {
        private const val TAG_FS = ""
        private const val EXTRA_MEDIA_KEY = ""
        private const val EXTRA_MEDIA_URL = ""
        private const val EXTRA_THUMBNAIL = ""
        private const val EXTRA_IS_VIDEO = ""
        private const val EXTRA_TARGET_UID = ""
        private const val EXTRA_SEND_ID = ""
        private const val EXTRA_KEEP_ORIGINAL_URL = ""

        /**
         * Builds the file name, target path and MediaStore values for a save; the extension is the
         * text after the last dot in the URL, after the URL is cut at the first occurrence of a
         * marker string. e.g. "dir/clip.mov" gives "mov"; "dir/clip." or a URL with no dot falls
         * back to a default chosen by isVideo. The name joins a prefix, System.currentTimeMillis()
         * and the extension, so saves in different milliseconds do not collide.
         */
        @Suppress("DEPRECATION")
        private fun createContentValues(
            originUrl: String,
            isVideo: Boolean
        ): Triple<String, String, ContentValues> {
            var mineType = ""
            val values = ContentValues()
            val fileName: String
            val filePath: String
            var _originUrl = originUrl
            // Everything from the first marker on is dropped before the extension is looked for.
            if (originUrl.contains(H9b2be54f._se_v1("").intern())) {
                _originUrl = originUrl.substring(0, originUrl.indexOf(H9b2be54f._se_v1("").intern()))
            }
            val pos = _originUrl.lastIndexOf('.')
            if (pos >= 0 && pos < _originUrl.length - 1) {
                mineType = _originUrl.substring(pos + 1)
            }
            if (TextUtils.isEmpty(mineType)) {
                mineType = if (isVideo) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
            }
            val fileType = if (isVideo) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern()
            fileName = H9b2be54f._se_v1("").intern() + System.currentTimeMillis() +
                H9b2be54f._se_v1("").intern() + mineType
            values.put(H9b2be54f._se_v1("").intern(), fileName)
            values.put(H9b2be54f._se_v1("").intern(), fileType)
            // A third column is set to 0 alongside the name and type.
            values.put(H9b2be54f._se_v1("").intern(), 0)
            // From Q the path is the relative Downloads directory stored in the values; below Q it
            // is an absolute file inside the public Downloads directory, and
            // startDownloadToLegacyFile writes there directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                filePath = Environment.DIRECTORY_DOWNLOADS
                values.put(H9b2be54f._se_v1("").intern(), filePath)
            } else {
                filePath = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    fileName
                ).absolutePath
                values.put(H9b2be54f._se_v1("").intern(), filePath)
            }
            return Triple(fileName, filePath, values)
        }

        /**
         * 从 Intent 读取预览数据，缺少媒体地址时返回 null。
         */
        private fun readMediaDataFromIntent(intent: Intent?): PreviewMediaVM.MediaData? {
            // A blank or missing media URL makes the intent unusable and the caller falls back to
            // the session snapshot.
            if (intent == null) return null
            val mediaUrl = intent.getStringExtra(H9b2be54f._se_v1("").intern())?.trim().orEmpty()
            if (mediaUrl.isEmpty()) return null
            val keyRaw = intent.getStringExtra(H9b2be54f._se_v1("").intern())
            // A missing or blank key falls back to the media URL, so every item built here has a
            // non-empty key.
            val key = keyRaw?.takeIf { it.isNotBlank() } ?: mediaUrl
            return PreviewMediaVM.MediaData(key).also {
                it.mediaUrl = mediaUrl
                it.thumbnail = intent.getStringExtra(H9b2be54f._se_v1("").intern())
                // Missing boolean extras read as false, so an intent without them previews an
                // image.
                it.isVideo = intent.getBooleanExtra(H9b2be54f._se_v1("").intern(), false)
                it.targetUid = intent.getStringExtra(H9b2be54f._se_v1("").intern())
                it.sendId = intent.getStringExtra(H9b2be54f._se_v1("").intern())
                it.keepOriginalUrl = intent.getBooleanExtra(H9b2be54f._se_v1("").intern(), false)
            }
        }

        /** 构建启动本页的 Intent。 */
        fun buildIntent(context: Context, mediaData: PreviewMediaVM.MediaData): Intent {
            // Puts the same seven MediaData fields that readMediaDataFromIntent reads; unlike
            // navigate, it offers no PreviewMediaSession snapshot.
            val intent = Intent(context, PreviewMediaActivity::class.java)
            intent.putExtra(H9b2be54f._se_v1("").intern(), mediaData.key)
            intent.putExtra(H9b2be54f._se_v1("").intern(), mediaData.mediaUrl)
            intent.putExtra(H9b2be54f._se_v1("").intern(), mediaData.thumbnail)
            intent.putExtra(H9b2be54f._se_v1("").intern(), mediaData.isVideo)
            intent.putExtra(H9b2be54f._se_v1("").intern(), mediaData.targetUid)
            intent.putExtra(H9b2be54f._se_v1("").intern(), mediaData.sendId)
            intent.putExtra(H9b2be54f._se_v1("").intern(), mediaData.keepOriginalUrl)
            return intent
        }

        /**
         * 通过 ARouter 打开预览页。
         */
        fun navigate(mediaData: PreviewMediaVM.MediaData) {
            // A one-item snapshot at index 0 is offered before routing, so onCreateAfterSuper
            // still has data if the extras are missing.
            PreviewMediaSession.offer(listOf(mediaData), 0)
            ARouter.getInstance()
                .buildOr(H9b2be54f._se_v1("").intern(), PreviewMediaActivity::class.java)
                .withString(H9b2be54f._se_v1("").intern(), mediaData.key)
                .withString(H9b2be54f._se_v1("").intern(), mediaData.mediaUrl)
                .withString(H9b2be54f._se_v1("").intern(), mediaData.thumbnail)
                .withBoolean(H9b2be54f._se_v1("").intern(), mediaData.isVideo)
                .withString(H9b2be54f._se_v1("").intern(), mediaData.targetUid)
                .withString(H9b2be54f._se_v1("").intern(), mediaData.sendId)
                .withBoolean(H9b2be54f._se_v1("").intern(), mediaData.keepOriginalUrl)
                .navigation()
        }
    }

    /**
     * Each back press undoes one layer: the policy host's fullscreen, then the GSY window
     * fullscreen, then a non-portrait orientation, and only after that the page closes.
     */
    override fun onBack() {
        // 策略播放时：优先退出其全屏
        if (usingPolicyHost && PolicyVideoPlayerHost.exitFullscreen(this)) {
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            return
        }
        // 若仍处于 GSY 原生窗口全屏，优先退出全屏而非直接销毁页面
        val backFromWindowFull = GSYVideoManager.backFromWindowFull(this)
        XLog.d(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + backFromWindowFull +
                H9b2be54f._se_v1("").intern() + requestedOrientation
        )
        if (backFromWindowFull) {
            return
        }
        // 当前不是竖屏时，返回键先回到竖屏
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            return
        }
        super.onBack()
    }

    /**
     * Policy mode only detaches this page's container and switches off landscape fullscreen,
     * leaving the host session alive; GSY mode releases all GSY players.
     */
    override fun onDestroy() {
        // 离开页面时释放当前页占用的播放资源
        if (usingPolicyHost) {
            val host = policyHostContainer
            if (host != null) {
                PolicyVideoPlayerHost.detachFrom(host)
            }
            PolicyVideoPlayerHost.disableLandscapeFullscreen()
            policyHostContainer = null
        } else {
            GSYVideoManager.releaseAllVideos()
        }
        // 离页前强制回到竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Clearing the adapter makes ViewPager call destroyItem for the pages it still holds, so
        // their views and players are torn down before super.onDestroy.
        binding.pager.adapter = null
        // A dialog still shown when its activity is destroyed would leak its window, so it is
        // dismissed here.
        releaseDownloadManagerRes()
        super.onDestroy()
        XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + usingPolicyHost)
    }

    private fun releaseDownloadManagerRes() {
        if (downloadDialog != null && downloadDialog!!.isShowing) {
            downloadDialog?.dismiss()
        }
    }

    /**
     * Shows a non-dismissable-by-touch progress dialog whose cancel sets Common's
     * interrupt-download flag, then picks the legacy file path below Q or inserts a MediaStore
     * Downloads row from Q on.
     */
    private fun startDownloadToMediaStore(mediaData: PreviewMediaVM.MediaData) {
        val cr = BaseApp.inst().contentResolver
        var uri: Uri?
        val originUrl = previewUrlOf(mediaData, mediaData.mediaUrl)
        downloadDialog = ProgressDialog(this).apply {
            setInfo(BaseApp.inst().getString(R.string.downloading))
        }
        downloadDialog?.apply {
            setCanceledOnTouchOutside(false)
            setOnCancelListener {
                Common.setInterruptDownload(true)
            }
            show()
        }
        val (fileName, filePath, values) = createContentValues(originUrl, mediaData.isVideo)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            startDownloadToLegacyFile(originUrl, mediaData, Triple(fileName, filePath, values))
            return
        }
        // A SecurityException or a null URI from insert ends the save with a failure toast and
        // closes the dialog, so no download starts.
        uri = try {
            cr.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        } catch (e: SecurityException) {
            BaseApp.inst().toast(getString(R.string.save_failure), Toast.LENGTH_SHORT)
            releaseDownloadManagerRes()
            return
        }
        if (uri == null) {
            BaseApp.inst().toast(getString(R.string.save_failure), Toast.LENGTH_SHORT)
            releaseDownloadManagerRes()
            return
        }
        subscribeDownload(originUrl, mediaData, Triple(fileName, filePath, values), uri, null)
    }

    @Suppress("DEPRECATION")
    private fun startDownloadToLegacyFile(
        originUrl: String,
        mediaData: PreviewMediaVM.MediaData,
        fileParams: Triple<String, String, ContentValues>
    ) {
        // fileParams.second is the absolute target path here, because createContentValues builds a
        // full path below Q.
        val destFile = File(fileParams.second)
        val parent = destFile.parentFile
        if (parent != null && !parent.exists()) {
            // If the Downloads directory cannot be created the save stops before any download is
            // started.
            if (!parent.mkdirs()) {
                BaseApp.inst().toast(getString(R.string.save_failure), Toast.LENGTH_SHORT)
                releaseDownloadManagerRes()
                return
            }
        }
        subscribeDownload(originUrl, mediaData, fileParams, null, destFile)
    }

    /**
     * Hands the URL and either the legacy file path or the MediaStore URI to Common.downloadFile;
     * Uri.EMPTY is passed when there is no URI. If no observable comes back the method returns at
     * once.
     */
    private fun subscribeDownload(
        originUrl: String,
        mediaData: PreviewMediaVM.MediaData,
        fileParams: Triple<String, String, ContentValues>,
        targetUri: Uri?,
        legacyDestFile: File?
    ) {
        val observer = Common.downloadFile(
            originUrl,
            legacyDestFile?.absolutePath,
            targetUri ?: Uri.EMPTY
        ) ?: return
        val activity = this@PreviewMediaActivity
        // Results are posted to Common.UIHandler and dropped if the activity is finishing or
        // destroyed, so no toast or view update runs on a dead page.
        observer.subscribe({ it ->
            Common.UIHandler.post {
                if (activity.isFinishing || activity.isDestroyed) {
                    return@post
                }
                // Only a true result counts as saved; any other value is reported as cancelled.
                if (it == true) {
                    if (legacyDestFile != null) {
                        // Only legacy files are handed to the media scanner; MediaStore rows are
                        // already registered by the insert.
                        MediaScannerConnection.scanFile(
                            activity,
                            arrayOf(legacyDestFile.absolutePath),
                            null,
                            null
                        )
                    }
                    downloadedSucceeded = true
                    refreshDownloadButtonVisibility(mediaData)
                    // The toast shows fileParams.second: the relative Downloads directory from Q
                    // on, the full file path below Q.
                    BaseApp.inst().toast(String.format(getString(R.string.save_custom_dir), fileParams.second),
                        Toast.LENGTH_SHORT
                    )
                } else {
                    BaseApp.inst().toast(getString(R.string.save_cancel), Toast.LENGTH_SHORT)
                }
                activity.releaseDownloadManagerRes()
            }
        }, {
            // On error the failure toast adds the exception message when there is one, and the
            // dialog is closed.
            Common.UIHandler.post {
                if (activity.isFinishing || activity.isDestroyed) {
                    return@post
                }
                BaseApp.inst().toast(activity.getString(R.string.save_failure) + (it.message ?: ""),
                    Toast.LENGTH_SHORT
                )
                activity.releaseDownloadManagerRes()
            }
        })
    }

    /**
     * During a call the host is paused and nothing resumes; otherwise policy mode reattaches the
     * saved container before resuming, and GSY mode resumes only if the shared GSY player belongs
     * to this page.
     */
    override fun onResume() {
        super.onResume()
        // 页面重新回到前台时恢复播放状态
        // 通话场景：已执行全局暂停，回页后不自动恢复播放。
        if (PolicyVideoPlayerHost.suppressResumeForCall) {
            PolicyVideoPlayerHost.pauseAllPlayback(false)
            return
        }
        if (usingPolicyHost) {
            val host = policyHostContainer
            // policyHostContainer is null until a matching video page has been created, so resume
            // may run without reattaching.
            if (host != null) {
                PolicyVideoPlayerHost.attachTo(host)
            }
            PolicyVideoPlayerHost.resume()
        } else {
            // 仅当 GSY 内核属于本页时恢复
            if (isGsyKernelOwnedByThisPage()) {
                GSYVideoManager.onResume()
            } else {
                // 否则暂停策略宿主的播放
                PolicyVideoPlayerHost.pause()
            }
        }
    }

    override fun onPause() {
        if (usingPolicyHost) {
            PolicyVideoPlayerHost.pause()
        } else {
            // GSYVideoManager.onPause affects the shared GSY player that onResume later checks
            // with isGsyKernelOwnedByThisPage.
            pauseAllPlayers()
            GSYVideoManager.onPause()
        }
        super.onPause()
    }

    /**
     * GSYVideoManager is shared across screens, so ownership is checked by walking the
     * ContextWrapper chain of the current listener view; false when the listener is not a View or
     * the chain never reaches this activity.
     */
    private fun isGsyKernelOwnedByThisPage(): Boolean {
        val listener = GSYVideoManager.instance().listener() as? View ?: return false
        var ctx: Context? = listener.context
        while (ctx is ContextWrapper) {
            if (ctx === this) return true
            ctx = ctx.baseContext
        }
        return false
    }

    private fun pauseAllPlayers() {
    }

    private fun releaseAllPlayers() {
    }

    /**
     * Makes the GSY fullscreen button visible and usable, stops outer views from taking its
     * touches, and opens GSY window fullscreen on click; a missing button is logged and left
     * alone.
     */
    private fun wireGsyFullscreenButton(player: StandardGSYVideoPlayer) {
        // 打印全屏按钮状态，并在 DOWN 事件时阻止父容器拦截
        val fsBtn = player.getFullscreenButton()
        if (fsBtn == null) {
            XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            return
        }
        fsBtn.visibility = View.VISIBLE
        fsBtn.isClickable = true
        fsBtn.isEnabled = true
        fsBtn.setOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                // DOWN 阶段逐级阻止父容器拦截，避免 ViewPager 等外层控件抢走手势
                var p = v.parent
                // Every ancestor is told not to intercept, not only the direct parent, so the
                // ViewPager further up cannot start a swipe from this press.
                while (p != null) {
                    p.requestDisallowInterceptTouchEvent(true)
                    p = (p as? View)?.parent
                }
            }
            // Returning false leaves the event unconsumed, so the click listener below still
            // fires.
            false
        }
        // 点击进入 GSY 窗口全屏
        fsBtn.setOnClickListener {
            val activity = this@PreviewMediaActivity
            val inst = player.context.javaClass.simpleName
            XLog.w(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + inst +
                    H9b2be54f._se_v1("").intern() + player.isLockLand +
                    H9b2be54f._se_v1("").intern() + player.isAutoFullWithSize
            )
            try {
                val ctx = player.getContext()
                // A player whose context is not an Activity cannot open window fullscreen, so the
                // page is turned to sensor landscape instead.
                if (ctx !is Activity) {
                    // 播放器不在 Activity 中时，直接请求横屏
                    XLog.e(
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern() + inst + H9b2be54f._se_v1("").intern()
                    )
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    return@setOnClickListener
                }
                // 复用 GSY 组件原生窗口全屏（隐藏 ActionBar/状态栏）。
                val fullPlayer = player.startWindowFullscreen(activity, true, true)
                XLog.d(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + (fullPlayer != null) +
                        H9b2be54f._se_v1("").intern() + activity.requestedOrientation
                )
            } catch (ex: Exception) {
                // Any exception from entering fullscreen is logged and swallowed, leaving the page
                // as it was.
                XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + ex.message, ex)
            }
        } // end click

        XLog.d(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + (fsBtn.visibility == View.VISIBLE) +
                H9b2be54f._se_v1("").intern() + fsBtn.isClickable +
                H9b2be54f._se_v1("").intern() + player.context.javaClass.simpleName
        )
    }

    /** 视频页：禁止 ViewPager 横向拦截手势 */
    private fun disallowViewPagerIntercept(videoRoot: View) {
        // Only the direct parent is blocked, on DOWN, and released on UP or CANCEL so swiping
        // works again after the gesture; returning false does not consume the event.
        videoRoot.setOnTouchListener { v, ev ->
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                        v.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    /**
     * Copies the given list at construction; instantiateItem adds each page's root view to the
     * container itself and returns that view as the page key.
     */
    private inner class MediaPagerAdapter(
        list: List<PreviewMediaVM.MediaData>
    ) : PagerAdapter() {

        private val list: MutableList<PreviewMediaVM.MediaData>

        init {
            this.list = mutableListOf()
            for (item in list) {
                if (item != null) {
                    this.list.add(item)
                }
            }
        }

        override fun getCount(): Int = list.size

        /**
         * The key returned by instantiateItem is the page view itself, so a plain equality check
         * is enough.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean = view == any

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val mediaData = list[position]
            if (mediaData.isVideo) {
                // 外层容器：用于满足 ViewPager 子 View 填满
                val root = FrameLayout(container.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                container.addView(root)
                val normalizedUrl = mediaData.mediaUrl?.trim().orEmpty()
                // The host session is reused only when policy mode is on and this page's trimmed
                // URL matches the active session; policyHostContainer then points at the most
                // recently created matching page.
                if (usingPolicyHost && PolicyVideoPlayerHost.hasActiveSession(normalizedUrl)) {
                    // 复用已有播放会话，仅重新挂载容器
                    policyHostContainer = root
                    XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                    PolicyVideoPlayerHost.enableLandscapeFullscreen(this@PreviewMediaActivity)
                    PolicyVideoPlayerHost.attachTo(root)
                    PolicyVideoPlayerHost.resume()
                    disallowViewPagerIntercept(root)
                    return root
                }
                // Otherwise a new GSY player is created for this page, with the thumbnail
                // ImageView as its cover.
                val player = StandardGSYVideoPlayer(container.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                val thumb = ImageView(container.context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                // 缩略图：仅用 thumbnail
                val thumbLoadUrl = previewUrlOf(mediaData, mediaData.thumbnail)
                val previewExtra = previewImageLoadExtra(mediaData)
                ImgUtils.loadImg(thumb, thumbLoadUrl, H9b2be54f._se_v1("").intern(), previewExtra)
                root.addView(player)
                val builder = GSYVideoOptionBuilder()
                // 隐藏左上角返回按钮
                player.backButton.visibility = View.GONE
                // Landscape is locked for fullscreen, automatic rotation and size-based auto
                // fullscreen are off, and the video is not cached while playing.
                builder.setThumbImageView(thumb)
                    .setIsTouchWiget(true)
                    .setAutoFullWithSize(false)
                    .setLockLand(true)
                    .setRotateViewAuto(false)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(previewUrlOf(mediaData, mediaData.mediaUrl))
                    .setCacheWithPlay(false)
                    .setVideoTitle("")
                    .setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onPrepared(url: String?, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                            XLog.d(
                                H9b2be54f._se_v1("").intern(),
                                H9b2be54f._se_v1("").intern() + player.isLockLand +
                                    H9b2be54f._se_v1("").intern() + player.isAutoFullWithSize +
                                    H9b2be54f._se_v1("").intern() + (player.fullscreenButton != null)
                            )
                        }

                        override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                            super.onEnterFullscreen(url, *objects)
                            XLog.w(
                                H9b2be54f._se_v1("").intern(),
                                H9b2be54f._se_v1("").intern() + requestedOrientation
                            )
                        }

                        override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                            super.onQuitFullscreen(url, *objects)
                            XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                            // Leaving GSY fullscreen always puts the page back to portrait.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        }
                    })
                    .build(player)
                // Both gesture guards are applied only to pages that got a new GSY player; the
                // policy branch above applies only the ViewPager guard.
                wireGsyFullscreenButton(player)
                disallowViewPagerIntercept(root)
                XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                return root
            } else {
                return bindPreviewImage(container, mediaData)
            }
        }

        /**
         * Policy mode detaches the policy host from that page's container, if it is a ViewGroup;
         * GSY mode releases every GSY video through the shared manager, not only this page's
         * player.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // 页面销毁时停止播放器
            if (usingPolicyHost) {
                (obj as? ViewGroup)?.let { PolicyVideoPlayerHost.detachFrom(it) }
            } else {
                // 释放所有视频资源
                GSYVideoManager.releaseAllVideos()
            }
            // instantiateItem added the view to the container, so it must be removed here or it
            // stays in the pager.
            container.removeView(obj as View)
        }
    }

    /**
     * Builds an image page: a pinch-zoom view with a hidden retry overlay centred on top, added to
     * the container before any load starts.
     */
    private fun bindPreviewImage(container: ViewGroup, mediaData: PreviewMediaVM.MediaData): View {
        val ctx = container.context
        val root = FrameLayout(ctx)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val photoView = PinchImageView(ctx)
        photoView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        val failOverlay = TextView(ctx)
        failOverlay.text = ctx.getString(R.string.preview_image_retry)
        failOverlay.setTextColor(Color.WHITE)
        // The overlay background is semi-transparent black, with white text on top.
        failOverlay.setBackgroundColor(0x99000000.toInt())
        // 16 dp in pixels, e.g. 32 px at density 2.0.
        val dp = (16 * failOverlay.resources.displayMetrics.density).toInt()
        failOverlay.setPadding(dp, dp, dp, dp)
        failOverlay.visibility = View.GONE
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER
        failOverlay.layoutParams = lp

        root.addView(photoView)
        root.addView(failOverlay)
        container.addView(root)

        val previewExtra = previewImageLoadExtra(mediaData)
        val full = previewUrlOf(mediaData, mediaData.mediaUrl)
        val thumb = previewUrlOf(mediaData, mediaData.thumbnail)
        // A blank thumbnail or one equal to the full URL is skipped, so only a single load runs.
        val thumbLoad = if (thumb.isBlank() || thumb == full) null else thumb

        // 先加载缩略图（若有），完成后再加载原图；原图失败时显示重试提示
        fun bindLoad() {
            failOverlay.visibility = View.GONE
            if (thumbLoad != null) {
                // The full image loads in the thumbnail's callback whatever that load returned;
                // only the full image's result shows or hides the retry overlay.
                photoView.loadPreviewImg(thumbLoad, false, H9b2be54f._se_v1("").intern(), previewExtra) {
                    photoView.loadPreviewImg(full, false, H9b2be54f._se_v1("").intern(), previewExtra) { ok ->
                        failOverlay.visibility = if (ok) View.GONE else View.VISIBLE
                    }
                }
            } else {
                photoView.loadPreviewImg(full, false, H9b2be54f._se_v1("").intern(), previewExtra) { ok ->
                    failOverlay.visibility = if (ok) View.GONE else View.VISIBLE
                }
            }
        }

        // Tapping the overlay hides it and repeats the whole thumbnail-then-full sequence.
        failOverlay.setOnClickListener { bindLoad() }
        // A tap on the image closes the preview page.
        photoView.setOnClickListener {
            (it.context as Activity).finish()
        }

        bindLoad()
        return root
    }

    /** 按目标用户与发送者构建图片加载的附加参数，均为空时返回 null。 */
    private fun previewImageLoadExtra(mediaData: PreviewMediaVM.MediaData): Map<String, String>? {
        val m = LinkedHashMap<String, String>()
        mediaData.targetUid?.takeIf { it.isNotBlank() }?.let {
            m[H9b2be54f._se_v1("").intern()] = it
        }
        mediaData.sendId?.takeIf { it.isNotBlank() }?.let {
            m[H9b2be54f._se_v1("").intern()] = it
        }
        return if (m.isEmpty()) null else m
    }

    /**
     * Adds one indicator per page to binding.guide and marks the start page selected; guideView is
     * cleared but views already in binding.guide are not removed.
     */
    private fun addGuideView(num: Int, selectPos: Int) {
        guideView.clear()
        for (i in 0 until num) {
            val img = View(this)
            img.setBackgroundResource(R.drawable.selector_guide_bg)
            img.isSelected = i == selectPos
            val layoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(
                    R.dimen.gudieview_width
                ),
                resources.getDimensionPixelSize(
                    R.dimen.gudieview_heigh
                )
            )
            // The 10 left margin is raw pixels, not dp, so the gap looks smaller on denser
            // screens.
            layoutParams.setMargins(10, 0, 0, 0)
            binding.guide.addView(img, layoutParams)
            guideView.add(img)
        }
    }
}
