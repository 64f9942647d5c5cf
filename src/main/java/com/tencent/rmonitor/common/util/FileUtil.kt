package com.tencent.rmonitor.common.util

import com.tencent.rmonitor.base.meta.BaseInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * RMonitor 文件工具：根目录、临时文件、读写、压缩与删除
 */
object FileUtil {

    @JvmStatic
    fun getRootPath(): String {
        val app = BaseInfo.app ?: return ""
        return File(app.filesDir, "rmonitor").absolutePath
    }

    @JvmStatic
    fun getTempPath(): String = getRootPath() + File.separator + "tmp"

    @JvmStatic
    fun makeTempFileName(prefix: String, suffix: String): String = "$prefix${System.currentTimeMillis()}$suffix"

    @JvmStatic
    fun createFile(path: String): Boolean {
        val file = File(path)
        return try {
            file.parentFile?.mkdirs()
            file.exists() || file.createNewFile()
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun writeFile(path: String, content: String?, append: Boolean): Boolean {
        if (!createFile(path)) {
            return false
        }
        return try {
            FileOutputStream(path, append).use { it.write((content ?: "").toByteArray()) }
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun readStream(input: InputStream, bufferSize: Int): String =
        input.bufferedReader().use { reader ->
            val buffer = CharArray(bufferSize)
            val sb = StringBuilder()
            var read = reader.read(buffer)
            while (read != -1) {
                sb.append(buffer, 0, read)
                read = reader.read(buffer)
            }
            sb.toString()
        }

    @JvmStatic
    fun deleteFile(file: File?): Boolean = file != null && file.deleteRecursively()

    @JvmStatic
    fun deleteFile(path: String?): Boolean = path != null && deleteFile(File(path))

    @JvmStatic
    fun zipFiles(path: String, zipPath: String, keepDirStructure: Boolean): Boolean = zipFiles(listOf(path), zipPath, keepDirStructure)

    /** 把文件（目录则展开其中文件）压缩到 zipPath */
    @JvmStatic
    fun zipFiles(paths: List<String>, zipPath: String, keepDirStructure: Boolean): Boolean {
        if (!createFile(zipPath)) {
            return false
        }
        return try {
            ZipOutputStream(FileOutputStream(zipPath)).use { zip ->
                for (path in paths) {
                    val root = File(path)
                    root.walkTopDown().filter { it.isFile }.forEach { file ->
                        val name = if (keepDirStructure) file.relativeTo(root.parentFile ?: root).path else file.name
                        zip.putNextEntry(ZipEntry(name))
                        FileInputStream(file).use { it.copyTo(zip) }
                        zip.closeEntry()
                    }
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
