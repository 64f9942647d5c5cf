/*
 * Tracks each OkHttp call from start to finish as an HttpMetric, kept in a concurrent map keyed by
 * the Call, and hands each finished record to the MonitorHost queue as JSON. callStart creates the
 * record, but only while the listener is enabled and under a size cap, and it arms the sweep task.
 * The intermediate events look the record up and mark stages on it. callEnd and callFailed remove
 * the record and report it. SweepTask runs on the monitor thread, finishing records that have been
 * pending too long and rescheduling itself while any call remains. disable finishes every pending
 * record.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkEventListener extends EventListener {
    /**
     * 30 * 1000 = 30 000 ms, the sweep delay that schedule uses when no config object is
     * available.
     */
    public static final long DEFAULT_INTERVAL = 30 * 1000L;
    public static final String EMPTY_STRING = "";

    /**
     * An entry lives from callStart until callEnd, callFailed, a sweep or disable removes it.
     * Events for a call with no entry are ignored.
     */
    public final ConcurrentHashMap<Call, HttpMetric> calls = new ConcurrentHashMap<>();
    /**
     * Starts false, so no call is tracked until enable is called.
     */
    public final AtomicBoolean enabled;
    public final SweepTask sweepTask;
    public final  MonitorHost monitorHost;

    public NetworkEventListener(MonitorHost monitorHost){
        this.monitorHost = monitorHost;
        enabled = new AtomicBoolean(false);
        sweepTask = new SweepTask();
    }

    /**
     * Every intermediate event handler goes through this lookup and returns early on null. That
     * covers calls started while disabled and calls dropped by the cap.
     */
    public HttpMetric getRecord(Call call){
        if(call == null){
            return null;
        }
        return calls.get(call);
    }

    // Returns the host string only when it differs from the resolved IP address.
    public final String resolveHostName(InetSocketAddress inetSocketAddress){
        if(inetSocketAddress != null){
            try{
                InetAddress address = inetSocketAddress.getAddress();
                String addrHostAddress = null;
                if(address != null){
                    addrHostAddress = address.getHostAddress();
                }
                String inetSocketAddressHostName = inetSocketAddress.getHostString();
                // TextUtils.equals treats two nulls as equal. An unresolved address gives a null
                // host address, so its host string is returned. A socket built from a literal IP
                // gives the same text both ways, so null is returned.
                if(!TextUtils.equals(addrHostAddress, inetSocketAddressHostName)){
                    return inetSocketAddressHostName;
                }

            } catch (Throwable t){
            }
        }
        // Also reached when reading the address throws, since the catch swallows the error.
        return null;
    }

    public void sweepExpired(){
        if(isEmpty()){
            return;
        }
        // One elapsedRealtime snapshot is used for every record. This monotonic clock is
        // unaffected by wall-clock changes.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // Expired calls are collected first and removed afterwards in finishCalls, so the map is
        // not modified inside this loop.
        HashSet<Call> calls = new HashSet<>();

        for(Map.Entry<Call, HttpMetric> entry : this.calls.entrySet()){
            HttpMetric record = entry.getValue();
            Call call = entry.getKey();

            if(record != null && record.isTimedOut(currentTimeMillis, getConfig())){
                calls.add(call);
            }
        }
        if(Logger.verbos){
            Logger.INSTANCE.v(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern()+calls.size());
        }
        // Passing an empty set is harmless, because finishCalls does nothing in that case.
        finishCalls(calls);
    }

    public void reportRecord(HttpMetric trace){

        if(monitorHost != null){
            // toJson is only built when a host exists. Without a host the record is only logged.
            monitorHost.enqueue(trace.toJson());
        }

        if(Logger.verbos){
            Logger.INSTANCE.v(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern()+trace);
        }
    }

    public void finishCalls(Set<Call> calls){
        if(calls != null && !calls.isEmpty()){
            for(Call call : calls){
                // ConcurrentHashMap.remove is atomic, so when a sweep races with callEnd only one
                // of them gets the record, and it is reported at most once.
                HttpMetric record = removeRecord(call);
                if(record != null){
                    // Expired or abandoned records are closed with a fixed stage and no error.
                    record.finishStage(H9b2be54f._se_v1("").intern(), null);
                    reportRecord(record);
                }
            }
        }
    }

    // A failure after a 2xx response with an expected or empty message is not treated as an error.
    public boolean isIgnorableFailure(IOException error, int httpCode){

        // Only 2xx codes qualify. For example, code 204 with a null error gives an empty message
        // and returns true, while code 500 returns false whatever the message.
        if (httpCode >= 200 && httpCode < 300) {
            String errorMsg = (error == null ? "" : error.getMessage());
            if(H9b2be54f._se_v1("").intern().equals(errorMsg)||H9b2be54f._se_v1("").intern().equals(errorMsg)||TextUtils.isEmpty(errorMsg)){
                return true;
            }
        }
        return false;
    }

    public HttpMetric createRecord(Call call){
        // Returns null when disabled. In that case the whole call goes untracked, because only
        // callStart creates records.
        if(call == null || !enabled.get()){
            return null;
        }
        HttpMetric record = null;
        try{

            FrameMonitorConfig config = getConfig();
            // The cap on tracked calls is read from stackSampleMs. With a cap of 5000, a map
            // holding 5000 entries still accepts one more (the test is >), and at 5001 new calls
            // are dropped.
            int sampleSize = (config != null ? config.stackSampleMs : 5000);

            if(calls.size() > sampleSize){
                return record;
            }

            record = HttpMetric.create();
            // A later put for the same Call replaces the earlier record.
            calls.put(call, record);

        } catch (Throwable e){

        }

        return record;
    }

    /**
     * Never returns null. It falls back to a new FrameMonitorConfig with defaults when the host is
     * absent or returns null.
     */
    public FrameMonitorConfig getConfig(){
        FrameMonitorConfig config = null;
        if(monitorHost != null){
            config = monitorHost.getConfig();
        }
        if(config == null){
            config = new FrameMonitorConfig();
        }
        return config;
    }

    public HttpMetric removeRecord(Call call){
        if(call == null){
            return null;
        }
        return calls.remove(call);
    }

    public boolean isEmpty(){
        return calls.isEmpty();
    }

    @Override
    public void callEnd(Call call) {
        // Removing first means any event arriving after this finds no record and is skipped.
        HttpMetric trace = removeRecord(call);
        if(trace == null){
            return;
        }
        trace.canceled = call.isCanceled();
        String stage = H9b2be54f._se_v1("").intern();
        trace.markStage(stage);
        trace.finishStage(stage, null);
        reportRecord(trace);

    }

    @Override
    public void callFailed(Call call, IOException error) {
        HttpMetric trace = removeRecord(call);
        if(trace == null){
            return;
        }
        if(Logger.verbos){
            StringBuilder sb = new StringBuilder(H9b2be54f._se_v1("").intern());
            sb.append(call.isCanceled()).append(H9b2be54f._se_v1("").intern()).append(error);
            Logger.INSTANCE.v(H9b2be54f._se_v1("").intern(), sb.toString());
        }

        // The httpCode already stored on the trace decides whether a failure after a 2xx response
        // counts as canceled. Both branches mark a stage and finish with the error, and they
        // differ only in the stage constant.
        trace.canceled = call.isCanceled() || isIgnorableFailure(error,  trace.httpCode);

        if(trace.canceled){
            String stage = H9b2be54f._se_v1("").intern();
            trace.markStage(stage);
            trace.finishStage(stage, error);
        } else {
            String stage = H9b2be54f._se_v1("").intern();
            trace.markStage(stage);
            trace.finishStage(stage, error);
        }
        reportRecord(trace);
    }

    @Override
    public void callStart(Call call) {
        // Null means the listener is disabled or at the cap. Every later event for this call then
        // returns early.
        HttpMetric trace = createRecord(call);
        if(trace == null){
            return;
        }
        String stage = H9b2be54f._se_v1("").intern();
        trace.markStage(stage);
        trace.recordRequest(stage, call.request());

        // Called on every start. The running flag keeps at most one sweep queued.
        sweepTask.schedule();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        String stage = H9b2be54f._se_v1("").intern();
        trace.markStage(stage);
        // The false flag marks success. connectFailed passes true together with the error.
        trace.recordConnectEnd(false, inetSocketAddress, protocol, null);
        // resolveHostName yields the name only when it differs from the IP text, otherwise null.
        trace.setHost(stage, resolveHostName(inetSocketAddress));
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException error) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        String stage = H9b2be54f._se_v1("").intern();
        trace.markStage(stage);
        trace.recordConnectEnd(true, inetSocketAddress, protocol, error);
        trace.setHost(stage,resolveHostName(inetSocketAddress));
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        String stage = H9b2be54f._se_v1("").intern();
        trace.markStage(stage);
        trace.setHost(stage,resolveHostName(inetSocketAddress));
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
        trace.recordConnection(connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
    }

    public void enable() {
        // compareAndSet makes repeat calls a no-op.
        enabled.compareAndSet(false, true);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
        trace.recordSwitch(domainName);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        String stage = H9b2be54f._se_v1("").intern();
        trace.markStage(stage);
        trace.setHost(stage,domainName);

    }

    public void disable() {
        // Only the thread that flips true to false finishes the pending calls, so a concurrent
        // double disable reports each record once.
        if(enabled.compareAndSet(true, false)){
            Set<Call> keys = calls.keySet();
            // keySet is a live view. ConcurrentHashMap iteration tolerates finishCalls removing
            // entries as it goes.
            finishCalls(keys);
            // Drops any entries still left after finishing, without reporting them.
            calls.clear();
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }

        trace.markStage(H9b2be54f._se_v1("").intern());
        // The body's byte count is passed to the trace as written bytes.
        trace.addWrittenBytes(byteCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }

        trace.markStage(H9b2be54f._se_v1("").intern());
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        String stage = H9b2be54f._se_v1("").intern();
        trace.markStage(stage);
        trace.recordRequest(stage, request);
    }

    @Override
    public void requestHeadersStart(Call call) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
        // The response body's byte count is recorded on the trace once the body has been fully
        // read.
        trace.recordReadBytes(byteCount);
    }

    @Override
    public void responseBodyStart(Call call) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
        trace.recordResponse(response);
    }

    @Override
    public void responseHeadersStart(Call call) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
        // Durations are computed when response headers start, that is, after the request side has
        // finished.
        trace.computeDurations();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
        // Called once the TLS handshake is done, after marking the stage.
        trace.recordStall();
    }

    @Override
    public void secureConnectStart(Call call) {
        HttpMetric trace = getRecord(call);
        if(trace == null){
            return;
        }
        trace.markStage(H9b2be54f._se_v1("").intern());
    }

    // Periodically reports calls that have been pending too long, while any are tracked.
    public class SweepTask implements Runnable{
        /**
         * True while a sweep is queued or running, which guards against double scheduling.
         */
        public final AtomicBoolean running = new AtomicBoolean(false);
        @Override
        public void run() {
            try{
                sweepExpired();
            } catch (Throwable t){
                // A failing sweep is logged so that the flag reset and the rescheduling below
                // still run.
                Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), t);
            }
            // Cleared before the emptiness check so that schedule can queue again. When the map is
            // empty the chain stops until the next callStart.
            running.compareAndSet(true, false);
            if(!isEmpty()){
                schedule();
            }
        }

        public void schedule(){
            // Only the caller that flips the flag from false to true queues the task.
            if(running.compareAndSet(false, true)){
                long interval;
                FrameMonitorConfig config = getConfig();
                if(config != null){
                    interval = config.tertiaryIntervalMs;
                } else {
                    interval = DEFAULT_INTERVAL;
                }
                if(Logger.verbos){
                    StringBuilder sb = new StringBuilder(H9b2be54f._se_v1("").intern());
                    sb.append(interval);
                    Logger.INSTANCE.v(H9b2be54f._se_v1("").intern(),sb.toString());
                }
                // Runs this task on the monitor thread after interval milliseconds, taken from
                // tertiaryIntervalMs.
                ThreadManager.runInMonitorThread(this, interval);
            }
        }
    }

}
