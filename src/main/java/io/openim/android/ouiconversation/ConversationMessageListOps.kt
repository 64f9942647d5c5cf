package io.openim.android.ouiconversation

import io.openim.android.sdk.models.Message

/**
 * Helpers over a chat message list.
 */
internal object ConversationMessageListOps {

    /** Start a fresh backing list. */
    fun newReloadMessages(): MutableList<Message> = ArrayList()

    /**
     * Replace the message matching [target] in place.
     * @return position replaced, or -1
     */
    fun replaceMatchedMessage(
        messages: MutableList<Message?>,
        target: Message?,
        replacement: Message?,
    ): Int {
        // Locate the same logical message.
        val index = ConversationMessageDiff.indexOf(messages, target)
        if (index < 0) return -1
        messages.removeAt(index)
        messages.add(index, replacement)
        return index
    }

    /**
     * Replace the tracked message and move it to the top, or insert at top if not found.
     * @return new position in list
     */
    fun replaceMatchedOrInsertAtTop(
        messages: MutableList<Message?>,
        target: Message?,
        replacement: Message?,
    ): Int {
        val index = replaceMatchedMessage(messages, target, replacement)
        if (index >= 0) {
            if (index > 0) {
                moveMessageToTop(messages, replacement)
                return 0
            }
            return index
        }
        messages.add(0, replacement)
        return 0
    }

    fun containsMessage(messages: List<Message?>, target: Message?): Boolean =
        ConversationMessageDiff.indexOf(messages, target) >= 0

    /**
     * Move the message matching [target] to index 0.
     * @return its previous index, or -1 if not found
     */
    fun moveMessageToTop(messages: MutableList<Message?>, target: Message?): Int {
        val index = ConversationMessageDiff.indexOf(messages, target)
        if (index <= 0) return index
        val existing = messages.removeAt(index)
        messages.add(0, existing)
        return index
    }

    /**
     * Collapse multiple rows with the same [Message.clientMsgID] into one (first occurrence wins).
     * @return number of rows removed
     */
    fun deduplicateByClientMsgId(messages: MutableList<Message?>): Int {
        if (messages.size <= 1) return 0
        val seen = HashSet<String>()
        var removed = 0
        val iterator = messages.iterator()
        while (iterator.hasNext()) {
            val cid = iterator.next()?.clientMsgID
            if (cid.isNullOrBlank()) continue
            if (!seen.add(cid)) {
                iterator.remove()
                removed++
            }
        }
        return removed
    }

    /**
     * Move messages still sending (status 1) to the top of the list, keeping their order.
     * A sending message is dropped if the list already holds a sent copy (status 2)
     * with the same [Message.clientMsgID], or if it has no clientMsgID.
     */
    fun pinUnackedSendsAtTip(messages: MutableList<Message?>) {
        if (messages.isEmpty()) return
        val successIds = HashSet<String>()
        for (message in messages) {
            val id = message?.clientMsgID
            if (!id.isNullOrEmpty() && message!!.status == 2) {
                successIds.add(id)
            }
        }
        val pending = ArrayList<Message>()
        val iterator = messages.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next() ?: continue
            if (message.status != 1) continue
            iterator.remove()
            val id = message.clientMsgID
            if (!id.isNullOrEmpty() && !successIds.contains(id)) {
                pending.add(message)
            }
        }
        for (index in pending.indices.reversed()) {
            messages.add(0, pending[index])
        }
    }
}
