/*
 * Builds a FriendBroadcastContentPreview from a broadcast's JSON content. The Data extension
 * passes its contentJson, contentType and preview into the parser. The parser reads a type and a
 * nested body object from the wrapper and uses firstPictureInfo for type 102. Blank JSON,
 * malformed JSON or a missing body all yield a preview built from the fallback type and text.
 */
package com.telrotro.app.ui.contact

import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

private val previewJson = Json { ignoreUnknownKeys = true }

internal fun FriendBroadcastCompleteSnapshot.Data.contentPreview(): FriendBroadcastContentPreview {
    return parseFriendBroadcastContentPreview(
        contentJson = contentJson,
        fallbackContentType = contentType,
        fallbackText = preview
    )
}

/**
 * Tries the three decoded keys in order and returns the first picture object with a non-blank URL.
 * Width and height become 0 when missing or not integers. If no key qualifies, an empty
 * ParsedPicture is returned. A value that is not an object throws, and the caller's runCatching
 * catches it.
 */
private fun JsonObject.firstPictureInfo(): ParsedPicture {
    val candidates = listOf(
        StringDecoder._se_v1(""),
        StringDecoder._se_v1(""),
        StringDecoder._se_v1("")
    )
    candidates.forEach { key ->
        val picture = this[key]?.jsonObject ?: return@forEach
        val url = picture[StringDecoder._se_v1("")]?.jsonPrimitive?.contentOrNull.orEmpty()
        if (url.isBlank()) return@forEach
        return ParsedPicture(
            url = url,
            width = picture[StringDecoder._se_v1("")]?.jsonPrimitive?.intOrNull ?: 0,
            height = picture[StringDecoder._se_v1("")]?.jsonPrimitive?.intOrNull ?: 0
        )
    }
    return ParsedPicture()
}

internal fun parseFriendBroadcastContentPreview(
    contentJson: String,
    fallbackContentType: Int = 101,
    fallbackText: String = ""
): FriendBroadcastContentPreview {
    // The same key finds the body inside the wrapper and, for plain-text types, the text inside
    // that body.
    val body3Key = StringDecoder._se_v1("")
    if (contentJson.isBlank()) {
        return FriendBroadcastContentPreview(contentType = fallbackContentType, text = fallbackText)
    }
    // Syntax errors and failed jsonObject or jsonPrimitive casts, including those inside
    // firstPictureInfo, fall through to the fallback preview below.
    return runCatching {
        val wrapper = previewJson.parseToJsonElement(contentJson).jsonObject
        // A missing or non-integer type keeps the fallback, so "abc" with the default gives 101.
        val resolvedType = wrapper[StringDecoder._se_v1("")]?.jsonPrimitive?.intOrNull ?: fallbackContentType
        val body = wrapper[body3Key]?.jsonObject
            ?: return@runCatching FriendBroadcastContentPreview(
                contentType = resolvedType,
                text = fallbackText
            )
        // Types with extra payload fields; any other type is shown as plain text.
        when (resolvedType) {
            102 -> {
                val picture = body.firstPictureInfo()
                FriendBroadcastContentPreview(
                    contentType = resolvedType,
                    text = fallbackText,
                    imageUrl = picture.url,
                    imageWidth = picture.width,
                    imageHeight = picture.height
                )
            }
            // Types 104 and 105 take nothing from the body and show only fallbackText.
            104 -> {
                FriendBroadcastContentPreview(
                    contentType = resolvedType,
                    text = fallbackText
                )
            }
            105 -> {
                FriendBroadcastContentPreview(
                    contentType = resolvedType,
                    text = fallbackText
                )
            }
            else -> {
                // The body text is trimmed, and an all-space value such as "  " falls back to
                // fallbackText.
                FriendBroadcastContentPreview(
                    contentType = resolvedType,
                    text = body[body3Key]?.jsonPrimitive?.contentOrNull?.trim().orEmpty().ifBlank { fallbackText }
                )
            }
        }
    }.getOrDefault(
        FriendBroadcastContentPreview(
            contentType = fallbackContentType,
            text = fallbackText
        )
    )
}
