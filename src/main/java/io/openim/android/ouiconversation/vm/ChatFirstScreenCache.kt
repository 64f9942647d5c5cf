/*
 * Keeps the first screen of messages in memory for up to eight recently used conversations, with
 * at most 40 messages each. Null or blank conversation IDs are ignored. Every map access, reads
 * included, runs inside synchronized(cache), because the access-ordered map reorders its entries
 * even on get.
 */
package io.openim.android.ouiconversation.vm

import io.openim.android.sdk.models.Message

/** 会话页首屏消息：仅在本次进程内缓存。 */
object ChatFirstScreenCache {
    private const val MAX_CONVERSATIONS = 8
    private const val MAX_MESSAGES_PER_CONVERSATION = 40

    /**
     * With access order set to true this map acts as an LRU: saving a ninth conversation evicts
     * the one least recently read or written.
     */
    private val cache = object : LinkedHashMap<String, List<Message>>(
        MAX_CONVERSATIONS,
        0.75f,
        true,
    ) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, List<Message>>): Boolean {
            return size > MAX_CONVERSATIONS
        }
    }

    fun save(conversationID: String?, messages: List<Message>) {
        val key = conversationID?.takeIf { it.isNotBlank() } ?: return
        val snapshot = messages.filterNotNull().take(MAX_MESSAGES_PER_CONVERSATION)
        // An empty list keeps any earlier snapshot in place rather than clearing it.
        if (snapshot.isEmpty()) return
        synchronized(cache) {
            cache[key] = snapshot
        }
    }

    fun get(conversationID: String?): List<Message>? {
        val key = conversationID?.takeIf { it.isNotBlank() } ?: return null
        synchronized(cache) {
            return cache[key]
        }
    }

    fun clear(conversationID: String?) {
        val key = conversationID?.takeIf { it.isNotBlank() } ?: return
        synchronized(cache) {
            cache.remove(key)
        }
    }

    fun clearAll() {
        synchronized(cache) {
            cache.clear()
        }
    }
}
