/*
 * Starts forwarding an exported log's link to a chat target. openForwardPicker builds a preview
 * body from the log name and the link, hands off a Forward-intent SelectTargetVM and a ForwardVM
 * primed with the link and body, and then opens the target picker. Both handoffs happen before
 * navigation is started.
 */
package com.telrotro.app.utils

import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.utils.buildOr
import io.openim.android.ouicore.vm.ForwardVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffForward
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3

/**
 * 日志链接转发：交接选择目标与转发用的 ViewModel 后跳转页面。
 */
object ImLogLinkShareHelper {
    fun openForwardPicker(logName: String, link: String) {
        val body = buildString {
            append(logName).append('\n')
            // Links over 200 characters are cut to their first 200 plus a decoded suffix, but only
            // in the body; the full link still goes to prepareShareText.
            append(
                if (link.length > 200) {
                    link.take(200) + StringDecoder._se_v1("")
                } else {
                    link
                },
            )
        }
        handoffSelectTarget(SelectTargetVM().apply { intention = SelectTargetVM.Intention.Forward })
        handoffForward(
            ForwardVM().also { vm ->
                vm.prepareShareText(link, body)
            },
        )
        // The route comes from a decoded string, and SelectTargetActivityV3 is passed to buildOr
        // as the alternative target.
        ARouter.getInstance().buildOr(StringDecoder._se_v1(""), SelectTargetActivityV3::class.java).navigation()
    }
}
