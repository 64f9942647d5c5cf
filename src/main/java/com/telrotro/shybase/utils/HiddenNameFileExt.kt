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
