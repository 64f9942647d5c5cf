/*
 * Holds the timing of one page launch and turns it into JSON for reporting. The monitor fills in
 * the start times at creation, the first focus time and a full-launch time. Callers add named
 * spans, which stay unique within the record, and end them by name. toJson derives durations
 * relative to the start uptime and lists only spans for which b() returns true.
 */
package com.tencent.rmonitor.pagelaunch;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.proguard.ch;
import com.tencent.bugly.proguard.dh;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageLaunchRecord {
    public static final String TAG = "";
    /**
     * The key under which the monitor stores both this record and its custom name.
     */
    public int pageHash;

    public final String pageName;

    public long startUptimeMs;

    public long startWallTimeMs;
    public long focusUptimeMs;
    public long fullLaunchUptimeMs;
    public PageLaunchMonitor.WindowFocusListener focusListener;
    /**
     * Copy-on-write list, so toJson and findSpan can iterate while another thread adds a span,
     * without ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<dh> spans = new CopyOnWriteArrayList<>();

    public PageLaunchRecord(int hash, String name) {
        pageHash = hash;
        pageName = name;
    }

    public void startSpan(String spanName, String parentSpanName) {
        if(isInvalidSpan(spanName)) return;
        // An empty or unknown parent name gives findSpan's null as the parent, and the span is
        // still added.
        dh span = new dh(ch.d(), spanName, findSpan(parentSpanName));
        spans.add(span);
    }

    /**
     * True for an empty name or for one already used by a span here. This keeps names unique, so
     * findSpan's first match is the only match. Both cases are logged.
     */
    public final boolean isInvalidSpan(String spanName){
        if (TextUtils.isEmpty(spanName)) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return true;
        }
        if(findSpan(spanName) != null) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), spanName, StringDecoder._se_v1("").intern());
            return true;
        }
        return false;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // Uses the custom name when one is set, else the class name given at construction.
            result.put(StringDecoder._se_v1("").intern(), PageLaunchMonitor.getInstance()
                    .getCustomName(pageHash, pageName));

            // This flag field is 1 once any focus time was recorded, else 0.
            result.put(StringDecoder._se_v1("").intern(),
                    focusUptimeMs > 0 ? 1 : 0);
        } catch (final Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
            return result;
        }

        try {
            // Focus duration: start 1000 and focus 1350 give 350. A focus at or before start,
            // including none (0), gives 0.
            if (focusUptimeMs > startUptimeMs) {
                result.put(StringDecoder._se_v1("").intern(), focusUptimeMs - startUptimeMs);
            } else {
                result.put(StringDecoder._se_v1("").intern(), 0);
            }
        } catch (final Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
            return result;
        }

        try {
            // Prefers the explicit full-launch mark, then falls back to focus. With start 1000,
            // focus 1350 and no mark the value is 350; with a mark at 1800 it is 800.
            if (fullLaunchUptimeMs > startUptimeMs) {
                result.put(StringDecoder._se_v1("").intern(), fullLaunchUptimeMs - startUptimeMs);
            } else if(focusUptimeMs > startUptimeMs) {
                result.put(StringDecoder._se_v1("").intern(), focusUptimeMs - startUptimeMs);
            } else {
                result.put(StringDecoder._se_v1("").intern(), 0);
            }
        } catch (final Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
            return result;
        }

        try {
            JSONArray spansArray = new JSONArray();

            // With no spans this stays Long.MAX_VALUE, but then the loop below never uses it.
            long earliestSpanStartTime = earliestSpanStart();

            // Only spans whose b() is true are listed, while the earliest value above covers every
            // span.
            ArrayList<dh> completedSpans =
                    getCompletedSpans();
            for (dh span : completedSpans) {
                JSONObject spanObject = span
                        .a(earliestSpanStartTime, startWallTimeMs);
                spansArray.put(spanObject);
            }

            result.put(StringDecoder._se_v1("").intern(), spansArray);

        } catch (final Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
        }

        return result;
    }

    public void endSpan(String spanName) {
        if(TextUtils.isEmpty(spanName)) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        // Unknown and empty names are logged and ignored rather than throwing.
        dh span = findSpan(spanName);
        if(span == null) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), spanName, StringDecoder._se_v1("").intern());
            return;
        }
        span.c();
    }

    public final dh findSpan(String spanName) {
        if(TextUtils.isEmpty(spanName)) {
            return null;
        }
        for (dh span : spans) {
            // Returns the first span whose field c equals the name, skipping null entries. An
            // empty name never matches.
            if(span == null) continue;
            if(TextUtils.equals(span.c, spanName)){
                return span;
            }
        }
        return null;
    }
    
    public final ArrayList<dh> getCompletedSpans() {
        ArrayList<dh> result = new ArrayList<>();
        for (dh span : spans) {
            if (span.b()) {
                result.add(span);
            }
        }
        return result;
    }

    public final long earliestSpanStart() {
        long startTimeMs = Long.MAX_VALUE;
        for (dh span : spans) {
            if (span.a() < startTimeMs) {
                startTimeMs = span.a();
            }
        }
        return startTimeMs;
    }

    public void markFullLaunch() {
        // Overwrites any earlier mark, so the last call wins.
        fullLaunchUptimeMs = SystemClock.uptimeMillis();
    }
}
