/*
 * Implements a chat input's expandable menu grid (album, camera, calls, file, red packet) and the
 * send pipeline for attachments chosen from it. Three activity-result launchers are registered
 * when the fragment is constructed; each result is classified as image, video, audio or other file
 * and handed to a matching send method. Image, video and generic-file sends insert a placeholder
 * through ChatVM, register a cancel action, feed upload progress into it, and after a successful
 * upload send a message that keeps the placeholder's clientMsgID. Uploads go through
 * SendMsgViewModel, whose LiveData results are observed with the view lifecycle, while frame
 * extraction, URI path resolution and thumbnail writing run on Dispatchers.IO.
 */
package io.openim.android.ouiconversation.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.utils.MediaUtils
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.UploadProgressListener
import com.telrotro.shybase.utils.buildOr
import io.openim.android.ouicalling.CallingServiceImp
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.FragmentInputExpandBinding
import io.openim.android.ouiconversation.databinding.ItemExpandMenuBinding
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouiconversation.ui.red.SendRedPacketActivity
import io.openim.android.ouiconversation.upload.ChatAttachmentChannel
import io.openim.android.ouiconversation.upload.ChatAttachmentMimeRouter
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouicore.R as CoreR
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.logs.FileMsgLog
import io.openim.android.ouicore.logs.PictureMsgLog
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.utils.CameraCaptureHelper
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.ImageUploadCompressor
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.SoundElem
import io.openim.android.sdk.models.VideoElem
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wraps StringDecoder._se_v1 and interns the result, so repeated calls with the same input share
 * one String instance.
 */
private fun String.se(): String = StringDecoder._se_v1(this).intern()

/**
 * Fragment whose binding root is the RecyclerView used as the menu grid, as onInitView sets its
 * layout manager and adapter directly.
 */
class InputExpandFragment : ShyBaseFragment<ChatVM, FragmentInputExpandBinding>() {
    // Injected through setChatVM; when null, chatVm() falls back to the activity-scoped instance.
    private var chatVM: ChatVM? = null
    // Created in onInitView with this fragment as owner; the send methods reach it with ?. or !!,
    // so they depend on onInitView having run first.
    private var sendMsgVM: SendMsgViewModel? = null
    // Built on first use and cached by storagePermissions(); hasCamera below is cached the same
    // way by cameraPermissions().
    private var hasStorage: HasPermissions? = null
    private var hasCamera: HasPermissions? = null
    // Carries the camera output file from launchTakePhoto to the camera result callback, which
    // reads and clears it.
    private var pendingCameraFile: File? = null

    // Camera result handler. The pending file is taken and cleared before any check, so a
    // cancelled or failed capture never leaves a stale file for the next launch. A RESULT_OK whose
    // file is missing or empty counts as a failed capture and is toasted instead of sent.
    private val takePhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val file = pendingCameraFile
        pendingCameraFile = null
        if (result.resultCode != Activity.RESULT_OK || file == null) {
            return@registerForActivityResult
        }
        if (!file.exists() || file.length() <= 0) {
            (context ?: BaseApp.inst()).toast(getString(CoreR.string.camera_punch_failed), Toast.LENGTH_SHORT)
            return@registerForActivityResult
        }
        // A captured photo goes through the same image send path as album picks, including the
        // send-rate check from the default argument.
        sendCapturedImage(file.absolutePath)
    }

    // Creates the output file first and stores it in pendingCameraFile so the result callback can
    // find it; any exception while building or launching the intent is logged and toasted.
    private fun launchTakePhoto() {
        val activityContext = requireContext()
        try {
            pendingCameraFile = CameraCaptureHelper.newCameraOutputFile()
            takePhotoLauncher.launch(
                CameraCaptureHelper.buildTakePhotoIntent(
                    activityContext,
                    pendingCameraFile!!
                )
            )
        } catch (e: Exception) {
            PictureMsgLog.e("".se() + e.message, e)
            activityContext.toast(getString(CoreR.string.camera_punch_failed), Toast.LENGTH_SHORT)
        }
    }
    // Album picker result handler. Items are classified in order, image first and then video;
    // anything else is logged and toasted as unsupported. An item without a resolvable path is
    // logged and skipped while the loop continues with the rest.
    private val captureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }
            val selectList = PictureSelector.obtainSelectorList(result.data)
            if (selectList.isNullOrEmpty()) {
                PictureMsgLog.e("".se(), null)
                return@registerForActivityResult
            }
            // For a multi-item pick the send-rate check runs once here, and sendRateChecked=false
            // keeps each item from checking again; a single item keeps the per-send check.
            // Example: picking 3 photos calls canSendMsg once here, picking 1 calls it inside
            // sendCapturedImage.
            val multiPick = selectList.size > 1
            if (multiPick && !UserCache.canSendMsg()) {
                return@registerForActivityResult
            }
            val sendRateChecked = !multiPick
            for (media in selectList) {
                val path = PictureSelectorHelper.resolveAbsolutePath(activity, media)
                if (path.isNullOrEmpty()) {
                    PictureMsgLog.e(
                        "".se() + media.isCameraSource,
                        null
                    )
                    continue
                }
                when {
                    isImageMedia(media, path) -> sendCapturedImage(path, sendRateChecked)
                    isVideoMedia(media, path) -> {
                        // The duration check runs before any snapshot work, so an over-long video
                        // is rejected with a toast without decoding anything.
                        val durationSeconds = resolveVideoDurationSeconds(media, path)
                        if (!isVideoDurationAllowed(durationSeconds)) {
                            continue
                        }
                        // Each video gets its own coroutine on lifecycleScope; the snapshot is
                        // built on the IO dispatcher, and a null result drops that video after
                        // resolveVideoSnapshotOnIo has logged it.
                        lifecycleScope.launch {
                            val snapshot = withContext(Dispatchers.IO) {
                                resolveVideoSnapshotOnIo(media, path)
                            } ?: return@launch
                            startVideoBusinessUpload(
                                path,
                                snapshot.snapshotPath,
                                durationSeconds,
                                snapshot.width,
                                snapshot.height,
                                sendRateChecked,
                            )
                        }
                    }
                    else -> {
                        // The item's path and MIME type are logged, and the loop goes on to the
                        // remaining items.
                        PictureMsgLog.e("".se() + path + "".se() + media.mimeType, null)
                        (context ?: BaseApp.inst()).toast(
                            getString(R.string.expand_err_unsupported_media),
                            Toast.LENGTH_SHORT,
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown synchronously in this handler land here; they are logged, and
            // sends already started for earlier items go on.
            PictureMsgLog.e("".se() + e.message, e)
        }
    }

    // Document picker result handler: a missing result intent, a missing URI or a detached
    // fragment ends it silently. The result flags are copied before the coroutine starts, so the
    // coroutine does not read them from the result intent later.
    private val filePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val logPrefix = "".se()
        try {
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }
            val data = result.data ?: return@registerForActivityResult
            val fileUri = data.data ?: return@registerForActivityResult
            FileMsgLog.d("$logPrefix$fileUri")
            val activity = activity ?: return@registerForActivityResult
            val handleFlags = data.flags
            lifecycleScope.launch {
                // The persistable read grant is taken only when the picker offered it; runCatching
                // swallows a refusal so the send still proceeds.
                if ((handleFlags and Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
                    runCatching {
                        activity.contentResolver.takePersistableUriPermission(
                            fileUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                }
                // Resolving the URI to a filesystem path runs on the IO dispatcher; a null or
                // empty path ends the send without a message.
                val path = withContext(Dispatchers.IO) {
                    GetFilePathFromUri.getFileAbsolutePath(activity, fileUri)
                }
                if (path.isNullOrEmpty()) {
                    return@launch
                }
                // The MIME type comes from the URI first and the path's extension second, and it
                // decides which sender receives the file.
                dispatchPickedAttachment(File(path), path, resolvePickedMime(fileUri, path), fileUri)
            }
        } catch (e: Exception) {
            FileMsgLog.e("".se() + e.message, e)
            (context ?: BaseApp.inst()).toast(
                getString(R.string.expand_err_pick_file_fmt, e.message),
                Toast.LENGTH_SHORT,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Builds a 4-column menu grid from copies of the companion lists, drops the call entries that
    // don't apply to this chat, and binds a click handler that dispatches on the entry's title.
    override fun onInitView(binding: FragmentInputExpandBinding) {
        sendMsgVM = ViewModelProvider(this).get(SendMsgViewModel::class.java)
        // Errors reported by the upload ViewModel are toasted; null or blank messages are ignored.
        sendMsgVM?.getErrorMsg()?.observe(viewLifecycleOwner) { msg ->
            if (!msg.isNullOrBlank()) {
                toast(msg, Toast.LENGTH_SHORT)
            }
        }

        binding.root.layoutManager = GridLayoutManager(getContext(), 4)
        // The copies are trimmed so the shared companion lists stay intact; icons and titles must
        // stay index-aligned because one position reads both.
        val currentMenuIcons = menuIcons.toMutableList()
        val currentMenuTitles = menuTitles.toMutableList()
        val voiceCallsTitle = BaseApp.inst().getString(CoreR.string.voice_calls)
        val videoCallsTitle = BaseApp.inst().getString(CoreR.string.video_calls)

        // Calls are only offered in single chats whose call switch is on.
        val isRemoveVoiceCalls = chatVm() != null && (!chatVm().isSingleChat || Constants.voice_switch != 1)
        val isRemoveVideoCalls = chatVm() != null && (!chatVm().isSingleChat || Constants.video_switch != 1)

        // The same index is removed from both lists to keep them aligned, and a title not found
        // (index -1) leaves both alone. Example: in a group chat both call titles are removed,
        // leaving four entries.
        if (isRemoveVoiceCalls) {
            val index = currentMenuTitles.indexOf(voiceCallsTitle)
            if (index != -1) {
                currentMenuIcons.removeAt(index)
                currentMenuTitles.removeAt(index)
            }
        }

        if (isRemoveVideoCalls) {
            val index = currentMenuTitles.indexOf(videoCallsTitle)
            if (index != -1) {
                currentMenuIcons.removeAt(index)
                currentMenuTitles.removeAt(index)
            }
        }

        // The adapter's items are the icon resource IDs, so each position also indexes
        // currentMenuTitles.
        val adapter =
            object : RecyclerViewAdapter<Int, ExpandHolder>(ExpandHolder::class.java) {
                override fun onBindView(
                    itemView: ExpandHolder,
                    data: Int?, position: Int
                ) {
                    // The drawable is loaded through the application context when the fragment is
                    // detached.
                    data ?: return
                    val hostContext = this@InputExpandFragment.context
                    itemView.v.menu.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        if (hostContext != null) hostContext.getDrawable(currentMenuIcons[position])
                        else BaseApp.inst().getDrawable(currentMenuIcons[position]),
                        null, null
                    )
                    itemView.v.menu.text = currentMenuTitles[position]
                    // The title is read at click time and compared with freshly loaded strings, so
                    // each menu entry needs a distinct title to reach its own branch.
                    itemView.v.menu.setOnClickListener {
                        val title = currentMenuTitles[position]
                        val recordAudioPermission = "".se()
                        when {
                            BaseApp.inst().getString(CoreR.string.album) == title -> {
                                showMediaPicker()
                            }

                            BaseApp.inst().getString(CoreR.string.shoot) == title -> {
                                openTakePhoto()
                            }

                            // Voice calls request only the permission held in
                            // recordAudioPermission; the video branch requests one more permission
                            // before goToCall.
                            BaseApp.inst().getString(CoreR.string.voice_calls) == title -> {
                                HasPermissions(
                                    this@InputExpandFragment.context ?: BaseApp.inst(),
                                    recordAudioPermission
                                ).safeGo(object : HasPermissions.OnGrantedListener {
                                    override fun onGranted() {
                                        goToCall()
                                    }
                                })
                            }

                            BaseApp.inst().getString(CoreR.string.video_calls) == title -> {
                                HasPermissions(
                                    this@InputExpandFragment.context ?: BaseApp.inst(),
                                    "".se(),
                                    recordAudioPermission
                                ).safeGo(object : HasPermissions.OnGrantedListener {
                                    override fun onGranted() {
                                        goToCall()
                                    }
                                })
                            }

                            BaseApp.inst().getString(CoreR.string.file) == title -> {
                                showFilePicker()
                            }

                            // The red packet screen gets the peer user ID with type 1 in a single
                            // chat, or the group ID with type 2 otherwise.
                            BaseApp.inst().getString(CoreR.string.red_packet) == title -> {
                                val intent = Intent(
                                    this@InputExpandFragment.context ?: BaseApp.inst(),
                                    SendRedPacketActivity::class.java
                                )
                                val userID = if (chatVm().isSingleChat)
                                    chatVm().userID else chatVm().groupID
                                val type = if (chatVm().isSingleChat) 1 else 2
                                intent.putExtra("".se(), userID)
                                intent.putExtra("".se(), type)
                                startActivity(intent)
                            }

                        }
                    }

                }
            }
        binding.root.adapter = adapter
        // Items are set after the adapter is attached, which fills the grid with the trimmed list.
        adapter.items = currentMenuIcons
    }

    // Lets the host inject the ChatVM; an injected instance takes precedence over the
    // activity-scoped one in chatVm().
    fun setChatVM(vm: ChatVM?) {
        chatVM = vm
    }

    // Returns the injected ChatVM, otherwise the one scoped to the host activity, so its state is
    // shared with the activity; requireActivity throws if the fragment is not attached.
    private fun chatVm(): ChatVM {
        chatVM?.let { return it }
        return ViewModelProvider(requireActivity()).get(ChatVM::class.java)
    }

    // Created on the first call, which needs an attached activity, and reused for the fragment's
    // lifetime.
    private fun storagePermissions(): HasPermissions {
        if (hasStorage == null) {
            hasStorage = HasPermissions.forMediaAlbum(requireActivity())
        }
        return hasStorage!!
    }

    // Same lazy caching as storagePermissions, for a single camera permission.
    private fun cameraPermissions(): HasPermissions {
        if (hasCamera == null) {
            hasCamera = HasPermissions(requireActivity(), "".se())
        }
        return hasCamera!!
    }

    private fun openTakePhoto() {
        cameraPermissions().safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                launchTakePhoto()
            }
        })
    }

    private fun showMediaPicker() {
        storagePermissions().safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                launchMediaPicker()
            }
        })
    }

    // Opens the gallery for images and videos together, up to 9 items in any mix, with Glide
    // loading and asynchronously built video thumbnails; the selection comes back through
    // captureLauncher.
    private fun launchMediaPicker() {
        try {
            val model = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
                .isWithSelectVideoImage(true)
                .setMaxVideoSelectNum(9)
                .setMaxSelectNum(9)
                .setVideoThumbnailListener { context, videoPath, callback ->
                    MediaUtils.getAsyncVideoThumbnail(
                        context,
                        videoPath,
                        object : OnCallbackListener<com.luck.picture.lib.entity.MediaExtraInfo> {
                            override fun onCall(result: com.luck.picture.lib.entity.MediaExtraInfo?) {
                                callback.onCallback(videoPath, result?.videoThumbnail)
                            }
                        }
                    )
                }
            // The picker's duration cap is applied only when the configured maximum is positive,
            // the same rule isVideoDurationAllowed uses.
            getVideoMessageMaxDurationSeconds().takeIf { it > 0 }?.let { maxSec ->
                model.setSelectMaxDurationSecond(maxSec)
            }
            model.forResult(captureLauncher)
        } catch (e: Exception) {
            PictureMsgLog.e("".se() + e.message, e)
            (context ?: BaseApp.inst()).toast(
                getString(R.string.expand_err_open_album_fmt, e.message),
                Toast.LENGTH_SHORT,
            )
        }
    }

    // After the storage permission is granted, logs whether this is a single chat and its target
    // ID, then wraps the companion's document intent in a chooser whose result goes to
    // filePickerLauncher.
    private fun showFilePicker() {
        storagePermissions().safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                val userPrefix = "".se()
                val groupPrefix = "".se()
                val logPrefix = "".se()
                try {
                    val intent = getIntent()
                    val isSingleChat = if (chatVm() != null) chatVm().isSingleChat else false
                    val chatTarget = if (chatVm() != null) (if (chatVm().isSingleChat) "$userPrefix${chatVm().userID}" else "$groupPrefix${chatVm().groupID}") else ""
                    FileMsgLog.d("$logPrefix$isSingleChat$chatTarget")

                    val chooser = Intent.createChooser(intent, getString(CoreR.string.select_file))
                    filePickerLauncher.launch(chooser)
                } catch (e: Exception) {
                    FileMsgLog.e("".se() + e.message, e)
                    (context ?: BaseApp.inst()).toast(
                        getString(R.string.expand_err_open_chooser_fmt, e.message),
                        Toast.LENGTH_SHORT,
                    )
                }
            }
        })
    }

    // Hands off to ChatActivity only when at least one call switch is on and ARouter resolves a
    // CallingService; otherwise the tap does nothing.
    private fun goToCall() {
        if ((Constants.voice_switch == 1 || Constants.video_switch == 1) &&
            (ARouter.getInstance().buildOr("".se(), CallingServiceImp::class.java).navigation() as CallingService?) != null
        ) {
            (activity as ChatActivity?)?.goToCall()
        }
    }

    companion object {

        /**
         * One icon per entry, in the same order as menuTitles; onInitView relies on both lists
         * having equal length and matching positions.
         */
        var menuIcons: List<Int> = listOf(
            CoreR.drawable.im_b_img,
            CoreR.drawable.im_b_pazhao,
            CoreR.drawable.im_b_yuyin,
            CoreR.drawable.im_b_ship,
            CoreR.drawable.im_b_wenj,
            CoreR.drawable.im_b_hb,
        )

        /**
         * Titles are read from the application context once, when the companion is first
         * initialised.
         */
        var menuTitles: List<String> = listOf(
            BaseApp.inst().getString(CoreR.string.album),
            BaseApp.inst().getString(CoreR.string.shoot),
            BaseApp.inst().getString(CoreR.string.voice_calls),
            BaseApp.inst().getString(CoreR.string.video_calls),
            BaseApp.inst().getString(CoreR.string.file),
            BaseApp.inst().getString(CoreR.string.red_packet),
        )

        /**
         * Builds the document picker intent. From Android Q it is replaced by an intent with a
         * different action but the same type, category and extra, plus the read and
         * persistable-read grant flags that filePickerLauncher later checks.
         */
        private fun getIntent(): Intent {
            var intent = Intent("".se())
            val type = "".se()
            intent.type = type
            val category = "".se()
            intent.addCategory(category)
            val extraKey = "".se()
            intent.putExtra(extraKey, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent = Intent("".se())
                intent.type = type
                intent.addCategory(category)
                intent.putExtra(extraKey, false)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            }
            return intent
        }
    }

    // The limit comes from an integer resource; the picker and isVideoDurationAllowed both treat 0
    // or less as no limit.
    private fun getVideoMessageMaxDurationSeconds(): Int {
        return (context ?: BaseApp.inst()).resources
            .getInteger(CoreR.integer.config_video_message_max_duration_seconds)
    }

    // Rejects with a toast only when the duration exceeds a positive limit; a duration equal to
    // the limit passes. The toast shows whole minutes, rounded down with a floor of 1: 300 s shows
    // 5, and both 90 s and 45 s show 1.
    private fun isVideoDurationAllowed(durationSeconds: Long): Boolean {
        val maxSec = getVideoMessageMaxDurationSeconds()
        if (maxSec > 0 && durationSeconds > maxSec) {
            val maxMinutes = maxOf(1, maxSec / 60)
            (context ?: BaseApp.inst()).toast(
                getString(R.string.video_duration_limit_minutes_fmt, maxMinutes),
                Toast.LENGTH_SHORT,
            )
            return false
        }
        return true
    }

    // Prefers the picker's duration, which is in milliseconds and is truncated to seconds (65432
    // ms gives 65); when it is 0 or less, the duration is read from the file instead.
    private fun resolveVideoDurationSeconds(media: LocalMedia, path: String): Long {
        val pathLabel = "".se()
        if (media.duration > 0) {
            val seconds = media.duration / 1000
            PictureMsgLog.w("".se() + media.duration + "".se() + seconds + pathLabel + path)
            return seconds
        }
        val seconds = MediaFileUtil.durationSecondsOf(path)
        PictureMsgLog.w("".se() + seconds + pathLabel + path)
        return seconds
    }

    // The passed view supplies only its context; the holder inflates its own item layout and binds
    // v to that new root.
    class ExpandHolder(itemView: View) : RecyclerView.ViewHolder(
        ItemExpandMenuBinding.inflate(LayoutInflater.from(itemView.context)).root
    ) {

        var v: ItemExpandMenuBinding = ItemExpandMenuBinding.bind(this.itemView)
    }

    // A video's snapshot path and pixel size. durationSeconds is filled only by sendPickedVideo;
    // the album path keeps the default 0 and passes its duration separately.
    internal data class VideoSnapshotResult(
        val snapshotPath: String,
        val width: Int,
        val height: Int,
        val durationSeconds: Long = 0L,
    )

    // Checks the picker's mode, then the MIME type, then the path's extension. captureLauncher
    // tests this before isVideoMedia, so an item matching both is sent as an image.
    private fun isImageMedia(media: LocalMedia, path: String): Boolean {
        if (media.chooseModel == SelectMimeType.ofImage()) {
            return true
        }
        if (io.openim.android.ouicore.utils.MediaFileUtil.isImageMimeType(media.mimeType)) {
            return true
        }
        return io.openim.android.ouicore.utils.MediaFileUtil.isImageType(path)
    }

    // Same three-step order as isImageMedia, for video.
    private fun isVideoMedia(media: LocalMedia, path: String): Boolean {
        if (media.chooseModel == SelectMimeType.ofVideo()) {
            return true
        }
        if (io.openim.android.ouicore.utils.MediaFileUtil.isVideoMimeType(media.mimeType)) {
            return true
        }
        return io.openim.android.ouicore.utils.MediaFileUtil.isVideoType(path)
    }

    // Reads only the bounds, without decoding pixels. An unreadable file gives 1x1, so the
    // placeholder and PictureInfo never get zero or negative sizes.
    private fun readImageSize(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        if (outWidth > 0 && outHeight > 0) {
            return outWidth to outHeight
        }
        return 1 to 1
    }

    // Returns true, after a toast naming the megabyte limit, only when the file is larger than the
    // configured byte maximum; a file of exactly that size passes.
    private fun rejectIfOverZipUploadLimit(file: File): Boolean {
        if (file.length() <= AppConfigManager.fileUploadMaxBytes()) {
            return false
        }
        (context ?: BaseApp.inst()).toast(
            getString(R.string.expand_err_file_over_limit_mb, AppConfigManager.fileUploadMaxMb()),
            Toast.LENGTH_SHORT,
        )
        return true
    }

    // Prefers the content resolver's type for the URI, then maps the path's lowercased suffix
    // through MimeTypeMap, and returns an empty string when neither gives a type. Example: with no
    // resolver type, a path ending in .PDF is looked up as pdf.
    internal fun resolvePickedMime(uri: Uri?, path: String): String {
        val mime = uri?.let { activity?.contentResolver?.getType(it) } ?: ""
        if (mime.isNotBlank()) {
            return mime
        }
        val suffix = (GetFilePathFromUri.getFileSuffix(path) ?: "").lowercase(Locale.ROOT)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix) ?: ""
    }

    // Routes a picked document by the channel ChatAttachmentMimeRouter derives from the path and
    // MIME type. Images reuse the camera and album image sender; video, audio and other files each
    // have their own sender.
    internal fun dispatchPickedAttachment(file: File, path: String, mime: String, uri: Uri?) {
        val channel = ChatAttachmentMimeRouter.resolve(path, mime)
        PictureMsgLog.w(
            "".se() + channel + "".se() + file.name + "".se() + file.length() +
                "".se() + mime + "".se() + path,
        )
        when (channel) {
            ChatAttachmentChannel.IMAGE -> sendCapturedImage(path)
            ChatAttachmentChannel.VIDEO -> sendPickedVideo(path, uri)
            ChatAttachmentChannel.AUDIO -> sendPickedAudio(file, path)
            ChatAttachmentChannel.FILE -> sendPickedGenericFile(file, path)
        }
    }

    // Opens the video at path and returns the retriever's default frame, falling back to the sync
    // frame closest to time 0. Any failure is logged and yields null, and the retriever is
    // released in every case.
    internal fun extractVideoFirstFrame(path: String): Bitmap? {
        val logPrefix = "".se()
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.frameAtTime ?: retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            PictureMsgLog.e(logPrefix + path, e)
            null
        } finally {
            try {
                retriever.release()
            } catch (e: IOException) {
                // release failures are ignored
            }
        }
    }

    // Must run off the main thread because it decodes images and may write a file. The picker's
    // thumbnail is used when its file exists and decodes; otherwise the first frame is extracted
    // from the video. Returns null only when neither gives a bitmap.
    internal fun resolveVideoSnapshotOnIo(media: LocalMedia, path: String): VideoSnapshotResult? {
        var decodedFromThumbnail = false
        var videoThumbnailPath: String
        var bitmap: Bitmap?
        if (!TextUtils.isEmpty(media.videoThumbnailPath) && File(media.videoThumbnailPath).exists()) {
            videoThumbnailPath = media.videoThumbnailPath
            bitmap = BitmapFactory.decodeFile(videoThumbnailPath)
            if (bitmap != null) {
                decodedFromThumbnail = true
            }
        } else {
            videoThumbnailPath = ""
            bitmap = null
        }
        if (bitmap == null) {
            bitmap = extractVideoFirstFrame(path)
        }
        if (bitmap == null) {
            PictureMsgLog.e("".se() + path, null)
            return null
        }
        val width = bitmap.width
        val height = bitmap.height
        // An extracted frame has no file yet, so it is saved to PICTURE_DIR to get a snapshot
        // path. A decoded thumbnail already has a file, and its bitmap is recycled because only
        // its dimensions were needed.
        if (TextUtils.isEmpty(videoThumbnailPath)) {
            videoThumbnailPath = MediaFileUtil.saveBitmap(bitmap, Constants.PICTURE_DIR, true)
        } else if (decodedFromThumbnail && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        return VideoSnapshotResult(videoThumbnailPath, width, height)
    }

    // Sends one image. It skips non-image paths and, when checkSendRate is true, sends that
    // canSendMsg refuses; then it may swap in a prepared preview file, inserts a placeholder and
    // uploads. On success it fills the placeholder's picture elements and sends it.
    private fun sendCapturedImage(filePath: String, checkSendRate: Boolean = true) {
        if (filePath.isNullOrEmpty()) {
            return
        }
        if (!io.openim.android.ouicore.utils.MediaFileUtil.isImageType(filePath)) {
            return
        }
        if (checkSendRate && !UserCache.canSendMsg()) {
            return
        }
        var source = File(filePath)
        // When the compressor returns a file, that file is what gets measured, uploaded and
        // recorded; otherwise the original is used.
        val prepared = ImageUploadCompressor.prepareChatPreviewFile(source)
        if (prepared != null) {
            source = prepared
        }
        val sendPath = source.absolutePath
        val (width, height) = readImageSize(sendPath)
        PictureMsgLog.d(
            "".se() + sendPath + "".se() + filePath + "".se() + width + "".se() + height + "".se() +
                chatVm().isSingleChat +
                (if (chatVm().isSingleChat) "".se() + chatVm().userID else "".se() + chatVm().groupID),
        )
        // Without a placeholder there is nothing to track progress on, so the send stops with a
        // toast.
        val messageUI = chatVm().createPlaceholderImageMessage(sendPath, width, height) ?: run {
            (context ?: BaseApp.inst()).toast(
                getString(R.string.expand_err_send_image),
                Toast.LENGTH_SHORT,
            )
            return
        }
        // The cancel action is registered before the upload task exists, so the task sits in a
        // one-element array that the lambda reads later; the flag makes any later progress or
        // result a no-op.
        val cancelled = AtomicBoolean(false)
        val uploadJob = arrayOfNulls<SendMsgViewModel.UploadTask>(1)
        chatVm().updateUploadProgress(messageUI, 0)
        chatVm().registerUploadCancelAction(messageUI) {
            cancelled.set(true)
            uploadJob[0]?.cancel()
        }
        // Progress 0 is skipped and the rest is capped at 99, so 100 appears only after the upload
        // result arrives.
        val progressListener = UploadProgressListener { progress ->
            if (cancelled.get() || progress == 0) {
                return@UploadProgressListener
            }
            chatVm().updateUploadProgress(messageUI, minOf(99, progress))
        }
        uploadJob[0] = sendMsgVM?.uploadImageTask(source, progressListener, false)
        uploadJob[0]!!.let { liveData ->
            liveData.liveData.observe(viewLifecycleOwner) { upLoadImage ->
            if (cancelled.get()) {
                return@observe
            }
            // A missing result or empty object name sets the placeholder's status to 3, drops its
            // cancel action and refreshes the message list.
            if (upLoadImage == null || android.text.TextUtils.isEmpty(upLoadImage.object_name)) {
                PictureMsgLog.e("".se(), null)
                messageUI.status = 3
                chatVm().clearUploadCancelAction(messageUI)
                chatVm().messages.update()
                return@observe
            }
            // One PictureInfo serves as source, big and snapshot picture, all pointing at the
            // uploaded object and the measured size of the file actually uploaded.
            val info = PictureInfo().apply {
                url = upLoadImage.object_name
                size = source.length()
                this.width = width
                this.height = height
            }
            messageUI.pictureElem?.sourcePicture = info
            messageUI.pictureElem?.bigPicture = info
            messageUI.pictureElem?.snapshotPicture = info
            chatVm().updateUploadProgress(messageUI, 100)
            chatVm().clearUploadCancelAction(messageUI)
            PictureMsgLog.w(
                "".se() + messageUI.clientMsgID + "".se() + width + "".se() + height + "".se(),
            )
            // The placeholder itself is sent once its picture elements point at the upload.
            chatVm().sendMsg(messageUI, false, false)
            }
        }
    }

    // Sends a video picked as a document. The rate and size checks run first; then a first frame,
    // its size and the file's duration are obtained on IO, and a video with no extractable frame
    // is dropped.
    private fun sendPickedVideo(filePath: String, sourceUri: Uri?) {
        if (!UserCache.canSendMsg()) {
            return
        }
        val source = File(filePath)
        if (rejectIfOverZipUploadLimit(source)) {
            return
        }
        lifecycleScope.launch {
            val snapshot = withContext(Dispatchers.IO) {
                val bitmap = extractVideoFirstFrame(filePath) ?: return@withContext null
                val width = bitmap.width
                val height = bitmap.height
                val snapshotPath = MediaFileUtil.saveBitmap(bitmap, Constants.PICTURE_DIR, true)
                VideoSnapshotResult(snapshotPath, width, height, MediaFileUtil.durationSecondsOf(filePath))
            }
            val ready = snapshot ?: return@launch
            // Here the duration limit can only be checked after the IO block, because that is
            // where the duration is read from the file.
            if (!isVideoDurationAllowed(ready.durationSeconds)) {
                PictureMsgLog.w("".se() + ready.durationSeconds)
                return@launch
            }
            // The rate check already ran at the top, so false is passed to skip a second check.
            startVideoBusinessUpload(
                filePath,
                ready.snapshotPath,
                ready.durationSeconds,
                ready.width,
                ready.height,
                false,
            )
        }
    }

    // Uploads the video and then its snapshot against one placeholder message;
    // finishVideoUploadAndSend does the final send, with or without a snapshot URL.
    internal fun startVideoBusinessUpload(
        path: String,
        firstFame: String,
        duration: Long,
        snapshotWidth: Int,
        snapshotHeight: Int,
        checkSendRate: Boolean,
    ) {
        if (checkSendRate && !UserCache.canSendMsg()) {
            return
        }
        // Album videos reach a size check only here, so the check is repeated even for videos
        // sendPickedVideo has already checked.
        if (rejectIfOverZipUploadLimit(File(path))) {
            PictureMsgLog.w("".se() + File(path).length() + "".se() + path)
            return
        }
        val message = chatVm()
            .createPlaceholderVideoMessage(path, firstFame, duration, snapshotWidth, snapshotHeight)
        PictureMsgLog.w(
            "".se() + message.clientMsgID + "".se() + duration + "".se() + message.videoElem?.duration +
                "".se() + snapshotWidth + "".se() + snapshotHeight + "".se() + File(path).length() + "".se(),
        )
        val cancelled = AtomicBoolean(false)
        val videoTask = arrayOfNulls<SendMsgViewModel.UploadTask>(1)
        val snapshotTask = arrayOfNulls<SendMsgViewModel.UploadTask>(1)
        chatVm().updateUploadProgress(message, 0)
        // Cancelling stops whichever of the two uploads exists and turns all later callbacks into
        // no-ops.
        chatVm().registerUploadCancelAction(message) {
            cancelled.set(true)
            videoTask[0]?.cancel()
            snapshotTask[0]?.cancel()
        }
        // The video upload fills 0-90% of the progress, the snapshot upload the rest up to 99%.
        val videoProgress = UploadProgressListener { progress ->
            if (!cancelled.get() && progress != 0) {
                // Integer arithmetic: 50% of the video shows as 45, and 100% as 90.
                chatVm().updateUploadProgress(message, minOf(90, progress * 90 / 100))
            }
        }
        // Snapshot progress 50 maps to 50*9/100 = 4, plus 90 gives 94; 100 gives 99, which leaves
        // 100 for the send step.
        val snapshotProgress = UploadProgressListener { progress ->
            if (!cancelled.get() && progress != 0) {
                chatVm().updateUploadProgress(message, minOf(9, progress * 9 / 100) + 90)
            }
        }
        videoTask[0] = sendMsgVM?.uploadImageTask(File(path), videoProgress, false, "".se())
        videoTask[0]!!.liveData.observe(viewLifecycleOwner) { videoUp ->
            if (cancelled.get()) {
                return@observe
            }
            // A failed video upload sets status 3 and ends the send; no snapshot upload is
            // attempted.
            if (videoUp == null || TextUtils.isEmpty(videoUp.object_name)) {
                PictureMsgLog.e("".se(), null)
                message.status = 3
                chatVm().clearUploadCancelAction(message)
                chatVm().messages.update()
                return@observe
            }
            val snapshotFile = File(firstFame)
            // The snapshot is uploaded only when its path is set and its file exists and is
            // non-empty; otherwise the message goes out with an empty snapshot URL.
            if (firstFame.isNotBlank() && snapshotFile.exists() && snapshotFile.length() > 0L) {
                snapshotTask[0] = sendMsgVM?.uploadImageTask(snapshotFile, snapshotProgress, false)
                snapshotTask[0]!!.liveData.observe(viewLifecycleOwner) { snapshotUp ->
                    if (!cancelled.get()) {
                        if (snapshotUp != null && !TextUtils.isEmpty(snapshotUp.object_name)) {
                            finishVideoUploadAndSend(
                                message, path, firstFame, videoUp, snapshotUp,
                                duration, snapshotWidth, snapshotHeight,
                            )
                        } else {
                            // A failed snapshot upload does not block the send; the video goes out
                            // without a snapshot URL.
                            PictureMsgLog.e("".se(), null)
                            finishVideoUploadAndSend(
                                message, path, firstFame, videoUp, null,
                                duration, snapshotWidth, snapshotHeight,
                            )
                        }
                    }
                }
                // Returning here means the no-snapshot send below runs only when no snapshot
                // upload was started.
                return@observe
            }
            PictureMsgLog.e("".se() + firstFame, null)
            finishVideoUploadAndSend(
                message, path, firstFame, videoUp, null,
                duration, snapshotWidth, snapshotHeight,
            )
        }
    }

    // Builds the final video element from the upload results and local files, and asks the SDK for
    // a URL-based message that takes over the placeholder's clientMsgID.
    private fun finishVideoUploadAndSend(
        placeholderMsg: Message,
        path: String,
        snapshotPath: String,
        videoUp: UpLoadImage,
        snapshotUp: UpLoadImage?,
        duration: Long,
        snapshotWidth: Int,
        snapshotHeight: Int,
    ) {
        // Each URL comes from resolveUploadUrl with both the object name and the returned URL; a
        // missing snapshot upload gives an empty snapshot URL.
        val videoUrl = FriendBroadcastHelper.resolveUploadUrl(videoUp.object_name, videoUp.url)
        val snapshotUrl = snapshotUp?.let {
            FriendBroadcastHelper.resolveUploadUrl(it.object_name, it.url)
        } ?: ""
        val suffix = (GetFilePathFromUri.getFileSuffix(path) ?: "").lowercase(Locale.ROOT)
        val elem = VideoElem()
        elem.setVideoPath(path)
        elem.setSnapshotPath(snapshotPath)
        elem.setVideoUrl(videoUrl)
        elem.setSnapshotUrl(snapshotUrl)
        elem.setDuration(duration)
        elem.setDuration(duration)
        elem.setSnapshotWidth(snapshotWidth)
        elem.setSnapshotHeight(snapshotHeight)
        elem.setVideoSize(File(path).length())
        // Snapshot size is 0 when the snapshot file no longer exists.
        elem.setSnapshotSize(File(snapshotPath).takeIf { it.exists() }?.length() ?: 0L)
        // The video MIME type is looked up from the path's lowercased extension, with a fixed
        // fallback when the extension is unknown.
        elem.setVideoType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix) ?: "".se())
        val urlMessage = OpenIMClient.getInstance().messageManager.createVideoMessageByURL(elem)
        if (urlMessage != null) {
            // Reusing the placeholder's clientMsgID ties the sent message to the placeholder
            // already in the list.
            urlMessage.clientMsgID = placeholderMsg.clientMsgID
            urlMessage.videoElem?.setDuration(duration)
            urlMessage.videoElem?.setDuration(duration)
        }
        // If the SDK builds no message, the placeholder is sent instead, with the new element
        // attached.
        val sendMessage = if (urlMessage == null) {
            placeholderMsg.videoElem = elem
            placeholderMsg
        } else {
            urlMessage
        }
        PictureMsgLog.w(
            "".se() + placeholderMsg.clientMsgID + "".se() + duration + "".se() + elem.duration +
                "".se() + (urlMessage != null) + "".se() + sendMessage.videoElem?.duration +
                "".se() + videoUrl.length + "".se() + snapshotUrl.length,
        )
        // Progress is set to 100 and the cancel action removed before sending, so a cancel can no
        // longer reach this message.
        chatVm().updateUploadProgress(placeholderMsg, 100)
        chatVm().clearUploadCancelAction(placeholderMsg)
        chatVm().sendMsg(sendMessage, false, false)
    }

    // Sends an audio file without a placeholder or progress. After the size check it uploads the
    // file and builds a sound message from the resulting URL; upload and message-creation failures
    // are only logged.
    private fun sendPickedAudio(source: File, filePath: String) {
        if (rejectIfOverZipUploadLimit(source)) {
            return
        }
        // The duration is at least 1 second: a file reporting 0 is sent as 1, and one reporting 7
        // stays 7.
        val audioDurationSeconds = 1L.coerceAtLeast(
            MediaFileUtil.durationSecondsOf(filePath),
        )
        FileMsgLog.w("".se() + source.name + "".se() + source.length())
        sendMsgVM!!
            .uploadImage(source, null, false, "".se()).observe(viewLifecycleOwner) { upload ->
            if (upload == null || upload.object_name.isEmpty()) {
                FileMsgLog.e("".se() + source.name, null)
                return@observe
            }
            val sound = SoundElem().apply {
                sourceUrl = FriendBroadcastHelper.resolveUploadUrl(
                    upload.object_name,
                    upload.url,
                )
                soundPath = filePath
                duration = audioDurationSeconds
                dataSize = source.length()
            }
            val audioMessage = OpenIMClient.getInstance().messageManager.createSoundMessageByURL(
                sound,
            ) ?: run {
                FileMsgLog.e("".se() + filePath, null)
                return@observe
            }
            // Unlike the other senders, this one uses sendMsg's default arguments.
            chatVm().sendMsg(audioMessage)
        }
    }

    // Sends any other file. It runs the rate and size checks, inserts a placeholder, uploads with
    // progress, then sends an SDK file message built from the URL under the placeholder's
    // clientMsgID.
    private fun sendPickedGenericFile(source: File, filePath: String) {
        if (!UserCache.canSendMsg()) {
            return
        }
        if (rejectIfOverZipUploadLimit(source)) {
            return
        }
        val messageUI = chatVm().createPlaceholderFileMessage(filePath, source.name)
        FileMsgLog.w("".se() + messageUI.clientMsgID)
        // Holds the last logged percentage so progress logging stays sparse; -1 means nothing has
        // been logged yet.
        val lastReportedProgress = intArrayOf(-1)
        val progressListener = UploadProgressListener { percent ->
            if (percent == 0) {
                return@UploadProgressListener
            }
            val last = lastReportedProgress[0]
            // Log the first progress, every further quarter and completion.
            if ((last < 0 && percent > 0) || percent == 100 ||
                (percent > 0 && percent % 25 == 0 && percent != last)
            ) {
                // Example: reports 3, 10, 25, 25, 60, 75, 100 log 3, 25, 75 and 100. 3 is the
                // first report, 10 and 60 are not quarters, and the second 25 equals the last
                // logged value.
                lastReportedProgress[0] = percent
                FileMsgLog.d("".se() + percent + "".se() + messageUI.clientMsgID)
            }
            // Every non-zero report updates the UI, whether or not it was logged.
            chatVm().updateUploadProgress(messageUI, percent)
        }
        FileMsgLog.w("".se() + source.name + "".se() + source.length())
        sendMsgVM!!
            .uploadImage(
                source,
                progressListener,
                false,
                "".se(),
            ).observe(viewLifecycleOwner) { upload ->
            if (upload == null || TextUtils.isEmpty(upload.object_name)) {
                FileMsgLog.e("".se() + messageUI.clientMsgID, null)
                // On upload failure the placeholder is looked up in the current message list and
                // given status 3; if it is no longer there, nothing changes.
                val pos = chatVm().messages.value?.indexOf(messageUI) ?: -1
                if (pos != -1) {
                    val failedMessage = chatVm().messages.value?.get(pos)
                    failedMessage?.status = 3
                    chatVm().messages.update()
                }
                return@observe
            }
            val fileUrl = FriendBroadcastHelper.resolveUploadUrl(
                upload.object_name,
                upload.url,
            )
            FileMsgLog.w("".se() + fileUrl.length)
            val fileMessage = FileElem().apply {
                sourceUrl = fileUrl
                fileName = source.name
                this.filePath = filePath
                fileSize = source.length()
            }
            val storageMessage = OpenIMClient.getInstance().messageManager.createFileMessageByURL(
                fileMessage,
            )
            // When the SDK returns no message, the placeholder gets status 3, its cancel action is
            // cleared and the list is refreshed.
            if (storageMessage == null) {
                FileMsgLog.e("".se() + messageUI.clientMsgID, null)
                messageUI.status = 3
                chatVm().clearUploadCancelAction(messageUI)
                chatVm().messages.update()
                return@observe
            }
            storageMessage.clientMsgID = messageUI.clientMsgID
            // Progress tracking for the placeholder's clientMsgID is cleared before the
            // replacement message is sent.
            chatVm().clearUploadProgress(messageUI.clientMsgID)
            chatVm().sendMsg(storageMessage, false, false)
        }
    }

    private fun sendRedPacket() {
        val redPacketId = UUID.randomUUID().toString()
        val sendNickname = BaseApp.inst().loginCertificate?.nickname
        val desc = getString(R.string.string_red_blessing)
        val redPacketMessage = IMUtil.createRedPacketMessage(
            redPacketId,
            10.00,
            5,
            sendNickname,
            2,
            desc,
        )
        if (redPacketMessage != null && chatVm() != null) {
            chatVm().sendMsg(redPacketMessage)
        } else {
            (context ?: BaseApp.inst()).toast(
                getString(R.string.expand_err_create_red_packet),
                Toast.LENGTH_SHORT,
            )
        }
    }
}
