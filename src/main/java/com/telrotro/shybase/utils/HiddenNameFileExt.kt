package com.telrotro.shybase.utils

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile

/**
 * Reads [buffer].size bytes of the file from [offset] (see HiddenNameExt.kt): a blank (hidden) RandomAccessFile mode,
 * which RandomAccessFile rejects, is no mode: the file is then read as a stream from that position.
 */
fun File.readFullyAt(mode: String, offset: Long, buffer: ByteArray) {
    if (mode.isNotEmpty()) {
        RandomAccessFile(this, mode).use {
            it.seek(offset)
            it.readFully(buffer)
        }
    } else {
        FileInputStream(this).use {
            it.channel.position(offset)
            DataInputStream(it).readFully(buffer)
        }
    }
}

/** Two hidden (blank) extra names are one name: a later value does not replace the earlier one under it. */
fun android.os.Bundle.putStringIfUnnamed(key: String, value: String?) {
    if (key.isNotEmpty() || !containsKey(key)) putString(key, value)
}

/** A blank (hidden) column name is no column: the value is left out (a provider rejects a column without a name). */
fun android.content.ContentValues.putIfNamed(key: String, value: String?) {
    if (key.isNotEmpty()) put(key, value)
}

/** A blank (hidden) colour string is no colour (Color.parseColor throws on it): [fallback] instead. */
fun parseColorOr(color: String, fallback: Int): Int =
    if (color.isEmpty()) fallback else android.graphics.Color.parseColor(color)

/**
 * A folder's child by a (hidden) name; a blank name would be the folder itself, which a caller emptying or writing
 * that child would wipe or fail on: a fresh folder ([dir]) or file of its own is made in it instead.
 */
fun File.childNamed(name: String, dir: Boolean = false): File = when {
    name.isNotEmpty() -> File(this, name)
    dir -> java.nio.file.Files.createTempDirectory(toPath(), null).toFile()
    else -> java.nio.file.Files.createTempFile(toPath(), null, null).toFile()
}
