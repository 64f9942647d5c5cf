/*
 * Compares chat messages for list diffing. Two messages are the same item only when they share a
 * non-blank clientMsgID, and they are the same recycler item only if their contentType also
 * matches. Display equality checks status, read state, seq, sender fields and, for type 105, the
 * file fields. indexOf and hasContentTypeSwap use the same id rule.
 */
package io.openim.android.ouiconversation

import io.openim.android.sdk.models.Message

internal object ConversationMessageDiff {

    fun areSameItem(first: Message?, second: Message?): Boolean {
        if (first === second) return true
        if (first == null || second == null) return false
        val firstClientMsgId = first.clientMsgID
        val secondClientMsgId = second.clientMsgID
        // A null or blank id never matches, so two distinct objects without ids count as different
        // items; the same instance still matches through the identity check above.
        return !firstClientMsgId.isNullOrBlank() && firstClientMsgId == secondClientMsgId
    }

    /**
     * A message whose contentType changed is a different recycler item even though its id matches.
     */
    fun areSameRecyclerItem(first: Message?, second: Message?): Boolean =
        areSameItem(first, second) && first?.contentType == second?.contentType

    fun areSameDisplayContent(oldItem: Message?, newItem: Message?): Boolean {
        if (oldItem == null || newItem == null) return oldItem === newItem
        if (
            oldItem.status != newItem.status ||
            oldItem.isRead != newItem.isRead ||
            (oldItem.attachedInfoElem?.groupHasReadInfo?.hasReadCount ?: 0) !=
            (newItem.attachedInfoElem?.groupHasReadInfo?.hasReadCount ?: 0) ||
            oldItem.seq != newItem.seq ||
            oldItem.contentType != newItem.contentType ||
            oldItem.senderNickname != newItem.senderNickname ||
            oldItem.senderFaceUrl != newItem.senderFaceUrl
        ) {
            return false
        }

        return when (oldItem.contentType) {
            // File message
            105 ->
                oldItem.fileElem?.fileName == newItem.fileElem?.fileName &&
                    oldItem.fileElem?.sourceUrl == newItem.fileElem?.sourceUrl &&
                    oldItem.fileElem?.filePath == newItem.fileElem?.filePath &&
                    oldItem.fileElem?.fileSize == newItem.fileElem?.fileSize

            else -> true
        }
    }

    fun hasContentTypeSwap(oldList: List<Message?>, newList: List<Message?>): Boolean {
        if (oldList.isEmpty() || newList.isEmpty()) return false
        val oldTypeById = HashMap<String, Int>().apply {
            oldList.forEach { message ->
                val clientMsgId = message?.clientMsgID
                if (!clientMsgId.isNullOrBlank()) {
                    put(clientMsgId, message!!.contentType)
                }
            }
        }
        if (oldTypeById.isEmpty()) return false
        return newList.any { message ->
            val clientMsgId = message?.clientMsgID
            if (clientMsgId.isNullOrBlank()) return@any false
            // Duplicate ids in oldList keep the contentType of the last occurrence, because put
            // overwrites earlier entries.
            val oldType = oldTypeById[clientMsgId] ?: return@any false
            oldType != message!!.contentType
        }
    }

    fun indexOf(messages: List<Message?>?, target: Message?): Int {
        if (messages == null || target == null) return -1
        for (index in messages.indices) {
            if (areSameItem(messages[index], target)) {
                return index
            }
        }
        return -1
    }
}
