/*
 * Shows the signed-in user's avatar full screen, with a title-bar menu to replace it or save it to
 * the gallery. Replacing it runs through three result launchers in turn: the album picker returns
 * a path, uCrop crops it into the cache directory, and the cropped copy is shown at once and then
 * uploaded by the view model. The upload observer asks the view model to update the profile, and
 * on success the new face URL is pushed to the IM SDK and user info is fetched again. The avatar
 * view follows the cached user flow while the screen is started. Saving turns whatever drawable
 * the view holds into a bitmap and writes it as a PNG.
 */
package com.telrotro.app.ui.mine

import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import apkmanager.stringen.v1.StringDecoder

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.telrotro.app.databinding.ActivityAvatarPreviewBinding
import com.telrotro.app.vm.PersonalProfileViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyFile
import com.telrotro.shybase.utils.loadPreviewImg
import com.telrotro.shybase.utils.showToast
import com.yalantis.ucrop.UCrop

import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfoReq

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.launch

/**
 * 个人页用户头像预览页
 */
class AvatarPreviewActivity : ShyBaseActivity<PersonalProfileViewModel, ActivityAvatarPreviewBinding>() {

    /**
     * Mirrors the visibility of menuPopup. Only showMenu and hideMenu write it, so toggling and
     * outside taps decide from this flag rather than by reading the view.
     */
    private var isMenuVisible = false
    /**
     * Object name from the last successful upload, kept so the profile-update success handler can
     * pass it to the IM SDK. It is empty until an upload succeeds.
     */
    private var uploadedAvatarUrl: String = ""
    /**
     * Lazy, so the permission helper is built on first use, after the activity exists rather than
     * during construction.
     */
    private val hasStorage: HasPermissions by lazy {
        HasPermissions.forMediaAlbum(this)
    }

    /**
     * Takes only the first selected item. A cancel, an empty selection or a path that resolves
     * blank ends silently without cropping.
     */
    private val pictureSelectorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val selected = PictureSelector.obtainSelectorList(result.data).orEmpty()
            if (selected.isEmpty()) return@registerForActivityResult
            val src = PictureSelectorHelper.resolveAbsolutePath(this, selected[0]).orEmpty()
            if (src.isBlank()) return@registerForActivityResult
            startAvatarCrop(src)
        }

    /**
     * Copies uCrop's output on the lifecycle scope, shows the copy at once and uploads that same
     * file. The upload result comes back through avatarUploaded in initObserve.
     */
    private val cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK || result.data == null) {
                return@registerForActivityResult
            }
            val croppedUri = UCrop.getOutput(result.data!!) ?: return@registerForActivityResult
            lifecycleScope.launch {
                // A null or empty copy result becomes an empty string, which skips both the
                // preview and the upload.
                val newPath = copyFile(this@AvatarPreviewActivity, croppedUri).orEmpty()
                if (newPath.isNotEmpty()) {
                    binding.ivAvatar.loadPreviewImg(
                        url = newPath,
                        imageLoadExtra = mapOf(StringDecoder._se_v1("").intern() to (UserCache.instance.user?.uid ?: "")),
                    )
                    viewModel.uploadImage(File(newPath))
                }
            }
        }

    /**
     * Reached only below Android 10, from checkPermissionAndSave. A denial shows a toast and saves
     * nothing.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                saveAvatarToGallery()
            } else {
                getString(com.telrotro.app.R.string.toast_need_storage_for_save).showToast()
            }
        }

    private fun checkPermissionAndSave() {
        // From Q on, the MediaStore insert needs no storage permission, so no check is made. Older
        // versions save directly if the permission is already granted, and otherwise ask first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 MediaStore，无需权限
            saveAvatarToGallery()
        } else if (ContextCompat.checkSelfPermission(this, StringDecoder._se_v1("").intern())
            == PackageManager.PERMISSION_GRANTED) {
            saveAvatarToGallery()
        } else {
            requestPermissionLauncher.launch(StringDecoder._se_v1("").intern())
        }
    }

    /**
     * Chain of steps: upload done, then updateUserinfo, then on its success setSelfInfo with
     * uploadedAvatarUrl plus fetchUserInfo. The flow collector below repaints the avatar whenever
     * UserCache emits.
     */
    override fun initObserve() {
        viewModel.avatarUploaded.observe(this) { image ->
            uploadedAvatarUrl = image.object_name
            getString(com.telrotro.app.R.string.toast_avatar_upload_ok).showToast()
            viewModel.updateUserinfo(faceURL = image.object_name)
        }
        viewModel.updateUserInfoSuccess.observe(this) {
            getString(com.telrotro.app.R.string.toast_avatar_update_ok).showToast()
            // The success callback is empty, so the SDK result is not acted on here.
            OpenIMClient.getInstance().userInfoManager.setSelfInfo(
                SafeOnBase.bindLifecycle(this, onSuccess = { _, _ -> }),
                UserInfoReq().apply {
                    setFaceURL(uploadedAvatarUrl)
                })
            viewModel.fetchUserInfo()
        }
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts when it returns,
            // so the view is only updated while visible. Null users are skipped and the current
            // image stays.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.instance.userFlow.collect { u ->
                    if (u != null) {
                        binding.ivAvatar.loadPreviewImg(
                            url = u.avatarDisplayUrl(),
                            imageLoadExtra = mapOf(StringDecoder._se_v1("").intern() to u.uid),
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws the cached avatar right away so the screen has an image before the flow emits. Each
     * menu item hides the menu before acting, and a tap on the root closes an open menu.
     */
    override fun ActivityAvatarPreviewBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(com.telrotro.app.R.string.avatar_title)
        immersiveTitle.ivTitleBarRight.setVisibility(View.VISIBLE)
        immersiveTitle.ivTitleBarRight.setImageResource(com.telrotro.app.R.drawable.ic_more)
        val user = UserCache.instance.user
        if (user != null) {
            ivAvatar.loadPreviewImg(
                url = user.avatarDisplayUrl(),
                imageLoadExtra = mapOf(StringDecoder._se_v1("").intern() to user.uid),
            )
        }

        immersiveTitle.ivTitleBarRight.click {
            toggleMenu()
        }
        root.setOnClickListener {
            if (isMenuVisible) hideMenu()
        }
        menuChangeAvatar.click {
            hideMenu()
            openAvatarAlbum()
        }
        menuSaveAvatar.click {
            hideMenu()
            checkPermissionAndSave()
        }
    }

    private fun toggleMenu() {
        if (isMenuVisible) {
            hideMenu()
        } else {
            showMenu()
        }
    }

    private fun showMenu() {
        binding.menuPopup.visibility = View.VISIBLE
        isMenuVisible = true
    }

    private fun hideMenu() {
        binding.menuPopup.visibility = View.GONE
        isMenuVisible = false
    }

    /**
     * The album opens only from the granted callback of the media-album permission helper.
     */
    private fun openAvatarAlbum() {
        hasStorage.safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                launchPictureSelectorAlbum()
            }
        })
    }

    private fun launchPictureSelectorAlbum() {
        // Any exception while building or launching the picker is only logged, so a failure leaves
        // the screen as it was.
        try {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
                .setMaxSelectNum(1)
                .forResult(pictureSelectorLauncher)
        } catch (e: Exception) {
            XLog.e(e.message)
        }
    }

    private fun startAvatarCrop(path: String) {
        // Paths that start with either decoded prefix are parsed as existing URIs. Anything else
        // is treated as a file path.
        val sourceUri = if (path.startsWith(StringDecoder._se_v1("").intern()) ||
            path.startsWith(StringDecoder._se_v1("").intern())) {
            Uri.parse(path)
        } else {
            Uri.fromFile(File(path))
        }
        // The timestamp gives each crop its own cache file, so a new crop does not overwrite an
        // earlier one.
        val destinationUri = Uri.fromFile(
            File(cacheDir, StringDecoder._se_v1("").intern() + System.currentTimeMillis() +
                StringDecoder._se_v1("").intern())
        )
        // uCrop caps the output at 1080 by 1080 pixels.
        val uCrop = UCrop.of(sourceUri, destinationUri)
            .withMaxResultSize(1080, 1080)
        // The crop frame has a fixed ratio (free-style off), and the bottom controls are hidden.
        val option = UCrop.Options().apply {
            setCircleDimmedLayer(false)
            setHideBottomControls(true)
            setFreeStyleCropEnabled(false)
        }
        cropLauncher.launch(uCrop.withOptions(option).getIntent(this))
    }

    /**
     * Saves what the view currently shows, which may be a freshly cropped local image whose upload
     * has not yet finished. A null drawable means nothing has loaded yet.
     */
    private fun saveAvatarToGallery() {
        val drawable = binding.ivAvatar.drawable
        if (drawable == null) {
            getString(com.telrotro.app.R.string.toast_save_failed_no_bitmap).showToast()
            return
        }

        try {
            val bitmap = drawableToBitmap(drawable)
            saveBitmapToGallery(bitmap)
        } catch (e: Exception) {
            XLog.e(e)
            getString(com.telrotro.app.R.string.toast_save_failed_with_reason, e.message ?: "").showToast()
        }
    }

    /**
     * Reuses a bitmap found inside the drawable when there is one. Otherwise it renders the
     * drawable onto a new ARGB_8888 bitmap. Example: a view not yet laid out (0×0) holding a
     * drawable with intrinsic size -1 gets a 1×1 bitmap.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        extractBitmap(drawable)?.let { source ->
            toSoftwareBitmap(source)?.let { return it }
        }

        val width = binding.ivAvatar.width.takeIf { it > 0 }
            ?: drawable.intrinsicWidth.takeIf { it > 0 }
            ?: 1
        val height = binding.ivAvatar.height.takeIf { it > 0 }
            ?: drawable.intrinsicHeight.takeIf { it > 0 }
            ?: 1

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Unwraps containers recursively; the first layer, by index, that yields a bitmap wins.
     * TransitionDrawable is a LayerDrawable, so it is matched first, though both branches do the
     * same thing. Unknown types give null, which sends the caller to canvas rendering.
     */
    private fun extractBitmap(drawable: Drawable?): Bitmap? = when (drawable) {
        null -> null
        is BitmapDrawable -> drawable.bitmap
        is TransitionDrawable -> {
            var result: Bitmap? = null
            for (i in 0 until drawable.numberOfLayers) {
                val layerBitmap = extractBitmap(drawable.getDrawable(i))
                if (layerBitmap != null) {
                    result = layerBitmap
                    break
                }
            }
            result
        }
        is LayerDrawable -> {
            var result: Bitmap? = null
            for (i in 0 until drawable.numberOfLayers) {
                val layerBitmap = extractBitmap(drawable.getDrawable(i))
                if (layerBitmap != null) {
                    result = layerBitmap
                    break
                }
            }
            result
        }
        is DrawableWrapper -> extractBitmap(drawable.drawable)
        else -> null
    }

    /**
     * HARDWARE-config bitmaps (API 26+) keep their pixels in graphics memory, so a software
     * ARGB_8888 copy is made for writing. Other configs, and older versions, pass through
     * unchanged.
     */
    private fun toSoftwareBitmap(source: Bitmap): Bitmap? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return source
        if (source.config != Bitmap.Config.HARDWARE) return source
        // If the copy fails, the original is returned, so in practice this never returns null.
        return source.copy(Bitmap.Config.ARGB_8888, false) ?: source
    }

    private fun saveBitmapToGallery(bitmap: Bitmap) {
        try {
            // The timestamped name keeps repeated saves from colliding.
            val filename = StringDecoder._se_v1("").intern() + System.currentTimeMillis() +
                StringDecoder._se_v1("").intern()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The third entry's value is the public Pictures directory, so the image is placed
                // there.
                val contentValues = ContentValues().apply {
                    put(StringDecoder._se_v1("").intern(), filename)
                    put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                    put(StringDecoder._se_v1("").intern(), Environment.DIRECTORY_PICTURES)
                }
                // A null URI means no row was created. The method shows the failure toast and
                // returns before the success toast.
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                if (uri == null) {
                    getString(com.telrotro.app.R.string.toast_save_failed).showToast()
                    return
                }
                // use closes the stream after compression. The quality of 100 has no effect for
                // lossless PNG.
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                }
            } else {
                // Writes straight into public Pictures. The mkdirs result is not checked, so a
                // missing directory shows up as a FileOutputStream exception, which the catch
                // below reports.
                val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                if (!imagesDir.exists()) {
                    imagesDir.mkdirs()
                }
                val imageFile = File(imagesDir, filename)
                FileOutputStream(imageFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            }
            // Reached once either branch finishes without throwing.
            getString(com.telrotro.app.R.string.toast_avatar_saved).showToast()
        } catch (e: Exception) {
            XLog.e(e)
            getString(com.telrotro.app.R.string.toast_save_failed_with_reason, e.message ?: "").showToast()
        }
    }

}
