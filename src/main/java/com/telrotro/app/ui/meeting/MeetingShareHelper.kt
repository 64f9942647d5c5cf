/*
 * Builds a meeting card message for a room and forwards it through the select-target screen. The
 * activity-scoped ForwardVM is handed off and given the message plus its parsed string, then a
 * SelectTargetVM with the Forward intention is handed off, and only after that does navigation
 * start.
 */
package com.telrotro.app.ui.meeting

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.utils.buildOr
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.vm.ForwardVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffForward
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3

/** 把房间卡片转发给联系人。 */
object MeetingShareHelper {
    fun share(activity: FragmentActivity, room: MeetingRoom) {
        // A blank built link falls back to room.link, and a null message ends the share with
        // nothing shown.
        val msg = IMUtil.createMeetingMessage(
            room.title,
            MeetingFormat.formatStartAt(room.startAt),
            room.roomNumber,
            MeetingFormat.buildLink(room.roomNumber).ifBlank { room.link },
        ) ?: return
        // 通过 ForwardVM 的直接转发流程交给选择目标页处理
        val vm = ViewModelProvider(activity).get(ForwardVM::class.java)
        vm.handoffForward()
        // When parsing yields null, null is passed on in place of the string.
        val forwardMsg = IMUtil.getMsgParse(msg)
        vm.prepareDirectMessage(msg, forwardMsg?.toString())
        handoffSelectTarget(SelectTargetVM().setIntention(io.openim.android.ouicore.vm.SelectTargetVM.Intention.Forward))
        ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), SelectTargetActivityV3::class.java).navigation()
    }
}
