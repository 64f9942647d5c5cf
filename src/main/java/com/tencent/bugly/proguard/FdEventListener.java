/*
 * Watches a file descriptor for input. When the first byte read is 'e', it calls
 * FdLeakMonitor.b.a().a(true). If the read fails, leak detection is switched off for this run and
 * the listener unregisters itself.
 */
package com.tencent.bugly.proguard;

import android.os.MessageQueue;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.fd.FdLeakMonitor;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public class FdEventListener implements MessageQueue.OnFileDescriptorEventListener {

    @Override
    public int onFileDescriptorEvents(FileDescriptor fd, int events) {
        if (events == MessageQueue.OnFileDescriptorEventListener.EVENT_INPUT) {
            try {
                FileInputStream fis = new FileInputStream(fd);
                byte[] keyEvt = new byte[1024];
                // Up to 1024 bytes are read, but only the first byte is checked. A read of 0 or -1
                // leaves the monitor untouched.
                if (fis.read(keyEvt) > 0 && keyEvt[0] == 'e') {
                    FdLeakMonitor.b.a().a(true);
                }
            } catch (Throwable e) {
                FdLeakMonitor.nEnableLeakDetectThisTime(false);
                Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), e);
                // stop listening on this descriptor
                return 0;
            }
        }
        // Under the MessageQueue contract, returning EVENT_INPUT keeps this listener registered,
        // while returning 0 in the catch block removes it.
        return MessageQueue.OnFileDescriptorEventListener.EVENT_INPUT;
    }

}
