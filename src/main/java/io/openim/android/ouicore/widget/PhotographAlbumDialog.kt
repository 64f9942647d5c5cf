package io.openim.android.ouicore.widget

import android.app.Activity
import android.view.View

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.DialogPhotographAlbumBinding
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.PictureSelectorHelper

/** 拍照 / 从相册选择一张图片，结果为本地绝对路径。 */
class PhotographAlbumDialog(private val activity: Activity) : BaseDialog(activity, R.style.common_dialog) {

    interface OnSelectResultListener {
        fun onResult(vararg path: String?)
    }

    private var onSelectResultListener: OnSelectResultListener? = null
    private val view: DialogPhotographAlbumBinding = DialogPhotographAlbumBinding.inflate(layoutInflater)

    init {
        setContentView(view.root)
        view.menu1.setOnClickListener {
            dismiss()
            PictureSelector.create(activity).openCamera(SelectMimeType.ofImage())
                .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
                .forResult(resultCallback)
        }
        view.menu2.setOnClickListener {
            dismiss()
            PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(resultCallback)
        }
        view.menu3.setOnClickListener { dismiss() }
        view.menu4.visibility = View.GONE
        view.menu5.visibility = View.GONE
    }

    private val resultCallback = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            val paths = result.orEmpty().mapNotNull { PictureSelectorHelper.resolveAbsolutePath(activity, it) }
            if (paths.isNotEmpty()) onSelectResultListener?.onResult(*paths.toTypedArray())
        }

        override fun onCancel() {}
    }

    fun setOnSelectResultListener(listener: OnSelectResultListener?) {
        onSelectResultListener = listener
    }
}
