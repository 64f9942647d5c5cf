package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.utils.containsNamed

object MallScoreOrderErrors {

    /**
     * True when the server answered with code 500 and a message containing the platform-not-open marker.
     */
    fun isPlatformNotOpen(error: Exception): Boolean {
        val se = error as? ServiceException ?: return false
        return se.code == 500 &&
            se.message.containsNamed(H9b2be54f._se_v1("").intern())
    }
}
