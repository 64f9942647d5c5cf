/*
 * Builds a group's QR card screen: a QR code for the group ID, the group avatar and name, and a
 * date seven days ahead. The card can be saved to the gallery or shared with friends. Both actions
 * draw shadowLayout into a bitmap and pass it to ImageSaver. The onResult field decides whether a
 * successful save goes on to friend selection. If it does, launcher opens SelectFriendActivity,
 * and its result drives the next steps: find a JPG file, upload it once with BusinessImageUpload,
 * then send an image message and an optional text message to each chosen user. On API 28 and
 * below, saving first waits for a permission; when it is granted, onRequestPermissionsResult
 * resumes the save.
 */
package io.openim.android.ouigroup.ui

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import apkmanager.stringen.v1.StringDecoder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.king.zxing.util.CodeUtils
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.net.BusinessImageUpload
import io.openim.android.ouicore.R
import io.openim.android.ouicore.activity.SelectFriendActivity
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.SafeOnMsgSendCallback
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GlideAvatarUtils
import io.openim.android.ouicore.utils.ImageSaver
import io.openim.android.ouicore.utils.OnResult
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.ouicore.widget.GroupCardConfirmDialog
import io.openim.android.ouigroup.databinding.ActGroupQrLayoutBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.UserInfo
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps three pieces of state for the screen. qrBitmap gates every action; onResult and path carry
 * the gallery save's outcome into the friend-picker result handler.
 */
class GroupQrCodeActivity : ShyBaseActivity<BaseViewModel, ActGroupQrLayoutBinding>() {

    /**
     * Set once in onInitView. Both click handlers and the share confirm return early while it is
     * null, so if QR generation fails, saving and sharing both do nothing. The saved image is a
     * drawing of shadowLayout, not this bitmap.
     */
    private var qrBitmap: Bitmap? = null

    /** 保存到系统相册后的回调；为空时仅保存 */
    private var onResult: OnResult? = null

    /** 由相册 Uri 转换的本地路径，选择联系人后上传发送 */
    private var path: String? = null

    /**
     * GroupCardConfirmDialog holds its bitmap at class level through setBitmap, so clearing it
     * here keeps this screen's drawing from outliving the activity.
     */
    override fun onDestroy() {
        GroupCardConfirmDialog.setBitmap(null)
        super.onDestroy()
    }

    override fun onInitView(binding: ActGroupQrLayoutBinding) {
        // Only the bottom padding is replaced, with the navigation-bar inset; the other three
        // paddings stay. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.layRoot) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
            insets
        }

        // Group ID, name and avatar URL all come from intent extras and may be null; nothing here
        // checks them before they feed the avatar choice, the title text and the QR content.
        val groupID = intent.getStringExtra(StringDecoder._se_v1("").intern())
        val groupName = intent.getStringExtra(StringDecoder._se_v1("").intern())
        val faceUrl = intent.getStringExtra(StringDecoder._se_v1("").intern())

        val logGroupCard =
            StringDecoder._se_v1("").intern() + groupID + StringDecoder._se_v1("").intern() + groupName
        XLog.d(StringDecoder._se_v1("").intern(), logGroupCard)

        // Picks the placeholder drawable passed to GlideAvatarUtils.loadImg. Groups that
        // Constants.isGfGroup accepts get the official avatar; all others get the default group
        // icon.
        val groupAvatar = if (Constants.isGfGroup(groupID)) {
            R.drawable.ic_avatar_official
        } else {
            R.drawable.icon_group_default
        }
        GlideAvatarUtils.loadImg(binding.avatarView, faceUrl, groupAvatar)

        binding.immersiveTitle.tvTitleBarTitle.text =
            getString(io.openim.android.ouigroup.R.string.group_qr_card_title)
        binding.immersiveTitle.ivTitleBarRight.visibility = View.VISIBLE
        binding.immersiveTitle.ivTitleBarRight.setImageResource(R.drawable.ic_more)
        // The more button draws the card, stores the result in GroupCardConfirmDialog and opens a
        // confirm dialog. Confirm saves the card and then moves on to sharing.
        binding.immersiveTitle.ivTitleBarRight.setOnClickListener {
            val hasBitmap = qrBitmap != null
            XLog.d(
                StringDecoder._se_v1("").intern(),
                StringBuilder(StringDecoder._se_v1("").intern())
                    .append(hasBitmap)
                    .toString(),
            )
            if (qrBitmap == null) return@setOnClickListener
            // Drawn at click time so the card is fully laid out. If shadowLayout still has zero
            // size, viewToBitmap returns null and null is what setBitmap receives.
            val shadowBmp = viewToBitmap(binding.shadowLayout)
            GroupCardConfirmDialog.setBitmap(shadowBmp)
            val dialog = CommonDialog(this)
            dialog.show()
            dialog.mainView.tips.text =
                getString(io.openim.android.ouigroup.R.string.group_dialog_send_card_tip)
            dialog.mainView.confirm.text =
                getString(io.openim.android.ouigroup.R.string.group_dialog_send_share)
            dialog.mainView.cancel.setOnClickListener {
                XLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                dialog.dismiss()
            }
            dialog.mainView.confirm.setOnClickListener {
                // onResult is assigned before saving, so ImageSaver's success call continues into
                // the friend picker. The plain save on scanLayout clears it first, so that save
                // stops after writing the image.
                if (qrBitmap == null) return@setOnClickListener
                onResult = object : OnResult {
                    override fun suc(uri: Uri?) {
                        // path is stored in a field rather than passed along because the picker's
                        // result arrives later in the separate launcher callback, which reads it.
                        path = ImageSaver.uriToAbsolutePath(this@GroupQrCodeActivity, uri)
                        val logPath = StringBuilder(StringDecoder._se_v1("").intern())
                            .append(uri)
                            .append(StringDecoder._se_v1("").intern())
                            .append(path)
                            .append(StringDecoder._se_v1("").intern())
                            .toString()
                        XLog.d(StringDecoder._se_v1("").intern(), logPath)

                        launcher.launch(
                            SelectFriendActivity.start(
                                this@GroupQrCodeActivity,
                                99,
                                getString(io.openim.android.ouigroup.R.string.group_select_friends_multi),
                            )
                        )
                        // The dialog is dismissed only inside suc, so it stays open until
                        // ImageSaver reports a successful save and the picker has been launched.
                        dialog.dismiss()
                    }
                }
                // A fresh drawing is made for the save instead of reusing shadowBmp. A null result
                // makes saveBitmapToGallery log and return without saving.
                val shadowBmpSend = viewToBitmap(binding.shadowLayout)
                val logViewBmp =
                    StringBuilder(StringDecoder._se_v1("").intern())
                        .append(shadowBmpSend != null)
                        .toString()
                XLog.d(StringDecoder._se_v1("").intern(), logViewBmp)
                saveBitmapToGallery(shadowBmpSend)
            }
        }

        binding.nameTv.text = groupName
        // The date is today plus seven days via Calendar.add, formatted with Locale.CHINA. For
        // example, opened on the 28th of a 30-day month, it shows the 5th of the next month,
        // because add rolls the month over.
        binding.qrDescTv.text = getString(
            io.openim.android.ouigroup.R.string.group_qr_valid_until_fmt,
            SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.CHINA).format(
                Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 7) }.time,
            ),
        )


        // The QR payload is a fixed prefix followed by the group ID. CodeUtils.createQRCode
        // renders it as a 400-pixel code with no logo bitmap.
        val content = StringBuilder(StringDecoder._se_v1("").intern())
            .append(groupID)
            .toString()
        qrBitmap = CodeUtils.createQRCode(
            content,
            400,
            null,
        )
        binding.qrIv.setImageBitmap(qrBitmap)

        // A plain save: clearSaveCallback(true) nulls onResult, so ImageSaver gets no callback and
        // no picker opens afterwards.
        binding.scanLayout.setOnClickListener {
            if (qrBitmap == null) return@setOnClickListener
            XLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            clearSaveCallback(true)
            val bmp = viewToBitmap(binding.shadowLayout)
            saveBitmapToGallery(bmp)
        }
    }

    /**
     * Only a true argument changes anything; false leaves whatever callback the share flow set.
     */
    private fun clearSaveCallback(cleanNull: Boolean) {
        if (cleanNull) onResult = null
    }

    /**
     * A null bitmap is logged and dropped. On API 28 or lower without the permission, this only
     * requests it and returns. The later save in onRequestPermissionsResult draws a new bitmap
     * instead of using this one, and passes whatever onResult holds at that moment.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap?) {
        val logSave = StringDecoder._se_v1("").intern()
        if (bitmap == null) {
            XLog.e(logSave, StringDecoder._se_v1("").intern())
            return
        }
        val sdkInt = Build.VERSION.SDK_INT
        // SDK level 28 is Android 9. From 29 upward the branch skips the permission check and
        // saves directly.
        if (sdkInt <= 28) {
            val write = StringDecoder._se_v1("").intern()
            val needWrite =
                ContextCompat.checkSelfPermission(this, write) !=
                    PackageManager.PERMISSION_GRANTED
            if (needWrite) {
                XLog.d(logSave, StringDecoder._se_v1("").intern())
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(write),
                    REQUEST_WRITE_PERMISSION,
                )
            } else {
                XLog.d(logSave, StringDecoder._se_v1("").intern())
                ImageSaver.saveImageToGallery(this, bitmap, onResult)
            }
        } else {
            XLog.d(logSave, StringDecoder._se_v1("").intern())
            ImageSaver.saveImageToGallery(this, bitmap, onResult)
        }
    }

    /**
     * Handles only REQUEST_WRITE_PERMISSION and looks at just the first result, since one
     * permission was requested. An empty result array, as from an interrupted request, counts as
     * denied and shows the storage toast.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            val granted =
                grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (granted) {
                // Draws shadowLayout again because the bitmap from the first attempt was not kept.
                // If the view has zero size at this point, nothing is saved and nothing is shown.
                viewToBitmap(binding.shadowLayout)?.let {
                    ImageSaver.saveImageToGallery(this, it, onResult)
                }
            } else {
                XLog.e(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                )
                this.toast(getString(io.openim.android.ouigroup.R.string.group_toast_need_storage),
                    0,
                )
            }
        }
    }

    /**
     * Returns null for an unmeasured view, because Bitmap.createBitmap rejects zero dimensions.
     * Otherwise it draws the view into a same-sized ARGB_8888 bitmap. For example, a 600×900 view
     * takes 600·900·4 = 2,160,000 bytes.
     */
    fun viewToBitmap(view: View): Bitmap? {
        if (view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity starts, as registerForActivityResult requires. It handles the friend picker's
     * result.
     */
    val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val logLaunch =
                StringBuilder(StringDecoder._se_v1("").intern())
                    .append(result.resultCode)
                    .append(StringDecoder._se_v1("").intern())
                    .append(result.data != null)
                    .toString()
            XLog.d(StringDecoder._se_v1("").intern(), logLaunch)
            // A cancelled picker or a result without an Intent ends the flow after logging;
            // nothing is uploaded.
            if (result.resultCode != Activity.RESULT_OK || result.data == null) {
                XLog.d(
                    StringDecoder._se_v1("").intern(),
                    StringBuilder(StringDecoder._se_v1("").intern())
                        .append(result.resultCode)
                        .toString(),
                )
                return@registerForActivityResult
            }
            // Selected users arrive as a JSON list in one extra, parsed by Gson into UserInfo
            // entries; an optional text to send arrives in another extra. Gson returns null for a
            // null string, and that case, like an empty list, ends here.
            val idStr = result.data?.getStringExtra(StringDecoder._se_v1("").intern())
            val txtStr = result.data?.getStringExtra(StringDecoder._se_v1("").intern())
            val listType = object : TypeToken<ArrayList<UserInfo?>?>() {}.type
            val selUserData: ArrayList<UserInfo?>? = Gson().fromJson(idStr, listType)
            if (selUserData.isNullOrEmpty()) {
                XLog.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                return@registerForActivityResult
            }

            val logSelected =
                StringBuilder(StringDecoder._se_v1("").intern())
                    .append(selUserData.size)
                    .append(StringDecoder._se_v1("").intern())
                    .append(selUserData[0]!!.userID)
                    .append(StringDecoder._se_v1("").intern())
                    .append(TextUtils.isEmpty(path))
                    .append(StringDecoder._se_v1("").intern())
                    .append(TextUtils.isEmpty(txtStr))
                    .toString()
            XLog.d(StringDecoder._se_v1("").intern(), logSelected)

            // If UserCache.canSendMsg refuses, the flow stops with only a log line, with no toast
            // for the user.
            if (!UserCache.canSendMsg()) {
                XLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                return@registerForActivityResult
            }

            // path is empty when no successful save has set it in this activity, or when the Uri
            // could not be turned into a path.
            if (TextUtils.isEmpty(path)) {
                XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                this.toast(getString(R.string.scan_image_invalid), 0)
                return@registerForActivityResult
            }

            val localFile = File(path)
            if (!(localFile.isFile && localFile.exists())) {
                XLog.e(
                    StringDecoder._se_v1("").intern(),
                    StringBuilder(StringDecoder._se_v1("").intern())
                        .append(path)
                        .toString(),
                )
                this.toast(getString(R.string.scan_image_invalid), 0)
                return@registerForActivityResult
            }

            // Returns either the saved file itself or a copy in the cache directory; null means
            // the copy failed.
            val uploadFile = asJpgFileForBusinessUpload(this, localFile)
            if (uploadFile == null) {
                XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                this.toast(getString(R.string.scan_image_invalid), 0)
                return@registerForActivityResult
            }
            val uploadPath = uploadFile.absolutePath
            // The size is read once and shared by every recipient's message. Unreadable images
            // report 1×1 rather than failing.
            val (w, h) = readImageSize(uploadPath)

            val targetCount = selUserData.size
            XLog.d(
                StringDecoder._se_v1("").intern(),
                StringBuilder(StringDecoder._se_v1("").intern())
                    .append(uploadFile.name)
                    .append(StringDecoder._se_v1("").intern())
                    .append(uploadFile.length())
                    .append(StringDecoder._se_v1("").intern())
                    .append(targetCount)
                    .toString(),
            )

            // The image is uploaded once, and the success callback then sends messages to all
            // recipients. A null notice or an empty object_name counts as failure, and nothing is
            // sent.
            BusinessImageUpload.uploadForImPictureMessage(
                this@GroupQrCodeActivity,
                uploadFile,
                { noti ->
                    if (noti == null || TextUtils.isEmpty(noti.object_name)) {
                        XLog.e(
                            StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern(),
                        )
                        this@GroupQrCodeActivity.toast(getString(R.string.scan_image_invalid), 0)
                        return@uploadForImPictureMessage
                    }

                    val url = noti.object_name
                    // Only the log line is shortened. A 120-character object_name is logged as its
                    // first 40 characters plus a suffix; the full value is still used as the URL.
                    val tailLog =
                        if (url.length > 40) {
                            url.substring(0, 40) + StringDecoder._se_v1("").intern()
                        } else {
                            url
                        }
                    XLog.d(
                        StringDecoder._se_v1("").intern(),
                        StringBuilder(StringDecoder._se_v1("").intern())
                            .append(tailLog)
                            .toString(),
                    )

                    // One PictureInfo serves as the source, big and snapshot picture. Its size is
                    // the local upload file's byte length and its dimensions come from
                    // readImageSize.
                    val info =
                        PictureInfo().also {
                            it.url = url
                            it.setSize(uploadFile.length())
                            it.width = w
                            it.height = h
                        }

                    XLog.d(
                        StringDecoder._se_v1("").intern(),
                        StringBuilder(StringDecoder._se_v1("").intern())
                            .append(w)
                            .append(StringDecoder._se_v1("").intern())
                            .append(h)
                            .append(StringDecoder._se_v1("").intern())
                            .append(uploadFile.length())
                            .toString(),
                    )

                    // The counter starts at the number of recipients. Each recipient's path calls
                    // finishPhase once, on create failure, send success or send error. The call
                    // that brings it to 0 shows one summary toast. For example, with 3 recipients,
                    // 2 successes and 1 error, successCount 2 ≠ 3, so the partial message appears.
                    val totalPending = AtomicInteger(targetCount)
                    val successCount = AtomicInteger(0)
                    // Held weakly so pending SDK callbacks do not keep the activity alive. If it
                    // has been collected, is finishing or is destroyed, the summary toast is
                    // skipped.
                    val activityRef = java.lang.ref.WeakReference(this@GroupQrCodeActivity)
                    val finishPhase =
                        Runnable {
                            val remaining = totalPending.decrementAndGet()
                            if (remaining != 0) return@Runnable
                            val host = activityRef.get() ?: return@Runnable
                            if (host.isFinishing || host.isDestroyed) return@Runnable
                            if (successCount.get() == targetCount) {
                                host.toast(host.getString(R.string.send_succ), 0)
                            } else {
                                host.toast(
                                    host.getString(io.openim.android.ouigroup.R.string.group_card_send_partial),
                                    0,
                                )
                            }
                        }

                    for (item in selUserData) {
                        val userID = item!!.userID
                        // Built per recipient from the same upload path and PictureInfo. A null
                        // message is logged and counted as finished without success, so the
                        // summary still fires.
                        val pictureMessage =
                            OpenIMClient.getInstance().messageManager.createImageMessageByURL(
                                uploadPath,
                                info,
                                info,
                                info,
                            )
                        if (pictureMessage == null) {
                            XLog.e(
                                StringDecoder._se_v1("").intern(),
                                StringBuilder(StringDecoder._se_v1("").intern())
                                    .append(uploadPath)
                                    .toString(),
                            )
                            finishPhase.run()
                            continue
                        }
                        val cid = pictureMessage.clientMsgID
                        XLog.d(
                            StringDecoder._se_v1("").intern(),
                            StringBuilder(StringDecoder._se_v1("").intern())
                                .append(cid)
                                .append(StringDecoder._se_v1("").intern())
                                .append(userID)
                                .toString(),
                        )
                        // userID goes in the receiver position and null in the group position, so
                        // every image goes to a one-to-one conversation. Only onSuccess increments
                        // successCount.
                        OpenIMClient.getInstance().messageManager.sendMessageNotOss(
                            SafeOnMsgSendCallback.bindLifecycle(
                                this@GroupQrCodeActivity,
                                onSuccess = { _, msg ->
                                    successCount.incrementAndGet()
                                    val picUrl =
                                        if (msg.pictureElem != null &&
                                            msg.pictureElem.sourcePicture != null
                                        ) {
                                            msg.pictureElem.sourcePicture.url
                                        } else {
                                            StringDecoder._se_v1("").intern()
                                        }
                                    XLog.d(
                                        StringDecoder._se_v1("").intern(),
                                        StringBuilder(StringDecoder._se_v1("").intern())
                                            .append(userID)
                                            .append(StringDecoder._se_v1("").intern())
                                            .append(msg.serverMsgID)
                                            .append(StringDecoder._se_v1("").intern())
                                            .append(msg.clientMsgID)
                                            .append(StringDecoder._se_v1("").intern())
                                            .append(picUrl)
                                            .toString(),
                                    )
                                    finishPhase.run()
                                },
                                onError = { owner, errCode, errMsg ->
                                    XLog.e(
                                        StringDecoder._se_v1("").intern(),
                                        StringBuilder(StringDecoder._se_v1("").intern())
                                            .append(userID)
                                            .append(StringDecoder._se_v1("").intern())
                                            .append(errCode)
                                            .append(StringDecoder._se_v1("").intern())
                                            .append(errMsg)
                                            .toString(),
                                    )
                                    (owner as GroupQrCodeActivity).toast(
                                        if (TextUtils.isEmpty(errMsg)) {
                                            errCode.toString()
                                        } else {
                                            errMsg +
                                                StringDecoder._se_v1("").intern() +
                                                errCode +
                                                StringDecoder._se_v1("").intern()
                                        },
                                        0,
                                    )
                                    finishPhase.run()
                                },
                                onProgress = { _, progress ->
                                    XLog.d(
                                        StringDecoder._se_v1("").intern(),
                                        StringBuilder(StringDecoder._se_v1("").intern())
                                            .append(userID)
                                            .append(StringDecoder._se_v1("").intern())
                                            .append(progress)
                                            .append(StringDecoder._se_v1("").intern())
                                            .toString(),
                                    )
                                },
                            ),
                            pictureMessage,
                            userID,
                            null,
                            OfflinePushInfo(),
                        )
                    }

                    // Text messages are sent right after all image sends are started, not after
                    // they finish. Their outcomes are only logged and do not affect the summary
                    // counters.
                    if (!TextUtils.isEmpty(txtStr)) {
                        val len = txtStr!!.length
                        XLog.d(
                            StringDecoder._se_v1("").intern(),
                            StringBuilder(StringDecoder._se_v1("").intern())
                                .append(len)
                                .append(StringDecoder._se_v1("").intern())
                                .toString(),
                        )
                        for (item in selUserData) {
                            val userID = item!!.userID
                            val textMsg =
                                OpenIMClient.getInstance().messageManager.createTextMessage(txtStr)
                            // Uses sendMessage instead of sendMessageNotOss. Per-user callbacks
                            // capture userID so each log line names its recipient.
                            OpenIMClient.getInstance().messageManager.sendMessage(
                                SafeOnMsgSendCallback.bindLifecycle(
                                    this@GroupQrCodeActivity,
                                    onSuccess = { _, msg ->
                                        XLog.d(
                                            StringDecoder._se_v1("").intern(),
                                            StringBuilder(StringDecoder._se_v1("").intern())
                                                .append(userID)
                                                .append(StringDecoder._se_v1("").intern())
                                                .append(msg.serverMsgID)
                                                .toString(),
                                        )
                                    },
                                    onError = { _, errCode, errMsg ->
                                        XLog.e(
                                            StringDecoder._se_v1("").intern(),
                                            StringBuilder(StringDecoder._se_v1("").intern())
                                                .append(userID)
                                                .append(StringDecoder._se_v1("").intern())
                                                .append(errMsg)
                                                .toString(),
                                        )
                                    },
                                ),
                                textMsg,
                                userID,
                                null,
                                OfflinePushInfo(),
                            )
                        }
                    }
                },
                { err ->
                    XLog.e(
                        StringDecoder._se_v1("").intern(),
                        StringBuilder(StringDecoder._se_v1("").intern())
                            .append(err?.message ?: StringDecoder._se_v1("").intern())
                            .toString(),
                        err,
                    )
                    this@GroupQrCodeActivity.toast(err?.message.orEmpty().ifEmpty { StringDecoder._se_v1("").intern() },
                        0,
                    )
                },
            )
        }

    companion object {
        /**
         * Must match the check in onRequestPermissionsResult, or a granted permission would never
         * resume the save.
         */
        private const val REQUEST_WRITE_PERMISSION = 100

        private const val QR_EXPIRY_INLINE_DATE_PATTERN = ""

        private const val LOG_GROUP_CARD = ""

        /** 文件名匹配时直接返回原文件，否则复制到缓存目录后返回副本 */
        @Suppress("SameParameterValue")
        private fun asJpgFileForBusinessUpload(context: Context, source: File): File? {
            val logTag = StringDecoder._se_v1("").intern()
            if (!source.isFile || !source.exists()) return null
            if (source.name.matches(Regex(StringDecoder._se_v1("").intern()))) return source

            val cacheDir = context.cacheDir
            val file =
                File(
                    cacheDir,
                    StringBuilder(StringDecoder._se_v1("").intern())
                        .append(System.currentTimeMillis())
                        .append(StringDecoder._se_v1("").intern())
                        .toString(),
                )
            return try {
                source.inputStream().use { fis ->
                    file.outputStream().use { out ->
                        val buf = ByteArray(8192 * 2)
                        var n: Int
                        while (fis.read(buf).also { n = it } > 0) {
                            out.write(buf, 0, n)
                        }
                        out.flush()
                        XLog.d(
                            logTag,
                            StringBuilder(StringDecoder._se_v1("").intern())
                                .append(file.name)
                                .append(StringDecoder._se_v1("").intern())
                                .toString(),
                        )
                    }
                }
                file
            } catch (e: IOException) {
                XLog.e(logTag, e.message, e)
                null
            }
        }

        /** 只解码边界读取宽高，读取失败时返回 1x1 */
        private fun readImageSize(localPath: String): Pair<Int, Int> {
            // With inJustDecodeBounds, decodeFile allocates no pixels and only fills outWidth and
            // outHeight. When decoding fails those stay at -1, which the w > 0 && h > 0 check
            // catches.
            val opt = BitmapFactory.Options()
            opt.inJustDecodeBounds = true
            BitmapFactory.decodeFile(localPath, opt)
            val w = opt.outWidth
            val h = opt.outHeight
            return if (w > 0 && h > 0) {
                w to h
            } else {
                1 to 1
            }
        }
    }
}
