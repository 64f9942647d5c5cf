/*
 * Collects formatted log lines for the current process and returns them, zipped, for reports. init
 * must run first: it creates the single-thread executor, both StringBuilders, the file path and
 * the pid that the other methods rely on. asyncWrite and printThrowable queue each entry on that
 * executor. From there the entry goes to the native handler or through writeOrBuffer, which either
 * keeps a ring of at most maxBufferSize chars in logBuffer (enabled true) or spills the buffer
 * into a LogFile once it grows past that limit (enabled false). The readers take the same state
 * under lock and zip it.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓冲区工具类：管理日志缓冲和文件写入
 */
public class BufferUtil {
    /**
     * Chooses the storage path: true keeps entries only in logBuffer, false flushes them to
     * logFile; it also decides which reader getLogBytesOrNative uses.
     */
    public static boolean enabled = true;
    /**
     * 缓冲区大小：50KB
     */
    public static final int DEFAULT_BUFFER_SIZE = 51200;
    /**
     * 最大缓冲区大小：100KB
     */
    public static final int MAX_BUFFER_SIZE = 102400;
    /**
     * 最小缓冲区大小：0
     */
    public static final int ZERO_SIZE = 0;
    /**
     * 文件最大字节数：30KB
     */
    public static final int MAX_FILE_SIZE = 30720;
    public static final String SPACE = " ";
    public static final String EMPTY = "";
    /**
     * Gate checked by init, asyncWrite, getLogBytes and getFileLogBytes; when false, entries are
     * dropped and those readers return null.
     */
    public static boolean initialized = true;
    /**
     * Character limit for logBuffer, held in 0..MAX_BUFFER_SIZE by setMaxBufferSize.
     */
    public static int maxBufferSize = DEFAULT_BUFFER_SIZE;
    /**
     * Reused by formatLog for every entry and null until init, so formatting needs init to have
     * run and callers to hold the class monitor, as appendToBuffer and writeToFile do.
     */
    public static StringBuilder outputBuilder;
    /**
     * Pending entries; appends, trimming and reads all happen under lock.
     */
    public static StringBuilder logBuffer;
    /**
     * While true, writeToFile still appends its entry but starts no second flush.
     */
    public static boolean flushing;
    /**
     * Created on the first flush from logFilePath.
     */
    public static LogFile logFile;
    public static String processName;
    public static String fileSuffix;
    public static Context context;
    public static String logFilePath;
    /**
     * Set by init whether or not its setup succeeded, so init's body runs at most once and
     * asyncWrite starts accepting entries.
     */
    public static boolean started;
    /**
     * When true, asyncWrite routes entries to the native handler and getFileLogBytes tries the
     * native log first.
     */
    public static boolean nativeMode;
    /**
     * One worker thread, so queued entries are written in the order they were submitted.
     */
    public static ExecutorService executor;
    /**
     * Process id written into each formatted line.
     */
    public static int pid;
    /**
     * Guards logBuffer and logFile across writer and reader threads.
     */
    public static final Object lock = new Object();
    public static SimpleDateFormat dateFormat = null;

    static {
        // If building the formatter throws, dateFormat stays null and formatLog falls back to
        // Date.toString.
        try {
            // 创建日期格式化对象
            dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern());
        } catch (Throwable cause) {
            LogHelper.warn(cause.getCause());
        }
    }

    /**
     * Builds one line from timestamp, pid, thread id, level, tag and message, joined by decoded
     * separators, inside the shared outputBuilder and returns a copy as a String.
     */
    public static String formatLog(String level, String tag, String message, long threadId) {
        // 清空输出构建器
        outputBuilder.setLength(0);
        String trimmedMsg = message;
        // Overlong messages keep only their tail: for a 40000-char message the substring runs from
        // index 9280 up to, but not including, 39999.
        if (message.length() > MAX_FILE_SIZE) {
            // 只保留内容的末尾部分
            trimmedMsg = message.substring(message.length() - MAX_FILE_SIZE, message.length() - 1);
        }
        // 获取当前时间
        Date currentDate = new Date();
        // 有日期格式时格式化时间，否则使用默认字符串
        String timestampStr = (dateFormat != null) ? ReportUtils.formatDate(currentDate) : currentDate.toString();
        // 构建日志字符串：时间、进程ID、线程ID、级别、标签、内容
        StringBuilder builder = outputBuilder.append(timestampStr);
        String separator = StringDecoder._se_v1("").intern();
        builder.append(separator).append(pid).append(separator).append(threadId).append(separator).append(level).append(separator).append(tag)
                .append(StringDecoder._se_v1("").intern()).append(trimmedMsg)
                .append(StringDecoder._se_v1("").intern());
        // 返回构建的日志字符串
        return outputBuilder.toString();
    }

    /**
     * 设置最大缓冲区大小
     *
     * @param newMaxBufferSize 新的最大缓冲区大小
     */
    public static void setMaxBufferSize(int newMaxBufferSize) {
        // Clamps the value to 0..MAX_BUFFER_SIZE: -5 becomes 0 and 200000 becomes 102400.
        synchronized (lock) {
            maxBufferSize = newMaxBufferSize;
            if (newMaxBufferSize < 0) {
                maxBufferSize = 0;
            } else if (newMaxBufferSize > MAX_BUFFER_SIZE) {
                maxBufferSize = MAX_BUFFER_SIZE;
            }
        }
    }

    /**
     * 初始化缓冲区工具类
     *
     * @param context 上下文
     */
    public static synchronized void init(Context context) {
        String pathSegment = StringDecoder._se_v1("").intern();
        // 已启动、上下文为空或未初始化时直接返回
        if (started || context == null || !initialized) {
            return;
        }
        // Exceptions during setup are swallowed and started is still set afterwards, so later
        // calls do not retry; the log path is built from the files dir, the process name taken
        // from UserMetaData and the decoded segments.
        try {
            // 创建单线程执行器
            executor = Executors.newSingleThreadExecutor();
            // 创建日志缓冲区
            logBuffer = new StringBuilder(0);
            // 创建输出构建器
            outputBuilder = new StringBuilder(0);
            // 保存上下文
            BufferUtil.context = context;
            // 获取用户元数据实例
            UserMetaData userMetaData = UserMetaData.getInstance(context);
            // 获取进程名
            processName = userMetaData.processPid;
            // 文件后缀为空
            fileSuffix = EMPTY;
            // 生成日志文件路径
            logFilePath = BufferUtil.context.getFilesDir().getPath() + pathSegment + processName + StringDecoder._se_v1("").intern() + fileSuffix
                    + StringDecoder._se_v1("").intern();
            // 获取当前进程ID
            pid = android.os.Process.myPid();
        } catch (Throwable e) {
            // 初始化失败时忽略
        }
        // 标记已启动
        started = true;
    }

    /**
     * 打印异常
     *
     * @param tag   日志标签
     * @param level 日志级别
     * @param thr   异常对象
     */
    public static void printThrowable(String tag, String level, Throwable thr) {
        // Null throwables are ignored; a null message becomes EMPTY before the stack trace is
        // joined on a new line and queued through asyncWrite.
        if (thr == null) {
            return;
        }
        String message = thr.getMessage();
        if (message == null) {
            message = EMPTY;
        }
        asyncWrite(tag, level, message + "\n" + ReportUtils.getStackTraceString(thr));
    }

    /**
     * 设置是否启用原生模式
     *
     * @param enabled 是否启用原生模式
     */
    public static void setNativeMode(boolean enabled) {
        // 打印日志
        LogHelper.debug(StringDecoder._se_v1("").intern() + enabled);
        // Read by later asyncWrite and getFileLogBytes calls; entries already queued keep the
        // route chosen when they were queued.
        nativeMode = enabled;
    }

    /**
     * 将日志写入底层
     *
     * @param level   日志级别
     * @param tag     日志标签
     * @param message 日志内容
     * @return 是否写入成功
     */
    public static boolean appendNative(String level, String tag, String message) {
        // Delegates to appendToNative, which returns false when no native handler is reachable.
        return appendToNative(level, tag, message);
    }

    /**
     * 获取内存日志字节数组
     *
     * @return 日志字节数组，如果未初始化则返回null
     */
    public static byte[] getLogBytes() {
        byte[] result;
        // Zips only the in-memory buffer, without the log file.
        if (!initialized) {
            result = null;
        } else {
            result = ReportUtils.zipBytesWithFile((File) null, logBuffer.toString(), StringDecoder._se_v1("").intern());
        }
        return result;
    }

    /**
     * 写入日志：写入内存缓冲或日志文件
     *
     * @param levelFlag  日志级别标志
     * @param typeFlag   日志类型标志
     * @param messageStr 日志内容字符串
     */
    public static void writeLog(String levelFlag, String typeFlag, String messageStr) {
        // Runs on the executor thread for entries queued outside native mode.
        writeOrBuffer(levelFlag, typeFlag, messageStr);
    }

    /**
     * 获取日志字节数组
     *
     * @return enabled为true时返回内存日志字节流，否则返回Native日志或文件日志字节流
     */
    public static byte[] getLogBytesOrNative() {
        // True reads the in-memory ring only; false can also return the native log or merge in the
        // log file tail.
        if (enabled) {
            return getLogBytes();
        } else {
            return getFileLogBytes();
        }
    }

    /**
     * 获取底层日志
     *
     * @return 日志内容，如果获取失败返回null
     */
    public static String getNativeLog() {
        // Returns null when UserMetaData has no instance yet, it has no native handler, or the
        // call throws; the stack is printed only when LogHelper.error returns false.
        try {
            UserMetaData metaData = UserMetaData.peekInstance();
            if (metaData != null) {
                NativeHandler nativeHandler = metaData.nativeHandler;
                if (nativeHandler != null) {
                    return nativeHandler.getLogFromNative();
                }
            }
        } catch (Throwable e) {
            if (!LogHelper.error(e)) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 异步写入日志
     * <p>
     * 在单线程执行器中写入日志，避免阻塞调用线程
     * 根据nativeMode的值决定写入原生日志还是普通日志
     *
     * @param tag     日志标签
     * @param level   日志级别
     * @param message 日志内容
     */
    public static synchronized void asyncWrite(String tag, String level, String message) {
        // 未启动或未初始化则直接返回
        if (!started || !initialized) {
            return;
        }
        // nativeMode is read when the entry is queued, not when it runs; if the executor throws on
        // submit, the exception is logged and the entry is lost.
        try {
            // 使用原生日志处理
            if (nativeMode) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        appendNative(tag, level, message);
                    }
                });
            } else {
                // 写入日志
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        writeLog(tag, level, message);
                    }
                });
            }
        } catch (Exception e) {
            LogHelper.warn(e);
        }
    }

    /**
     * 写入日志或缓存日志
     * <p>
     * enabled为true时写入内存缓冲，否则写入日志文件
     *
     * @param tag     日志标签
     * @param level   日志级别
     * @param message 日志内容
     */
    public static synchronized void writeOrBuffer(String tag, String level, String message) {
        // 缓存日志
        if (enabled) {
            // enabled is read per entry, so changing it redirects later entries while earlier ones
            // stay where they were put.
            appendToBuffer(tag, level, message);
        } else {
            // 写入文件
            writeToFile(tag, level, message);
        }
    }

    /**
     * 获取文件日志字节流
     * <p>
     * 原生模式下优先返回原生日志；否则合并日志文件内容与内存中的日志
     *
     * @return 日志内容的字节流，如果未初始化则返回null
     */
    public static byte[] getFileLogBytes() {
        // 判断是否初始化
        if (!initialized) {
            return null;
        }
        // In native mode a non-null native log is returned on its own; otherwise the method falls
        // through to the file and the buffer.
        if (nativeMode) {
            // 获取原生日志
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
            String nativeLog = getNativeLog();
            if (nativeLog != null) {
                // 记录日志
                LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), new Object[]{nativeLog.length()});
                // 返回原生日志
                return ReportUtils.zipBytesWithFile((File) null, nativeLog, StringDecoder._se_v1("").intern());
            }
        }
        StringBuilder sb = new StringBuilder();
        // The file tail comes first and the buffer second, because in file mode the buffer holds
        // the entries added after the last successful flush.
        synchronized (lock) {
            // 写入文件日志
            if (logFile != null && logFile.valid && logFile.file != null && logFile.file.length() > 0) {
                // Read only when the file was created, is still valid and has content;
                // MAX_FILE_SIZE is passed as the limit.
                sb.append(ReportUtils.readFileTail(logFile.file, MAX_FILE_SIZE, true));
            }
            // 写入缓存日志
            if (logBuffer != null && logBuffer.length() > 0) {
                sb.append(logBuffer.toString());
            }
        }
        // 返回日志内容
        return ReportUtils.zipBytesWithFile((File) null, sb.toString(), StringDecoder._se_v1("").intern());
    }

    /**
     * 写入日志到缓存
     * <p>
     * 格式化后的日志追加到内存缓冲中，缓冲达到上限时从头部删除内容
     *
     * @param tag     日志标签
     * @param level   日志级别
     * @param message 日志内容
     */
    public static synchronized void appendToBuffer(String tag, String level, String message) {
        // 格式化日志内容
        String log = formatLog(tag, level, message, android.os.Process.myTid());
        // 日志内容写入内存
        synchronized (lock) {
            try {
                // Keeps the newest maxBufferSize chars: with the default 51200 and 51300 chars
                // after appending, the first 100 are deleted; delete returns the same builder, so
                // logBuffer keeps pointing at it.
                logBuffer.append(log);
                // 如果内存日志大于指定大小
                if (logBuffer.length() >= maxBufferSize) {
                    StringBuilder sb = logBuffer;
                    logBuffer = sb.delete(0, sb.length() - maxBufferSize);
                }
            } catch (Throwable e) {
                // The stack is printed only when LogHelper.warn returns false.
                if (!LogHelper.warn(e)) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将日志写入底层
     *
     * @param level   日志级别
     * @param tag     日志标签
     * @param message 日志内容
     * @return 是否写入成功
     */
    public static boolean appendToNative(String level, String tag, String message) {
        try {
            // Same lookup as getNativeLog; returns false when the instance or handler is missing
            // or the call throws.
            UserMetaData metaData = UserMetaData.peekInstance();
            if (metaData != null) {
                NativeHandler nativeHandler = metaData.nativeHandler;
                if (nativeHandler != null) {
                    return nativeHandler.appendLogToNative(level, tag, message);
                }
            }
        } catch (Throwable e) {
            if (!LogHelper.error(e)) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 将日志写入文件
     * <p>
     * 内存日志超过上限时，将其写入日志文件并清空内存日志
     *
     * @param tag     日志标签，用于区分不同的日志类型
     * @param level   日志级别，用于区分不同的日志级别
     * @param message 日志内容
     */
    public static synchronized void writeToFile(String tag, String level, String message) {
        String str = formatLog(tag, level, message, android.os.Process.myTid());
        synchronized (lock) {
            try {
                // Entries accumulate until the buffer passes maxBufferSize; only then is the whole
                // buffer written to the file.
                logBuffer.append(str);
                // 如果内存日志大于指定大小
                if (logBuffer.length() > maxBufferSize) {
                    // While a flush is in progress, this entry stays in the buffer for the next
                    // flush.
                    if (flushing) {
                        return;
                    }
                    flushing = true;
                    // The first flush creates the file, and createFile deletes any file already at
                    // logFilePath.
                    if (logFile == null) {
                        // 创建日志文件
                        logFile = new LogFile(logFilePath);
                    } else {
                        // Recreates, and so empties, the file when it is missing, marked invalid,
                        // or would pass maxSize; for example a 1000-byte file plus a 51300-char
                        // buffer totals 52300, which is above 30720.
                        if (logFile.file == null || !logFile.valid || logFile.file.length() + logBuffer.length() > logFile.maxSize) {
                            // 重建日志文件（含上次创建或写入失败的）
                            logFile.valid = logFile.createFile();
                        }
                    }
                    // On success the buffer is emptied; on failure only its last maxBufferSize
                    // chars are kept, and valid is false, so the next flush recreates the file.
                    if (logFile.append2(logBuffer.toString())) {
                        logBuffer.setLength(0);
                    } else {
                        // 写入失败时只保留末尾部分，与内存日志同一上限
                        logBuffer.delete(0, logBuffer.length() - maxBufferSize);
                    }
                    flushing = false;
                }
            } catch (Throwable e) {
                // Clears the flag so that one failed flush does not block later ones.
                flushing = false;
            }
        }
    }

    /**
     * 日志文件
     * <p>
     * 用于记录日志信息
     */
    public static class LogFile {
        /**
         * 文件
         */
        public File file;
        /**
         * 写入字节数
         */
        public long bytesWritten;
        /**
         * 最大文件大小，默认为MAX_FILE_SIZE
         */
        public long maxSize = MAX_FILE_SIZE;
        /**
         * 文件路径
         */
        public String filePath;
        /**
         * 有效标志
         */
        public boolean valid;

        /**
         * 初始化日志文件
         *
         * @param path 文件路径
         */
        public LogFile(String path) {
            // A null or empty path leaves filePath null and valid false, so append2 rejects
            // writes.
            if (path != null && !path.equals(EMPTY)) {
                filePath = path;
                valid = createFile();
            }
        }

        /**
         * 创建日志文件
         *
         * @return 是否创建成功
         */
        public final boolean createFile() {
            // Truncates by deleting any existing file and creating a new one; on failure it sets
            // valid false itself, but on success it leaves valid to the caller, which assigns the
            // return value.
            try {
                file = new File(filePath);
                if (file.exists()) {
                    if (!file.delete()) {
                        valid = false;
                        return false;
                    }
                }
                if (!file.createNewFile()) {
                    valid = false;
                    return false;
                }
                return true;
            } catch (Throwable e) {
                LogHelper.error(e);
                valid = false;
                return false;
            }
        }

        /**
         * 写入日志文件
         *
         * @param dataString 要写入的日志内容
         * @return 是否写入成功
         */
        public boolean append2(String dataString) {
            // Rejects writes while invalid, so after a failed create or write nothing is appended
            // until a successful createFile result is assigned to valid.
            if (!valid) {
                return false;
            }
            FileOutputStream os = null;
            try {
                // Append mode keeps the earlier flushes made since the last createFile.
                os = new FileOutputStream(file, true);
                byte[] data = dataString.getBytes(StringDecoder._se_v1("").intern());
                os.write(data);
                os.flush();
                os.close();
                // Clearing os after close stops the finally block from closing it again, so
                // finally closes the stream only when an exception came first.
                os = null;
                // Counts encoded bytes, not chars.
                bytesWritten += data.length;
                valid = true;
            } catch (Throwable e) {
                LogHelper.error(e);
                valid = false;
                return false;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return true;
        }
    }
}
