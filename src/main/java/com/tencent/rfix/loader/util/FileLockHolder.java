/*
 * Holds an exclusive lock on a file for as long as the object stays open, so it fits
 * try-with-resources. open() creates parent directories, opens the file for writing and acquires
 * the lock, throwing IOException when no lock is obtained. close() releases the lock and then the
 * stream.
 */
package com.tencent.rfix.loader.util;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockHolder implements Closeable {

    private final FileOutputStream stream;
    private final FileLock lock;

    private FileLockHolder(File file) throws IOException {
        String tag = H9b2be54f._se_v1("").intern();
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        FileLock tempLock = null;
        Exception exception = null;
        // FileOutputStream empties any existing file; nothing is written to it here.
        stream = new FileOutputStream(file);
        // channel.lock() blocks until the lock is free, so the second pass runs only after the
        // first attempt threw.
        int allow = 2;
        FileChannel channel;
        // Try to acquire the lock twice, pausing briefly between attempts
        while (allow-- > 0) {
            try {
                channel = stream.getChannel();
                tempLock = channel.lock();
                if (tempLock != null) {
                    break;
                }
            } catch (Exception e) {
                // Only the last failure is kept; it becomes the cause of the IOException below.
                exception = e;
                RFixLog.e(tag, H9b2be54f._se_v1("").intern());
            }
            try {
                // The pause also runs after the second failed attempt, just before the loop ends.
                Thread.sleep(10L);
            } catch (Exception e) {
                RFixLog.e(tag, H9b2be54f._se_v1("").intern(), e);
            }
        }
        // The lock is still null here only when both attempts threw.
        if (tempLock == null) {
            throw new IOException(H9b2be54f._se_v1("").intern() + file.getAbsolutePath(), exception);
        }
        lock = tempLock;
    }

    public static FileLockHolder open(File file) throws IOException {
        return new FileLockHolder(file);
    }

    @Override
    public void close() throws IOException {
        // Release sits in the try so the stream is still closed in finally if release throws.
        // Closing the stream also closes its channel.
        try {
            if (lock != null) {
                lock.release();
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }
}
