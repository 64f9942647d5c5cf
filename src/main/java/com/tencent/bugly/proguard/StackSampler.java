/*
 * Watches a thread through its Handler: start marks the sampler busy and posts it, and run, once
 * the thread's looper executes it, marks it idle again and restores the default timeout. While
 * that post is still pending, getState and isTimedOut compare elapsed uptime with the timeout to
 * decide whether the thread is blocked. sampleStack records the thread's stack into a bounded list
 * of snapshots, and getRecentSamples hands each snapshot out at most once.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.thread.suspend.ThreadSuspend;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StackSampler implements Runnable{

    public final Handler handler;
    public final String threadName;
    public long   timeoutMillis;
    /**
     * True when no posted run is pending; start sets it false from the caller's thread, and run
     * sets it true on the handler's thread.
     */
    public boolean idle;
    /**
     * Uptime of the start that posted the pending run; only meaningful while idle is false.
     */
    public long startUptime;
    public final long defaultTimeoutMillis;
    /**
     * Caps the snapshot list; sampleStack evicts the oldest entries to stay within it.
     */
    public static final int  MAX_SAMPLES = 32;
    public final List<ThreadSnapshot> samples = new LinkedList<ThreadSnapshot>();

    public static final int STATE_IDLE =  0;
    public static final int STATE_ALIVE =  1;
    public static final int STATE_BLOCKED =  3;

    /**
     * @param handler the thread that sampled.
     * @param threadName custom thread name
     * @param timeoutMillis if time out, handler may blocked.
     */
    public StackSampler(Handler handler,String threadName,long timeoutMillis){
        super();
        this.handler = handler;
        this.threadName = threadName;
        this.timeoutMillis = timeoutMillis;
        this.defaultTimeoutMillis = timeoutMillis;
        this.idle = true;
    }

    /**
     * @return {@link #STATE_ALIVE} if waiting for task running result;
     * {@link #STATE_BLOCKED} if task time out;
     * {@link #STATE_IDLE} if all the task done while no new task assigned.
     */
    public int getState(){
        // For example, with a 3000 ms timeout and a start at uptime 10000, uptime 12500 gives 2500
        // < 3000, so the state is alive; at 13000 the state is blocked.
        if(idle) {
            return STATE_IDLE;
        }
        // 如果超过timeout时间了，还未停止运行
        if(SystemClock.uptimeMillis() - startUptime < timeoutMillis){
            return STATE_ALIVE;
        }
        return STATE_BLOCKED;
    }

    public List<ThreadSnapshot> getRecentSamples(long recentInterval){
        long now = System.currentTimeMillis();
        synchronized (samples) {
            List<ThreadSnapshot> recentSamples = new ArrayList<ThreadSnapshot>(samples.size());
            for(int i=0;i<samples.size();i++){
                ThreadSnapshot sample = samples.get(i);
                // Only unconsumed snapshots younger than recentInterval wall-clock milliseconds
                // are returned, and each one is marked consumed, so a second call in the same
                // window returns none of them.
                if(!sample.isConsumed() && now - sample.getTimestamp() < recentInterval ){
                    recentSamples.add(sample);
                    sample.setConsumed(true);
                }
            }
            return recentSamples;
        }
    }


    public Looper getLooper(){
        return handler.getLooper();
    }

    /**
     * set Handler timeout milliseconds, {@link #getState()}会根据这个值来判断是否阻塞
     */
    public void setTimeoutMillis(long timeoutMillis){
        this.timeoutMillis = timeoutMillis;
    }

    public String getThreadName() {
        return threadName;
    }

    public Thread getThread() {
        return handler.getLooper().getThread();
    }

    /**
     * @return Whether the given Sampler is timeout.
     */
    public boolean isTimedOut(){
        // Agrees with getState: at exactly the timeout, getState reports blocked and this returns
        // true.
        if(idle){
            return false;
        }
        // use uptimeMillis, so time spent in deep sleep is not counted.
        return SystemClock.uptimeMillis() >= startUptime + timeoutMillis;
    }

    /**
     * Measured from the last start even when idle, so after run has executed the value keeps
     * growing.
     */
    public long getElapsedMillis(){
        return SystemClock.uptimeMillis() - startUptime;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Stack dump of the sampled thread.
     */
    public void sampleStack(){
        StringBuilder stringBuilder = new StringBuilder(1024);
        long dumpStart = System.nanoTime();
        try {
            // The token from ThreadSuspend is handed back once the stack has been read; if
            // getStackTrace throws SecurityException, that call is skipped and the message is
            // recorded in place of frames.
            long token = ThreadSuspend.c().b(getThread());
            StackTraceElement[] stackTrace = getThread().getStackTrace();
            ThreadSuspend.c().a(token);
            // An empty stack still produces a marker line, so a snapshot is never blank.
            if(stackTrace.length == 0) {
                stringBuilder.append(StringDecoder._se_v1("").intern());
            }
            for(StackTraceElement ste:stackTrace){
                stringBuilder.append(ste).append(StringDecoder._se_v1("").intern());
            }
        } catch (SecurityException e) {
            stringBuilder.append(StringDecoder._se_v1("").intern()).append(e.getMessage()).append(StringDecoder._se_v1("").intern());
            LogHelper.warnThrowable(e);
        }
        long dumpEnd = System.nanoTime();
        ThreadSnapshot sample = new ThreadSnapshot(stringBuilder.toString(),System.currentTimeMillis());
        // The cost in nanoseconds covers reading the stack and building the text.
        sample.costNanos = dumpEnd - dumpStart;
        sample.setThreadName(getThread().getName());
        synchronized (samples) {
            // Drops the oldest snapshots first, so at most 32 are kept; adding a 33rd removes the
            // first.
            while(samples.size() >= MAX_SAMPLES){
                samples.remove(0);
            }
            samples.add(sample);
        }
    }

    /**
     * 重置TimeoutMillis为初始值
     */
    public void resetTimeout(){
        timeoutMillis = defaultTimeoutMillis;
    }

    /**
     * A start while a post is still pending is ignored, so startUptime keeps the first start's
     * time and a stuck thread keeps adding elapsed time.
     */
    public void start(){
        if(idle) {
            idle = false;
            startUptime = SystemClock.uptimeMillis();
            handler.post(this);
        }
    }

    @Override
    public void run() {
        /**
         * post后马上进入这里，说明线程已经进入active状态，此时重置状态值。
         */
        idle = true;
        // Restoring the timeout on every completed post means a value from setTimeoutMillis only
        // lasts until the next run.
        resetTimeout();
    }
}
