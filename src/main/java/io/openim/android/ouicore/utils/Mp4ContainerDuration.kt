/*
 * Computes an MP4 file's playback length in milliseconds by walking its box tree with a
 * RandomAccessFile and reading only header fields. walk recurses into container boxes and hands
 * leaf boxes to small parsers that all fill one shared ParseState. durationMs then prefers a
 * header duration and otherwise converts the summed fragment sample ticks using the media or movie
 * timescale. Fragment defaults depend on file order, because each fragment-track box copies the
 * trex default before its header can refine it. Any read failure yields 0.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.H9b2be54f
import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets

/**
 * Reads MP4 duration from container metadata only (mvhd/mdhd/trun), without decoding frames.
 */
object Mp4ContainerDuration {

    /**
     * Returns the container duration in milliseconds, or 0 when unknown.
     */
    fun durationMsOf(path: String?): Long =
        if (path.isNullOrBlank()) 0L else durationMsOf(File(path))

    fun durationMsOf(file: File): Long {
        // Missing files and files too short for a box header return 0 without being opened.
        if (!file.exists() || file.length() < 16L) return 0L
        return try {
            RandomAccessFile(file, H9b2be54f._se_v1("").intern()).use { raf ->
                val state = ParseState()
                walk(raf, 0L, raf.length(), state)
                state.durationMs()
            }
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * Rounds down but never reports 0 for a positive length, so 999 ms gives 1 and 2500 ms gives
     * 2.
     */
    fun durationSecondsOf(ms: Long): Long =
        if (ms <= 0L) 0L else (ms / 1000L).coerceAtLeast(1L)

    /**
     * One instance per file, mutated by every parser during a single walk and read once at the
     * end.
     */
    private class ParseState {
        var movieTimescale = 0L
        var headerDurationMs = 0L
        var mediaTimescale = 0L
        var fragmentTicks = 0L
        var trexDefaultDuration = 0L
        var trafDefaultDuration = 0L

        // A media timescale wins over the movie one; because each media header overwrites it, the
        // last one parsed is used.
        fun timescale(): Long =
            when {
                mediaTimescale > 0L -> mediaTimescale
                else -> movieTimescale
            }

        // A header duration is trusted first; fragment ticks are used only when every header
        // duration was zero.
        fun durationMs(): Long {
            if (headerDurationMs > 0L) return headerDurationMs
            val scale = timescale()
            if (fragmentTicks > 0L && scale > 0L) {
                // For example, 2,700,000 ticks at timescale 90000 give 2,700,000,000 / 90000 =
                // 30000 ms.
                return fragmentTicks * 1000L / scale
            }
            return 0L
        }
    }

    /**
     * Scans sibling boxes in [start, end) and stops at the first size that cannot fit that range.
     */
    private fun walk(raf: RandomAccessFile, start: Long, end: Long, state: ParseState) {
        var pos = start
        while (pos + 8L <= end) {
            raf.seek(pos)
            // The 32-bit size is masked so sizes above Int.MAX_VALUE stay positive.
            var boxSize = raf.readInt().toLong() and 0xFFFFFFFFL
            val typeBytes = ByteArray(4)
            raf.readFully(typeBytes)
            val type = String(typeBytes, StandardCharsets.US_ASCII)
            var headerSize = 8L
            if (boxSize == 1L) {
                if (pos + 16L > end) break
                boxSize = raf.readLong()
                headerSize = 16L
            } else if (boxSize == 0L) {
                // A size of 0 means the box runs to the end of the enclosing range.
                boxSize = end - pos
            }
            // Requiring at least a full header guarantees pos advances, so the loop cannot spin on
            // a zero-length box.
            if (boxSize < headerSize) break
            val boxEnd = pos + boxSize
            if (boxEnd > end) break
            val contentStart = pos + headerSize

            when (type) {
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() -> {
                    walk(raf, contentStart, boxEnd, state)
                }

                // movie = true fills the movie timescale, false fills the media timescale.
                H9b2be54f._se_v1("").intern() -> applyMvhdOrMdhd(raf, contentStart, state, movie = true)
                H9b2be54f._se_v1("").intern() -> applyMvhdOrMdhd(raf, contentStart, state, movie = false)
                H9b2be54f._se_v1("").intern() -> {
                    state.trexDefaultDuration = parseTrexDefaultDuration(raf, contentStart)
                }

                H9b2be54f._se_v1("").intern() -> {
                    // Resets per fragment-track box so a previous header's default cannot leak
                    // into this one.
                    state.trafDefaultDuration = state.trexDefaultDuration
                    walk(raf, contentStart, boxEnd, state)
                }

                H9b2be54f._se_v1("").intern() -> {
                    val dur = parseTfhdDefaultDuration(raf, contentStart)
                    // Only a present, non-zero header default replaces the inherited value.
                    if (dur > 0L) state.trafDefaultDuration = dur
                }

                H9b2be54f._se_v1("").intern() -> {
                    state.fragmentTicks += parseTrunTicks(raf, contentStart, state.trafDefaultDuration)
                }
            }
            pos = boxEnd
        }
    }

    private fun applyMvhdOrMdhd(
        raf: RandomAccessFile,
        contentStart: Long,
        state: ParseState,
        movie: Boolean,
    ) {
        raf.seek(contentStart)
        val version = raf.readUnsignedByte()
        raf.skipBytes(3)
        val timescale: Long
        val duration: Long
        // Version 1 stores 64-bit times and duration; other versions use 32-bit fields.
        if (version == 1) {
            raf.skipBytes(8) // creation
            raf.skipBytes(8) // modification
            timescale = raf.readInt().toLong() and 0xFFFFFFFFL
            duration = raf.readLong()
        } else {
            raf.skipBytes(4)
            raf.skipBytes(4)
            timescale = raf.readInt().toLong() and 0xFFFFFFFFL
            duration = raf.readInt().toLong() and 0xFFFFFFFFL
        }
        if (timescale > 0L) {
            if (movie) state.movieTimescale = timescale else state.mediaTimescale = timescale
        }
        // Only the first positive header duration in file order is kept. Example: duration 36000
        // at timescale 600 gives 60000 ms.
        if (duration > 0L && timescale > 0L && state.headerDurationMs <= 0L) {
            state.headerDurationMs = duration * 1000L / timescale
        }
    }

    private fun parseTrexDefaultDuration(raf: RandomAccessFile, contentStart: Long): Long {
        raf.seek(contentStart)
        raf.skipBytes(4) // version/flags
        raf.skipBytes(4) // track id
        raf.skipBytes(4) // desc index
        return raf.readInt().toLong() and 0xFFFFFFFFL
    }

    /**
     * Returns 0 when the default-duration flag is absent, which the caller treats as "keep
     * inherited".
     */
    private fun parseTfhdDefaultDuration(raf: RandomAccessFile, contentStart: Long): Long {
        raf.seek(contentStart)
        raf.skipBytes(1) // version
        val flags = readUInt24(raf)
        raf.skipBytes(4) // track id
        // Optional fields appear in flag-bit order, so each present earlier field must be skipped
        // before the duration under bit 0x8 can be reached.
        if (flags and 0x000001 != 0) raf.skipBytes(8)
        if (flags and 0x000002 != 0) raf.skipBytes(4)
        return if (flags and 0x000008 != 0) raf.readInt().toLong() and 0xFFFFFFFFL else 0L
    }

    /**
     * @param defaultDuration tfhd default sample duration, else trex default.
     */
    private fun parseTrunTicks(
        raf: RandomAccessFile,
        contentStart: Long,
        defaultDuration: Long,
    ): Long {
        raf.seek(contentStart)
        raf.skipBytes(1) // version
        val flags = readUInt24(raf)
        val sampleCount = raf.readInt().toLong() and 0xFFFFFFFFL
        // Reading stops before the optional fields when there are no samples.
        if (sampleCount <= 0L) return 0L
        if (flags and 0x000001 != 0) raf.skipBytes(4) // data_offset
        if (flags and 0x000004 != 0) raf.skipBytes(4) // first_sample_flags
        val perSampleDuration = flags and 0x000100 != 0
        val perSampleSize = flags and 0x000200 != 0
        val perSampleFlags = flags and 0x000400 != 0
        val perSampleCts = flags and 0x000800 != 0

        if (!perSampleDuration) {
            // Without per-sample durations every sample uses the default, e.g. 48 samples × 1024 =
            // 49152 ticks; a zero default adds nothing.
            return sampleCount * defaultDuration
        }

        var ticks = 0L
        val samples = sampleCount.toInt()
        for (i in 0 until samples) {
            val sampleDuration = raf.readInt().toLong() and 0xFFFFFFFFL
            ticks += sampleDuration
            // Skipping each present per-sample field keeps the position on the next sample's
            // duration.
            if (perSampleSize) raf.skipBytes(4)
            if (perSampleFlags) raf.skipBytes(4)
            if (perSampleCts) raf.skipBytes(4)
        }
        return ticks
    }

    /**
     * Combines three bytes big-endian, e.g. 0x00, 0x01, 0x01 gives 0x000101.
     */
    private fun readUInt24(raf: RandomAccessFile): Int {
        val b0 = raf.readUnsignedByte()
        val b1 = raf.readUnsignedByte()
        val b2 = raf.readUnsignedByte()
        return (b0 shl 16) or (b1 shl 8) or b2
    }
}
