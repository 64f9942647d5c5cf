/*
 * Lets the user write one broadcast message (text, a single album image or video, or a file) and
 * send it to the friends held in the shared selection view model, or to all friends when that view
 * model's flag is set. The selection comes from SelectTargetSession.selectTargetVm and is shown in
 * a five-column grid followed by an add tile and a remove tile; the grid is re-read on every
 * resume so that friends picked on the friend screen show up. Media and files are first uploaded
 * through SendMsgViewModel, and the returned object name and URL are turned into content by
 * FriendBroadcastHelper. submitBroadcast then sends that content with the collected user IDs. The
 * submitting flag blocks overlapping sends. On success a snapshot of the message and its
 * recipients is stored, the selection is cleared and the complete screen opens. A global layout
 * listener keeps the input panel above the soft keyboard and the navigation bar.
 */
package com.telrotro.app.ui.contact

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.MediaExtraInfo
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.utils.MediaUtils
import com.telrotro.app.databinding.ActivityFriendBroadcastMessageBinding
import com.telrotro.app.databinding.ItemFriendBroadcastActionBinding
import com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicontact.ui.AllFriendActivity
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouiconversation.widget.EmojiUtils
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.sdk.models.VideoElem
import java.io.File
import kotlin.math.max

/**
 * 好友广播消息。
 */
class FriendBroadcastMessageActivity : ShyBaseActivity<BaseViewModel, ActivityFriendBroadcastMessageBinding>() {

    /**
     * Assigned in initView from the session; onResume checks isInitialized so a refresh never
     * reads it before that assignment.
     */
    private lateinit var selectTargetVM: SelectTargetVM
    private lateinit var sendMsgVM: SendMsgViewModel

    /**
     * When true, friend tiles are dimmed and tapping one removes it; openAddFriends switches it
     * back off.
     */
    private var removeMode = false
    /**
     * Set while an upload or a submit is in flight; the media, file and submit entry points return
     * early while it is set.
     */
    private var submitting = false
    /**
     * The three pending values are written by submitBroadcast and read only by openCompleteScreen
     * to fill the completion snapshot; the default type matches the value sendTextBroadcast
     * passes.
     */
    private var pendingPreview: String = ""
    private var pendingContentType: Int = 101
    private var pendingContentJson: String = ""

    private val targetAdapter = TargetAdapter()

    /**
     * Wraps the type and the content map into a two-key map and serializes it with GsonHel,
     * returning an empty string if serialization gives null; the JSON is used only for the
     * snapshot, because FriendBroadcastHelper.submit receives the map itself.
     */
    private fun buildContentJson(contentType: Int, content: Map<String, Any>): String {
        val body = hashMapOf<String, Any>(
            StringDecoder._se_v1("").intern() to contentType,
            StringDecoder._se_v1("").intern() to content
        )
        return GsonHel.toJson(body) ?: ""
    }

    /**
     * Handles the album result only on RESULT_OK and walks the returned items, skipping any whose
     * absolute path cannot be resolved.
     */
    private val mediaPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val selectList = PictureSelector.obtainSelectorList(result.data) ?: return@registerForActivityResult
            for (media in selectList) {
                val path = PictureSelectorHelper.resolveAbsolutePath(this, media)
                if (path.isNullOrBlank()) continue
                // The image check runs before the video check, so an item matching both is sent as
                // an image; break stops after the first image or video, while unsupported items
                // only show a toast and the loop goes on.
                when {
                    isImageMedia(media, path) -> {
                        sendImageBroadcast(path)
                        break
                    }
                    isVideoMedia(media, path) -> {
                        sendVideoBroadcast(media, path)
                        break
                    }
                    else -> showShortToast(getString(R.string.expand_err_unsupported_media))
                }
            }
        }

    /**
     * Resolves the picked URI to a file path; a missing path and a path that does not exist both
     * end in the same file-not-found toast.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val uri = result.data?.data ?: return@registerForActivityResult
            val path = GetFilePathFromUri.getFileAbsolutePath(this, uri)
            if (path.isNullOrBlank()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.file_not_find))
                return@registerForActivityResult
            }
            val file = File(path)
            if (!file.exists()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.file_not_find))
                return@registerForActivityResult
            }
            sendFileBroadcast(file)
        }

    /**
     * Lazy so the permission helper is built on the first album tap rather than while the activity
     * is constructed.
     */
    private val mediaAlbumPermissions by lazy {
        HasPermissions.forMediaAlbum(this)
    }

    /**
     * Held in a field so that onDestroy can remove the very same listener instance.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateBottomInputMargin()
    }

    override fun ActivityFriendBroadcastMessageBinding.initView() {
        // error() throws IllegalStateException when no session view model exists, so this screen
        // must be opened only after a SelectTargetSession was set up.
        selectTargetVM = SelectTargetSession.selectTargetVm ?: error(StringDecoder._se_v1("").intern())
        sendMsgVM = ViewModelProvider(this@FriendBroadcastMessageActivity)[SendMsgViewModel::class.java]

        immersiveTitle.tvTitleBarTitle.setText(
            io.openim.android.ouicore.R.string.friend_broadcast_dialog_title
        )
        immersiveTitle.tvTitleBarCancel.visibility = View.VISIBLE
        // Cancelling also clears the shared selection before finishing.
        immersiveTitle.tvTitleBarCancel.setOnClickListener { finishWithClearIfNeeded() }

        // Five columns; the add and remove action tiles take grid cells after the friends.
        rvTargets.layoutManager = GridLayoutManager(this@FriendBroadcastMessageActivity, 5)
        rvTargets.adapter = targetAdapter
        refreshTargetGrid()

        ivMore.click { showAttachMenu() }
        ivEmoji.click { toggleEmojiPicker() }
        setupEmojiPicker(emojiPicker, etMessage)
        setupBottomInputKeyboardLift()
        // Gaining focus hides the emoji picker so that it and the keyboard are not shown together.
        etMessage.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && emojiPicker.visibility == View.VISIBLE) {
                emojiPicker.visibility = View.GONE
            }
        }

        // Sends on the IME send action or on a hardware Enter key-down; returning true consumes
        // the event, and other actions fall through to default handling.
        etMessage.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                sendTextBroadcast()
                true
            } else {
                false
            }
        }
    }

    private fun setupEmojiPicker(picker: EmojiPickerView, input: EditText) {
        // Replaces the current selection, or inserts at the caret, with the picked emoji;
        // coerceAtLeast(0) guards the -1 that EditText reports when it has no selection.
        picker.setOnEmojiPickedListener { item ->
            val start = input.selectionStart.coerceAtLeast(0)
            val end = input.selectionEnd.coerceAtLeast(0)
            input.text?.replace(start, end, item.emoji)
        }
    }

    private fun setupBottomInputKeyboardLift() {
        // Stores the navigation-bar bottom inset in EmojiUtils.navigationBarHeight as a fallback
        // for getNavigationBarInsetBottom, and returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomInputPanel) { _, insets ->
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            EmojiUtils.navigationBarHeight = navBottom
            insets
        }
        // Every layout pass recomputes the bottom margin, so keyboard show and hide are tracked
        // without a dedicated callback.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the listener stops firing on views that are being torn
        // down.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroy()
    }

    /**
     * If the picker was showing, the input is focused and the keyboard raised before the picker is
     * hidden; otherwise the keyboard is hidden and focus cleared before the picker appears, so the
     * focus listener does not hide it again.
     */
    private fun toggleEmojiPicker() {
        val picker = binding.emojiPicker
        val showing = picker.visibility == View.VISIBLE
        if (showing) {
            binding.etMessage.requestFocus()
            Common.pushKeyboard(this)
        } else {
            Common.hideKeyboard(this, binding.etMessage)
            binding.etMessage.clearFocus()
        }
        picker.visibility = if (showing) View.GONE else View.VISIBLE
        updateBottomInputMargin()
    }

    /**
     * Last keyboard height applied; -1 means not yet measured, so the first call always applies a
     * margin.
     */
    private var keyboardHeight = -1

    /**
     * The margin is the navigation inset alone while no keyboard is up, otherwise inset plus
     * keyboard: with a 48 px bar and an 800 px keyboard the panel sits 848 px up. A keyboard
     * taller than the last recorded height hides a visible picker. The early return avoids
     * reassigning layout params when nothing changed, which would otherwise trigger another layout
     * and call this again.
     */
    private fun updateBottomInputMargin() {
        val softInputHeight = EmojiUtils.getRealKeyboardHeight(this)
        val layoutParams = binding.bottomInputPanel.layoutParams as ConstraintLayout.LayoutParams
        val navBottom = getNavigationBarInsetBottom()
        val bottomMargin = if (softInputHeight == 0) {
            navBottom
        } else {
            if (softInputHeight > keyboardHeight && binding.emojiPicker.visibility == View.VISIBLE) {
                binding.emojiPicker.visibility = View.GONE
            }
            navBottom + softInputHeight
        }
        if (keyboardHeight == softInputHeight && layoutParams.bottomMargin == bottomMargin) return
        keyboardHeight = softInputHeight
        layoutParams.bottomMargin = bottomMargin
        binding.bottomInputPanel.layoutParams = layoutParams
    }

    /**
     * Tries the live root insets first, then the value stored by the insets listener, then the
     * legacy measurement, taking the first positive one.
     */
    private fun getNavigationBarInsetBottom(): Int {
        val insets = ViewCompat.getRootWindowInsets(binding.root)
        val navInset = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        if (navInset > 0) return navInset
        val height = EmojiUtils.navigationBarHeight
        if (height > 0) return height
        return EmojiUtils.getNavigationBarHeightLegacy(this)
    }

    override fun onResume() {
        super.onResume()
        if (::selectTargetVM.isInitialized) {
            refreshTargetGrid()
        }
    }

    /**
     * Only non-group entries with a non-blank key are shown; a null list becomes an empty grid.
     */
    private fun refreshTargetGrid() {
        val friends = selectTargetVM.metaData.value?.filterNotNull()?.filter { !it.isGroup && !it.key.isNullOrBlank() }
            ?: emptyList()
        targetAdapter.submit(friends)
        binding.tvEstimated.text = estimatedLabel()
    }

    /**
     * The all-friends flag overrides the count; otherwise the count uses the same filter as the
     * grid, so the label matches the number of friend tiles.
     */
    private fun estimatedLabel(): String {
        if (selectTargetVM.friendBroadcastSendAllFriends) {
            return getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_all)
        }
        val count = selectTargetVM.metaData.value.orEmpty()
            .filterNotNull()
            .count { !it.isGroup && !it.key.isNullOrBlank() }
        return getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_count, count)
    }

    /**
     * Index 0 opens the album and index 1 the file picker, matching the order of items.
     */
    private fun showAttachMenu() {
        val items = arrayOf(
            getString(io.openim.android.ouicore.R.string.album),
            getString(io.openim.android.ouicore.R.string.file)
        )
        AlertDialog.Builder(this)
            .setItems(items) { _, which ->
                when (which) {
                    0 -> openAlbumPickerWithPermission()
                    1 -> openFilePicker()
                }
            }
            .show()
    }

    /**
     * safeGo calls openAlbumPicker only once the album permissions are granted.
     */
    private fun openAlbumPickerWithPermission() {
        mediaAlbumPermissions.safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                openAlbumPicker()
            }
        })
    }

    /**
     * Allows exactly one image or video; video thumbnails are produced asynchronously for the
     * gallery grid.
     */
    private fun openAlbumPicker() {
        val maxDurationSeconds = getVideoMessageMaxDurationSeconds()
        val pictureSelector = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
            .isWithSelectVideoImage(true)
            .setMaxVideoSelectNum(1)
            .setMaxSelectNum(1)
            .setVideoThumbnailListener { context, videoPath, call ->
                MediaUtils.getAsyncVideoThumbnail(
                    context,
                    videoPath,
                    object : OnCallbackListener<MediaExtraInfo> {
                        override fun onCall(data: MediaExtraInfo) {
                            call.onCallback(videoPath, data.videoThumbnail)
                        }
                    }
                )
            }
        // The duration cap is set only for a positive config value, matching
        // isVideoDurationAllowed, which treats zero or less as no limit.
        if (maxDurationSeconds > 0) {
            pictureSelector.setSelectMaxDurationSecond(maxDurationSeconds)
        }
        pictureSelector.forResult(mediaPickerLauncher)
    }

    private fun openFilePicker() {
        // The built intent is wrapped in a chooser titled with the file label, and its result goes
        // to filePickerLauncher.
        val intent = Intent(StringDecoder._se_v1("").intern()).apply {
            type = StringDecoder._se_v1("").intern()
            addCategory(StringDecoder._se_v1("").intern())
        }
        filePickerLauncher.launch(
            Intent.createChooser(intent, getString(io.openim.android.ouicore.R.string.file))
        )
    }

    /**
     * Checks, in order, the picker's chosen mode, the MIME type and the path's extension; the
     * first match wins.
     */
    private fun isImageMedia(media: LocalMedia, path: String): Boolean {
        if (media.chooseModel == SelectMimeType.ofImage()) return true
        if (MediaFileUtil.isImageMimeType(media.mimeType)) return true
        return MediaFileUtil.isImageType(path)
    }

    private fun getVideoMessageMaxDurationSeconds(): Int {
        return resources.getInteger(com.telrotro.app.R.integer.config_video_message_max_duration_seconds)
    }

    private fun isVideoMedia(media: LocalMedia, path: String): Boolean {
        if (media.chooseModel == SelectMimeType.ofVideo()) return true
        if (MediaFileUtil.isVideoMimeType(media.mimeType)) return true
        return MediaFileUtil.isVideoType(path)
    }

    /**
     * Converts milliseconds to whole seconds by integer division, for example 90500 ms gives 90;
     * when the picker reports zero or less, the duration is read from the file instead.
     */
    private fun resolveVideoDurationSeconds(media: LocalMedia, path: String): Long {
        return if (media.duration > 0) {
            media.duration / 1000
        } else {
            MediaFileUtil.getDuration(path) / 1000
        }
    }

    /**
     * With a 300 s limit, a 301 s video shows a 5-minute toast and returns false; a 30 s limit
     * gives 30/60 = 0, so max raises the message to 1 minute.
     */
    private fun isVideoDurationAllowed(durationSeconds: Long): Boolean {
        val maxSeconds = getVideoMessageMaxDurationSeconds()
        if (maxSeconds <= 0 || durationSeconds <= maxSeconds) return true
        val maxMinutes = max(1, maxSeconds / 60)
        showShortToast(getString(R.string.video_duration_limit_minutes_fmt, maxMinutes))
        return false
    }

    private fun sendTextBroadcast() {
        // Trimmed first, so text made only of whitespace counts as empty.
        val text = binding.etMessage.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_input_empty))
            return
        }
        submitBroadcast(101, FriendBroadcastHelper.textContent(text), text)
    }

    /**
     * The flag is set before uploading so a second pick cannot start another upload.
     */
    private fun sendImageBroadcast(path: String) {
        if (submitting) return
        submitting = true
        showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_uploading))
        // A bounds-only decode fills outWidth and outHeight without loading the pixels.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, opts)
        sendMsgVM.uploadImage(File(path), null, true).observe(this) { resp ->
            submitting = false
            // An upload counts as failed when the response is null or has a blank object name.
            if (resp == null || resp.object_name.isBlank()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return@observe
            }
            val pictureInfo = FriendBroadcastHelper.pictureInfoFromUpload(
                objectName = resp.object_name,
                uploadUrl = resp.url,
                fileSize = File(path).length(),
                width = opts.outWidth,
                height = opts.outHeight,
                type = imageTypeFromPath(path)
            )
            submitBroadcast(
                102,
                FriendBroadcastHelper.pictureContent(pictureInfo),
                getString(io.openim.android.ouicore.R.string.friend_broadcast_type_image)
            )
        }
    }

    /**
     * The duration check and thumbnail preparation run before submitting is set, so a rejection
     * here leaves the flag clear.
     */
    private fun sendVideoBroadcast(media: LocalMedia, path: String) {
        if (submitting) return
        val durationSeconds = resolveVideoDurationSeconds(media, path)
        if (!isVideoDurationAllowed(durationSeconds)) return
        // The picker's thumbnail is used only if its path is non-blank and the file exists;
        // otherwise the first frame is extracted and saved under Constants.PICTURE_DIR.
        val rawThumb = media.videoThumbnailPath?.takeIf { it.isNotBlank() && File(it).exists() }
        var thumbPath = rawThumb
        var snapshotWidth: Int
        var snapshotHeight: Int
        if (!thumbPath.isNullOrBlank()) {
            val bitmapOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(thumbPath, bitmapOptions)
            snapshotWidth = bitmapOptions.outWidth
            snapshotHeight = bitmapOptions.outHeight
        } else {
            val frame = extractVideoFirstFrame(path) ?: run {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return
            }
            snapshotWidth = frame.width
            snapshotHeight = frame.height
            val savedPath = MediaFileUtil.saveBitmap(frame, Constants.PICTURE_DIR, true)
            if (savedPath.isNullOrBlank()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return
            }
            thumbPath = savedPath
        }
        // The flag stays set across both uploads and is cleared either on a failed video upload or
        // in the cover callback.
        submitting = true
        showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_uploading))
        sendMsgVM.uploadImage(File(path), null, true).observe(this) { videoResp ->
            if (videoResp == null || videoResp.object_name.isBlank()) {
                submitting = false
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return@observe
            }
            // The cover is uploaded only after the video upload has succeeded, so both URLs are
            // known when the element is built.
            sendMsgVM.uploadImage(File(thumbPath), null, true).observe(this) { coverResp ->
                submitting = false
                if (coverResp == null || coverResp.object_name.isBlank()) {
                    showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                    return@observe
                }
                // Both URLs go through resolveUploadUrl; the sizes are the local file lengths and
                // the dimensions are those read earlier from the thumbnail or frame.
                val videoElem = VideoElem().apply {
                    setVideoUrl(FriendBroadcastHelper.resolveUploadUrl(videoResp.object_name, videoResp.url))
                    setVideoType(videoTypeFromPath(path))
                    setVideoSize(File(path).length())
                    setDuration(durationSeconds)
                    setSnapshotUrl(FriendBroadcastHelper.resolveUploadUrl(coverResp.object_name, coverResp.url))
                    setSnapshotSize(File(thumbPath).length())
                    setSnapshotWidth(snapshotWidth)
                    setSnapshotHeight(snapshotHeight)
                }
                submitBroadcast(
                    104,
                    FriendBroadcastHelper.videoContent(videoElem),
                    getString(io.openim.android.ouicore.R.string.friend_broadcast_type_video)
                )
            }
        }
    }

    private fun sendFileBroadcast(file: File) {
        if (submitting) return
        submitting = true
        showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_uploading))
        // The file name serves as the preview text, and its length as the size in the content.
        sendMsgVM.uploadImage(file, null, true).observe(this) { resp ->
            submitting = false
            if (resp == null || resp.object_name.isBlank()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return@observe
            }
            val content = FriendBroadcastHelper.fileContent(
                FriendBroadcastHelper.resolveUploadUrl(resp.object_name, resp.url),
                file.name,
                file.length()
            )
            submitBroadcast(105, content, file.name)
        }
    }

    /**
     * The pending values are recorded before validation, so a rejected attempt still overwrites
     * them.
     */
    private fun submitBroadcast(contentType: Int, content: Map<String, Any>, preview: String) {
        if (submitting) return
        pendingContentType = contentType
        pendingPreview = preview
        pendingContentJson = buildContentJson(contentType, content)
        val uids = collectUids()
        // The empty and size checks apply only when sending to selected friends; 101 selected
        // friends, for example, are rejected with the maximum toast.
        if (!selectTargetVM.friendBroadcastSendAllFriends) {
            if (uids.isEmpty()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_select_friend))
                return
            }
            if (uids.size > 100) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_max_uid))
                return
            }
        }
        submitting = true
        FriendBroadcastHelper.submit(
            this,
            contentType,
            content,
            uids,
            selectTargetVM.friendBroadcastSendAllFriends,
            object : FriendBroadcastHelper.SubmitCallback {
                override fun onSuccess(response: FriendBroadcastResponse?) {
                    submitting = false
                    // A null response is replaced by an empty one so that openCompleteScreen can
                    // read default fields.
                    openCompleteScreen(response ?: FriendBroadcastResponse())
                }

                override fun onFailure(error: Throwable) {
                    submitting = false
                    // Shows the error's own message when it is non-blank, else the generic failure
                    // text.
                    showShortToast(
                        error.message?.takeIf { it.isNotBlank() }
                            ?: getString(io.openim.android.ouicore.R.string.friend_broadcast_failed)
                    )
                }
            }
        )
    }

    /**
     * Uses the same filter as the grid, so the IDs sent are the keys of the shown tiles.
     */
    private fun collectUids(): List<String> {
        return selectTargetVM.metaData.value.orEmpty()
            .filterNotNull()
            .filter { !it.isGroup && !it.key.isNullOrBlank() }
            .mapNotNull { it.key }
    }

    private fun openCompleteScreen(response: FriendBroadcastResponse) {
        val friends = selectTargetVM.metaData.value.orEmpty()
            .filterNotNull()
            .filter { !it.isGroup && !it.key.isNullOrBlank() }
        // Prefers the server's positive count; otherwise all-friends mode has no local count and
        // uses 0, and a selection uses its size, so a zero server count with 7 selected gives 7.
        val snapshotTotal = when {
            response.total_count > 0 -> response.total_count
            selectTargetVM.friendBroadcastSendAllFriends -> 0
            else -> friends.size
        }
        // The recipients are copied from the filtered list before the shared selection is cleared
        // below, and the success count starts at 0.
        FriendBroadcastCompleteSnapshot.set(
            FriendBroadcastCompleteSnapshot.Data(
                preview = pendingPreview,
                contentType = pendingContentType,
                contentJson = pendingContentJson,
                sendAllFriends = selectTargetVM.friendBroadcastSendAllFriends,
                recipients = ArrayList(friends),
                totalCount = snapshotTotal,
                taskId = response.task_id ?: "",
                successCount = 0,
                estimatedCount = snapshotTotal
            )
        )
        // Clears the shared selection and calls update so that its observers see the empty list.
        selectTargetVM.metaData.value?.clear()
        selectTargetVM.metaData.update()
        // buildOr is given the activity class alongside the route; this screen finishes so that
        // back does not return to the sent message.
        ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), FriendBroadcastCompleteActivity::class.java).navigation()
        finish()
    }

    private fun openAddFriends() {
        // Leaves remove mode; picks made on the friend screen come back through the shared view
        // model and are shown by onResume.
        removeMode = false
        ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), AllFriendActivity::class.java).navigation()
    }

    /**
     * A toast is shown only when turning remove mode on; notifyDataSetChanged rebinds all tiles so
     * their alpha and click behaviour follow the new mode.
     */
    private fun toggleRemoveMode() {
        removeMode = !removeMode
        if (removeMode) {
            showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_remove_mode_on))
        }
        targetAdapter.notifyDataSetChanged()
    }

    private fun removeFriend(choice: MultipleChoice) {
        // Removes an entry built from the tapped key, publishes the change, and redraws the grid
        // and the estimate label.
        selectTargetVM.metaData.value?.remove(MultipleChoice(choice.key))
        selectTargetVM.metaData.update()
        refreshTargetGrid()
    }

    private fun finishWithClearIfNeeded() {
        // Used by the cancel action, so leaving this way also discards the selection.
        selectTargetVM.metaData.value?.clear()
        selectTargetVM.metaData.update()
        finish()
    }


    private fun imageTypeFromPath(path: String): String {
        // Matches on the lowercased extension, so upper-case file names map the same way; any
        // unmatched extension falls to the else value.
        val extension = File(path).extension.lowercase()
        // 两个扩展名映射为同一类型
        val sharedType = StringDecoder._se_v1("").intern()
        return when (extension) {
            StringDecoder._se_v1("").intern() -> extension
            sharedType -> sharedType
            StringDecoder._se_v1("").intern() -> sharedType
            StringDecoder._se_v1("").intern() -> extension
            else -> StringDecoder._se_v1("").intern()
        }
    }

    private fun videoTypeFromPath(path: String): String {
        val extension = File(path).extension.lowercase()
        // Three extensions are returned unchanged; anything else gets the else value.
        return when (extension) {
            StringDecoder._se_v1("").intern() -> extension
            StringDecoder._se_v1("").intern() -> extension
            StringDecoder._se_v1("").intern() -> extension
            else -> StringDecoder._se_v1("").intern()
        }
    }

    private fun extractVideoFirstFrame(path: String): Bitmap? {
        // The no-argument frameAtTime is tried first, then the sync frame closest to time 0; any
        // exception gives null, and the retriever is released in every case.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.frameAtTime ?: retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    private fun showShortToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Lays out the friends first, then one add tile, then one remove tile.
     */
    private inner class TargetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val friends = mutableListOf<MultipleChoice>()

        /**
         * Replaces the whole list and redraws, so a call always mirrors the current selection.
         */
        fun submit(items: List<MultipleChoice>) {
            friends.clear()
            friends.addAll(items)
            notifyDataSetChanged()
        }

        /**
         * Two extra cells for the action tiles: 3 friends give 5 items, with positions 0 to 2 as
         * friends, 3 as add and 4 as remove.
         */
        override fun getItemCount(): Int = friends.size + 2

        override fun getItemViewType(position: Int): Int {
            return when {
                position < friends.size -> TYPE_FRIEND
                position == friends.size -> TYPE_ADD
                else -> TYPE_REMOVE
            }
        }

        /**
         * The add and remove tiles share one layout and are told apart only at bind time.
         */
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_FRIEND) {
                FriendHolder(ItemFriendBroadcastSelectedFriendBinding.inflate(inflater, parent, false))
            } else {
                ActionHolder(ItemFriendBroadcastActionBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is FriendHolder -> holder.bind(friends[position])
                is ActionHolder -> {
                    // The same position test as getItemViewType decides whether the action tile
                    // binds as add or remove.
                    if (position == friends.size) holder.bindAdd() else holder.bindRemove()
                }
            }
        }

        private inner class FriendHolder(private val item: ItemFriendBroadcastSelectedFriendBinding) :
            RecyclerView.ViewHolder(item.root) {

            fun bind(choice: MultipleChoice) {
                item.tvName.text = choice.name ?: ""
                item.avatar.load(
                    choice.icon,
                    false,
                    choice.name,
                    Constants.isGfUser(choice.key)
                )
                // Dimmed to 0.6 in remove mode; a tap does nothing outside remove mode.
                item.root.alpha = if (removeMode) 0.6f else 1f
                item.root.setOnClickListener {
                    if (removeMode) removeFriend(choice)
                }
            }
        }

        private inner class ActionHolder(private val item: ItemFriendBroadcastActionBinding) :
            RecyclerView.ViewHolder(item.root) {

            /**
             * Sets the add icon; a tap leaves remove mode and opens the friend list.
             */
            fun bindAdd() {
                item.ivAction.setImageResource(com.telrotro.app.R.drawable.ic_friend_broadcast_add)
                item.root.setOnClickListener { openAddFriends() }
            }

            /**
             * Sets the remove icon; a tap toggles remove mode.
             */
            fun bindRemove() {
                item.ivAction.setImageResource(com.telrotro.app.R.drawable.ic_friend_broadcast_remove)
                item.root.setOnClickListener { toggleRemoveMode() }
            }
        }
    }

    /**
     * View types returned by getItemViewType; only TYPE_FRIEND gets the friend layout.
     */
    companion object {
        private const val TYPE_FRIEND = 0
        private const val TYPE_ADD = 1
        private const val TYPE_REMOVE = 2
    }
}
