/*
 * Voice counterpart of the video listener: after the grant it starts a voice call on the hosting
 * chat activity, provided the router returns a calling service.
 */
package io.openim.android.ouiconversation.ui.fragment

import apkmanager.stringen.v1.H9b2be54f

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.utils.buildOr

import io.openim.android.ouicalling.CallingServiceImp
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.utils.HasPermissions

class VoicePermissionListener(private val fragment: InputExpandFragment) :
    HasPermissions.OnGrantedListener {

    override fun onGranted() {
        // Without a calling service nothing happens. A null activity also skips the call.
        if (ARouter.getInstance().buildOr(H9b2be54f._se_v1("").intern(), CallingServiceImp::class.java).navigation() as CallingService? == null) {
            return
        }
        (fragment.activity as ChatActivity?)?.voice()
    }
}
