/*
 * Queues and runs upload tasks, and keeps per-day upload byte totals and per-type timestamps in
 * DbStore. Each upload overload builds an UploadTask or UploadTask2 and passes it to a(Runnable,
 * boolean, boolean, long). Delayed tasks run on their own thread while the caller waits, and the
 * rest go into priority queue g or normal queue h, after which b(0) drains them. Draining moves
 * tasks under lock i. It then runs priority tasks on dedicated threads, or on MainTaskExecutor
 * once k counts two, and runs normal tasks one after another in a single MainTaskExecutor job. Day
 * totals are cached in e and f and mirrored in records of type 3 and 5, and timestamps in map d
 * feed the 30-second gate in a(int).
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class rh {
    public static final int A = 2;
    public static final String B = "";
    public static final String C = "";
    public static final int l = 1;
    public static final int m = 2;
    public static final int n = 0;
    public static final int o = 1;
    public static final int p = 2;
    public static final long q = 30000L;
    public static final String r = "";
    public static final long s = 30000L;
    public static final int t = 5000;
    public static final int u = 128;
    public static final long v = 259200000L;
    public static final int w = 4;
    public static final int x = 555;
    public static final String y = "";
    /**
     * Singleton created by a(Context) and returned by d(); null until a(Context) has run.
     */
    public static rh z;
    public ResponseCallback c;
    /**
     * Today's byte total for type 3 (non-realtime) records; f holds the same for type 5
     * (realtime). Both are cached copies of what a(long, boolean) persists.
     */
    public long e;
    public long f;
    /**
     * Last timestamp per non-negative type, written by a(int, long) and read by c(int); only
     * values set in this process are here, so an absent type reads as 0.
     */
    public Map<Integer, Long> d = new HashMap<>();
    /**
     * Priority queue, drained ahead of h by b(int); h holds normal tasks, which b(int) moves only
     * when MainTaskExecutor is available.
     */
    public LinkedBlockingQueue<Runnable> g = new LinkedBlockingQueue<>();
    public LinkedBlockingQueue<Runnable> h = new LinkedBlockingQueue<>();
    /**
     * Lock guarding both queues and counter k; the dedicated-thread wrapper reaches it through the
     * static a(rh).
     */
    public final Object i = new Object();
    public long j = 0L;
    /**
     * Dedicated threads started by b(int, queue) whose task has not finished; incremented after a
     * thread starts, decremented by the wrapper through static b(rh).
     */
    public int k = 0;
    public final Context b;
    public final DbStore a;

    public rh(Context context) {
        this.b = context;
        this.a = DbStore.getInstance();
    }

    /**
     * Lazily creates the singleton; the Context from the first call is kept and later arguments
     * are ignored.
     */
    public static synchronized rh a(Context context) {
        if (z == null) {
            z = new rh(context);
        }
        return z;
    }

    public static Object a(rh dispatcher) {
        return dispatcher.i;
    }

    /**
     * Moves up to limit tasks from src to dest, stopping early when src is empty. The head is
     * peeked first and polled only after put succeeds, so a failed put leaves it in src and the
     * next pass retries the same head, bounded by limit.
     */
    public static void a(LinkedBlockingQueue<Runnable> src, LinkedBlockingQueue<Runnable> dest, int limit) {
        for (int index = 0; index < limit; index++) {
            Runnable task = src.peek();
            if (task == null) {
                break;
            }
            try {
                dest.put(task);
                src.poll();
            } catch (Throwable e) {
                Object[] objArr = {e.getMessage()};
                x4.b(StringDecoder._se_v1("").intern(), objArr);
            }
        }
    }

    /**
     * Pre-decrements k and returns the new count; the caller holds lock i.
     */
    public static int b(rh dispatcher) {
        return --dispatcher.k;
    }

    public static synchronized rh d() {
        return z;
    }

    /**
     * Returns today's byte total, using record type 5 for realtime and 3 otherwise. Only the first
     * record counts, and only if its time is at or after the day start; it is decoded into e or f
     * and kept, while every other returned record is deleted. A record from an earlier day is
     * therefore deleted and 0 returned, which resets the total each day. With no records at all,
     * the cached field is returned.
     */
    public long a(boolean realtime) {
        long dayStart = ReportUtils.getDayStartMillis();
        int type;
        if (realtime) {
            type = 5;
        } else {
            type = 3;
        }
        List<CacheRecord> records = this.a.queryRecords(type);
        long size;
        if (records != null && records.size() > 0) {
            size = 0L;
            try {
                CacheRecord record = records.get(0);
                // Only a record written since dayStart still counts
                if (record.time >= dayStart) {
                    size = ReportUtils.bytesToLong(record.data);
                    if (type == 3) {
                        this.e = size;
                    } else {
                        this.f = size;
                    }
                    records.remove(record);
                }
            } catch (Throwable e) {
                x4.b(e);
            }
            // The kept record was removed from the list above, so it alone survives this delete.
            if (records.size() > 0) {
                this.a.deleteRecords(records);
            }
        } else if (realtime) {
            size = this.f;
        } else {
            size = this.e;
        }
        // Size is reported in kilobytes by integer division, e.g. 3000 bytes gives 2.
        Object[] objArr = {size / 1024L};
        x4.a(StringDecoder._se_v1("").intern(), objArr);
        return size;
    }

    /**
     * Clears the realtime (type 5) total by deleting its records and zeroing f, and does nothing
     * when none are stored; b() does the same for type 3 and e.
     */
    public void a() {
        List<CacheRecord> records = this.a.queryRecords(5);
        if (records != null && records.size() != 0) {
            this.f = 0L;
            this.a.deleteRecords(records);
            Object[] objArr = new Object[0];
            x4.a(StringDecoder._se_v1("").intern(), objArr);
        }
    }

    /**
     * Queues an UploadTask2 without delay, in the priority queue when toRealtime is true and
     * otherwise the normal queue, then b(0) drains. A Throwable goes to x4.b, and its stack trace
     * is printed only when that returns false.
     */
    public void a(int channelId, int cmd, byte[] body, String url, String labelName, ResponseCallback callback, int timeoutMs,
            int retryCount, boolean toRealtime, Map<String, String> headers) {
        try {
            a(new UploadTask2(this.b, channelId, cmd, body, url, labelName, callback, true, timeoutMs, retryCount, false, headers),
                    toRealtime, false, 0L);
        } catch (Throwable e) {
            if (!x4.b(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the shorter UploadTask2 constructor and always dispatches as a priority, delayed task,
     * so it runs on its own thread while the caller waits up to delayMs. Thread.join(0) waits
     * without limit, so a delayMs of 0 blocks until the upload thread ends.
     */
    public void a(int channelId, int channelType, byte[] body, String url, String labelName, ResponseCallback listener, long delayMs,
            boolean toRealtime) {
        try {
            a(new UploadTask2(this.b, channelId, channelType, body, url, labelName, listener, true, toRealtime), true, true, delayMs);
        } catch (Throwable e) {
            if (!x4.b(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the full overload with timeout and retry count both 0.
     */
    public void a(int channelId, int cmd, byte[] body, String url, String labelName, ResponseCallback callback, boolean toRealtime,
            Map<String, String> headers) {
        a(channelId, cmd, body, url, labelName, callback, 0, 0, toRealtime, headers);
    }

    /**
     * For a non-negative type, stores the timestamp in map d and persists it as the only record of
     * that type, deleting older ones first; a negative type changes nothing.
     */
    public synchronized void a(int type, long timestamp) {
        if (type >= 0) {
            this.d.put(type, timestamp);
            CacheRecord record = new CacheRecord();
            record.type = type;
            record.time = timestamp;
            record.key = "";
            record.name = "";
            record.data = new byte[0];
            this.a.deleteRecords(type);
            this.a.saveRecord(record);
            Object[] objArr = {type, ReportUtils.formatTime(timestamp)};
            x4.a(StringDecoder._se_v1("").intern(), objArr);
        } else {
            Object[] objArr = {type};
            x4.b(StringDecoder._se_v1("").intern(), objArr);
        }
    }

    /**
     * Sends the bytes from ue.a(report) under report.platform through the delayed priority path.
     */
    public void a(int type, ReportInfo report, String url, String labelName, ResponseCallback listener, long delayMs, boolean toRealtime) {
        a(type, report.platform, ue.a((Object) report), url, labelName, listener, delayMs, toRealtime);
    }

    /**
     * Sends the same payload through the immediate queue path with zero timeout and retry count
     * and no headers.
     */
    public void a(int type, ReportInfo report, String url, String labelName, ResponseCallback listener, boolean toRealtime) {
        a(type, report.platform, ue.a((Object) report), url, labelName, listener, 0, 0, toRealtime, null);
    }

    /**
     * Submits one MainTaskExecutor job that polls and runs up to maxCount tasks in order on that
     * job's thread, stopping when the queue empties. b(int) passes a nonzero count only when the
     * executor existed and reported itself available.
     */
    public final void a(int maxCount, LinkedBlockingQueue<Runnable> taskQueue) {
        if (maxCount > 0) {
            Object[] objArr = {maxCount, android.os.Process.myPid(), android.os.Process.myTid()};
            x4.a(StringDecoder._se_v1("").intern(), objArr);
        }
        MainTaskExecutor manager = MainTaskExecutor.getInstance();
        if (manager != null) {
            manager.execute(new Runnable() {
                @Override
                public void run() {
                    for (int index = 0; index < maxCount; index++) {
                        Runnable task = (Runnable) taskQueue.poll();
                        if (task == null) {
                            break;
                        }
                        task.run();
                    }
                }
            });
        }
    }

    /**
     * Queues an UploadTask with fixed command 840 without delay, in the priority queue when
     * toRealtime is true. Two fixed headers are attached when useSsl is set; otherwise headers are
     * null.
     */
    public void a(int channelId, byte[] body, String url, String labelName, ResponseCallback callback, boolean toRealtime,
            boolean useSsl) {
        try {
            HashMap<String, String> headers;
            if (useSsl) {
                headers = new HashMap<>();
                headers.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                headers.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            } else {
                headers = null;
            }
            a(new UploadTask(this.b, channelId, 840, body, url, labelName, callback, headers, useSsl), toRealtime, false, 0L);
        } catch (Throwable e) {
            if (!x4.b(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the size as the only record of type 5 (realtime) or 3, stamped with today's start and
     * encoded by ReportUtils.longToBytes, then updates f or e. Because a(boolean) accepts records
     * timed at or after the day start, the value reads back for the rest of that day and as 0
     * afterwards.
     */
    public synchronized void a(long size, boolean realtime) {
        int type;
        if (realtime) {
            type = 5;
        } else {
            type = 3;
        }
        CacheRecord record = new CacheRecord();
        record.type = type;
        record.time = ReportUtils.getDayStartMillis();
        record.key = "";
        record.name = "";
        record.data = ReportUtils.longToBytes(size);
        this.a.deleteRecords(type);
        this.a.saveRecord(record);
        if (realtime) {
            this.f = size;
        } else {
            this.e = size;
        }
        Object[] objArr = {size / 1024L};
        x4.a(StringDecoder._se_v1("").intern(), objArr);
    }

    /**
     * Starts the task on a new named thread and blocks the caller up to timeoutMs for it; a null
     * task returns at once. If no thread starts, the task goes to the priority queue for a later
     * drain. If the join throws, the task is also queued and b(0) drains at once.
     */
    public final void a(Runnable task, long timeoutMs) {
        if (task == null) {
            Object[] objArr = new Object[0];
            x4.f(StringDecoder._se_v1("").intern(), objArr);
            return;
        }
        Object[] objArr = {android.os.Process.myPid(), android.os.Process.myTid()};
        x4.a(StringDecoder._se_v1("").intern(), objArr);
        Thread worker = ReportUtils.startNamedThread(task, StringDecoder._se_v1("").intern());
        if (worker == null) {
            Object[] objArr2 = new Object[0];
            x4.a(LogState.ERROR, StringDecoder._se_v1("").intern(), objArr2);
            a(task, true);
            return;
        }
        try {
            worker.join(timeoutMs);
        } catch (Throwable e) {
            Object[] objArr2 = {e.getMessage()};
            x4.a(LogState.ERROR, StringDecoder._se_v1("").intern(), objArr2);
            a(task, true);
            b(0);
        }
    }

    /**
     * Shared entry for the upload overloads: delayed tasks go to a(Runnable, long), and the others
     * are queued by priority, then b(0) drains both queues.
     */
    public void a(Runnable task, boolean isPriority, boolean isDelayed, long delayMs) {
        if (task == null) {
            Object[] objArr = new Object[0];
            x4.f(StringDecoder._se_v1("").intern(), objArr);
        }
        Object[] objArr = {android.os.Process.myPid(), android.os.Process.myTid()};
        x4.a(StringDecoder._se_v1("").intern(), objArr);
        if (isDelayed) {
            a(task, delayMs);
            return;
        }
        a(task, isPriority);
        b(0);
    }

    /**
     * Gates a request of this type. It is always allowed with CrashInitializer.debugEnabled, and
     * otherwise only once 30000 ms have passed since c(type). A type never stamped reads 0, so it
     * passes. A stamp 12 s ago gives 12000 < 30000, which returns false.
     */
    public boolean a(int type) {
        if (CrashInitializer.debugEnabled) {
            Object[] objArr = new Object[0];
            x4.a(StringDecoder._se_v1("").intern(), objArr);
            return true;
        }
        Object[] objArr = new Object[2];
        long interval = System.currentTimeMillis() - c(type);
        objArr[0] = interval / 1000L;
        objArr[1] = type;
        x4.a(StringDecoder._se_v1("").intern(), objArr);
        if (interval < 30000L) {
            Object[] objArr2 = {30L};
            x4.a(LogState.INFO, StringDecoder._se_v1("").intern(), objArr2);
            return false;
        }
        return true;
    }

    /**
     * Adds the task to g when isPriority, else h, under lock i so a concurrent b(int) reads
     * consistent sizes. Returns false for a null task or when put throws; these default-capacity
     * queues otherwise accept it.
     */
    public final boolean a(Runnable task, boolean isPriority) {
        if (task == null) {
            Object[] objArr = new Object[0];
            x4.d(StringDecoder._se_v1("").intern(), objArr);
            return false;
        }
        try {
            x4.a(StringDecoder._se_v1("").intern(), Integer.valueOf(android.os.Process.myPid()),
                    Integer.valueOf(android.os.Process.myTid()));
            synchronized (this.i) {
                if (isPriority) {
                    this.g.put(task);
                } else {
                    this.h.put(task);
                }
                return true;
            }
        } catch (Throwable e) {
            Object[] objArr = {e.getMessage()};
            x4.b(StringDecoder._se_v1("").intern(), objArr);
            return false;
        }
    }

    public void b() {
        List<CacheRecord> records = this.a.queryRecords(3);
        if (records != null && records.size() != 0) {
            this.e = 0L;
            this.a.deleteRecords(records);
            Object[] objArr = new Object[0];
            x4.a(StringDecoder._se_v1("").intern(), objArr);
        }
    }

    /**
     * Takes a batch from the queues under lock i, then runs it outside the lock. A batchSize of 0
     * takes everything. For example, 5 with 3 priority and 4 normal tasks takes all 3 priority and
     * 2 normal, and 2 with 3 priority takes 2 priority and no normal. A negative size, or two
     * empty queues, returns without moving anything.
     */
    public final void b(int batchSize) {
        int normMove = 0;
        if (batchSize < 0) {
            Object[] objArr = new Object[0];
            x4.d(StringDecoder._se_v1("").intern(), objArr);
            return;
        }
        MainTaskExecutor manager = MainTaskExecutor.getInstance();
        LinkedBlockingQueue<Runnable> priorityBatch = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<Runnable> normalBatch = new LinkedBlockingQueue<>();
        synchronized (this.i) {
            x4.a(StringDecoder._se_v1("").intern(), Integer.valueOf(android.os.Process.myPid()),
                    Integer.valueOf(android.os.Process.myTid()));
            int priCount = this.g.size();
            int normCount = this.h.size();
            if (priCount == 0 && normCount == 0) {
                String message = StringDecoder._se_v1("").intern();
                Object[] objArr = new Object[0];
                x4.a(LogState.DEBUG, message, objArr);
                return;
            }
            // 0 drains everything; otherwise the priority queue is served first
            if (batchSize != 0) {
                if (batchSize < priCount) {
                    normCount = 0;
                } else {
                    if (batchSize < priCount + normCount) {
                        normCount = batchSize - priCount;
                    }
                    batchSize = priCount;
                }
            } else {
                batchSize = priCount;
            }
            // Normal tasks leave h only when MainTaskExecutor exists and reports itself available;
            // otherwise they stay queued for a later drain.
            if (manager != null && manager.isAvailable()) {
                normMove = normCount;
            }
            a(this.g, priorityBatch, batchSize);
            a(this.h, normalBatch, normMove);
        }
        // Runs after the lock is released, so a(Runnable, boolean) can keep enqueueing while these
        // tasks start.
        b(batchSize, priorityBatch);
        a(normMove, normalBatch);
    }

    /**
     * Gives each polled task its own named thread while k is below 2. From 2 on, tasks go to
     * MainTaskExecutor, or still get a thread when there is no executor. The wrapper decrements k
     * under lock i after the task returns. A task whose thread cannot start goes back into the
     * priority queue.
     */
    public final void b(int maxCount, LinkedBlockingQueue<Runnable> taskQueue) {
        MainTaskExecutor manager = MainTaskExecutor.getInstance();
        if (maxCount > 0) {
            Object[] objArr = {maxCount, android.os.Process.myPid(), android.os.Process.myTid()};
            x4.a(StringDecoder._se_v1("").intern(), objArr);
        }
        for (int index = 0; index < maxCount; index++) {
            Runnable task = taskQueue.poll();
            if (task == null) {
                break;
            }
            // With two dedicated threads already running, hand the task to the pool
            synchronized (this.i) {
                if (this.k >= 2 && manager != null) {
                    manager.execute(task);
                    continue;
                }
            }
            Object[] objArr = {StringDecoder._se_v1("").intern()};
            x4.d(StringDecoder._se_v1("").intern(), objArr);
            if (ReportUtils.startNamedThread(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    synchronized (rh.a(rh.this)) {
                        rh.b(rh.this);
                    }
                }
            }, StringDecoder._se_v1("").intern()) != null) {
                synchronized (this.i) {
                    this.k++;
                }
            } else {
                String message = StringDecoder._se_v1("").intern();
                Object[] objArr2 = new Object[0];
                x4.a(LogState.WARN, message, objArr2);
                a(task, true);
            }
        }
    }

    /**
     * Returns the stored timestamp for a non-negative type from map d, or 0 when none is stored or
     * the type is negative.
     */
    public synchronized long c(int type) {
        if (type >= 0) {
            Long stamp = this.d.get(type);
            if (stamp != null) {
                return stamp;
            }
        } else {
            Object[] objArr = {type};
            x4.b(StringDecoder._se_v1("").intern(), objArr);
        }
        return 0L;
    }

    /**
     * Removes records of type 555 (constant x) matching a fixed key via DbStore.removeByKey and
     * returns its result; returns false when there is no DbStore instance or the call throws.
     */
    public final boolean c() {
        Object[] objArr = {android.os.Process.myPid(), android.os.Process.myTid()};
        x4.a(StringDecoder._se_v1("").intern(), objArr);
        try {
            DbStore store = DbStore.getInstance();
            if (store == null) {
                String message = StringDecoder._se_v1("").intern();
                Object[] objArr2 = new Object[0];
                x4.a(LogState.WARN, message, objArr2);
                return false;
            }
            return store.removeByKey(555, StringDecoder._se_v1("").intern(), null, true);
        } catch (Throwable e) {
            x4.a(LogState.WARN, e);
            return false;
        }
    }
}
