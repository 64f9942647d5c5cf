/*
 * Reports whether a View's runtime class name contains a decoded marker string, returning true on
 * a match.
 */
package com.tencent.bugly.common.replay.viewhierarchy

import android.view.View
import apkmanager.stringen.v1.StringDecoder
import com.tencent.bugly.common.replay.BuglyReplayOptions

object ComposeViewHierarchyNode {

    fun fromView(
        view: View,
        parent: ViewHierarchyNode?,
        options: BuglyReplayOptions
    ): Boolean {

        val composeViewName = StringDecoder._se_v1("").intern()

        val composeViewClassName = view.javaClass.name
        // A plain substring test on the fully qualified name, so subclasses are judged by their
        // own names.
        if (!composeViewClassName.contains(composeViewName)) {

            return false
        }

        return true
    }
}
