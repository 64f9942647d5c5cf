/*
 * Keeps a pasted-image draft in memory, as a JSON entry in SharedPreferences and as a prefixed
 * text clip on the system clipboard, so the draft outlives the screen and an app restart. copy
 * writes all three; peek reads them in that order and caches what it finds in memory.
 */
package io.openim.android.ouiconversation.input

import android.content.Context

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.SharedPreferencesUtil
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.Message

/** 进程内优先；并持久化到 SharedPreferences */
object ChatImagePasteClipboard {
    /**
     * Volatile so a draft written on one thread is seen by peek on another; reads and writes are
     * not otherwise synchronized.
     */
    @Volatile
    private var draft: ChatPasteImageDraft? = null

    private const val STORAGE_KEY = ""
    private const val CLIP_PREFIX = ""

    fun clear() {
        draft = null
        // Writing an empty string instead of removing the key works because loadStorage treats
        // empty JSON as absent; the system clipboard clip stays, so a later peek can still restore
        // from it.
        SharedPreferencesUtil.get(BaseApp.inst()).setCache(H9b2be54f._se_v1("").intern(), "")
    }

    /** 取出当前进程内、持久化或系统剪贴板中的草稿（不清空） */
    fun peek(context: Context? = null): ChatPasteImageDraft? {
        draft?.let { return it }
        loadStorage()?.let { parsed ->
            ChatPasteImageDraft.fromStorage(parsed)?.let { restored ->
                draft = restored
                return restored
            }
        }
        // Reached when memory is empty and the stored entry is missing or rejected by fromStorage;
        // the clipboard result, null included, replaces the in-memory draft.
        return loadFromSystemClipboard(context).also { draft = it }
    }

    fun copy(image: ChatPasteImageDraft, context: Context? = null) {
        draft = image
        persist(image)
        syncToSystemClipboard(image, context)
    }

    private fun loadFromSystemClipboard(context: Context?): ChatPasteImageDraft? {
        val raw = Common.readPlainTextClip(context ?: BaseApp.inst()) ?: return null
        val prefix = H9b2be54f._se_v1("").intern()
        // Only text carrying the marker prefix written by syncToSystemClipboard counts as a draft,
        // so other copied text is ignored.
        if (!raw.startsWith(prefix)) return null
        val json = raw.removePrefix(prefix)
        if (json.isEmpty()) return null
        return try {
            val storage = GsonHel.gson!!.fromJson(json, ChatPasteImageDraft.PasteImageStorage::class.java)
            ChatPasteImageDraft.fromStorage(storage!!)
        } catch (e: Exception) {
            XLog.w(H9b2be54f._se_v1("").intern(), "${H9b2be54f._se_v1("").intern()}${e.message}")
            null
        }
    }

    private fun loadStorage(): ChatPasteImageDraft.PasteImageStorage? {
        val json = SharedPreferencesUtil.get(BaseApp.inst()).getString(H9b2be54f._se_v1("").intern())
        return if (json.isNullOrEmpty()) {
            null
        } else {
            try {
                GsonHel.gson!!.fromJson(json, ChatPasteImageDraft.PasteImageStorage::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun persist(image: ChatPasteImageDraft) {
        val json = GsonHel.toJson(image.toStorage())
        SharedPreferencesUtil.get(BaseApp.inst()).setCache(H9b2be54f._se_v1("").intern(), json)
    }

    private fun syncToSystemClipboard(image: ChatPasteImageDraft, context: Context?) {
        val json = GsonHel.toJson(image.toStorage())
        if (json.isNullOrEmpty()) return
        val payload = "${H9b2be54f._se_v1("").intern()}$json"
        if (!Common.copy(payload, context ?: BaseApp.inst())) {
            XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
        }
    }

    /** 群聊只匹配 groupID；单聊用对端 ID */
    fun keyForMessage(message: Message?): String {
        if (message == null) return ""
        val g = message.groupID
        if (!g.isNullOrBlank()) return H9b2be54f._se_v1("").intern() + g
        if (message.sessionType == 3 || message.sessionType == 2) {
            if (!g.isNullOrBlank()) return H9b2be54f._se_v1("").intern() + g
        }
        val myId = BaseApp.inst().loginUserId()
        val peer = when {
            // With recvID as the logged-in user and sendID u1, this branch is skipped and the key
            // uses u1; when both IDs are the user, recvID is used.
            !message.recvID.isNullOrBlank() && message.recvID != myId -> message.recvID
            !message.sendID.isNullOrBlank() && message.sendID != myId -> message.sendID
            else -> message.recvID ?: message.sendID
        }
        return if (!peer.isNullOrBlank()) H9b2be54f._se_v1("").intern() + peer else ""
    }
}
