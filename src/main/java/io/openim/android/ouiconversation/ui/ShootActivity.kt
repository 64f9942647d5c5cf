package io.openim.android.ouiconversation.ui

import android.content.Intent
import android.graphics.BitmapFactory
import androidx.activity.result.contract.ActivityResultContracts

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.base.ShyBaseBindingActivity

import io.openim.android.ouiconversation.databinding.ActivityShootBinding
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.CameraCaptureHelper

import java.io.File

/**
 * 拍摄：调用相机拍照，把照片路径返回给调用方。
 */
class ShootActivity : ShyBaseBindingActivity<ActivityShootBinding>() {
    private var outputFile: File? = null

    private val takePhoto = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val file = outputFile
        if (result.resultCode != RESULT_OK || file == null || !file.exists() || file.length() == 0L) {
            toast(getString(R.string.camera_punch_failed))
            return@registerForActivityResult
        }
        binding.preview.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        setResult(RESULT_OK, Intent().putExtra(StringDecoder._se_v1("").intern(), file.absolutePath))
        finish()
    }

    override fun onInitView(binding: ActivityShootBinding) {
        binding.shoot.setText(R.string.shoot)
        binding.shoot.setOnClickListener {
            val file = CameraCaptureHelper.newCameraOutputFile()
            outputFile = file
            takePhoto.launch(CameraCaptureHelper.buildTakePhotoIntent(this, file))
        }
    }
}
