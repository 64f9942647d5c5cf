/*
 * Extension functions read a friend broadcast task's stored JSON. The content field gives a
 * message type and a short preview, target_uids gives a list of user ids, and created_at gives a
 * time label. None of them throws on bad input: each falls back to 101, an empty string or an
 * empty list.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

const val FRIEND_BROADCAST_STATUS_PENDING = 0
const val FRIEND_BROADCAST_STATUS_SENDING = 1
const val FRIEND_BROADCAST_STATUS_DONE = 2
const val FRIEND_BROADCAST_STATUS_FAILED = 3

/**
 * One shared parser for all of these functions; ignoreUnknownKeys lets extra fields through
 * without failing the parse.
 */
private val broadcastContentJson = Json { ignoreUnknownKeys = true }

/** 解析 [FriendBroadcastTaskItem.content] 中的消息类型，无法解析时为 101 */
fun FriendBroadcastTaskItem.contentType(): Int {
    if (content.isBlank()) return 101
    return try {
        val root = broadcastContentJson.parseToJsonElement(content).jsonObject
        // A type field that is missing or is not an integer gives 101, the same result as blank or
        // malformed content.
        root[StringDecoder._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: 101
    } catch (_: Throwable) {
        101
    }
}

/**
 * This is also true when target_uids is malformed, because parseTargetUids then falls back to an
 * empty list.
 */
fun FriendBroadcastTaskItem.isSendAllFriends(): Boolean = parseTargetUids().isEmpty()

/** 内容摘要 */
fun FriendBroadcastTaskItem.messagePreview(): String {
    if (content.isBlank()) return ""
    return try {
        val root = broadcastContentJson.parseToJsonElement(content).jsonObject
        // Unlike contentType, a missing type defaults to 0 here, which falls into the else branch.
        val type = root[StringDecoder._se_v1("").intern()]?.jsonPrimitive?.intOrNull ?: 0
        val body = root[StringDecoder._se_v1("").intern()] ?: return ""
        val content = body.jsonObject
        when (type) {
            110 -> content[StringDecoder._se_v1("").intern()]?.jsonPrimitive?.contentOrNull?.trim()
                ?: StringDecoder._se_v1("").intern()
            104 -> StringDecoder._se_v1("").intern()
            // Type 105 uses the fixed label when the trimmed text is blank, while type 110 uses it
            // only when the field is absent.
            105 -> content[StringDecoder._se_v1("").intern()]?.jsonPrimitive?.contentOrNull?.trim()
                ?.takeIf { it.isNotBlank() }
                ?: StringDecoder._se_v1("").intern()
            102 -> StringDecoder._se_v1("").intern()
            else -> content[StringDecoder._se_v1("").intern()]?.jsonPrimitive?.contentOrNull?.trim()
                ?: ""
        }
    } catch (_: Throwable) {
        ""
    }
}

fun FriendBroadcastTaskItem.parseTargetUids(): List<String> {
    if (target_uids.isBlank() || target_uids == StringDecoder._se_v1("").intern()) return emptyList()
    return try {
        // A nested array or object entry throws and empties the whole list; null or blank entries
        // are dropped, so ["a"," ",null] gives ["a"].
        broadcastContentJson.parseToJsonElement(target_uids).jsonArray.mapNotNull { el ->
            el.jsonPrimitive.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
        }
    } catch (_: Throwable) {
        emptyList()
    }
}

/**
 * Characters 11 to 15 give HH:mm from a timestamp laid out as yyyy-MM-dd HH:mm…; a string shorter
 * than 16 characters is returned unchanged.
 */
fun FriendBroadcastTaskItem.timeLabel(): String =
    if (created_at.length >= 16) created_at.substring(11, 16) else created_at
