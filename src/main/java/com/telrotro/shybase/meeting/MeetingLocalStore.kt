/*
 * Keeps meeting rooms as one JSON list in private shared preferences, read whole by load and
 * rewritten whole by replaceAll and save, which edits the loaded list in memory first.
 */
package com.telrotro.shybase.meeting

import android.content.Context
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.MeetingRoom
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object MeetingLocalStore {
    private val PREF: String
        get() = StringDecoder._se_v1("").intern()
    private val KEY_LIST: String
        get() = StringDecoder._se_v1("").intern()

    private val json = Json { ignoreUnknownKeys = true }

    fun load(context: Context): List<MeetingRoom> {
        val raw = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .getString(KEY_LIST, null) ?: return emptyList()
        // Unreadable JSON gives an empty list, the same as when nothing is stored.
        return runCatching { json.decodeFromString<List<MeetingRoom>>(raw) }.getOrElse { emptyList() }
    }

    fun replaceAll(context: Context, rooms: List<MeetingRoom>) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LIST, json.encodeToString(rooms))
            .apply()
    }

    // Replaces the stored room with the same number, or puts the new one first.
    fun save(context: Context, room: MeetingRoom) {
        val list = load(context).toMutableList()
        val idx = list.indexOfFirst { it.roomNumber == room.roomNumber }
        // With stored rooms numbered [1, 2], saving number 2 gives [1, new], while number 3 gives
        // [new, 1, 2]; only the first match is replaced.
        if (idx >= 0) list[idx] = room else list.add(0, room)
        // apply writes in the background.
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LIST, json.encodeToString(list))
            .apply()
    }
}
