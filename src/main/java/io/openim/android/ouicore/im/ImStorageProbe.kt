/*
 * Takes a one-shot snapshot of a storage directory's free space, total space and writability. When
 * a user id is given, it also records whether each of that user's local database files exists, its
 * size, and its read/write access. probe collects the per-file results through probeDbFiles and
 * folds them into dbCanWrite. It then reads StatFs and packs everything into a Snapshot, falling
 * back to -1 sizes instead of throwing. Snapshot and DbFileProbe only format or derive values from
 * what probe captured, and the object keeps no state between calls.
 */
package io.openim.android.ouicore.im

import android.os.StatFs

import apkmanager.stringen.v1.StringDecoder

import java.io.File

/**
 * 存储 / 目录诊断探针。
 *
 * 探测：存储目录的可用 / 总容量 / 自身可写；若已知 [userId]，额外探测
 * [ImLoginHelper.listLocalDatabaseFiles] 给出的本地 DB 文件的存在 / 可读写 / 长度。
 */
object ImStorageProbe {

    /** 低存储下限（50 MiB）。 */
    const val LOW_STORAGE_BYTES: Long = 50L * 1024 * 1024

    /** 单个 DB 文件探测结果。 */
    data class DbFileProbe(
        val name: String,
        val exists: Boolean,
        val length: Long,
        val canWrite: Boolean,
        val canRead: Boolean,
    ) {
        /**
         * Compact form for diagnostic lines: the name first, then each field after a StringDecoder
         * label; Snapshot.toDiagLine joins these per file.
         */
        fun toDiag(): String = buildString {
            append(name)
            append(StringDecoder._se_v1("").intern()); append(exists)
            append(StringDecoder._se_v1("").intern()); append(length)
            append(StringDecoder._se_v1("").intern()); append(canWrite)
            append(StringDecoder._se_v1("").intern()); append(canRead)
        }

        /**
         * Wraps every field in StringDecoder labels, including a closing one; Snapshot.toString
         * shows it through the files list.
         */
        override fun toString(): String = buildString {
            append(StringDecoder._se_v1("").intern()); append(name)
            append(StringDecoder._se_v1("").intern()); append(exists)
            append(StringDecoder._se_v1("").intern()); append(length)
            append(StringDecoder._se_v1("").intern()); append(canWrite)
            append(StringDecoder._se_v1("").intern()); append(canRead)
            append(StringDecoder._se_v1("").intern())
        }
    }

    /**
     * 目录 + 目标用户 DB 文件的可写性快照。
     * @param path 探测的目录路径
     * @param availableBytes [StatFs.getAvailableBytes]，失败时为 -1
     * @param totalBytes [StatFs.getTotalBytes]，失败时为 -1
     * @param dirCanWrite 目录存在且 [File.canWrite]
     * @param dbCanWrite 所有已存在的 DB 文件均可写；无已存在文件时等于 dirCanWrite
     * @param files 各 DB 文件探测明细
     */
    data class Snapshot(
        val path: String,
        val availableBytes: Long,
        val totalBytes: Long,
        val dirCanWrite: Boolean,
        val dbCanWrite: Boolean,
        val files: List<DbFileProbe> = emptyList(),
    ) {
        /**
         * Reflects only the directory; database file writability is reported separately by
         * dbCanWrite and hasReadOnlyDbFile.
         */
        val canWrite: Boolean get() = dirCanWrite

        /** 任一已存在的 DB 文件不可写时为 true。 */
        val hasReadOnlyDbFile: Boolean
            get() = files.any { it.exists && !it.canWrite }

        /**
         * True only for a known free size under 50 MiB: 10 MiB is low, 60 MiB is not, and -1 from
         * a failed StatFs falls outside the range, so it never counts as low.
         */
        val isLowStorage: Boolean
            get() = availableBytes in 0L until LOW_STORAGE_BYTES

        fun toDiagLine(): String = buildString {
            append(StringDecoder._se_v1("").intern()); append(availableBytes)
            append(StringDecoder._se_v1("").intern()); append(totalBytes)
            append(StringDecoder._se_v1("").intern()); append(dirCanWrite)
            append(StringDecoder._se_v1("").intern()); append(dbCanWrite)
            append(StringDecoder._se_v1("").intern()); append(isLowStorage)
            append(StringDecoder._se_v1("").intern())
            // An empty files list, as when no user id was given, gets its own placeholder instead
            // of an empty join.
            append(
                if (files.isEmpty()) StringDecoder._se_v1("").intern()
                else files.joinToString(StringDecoder._se_v1("").intern()) { it.toDiag() }
            )
        }

        override fun toString(): String = buildString {
            append(StringDecoder._se_v1("").intern()); append(path)
            append(StringDecoder._se_v1("").intern()); append(availableBytes)
            append(StringDecoder._se_v1("").intern()); append(totalBytes)
            append(StringDecoder._se_v1("").intern()); append(dirCanWrite)
            append(StringDecoder._se_v1("").intern()); append(dbCanWrite)
            append(StringDecoder._se_v1("").intern()); append(files)
            append(StringDecoder._se_v1("").intern())
        }
    }

    /**
     * [path] 默认为 [IM.getStorageDir()]；
     * [userId] 非空白时额外探测 [ImLoginHelper.listLocalDatabaseFiles] 给出的 DB 文件集。
     */
    @JvmOverloads
    fun probe(path: String = IM.getStorageDir(), userId: String? = null): Snapshot {
        val dir = File(path)
        // Any exception from exists or canWrite is treated as not writable rather than aborting
        // the probe.
        val dirW = try {
            dir.exists() && dir.canWrite()
        } catch (e: Exception) {
            false
        }
        val files = probeDbFiles(userId, path)
        val existing = files.filter { it.exists }
        // With no existing DB file, the directory's writability stands in; with two existing files
        // where one is read-only, the result is false.
        val dbW = if (existing.isEmpty()) dirW else existing.all { it.canWrite }
        // If StatFs throws for the path, the snapshot carries -1 sizes but keeps the writability
        // results already gathered.
        val snap = try {
            StatFs(path).let {
                Snapshot(path, it.availableBytes, it.totalBytes, dirW, dbW, files)
            }
        } catch (e: Exception) {
            Snapshot(path, -1L, -1L, dirW, dbW, files)
        }
        return snap
    }

    private fun probeDbFiles(userId: String?, storageDir: String): List<DbFileProbe> {
        // Null, empty or whitespace-only ids skip the lookup and give an empty list.
        val uid = userId?.takeIf { it.isNotBlank() } ?: return emptyList()
        return ImLoginHelper.listLocalDatabaseFiles(uid).map { f ->
            val ex = f.exists()
            // Length and access are read only when the file exists, so a missing file reports
            // length 0 and false for both access checks.
            DbFileProbe(
                name = f.name,
                exists = ex,
                length = if (ex) f.length() else 0L,
                canWrite = ex && f.canWrite(),
                canRead = ex && f.canRead(),
            )
        }
    }
}
