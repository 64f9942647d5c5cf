/*
 * Reads QR codes either from live camera frames or from an image the user picks, and sends the
 * decoded text to ScanUtils through handleResult. ScanUtils answers through callbacks that finish
 * this activity or open another screen by class name. Camera analysis is paused when a frame
 * yields a result. The picked-image path turns analysis back on after a cancel, an unreadable
 * image, an image with no code or an exception. Font scaling is routed through
 * FixedFontScaleActivityDelegate.
 */
package io.openim.android.ouicore.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView

import apkmanager.stringen.v1.H9b2be54f

import com.google.zxing.Result
import com.gyf.immersionbar.ImmersionBar
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.BarcodeCameraScanActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.CodeUtils

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.FixedFontScaleActivityDelegate
import io.openim.android.ouicore.utils.ScanUtils
import io.openim.android.ouicore.utils.showToast
import io.openim.android.ouicore.utils.XLog

class ScanActivity : BarcodeCameraScanActivity() {
    /**
     * Looked up in initUI; its selected state tracks whether the torch is on.
     */
    private var ivFlash: AppCompatImageView? = null

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. A null
     * uri means the picker was dismissed without a choice.
     */
    private val pickMediaLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) {
            cameraScan?.setAnalyzeImage(true)
            return@registerForActivityResult
        }
        try {
            // If no stream can be opened, this returns without a toast and without turning
            // analysis back on.
            val input = contentResolver.openInputStream(uri) ?: return@registerForActivityResult
            input.use {
                val bitmap = BitmapFactory.decodeStream(it)
                if (bitmap == null) {
                    showToast(getString(R.string.scan_image_invalid))
                    cameraScan?.setAnalyzeImage(true)
                    return@registerForActivityResult
                }
                // The whole picked bitmap is decoded, not just a scan area; a null or empty result
                // counts as no code found.
                val result = CodeUtils.parseCode(bitmap)
                if (result.isNullOrEmpty()) {
                    showToast(getString(R.string.scan_qr_not_found))
                    cameraScan?.setAnalyzeImage(true)
                } else {
                    handleResult(result)
                }
            }
        } catch (e: Exception) {
            // Any failure while opening, decoding or handling the image ends here and resumes
            // camera analysis.
            XLog.e(e)
            showToast(getString(R.string.scan_parse_failed))
            cameraScan?.setAnalyzeImage(true)
        }
    }

    override fun initCameraScan(cameraScan: CameraScan<Result>) {
        super.initCameraScan(cameraScan)
        cameraScan.setPlayBeep(true)
    }

    override fun createAnalyzer(): Analyzer<Result> {
        val decodeConfig = DecodeConfig()
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS)//只识别二维码
.setFullAreaScan(false)//设置是否全区域识别
.setAreaRectRatio(0.8f)//设置识别区域比例
.setAreaRectVerticalOffset(0)//设置识别区域垂直方向偏移量
.setAreaRectHorizontalOffset(0)//设置识别区域水平方向偏移量
        // The base class runs this analyzer on camera frames and reports hits through
        // onScanResultCallback.
        return MultiFormatAnalyzer(decodeConfig)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun initUI() {
        super.initUI()
        ivFlash = findViewById(R.id.ivFlash)
        // ivFlash must be assigned before the listeners are set, because the safe call would
        // silently skip the flash button's listener.
        initListener()
    }

    private fun initListener() {
        ivFlash?.setOnClickListener { toggleTorchState() }

        //返回
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        //右上角相册图片扫码
        findViewById<View>(R.id.rightIV).setOnClickListener {
            // The argument is the MIME type filter that the GetContent contract passes to the
            // picker.
            pickMediaLauncher.launch(H9b2be54f._se_v1("").intern())
        }
    }
    //切换闪光灯状态（开启/关闭）
    override fun toggleTorchState() {
        if (cameraScan != null) {
            // With the torch off, enableTorch(true) is called and the flash icon becomes selected;
            // the next tap reverses both.
            val isTorch = cameraScan.isTorchEnabled
            cameraScan.enableTorch(!isTorch)
            ivFlash?.isSelected = !isTorch
        }
    }

    /**
     * Both the camera path and the picked-image path arrive here. The callbacks that start another
     * screen pass the scanned content or url as an extra and then finish this activity.
     */
    private fun handleResult(result: String) {
        ScanUtils.getInstance()
            .handleScanResult(this, result, object :
                ScanUtils.IHandleScanResult {
                override fun dismissView() {
                    finish()
                }


                override fun showOtherContent(content: String?) = Intent().run {
                    setClassName(
                        this@ScanActivity,
                        H9b2be54f._se_v1("").intern()
                    )
                    putExtra(H9b2be54f._se_v1("").intern(), content)
                    startActivity(this)
                    finish()
                }

                override fun showWebView(url: String?) {
                    // This logs the raw scanned text, not the url argument.
                    XLog.d(H9b2be54f._se_v1("").intern(), result)
                    Intent().run {
                        setClassName(
                            this@ScanActivity,
                            H9b2be54f._se_v1("").intern()
                        )
                        putExtra(H9b2be54f._se_v1("").intern(), url)
                        startActivity(this)
                        finish()
                    }

                }
            })
    }

    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        //停止分析
        cameraScan.setAnalyzeImage(false)

        // Analysis is not turned back on here, so a single frame result is handled once.
        handleResult(result.result.text)


    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // The delegate adjusts the configuration before it is handed to super.
        FixedFontScaleActivityDelegate.applyOverrideConfiguration(overrideConfiguration, baseContext)
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before attaching, so resources are resolved with the
        // delegate's font settings.
        super.attachBaseContext(FixedFontScaleActivityDelegate.wrapAttachBaseContext(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        FixedFontScaleActivityDelegate.onConfigurationChanged(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_FF000000)
            .navigationBarColor(R.color.color_FF000000)
            .autoDarkModeEnable(true,.2f)
            .init()
    }
}
