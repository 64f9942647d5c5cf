/*
 * A singleton that coordinates two one-shot tasks on the monitor thread's looper: an upload of a
 * list through EventSender, and a flush that reports the EventTimer result. scheduleTasks posts
 * delayed messages, 1 s for the upload and 30 s for the flush, which handleMessage routes to
 * upload and flush. Each of those checks app-info readiness and its own flag, then runs its work
 * on the monitor thread, where it checks the flag again and sets it. stop sets both flags and
 * cancels pending messages, so any later scheduling does nothing.
 */
package com.tencent.rmonitor.sla;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.bugly.proguard.EventSender;
import com.tencent.bugly.proguard.MonitorConfig;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;

public class SlaScheduler implements Handler.Callback {

    /**
     * Once true, scheduleUpload and upload return immediately.
     */
    public boolean uploaded = false;
    /**
     * Takes the result of reportOnce; once true, startTimer no longer touches the timer and
     * scheduleFlush and flush return immediately.
     */
    public boolean flushed = false;
    public final EventTimer timer;
    /**
     * Bound to the monitor thread's looper, so handleMessage always runs on that thread.
     */
    public final Handler handler;

    public static final String TAG = "";

    public static final int MSG_START_FLUSH = 1;
    public static final int MSG_START_UPLOAD = 2;

    public static final long SHORT_DELAY_MS = 1000;
    /**
     * 30 × 1000 = 30000 ms before the flush.
     */
    public static final long RETRY_DELAY_MS = SHORT_DELAY_MS * 30;

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance.
     */
    public static class InstanceHolder {
        public static final SlaScheduler instance = new SlaScheduler();

        public static SlaScheduler getInstance() {
            return instance;
        }
    }

    public SlaScheduler() {
        timer = new EventTimer();
        handler = new Handler(ThreadManager.getMonitorThreadLooper(), this);
    }

    public static SlaScheduler getInstance() {
        return InstanceHolder.getInstance();
    }

    public void startTimer() {
        if (timer != null && !flushed) {
            timer.markStart();
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    public void scheduleTasks() {
        scheduleUpload();
        scheduleFlush();
    }

    public void scheduleUpload() {
        if (uploaded) {
            return;
        }
        // Removing the message before sending keeps at most one upload pending, and a repeated
        // call restarts the 1 s delay.
        handler.removeMessages(MSG_START_UPLOAD);
        handler.sendEmptyMessageDelayed(MSG_START_UPLOAD, SHORT_DELAY_MS);
    }

    public final void upload() {
        // Returns without rescheduling, so nothing in this class retries the upload unless
        // scheduleUpload is called again.
        if (!MonitorConfig.isAppInfoReady()) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        if (uploaded) {
            return;
        }

        MonitorConfig.runOnMonitorThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the monitor thread, and the flag is set before sending, so a
                // second queued runnable sends nothing.
                if (!uploaded) {
                    uploaded = true;
                    // The list holds a fixed first entry plus a second entry chosen by whether
                    // this is the main process.
                    ArrayList<String> uploadList = new ArrayList<>(2);
                    uploadList.add(StringDecoder._se_v1("").intern());
                    if (ProcessUtil.isMainProcess(BaseInfo.app)) {
                        uploadList.add(StringDecoder._se_v1("").intern());
                    } else {
                        uploadList.add(StringDecoder._se_v1("").intern());
                    }
                    EventSender.send(uploadList);
                }
            }
        });
    }

    public void scheduleFlush() {
        if (flushed) {
            return;
        }
        // Works the same way as scheduleUpload: one pending message, with the 30 s delay restarted
        // on each call.
        handler.removeMessages(MSG_START_FLUSH);
        handler.sendEmptyMessageDelayed(MSG_START_FLUSH, RETRY_DELAY_MS);
    }

    public final void flush() {
        if (!MonitorConfig.isAppInfoReady()) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        if (flushed) {
            return;
        }

        MonitorConfig.runOnMonitorThread(new Runnable() {
            @Override
            public void run() {
                String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(flushed).toString();
                String tag = StringDecoder._se_v1("").intern();
                Logger.INSTANCE.i(tag, message);
                if (!flushed) {
                    // startTimer runs first so that startTime is nonzero and reportOnce does not
                    // return false. If the timer was started earlier, that earlier start time is
                    // kept.
                    startTimer();
                    markFlushed();
                }
                Logger.INSTANCE.i(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(flushed).toString());
            }
        });
    }

    /**
     * Sets both flags without reporting, so runnables already posted by upload or flush find them
     * true and do nothing.
     */
    public void stop() {
        uploaded = true;
        flushed = true;
        handler.removeMessages(MSG_START_FLUSH);
        handler.removeMessages(MSG_START_UPLOAD);
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public void markFlushed() {
        if (timer != null && !flushed) {
            // flushed stays false only when the timer was never started, leaving a later flush
            // free to try again.
            flushed = timer.reportOnce(1);
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(),
                    new StringBuilder(StringDecoder._se_v1("").intern()).append(flushed).toString());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unknown message codes are ignored, but the method still returns true, marking every
        // message as handled.
        switch (msg.what) {
            case MSG_START_FLUSH:
                flush();
                break;
            case MSG_START_UPLOAD:
                upload();
                break;
            default:
                break;
        }

        return true;
    }
}
