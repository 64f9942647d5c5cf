/*
 * Shows the signed-in user's ID as a QR code and lets the user save or share that image. initView
 * builds the bitmap once into qrBitmap, which the save and share paths read and onDestroy
 * recycles, so both actions do nothing while it is null. Saving goes through MediaStore on Android
 * Q and later, and writes a file and sends a broadcast before that. Sharing always goes through
 * MediaStore. createMediaStoreUri inserts an empty image row, and writeBitmapToUri then fills that
 * row with PNG bytes.
 */
package com.telrotro.app.ui.mine

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.king.zxing.util.CodeUtils
import com.telrotro.app.R
import com.telrotro.app.databinding.ActUserQrLayoutBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.putIfNamed
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.activity.ScanActivity
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import java.io.File
import java.io.FileOutputStream

class UserQrCodeActivity : ShyBaseActivity<BaseViewModel, ActUserQrLayoutBinding>() {
    /**
     * Null before initView and after onDestroy; the save and share methods return early in that
     * case.
     */
    private var qrBitmap: Bitmap? = null

    /**
     * Returns the content URI of a new row in the external images collection, or null if the
     * insert fails. The pictures directory is added only when setRelativePath is true.
     */
    private fun createMediaStoreUri(fileName: String, setRelativePath: Boolean): Uri? {
        return contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply {
                putIfNamed(StringDecoder._se_v1("").intern(), fileName)
                putIfNamed(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                if (setRelativePath) {
                    putIfNamed(StringDecoder._se_v1("").intern(), Environment.DIRECTORY_PICTURES)
                }
            }
        )
    }

    /**
     * Returns false both when no stream can be opened and when compress fails. PNG is lossless, so
     * the quality of 100 has no effect.
     */
    private fun writeBitmapToUri(bitmap: Bitmap, uri: Uri): Boolean {
        contentResolver.openOutputStream(uri)?.use { out ->
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } ?: return false
    }

    /**
     * The file name is the prefix, then the current time in milliseconds, then the suffix.
     */
    private fun saveQrCodeToGallery() {
        val bitmap = qrBitmap ?: return
        val suffix = StringDecoder._se_v1("").intern()
        val prefix = StringDecoder._se_v1("").intern()
        try {
            // On Q and later, a null URI or a failed write shows the failure toast and returns
            // before the success toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val uri = createMediaStoreUri(prefix + System.currentTimeMillis() + suffix, true)
                if (uri == null || !writeBitmapToUri(bitmap, uri)) {
                    showToast(getString(R.string.toast_save_failed))
                    return
                }
            } else {
                // Before Q the file is written straight into the public pictures directory; any IO
                // error lands in the catch below.
                val picturesDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val file = File(picturesDir, prefix + System.currentTimeMillis() + suffix)
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
                // Sends a broadcast carrying the new file's URI; the action string comes from
                // StringDecoder.
                sendBroadcast(Intent(StringDecoder._se_v1("").intern(), Uri.fromFile(file)))
            }
            showToast(getString(R.string.toast_qr_saved))
        } catch (e: Exception) {
            XLog.e(e)
            showToast(getString(R.string.toast_save_failed))
        }
    }

    /**
     * Sharing relies on the same MediaStore row as saving, so the chooser receives a content URI;
     * the relative path is set only on Q and later.
     */
    private fun shareQrCode() {
        val prefix = StringDecoder._se_v1("").intern()
        val bitmap = qrBitmap ?: return
        try {
            val fileName = prefix + System.currentTimeMillis() + StringDecoder._se_v1("").intern()
            val uri = createMediaStoreUri(fileName, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            if (uri != null && writeBitmapToUri(bitmap, uri)) {
                val shareIntent = Intent(StringDecoder._se_v1("").intern()).apply {
                    type = StringDecoder._se_v1("").intern()
                    putExtra(StringDecoder._se_v1("").intern(), uri)
                    // Lets the receiving app read the content URI passed as the extra.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_qr_code)))
            } else {
                showToast(getString(R.string.toast_share_failed))
            }
        } catch (e: Exception) {
            XLog.e(e)
            showToast(getString(R.string.toast_share_failed))
        }
    }

    /**
     * The isRecycled check stops a second recycle, and nulling the field makes any later save or
     * share return early.
     */
    override fun onDestroy() {
        qrBitmap?.takeIf { !it.isRecycled }?.recycle()
        qrBitmap = null
        super.onDestroy()
    }

    override fun ActUserQrLayoutBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.my_qr_code_title)
        // A StringDecoder prefix plus the UID is encoded at size 400. If LoginManager or its UID
        // is null, the string template appends the text null.
        qrBitmap = CodeUtils.createQRCode(
            StringDecoder._se_v1("").intern() + LoginManager.getInstance()?.getUid(),
            400,
            null
        )
        qrIv.setImageBitmap(qrBitmap)

        // When the helper returns true, the scan entry is hidden and gets no click handler.
        // Otherwise buildOr is given a route string and ScanActivity's class.
        val hideScan = shouldHideOrdinaryUserAddFriendPhoneQr(this@UserQrCodeActivity)
        tvScan.visibility = if (hideScan) View.GONE else View.VISIBLE
        if (!hideScan) {
            tvScan.click {
                ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), ScanActivity::class.java).navigation()
            }
        }
        tvSave.click {
            saveQrCodeToGallery()
        }
        tvShare.click {
            shareQrCode()
        }
    }
}
