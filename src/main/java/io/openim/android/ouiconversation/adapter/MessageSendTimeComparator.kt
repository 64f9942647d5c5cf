/*
 * Orders messages by ascending sendTime, earliest first. Equal send times compare as equal, so the
 * sort decides their order.
 */
package io.openim.android.ouiconversation.adapter

import io.openim.android.sdk.models.Message

import kotlin.comparisons.compareValues

class MessageSendTimeComparator : Comparator<Message> {
    override fun compare(msg1: Message, msg2: Message): Int {
        return compareValues(msg1.sendTime, msg2.sendTime)
    }
}
