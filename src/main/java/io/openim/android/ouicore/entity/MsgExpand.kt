/*
 * Per-message display flags, plus a styled sequence that @Transient keeps out of Gson and Java
 * serialization.
 */
package io.openim.android.ouicore.entity

import android.text.SpannableStringBuilder

class MsgExpand {
    var isShowTime = false
    var isChoice = false

    @Transient
    var sequence: SpannableStringBuilder? = null
}
