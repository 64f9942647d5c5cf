package io.openim.android.ouicore.utils

import android.app.Activity
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter

import io.openim.android.ouicore.entity.ScanResult
import io.openim.android.ouicore.net.bage.GsonHel

/**
 * 扫码结果分发：网址打开网页；App 二维码（含 forward 路由）跳转对应页面；其余按文本展示。
 */
class ScanUtils private constructor() {

    interface IHandleScanResult {
        fun dismissView()
        fun showOtherContent(content: String?)
        fun showWebView(url: String?)
    }

    fun handleScanResult(activity: Activity, result: String?, callback: IHandleScanResult) {
        val text = result?.trim().orEmpty()
        if (text.startsWith("http://", true) || text.startsWith("https://", true)) {
            callback.showWebView(text)
            return
        }
        val scan = if (text.startsWith("{")) GsonHel.fromJson(text, ScanResult::class.java) else null
        val forward = scan?.forward
        if (scan != null && !TextUtils.isEmpty(forward)) {
            val postcard = ARouter.getInstance().build(forward)
            scan.data?.forEach { (k, v) -> if (k != null) postcard.withString(k.toString(), v?.toString()) }
            postcard.navigation(activity)
            callback.dismissView()
            return
        }
        callback.showOtherContent(text)
    }

    companion object {
        private val instance = ScanUtils()

        fun getInstance(): ScanUtils = instance
    }
}
