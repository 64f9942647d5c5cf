/*
 * Samples this process's memory on the monitor thread's looper. Each tick reads total PSS, a
 * resident-size figure parsed from a text file, and Java heap use (total minus free). The
 * constructor records a baseline and calls r(), which posts u; handling u calls q(), which posts
 * v, and each v runs s() and reposts v after the delay returned by b.a(). s() pushes the three
 * readings into bounded newest-first histories and passes them to b(long, long, long), which
 * updates the records in j, commits through the shared preferences editor and notifies listeners.
 * Without preferences at construction no baseline is taken and sampling waits for a listener
 * registration.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;
import com.tencent.rmonitor.custom.CustomData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ac extends Handler {
    /**
     * Window in milliseconds during which a(false) uses the cheaper Debug.getPss() instead of a
     * full ActivityManager query.
     */
    public static final long G = 300000L;
    public static final String t = "";
    /**
     * Multiplier turning the PSS reading (kilobytes) and the p() value into the figures stored in
     * c and d.
     */
    public static final int A = 1024;

    /**
     * Consecutive p() failures tolerated before it reports through zb and calls removeMessages(v).
     */
    public static final int B = 5;
    /**
     * Message codes: u starts the loop, v takes one sample and reschedules itself.
     */
    public static final int v = 2;
    public static final int u = 1;
    public static ac C = null;
    /**
     * Maximum number of entries kept in each history list.
     */
    public static int F = 360;
    public static final int E = 30 * 1000;
    /**
     * Besides configuring b, compared with b.a() in b(long, long, long) to choose which record in
     * j receives the sample.
     */
    public static final int D = 10 * 1000;

    /**
     * Latest PSS and resident-size values after scaling by A, refreshed by s().
     */
    public long c;
    public long d;
    /**
     * Latest Runtime total and free memory; heap in use is e minus f. g_2 is only set in the
     * constructor.
     */
    public long e;
    public long f;
    public long g_2;
    /**
     * Records written on each tick; k is a second record given the preferences at construction and
     * exposed through n().
     */
    public final hc j;
    /**
     * Consecutive p() failure count, reset on each successful parse.
     */
    public int a = 0;
    public final n4 b = new n4(D, D, E);
    public final hc k;
    /**
     * Custom-data version last seen by o() and the JSON string cached for it.
     */
    public long h = 0;
    public String i = t;
    /**
     * Time of the last full PSS query; the constructor sets it to -1 so the first a(false) does a
     * full query.
     */
    public long l;
    /**
     * PSS, resident-size and heap histories, newest first, kept the same length and capped at F.
     */
    public LinkedList<a> m;
    public LinkedList<a> n;
    public LinkedList<a> o;
    /**
     * Listeners given every sample's PSS, resident size or heap value respectively.
     */
    public LinkedList<g9> p;
    public LinkedList<h9> q;
    public LinkedList<f9> r;
    /**
     * Set once r() has started the sampling loop.
     */
    public boolean s;
    /**
     * Process tag from the static block and the preference key built from it, under which the
     * sampling flag is stored.
     */
    public static final String y;
    public static final String z;
    /**
     * Static, so shared by every instance; b() rebuilds them when missing.
     */
    public static SharedPreferences w;
    public static SharedPreferences.Editor x;

    /**
     * Binds the handler to the monitor looper, so all messages run there whatever thread calls
     * l().
     */
    public ac() {
        super(ThreadManager.getMonitorThreadLooper());
        l = -1;
        m = new LinkedList<>();
        n = new LinkedList<>();
        o = new LinkedList<>();
        p = new LinkedList<>();
        q = new LinkedList<>();
        r = new LinkedList<>();
        s = false;
        j = new hc(y);
        k = new hc(y);
        w = BaseInfo.sharePreference;
        // Returning here skips the baseline and r(); a later listener registration can still start
        // the loop.
        if (w == null) {
            return;
        }

        x = w.edit();
        k.a(w);

        e = Runtime.getRuntime().totalMemory();
        f = Runtime.getRuntime().freeMemory();
        g_2 = Runtime.getRuntime().maxMemory();
        long startPss = a(false);
        c = startPss * A;
        long startRss = p();
        d = startRss * A;
        long startHeap = e - f;
        // Baseline of PSS, resident size and heap, stored with the current scene and custom data
        // through the editor.
        j.a(c, d, startHeap, SceneManager.getTopSceneOrActivity(), o());
        j.a(x);

        r();
    }

    /**
     * Reads the flag written by b(boolean); false when preferences are absent.
     */
    public boolean m() {
        if (w != null) {
            return w.getBoolean(z, false);
        }
        return false;
    }

    public hc n() {
        return new hc(k);
    }

    /**
     * Returns the cached JSON in i, rebuilding it only when the version differs from h. h is
     * updated even when parsing throws or yields null, so the previous string stays until the
     * version changes again; a version equal to the initial h never triggers a rebuild.
     */
    public final String o() {
        String tag = StringDecoder._se_v1("").intern();
        CustomData customData = CustomDataHolder.getData();

        long newVersion = customData.getVersion();
        if (newVersion != h) {
            try {
                JSONObject jsonObject = customData.getPropertiesInJson();
                if (jsonObject != null) {
                    i = jsonObject.toString();
                }
            } catch (Throwable throwable) {
                Logger logger = Logger.INSTANCE;
                logger.exception(tag, StringDecoder._se_v1("").intern(), throwable);
            }
            h = newVersion;
            if (Logger.verbos) {
                Logger.INSTANCE.v(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(h).append(StringDecoder._se_v1("").intern()).append(i).toString());
            }
        }
        return i;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case u:
                // starts the periodic sampling loop
                q();
                break;
            case v:
                // Sampling comes first and the next tick is queued afterwards, so the delay counts
                // from the end of this sample.
                s();
                sendEmptyMessageDelayed(v, b.a());
                break;
        }
    }

    /**
     * Under the instance lock only the first call stores the flag as true and posts u; later calls
     * do nothing.
     */
    public final void r() {
        synchronized (this) {
            if (!s) {
                b(true);
                sendEmptyMessage(u);
                s = true;
            }
        }
    }

    /**
     * Initializes the static preferences and editor through BaseInfo.initSp() if either is
     * missing. If initSp leaves the preference null, edit() throws and both are reset to null, so
     * the method returns false.
     */
    public final boolean b() {
        try {
            if (w == null || x == null) {
                BaseInfo.initSp();
                w = BaseInfo.sharePreference;

                x = w.edit();
            }
        } catch (Throwable throwable) {
            w = null;
            x = null;
        }
        return w != null && x != null;
    }

    /**
     * Calls b.b() and then posts the first v with no delay.
     */
    public final void q() {
        b.b();
        sendEmptyMessage(v);
    }

    /**
     * Creates the instance on the first call under the class lock; the outer check skips locking
     * once it exists.
     */
    public static ac l() {
        if (C == null) {
            synchronized (ac.class) {
                if (C == null) {
                    C = new ac();
                }
            }
        }

        return C;
    }

    /**
     * Timestamps the three values with one clock reading and pushes them to the front. While the
     * lists stay equal in length they are trimmed from the tail to F, so with F = 360 the 361st
     * sample drops the oldest; if the lengths ever differ all three are cleared to realign them.
     */
    public final void a(long pss, long vmRss, long heapUsed) {
        Long now = System.currentTimeMillis();
        a pssSample = new a(now, pss);
        a vmRssSample = new a(now, vmRss);
        a heapSample = new a(now, heapUsed);
        this.m.addFirst(pssSample);
        this.n.addFirst(vmRssSample);
        this.o.addFirst(heapSample);
        if (this.a()) {
            while (this.m.size() > F) {
                this.m.removeLast();
                this.n.removeLast();
                this.o.removeLast();
            }
        } else {
            this.m.clear();
            this.n.clear();
            this.o.clear();
        }

    }

    /**
     * True when the three histories have equal length.
     */
    public final boolean a() {
        return this.m.size() == this.n.size() && this.m.size() == this.o.size();
    }

    public final void b(long pss, long vmRss, long heapUsed) {
        fc peakStore = this.j.e();
        // The exceeded flags are taken from j.e() before it receives this sample below, so they
        // compare against the previous peaks.
        long pssPeak = peakStore.c();
        boolean pssExceeded = pss > pssPeak;
        boolean vmRssExceeded = vmRss > peakStore.e();
        boolean heapExceeded = heapUsed > peakStore.a();
        if (Logger.verbos) {
            Logger logger = Logger.INSTANCE;
            String[] parts = new String[2];
            String message = (new StringBuilder(StringDecoder._se_v1("").intern())).append(pss).append(StringDecoder._se_v1("").intern()).append(pssPeak).toString();
            parts[0] = StringDecoder._se_v1("").intern();
            parts[1] = message;
            logger.v(parts);
        }

        // When b.a() equals D the sample goes to j.b(), otherwise to j.a().
        if (this.b.a() == D) {
            this.j.b().a(x, pss, vmRss, heapUsed);
        } else {
            this.j.a().a(x, pss, vmRss, heapUsed);
        }

        this.j.e().a(x, pss, vmRss, heapUsed);
        // Scene and custom data are recorded, with which metrics passed their previous peak, only
        // when at least one did.
        if (pssExceeded || vmRssExceeded || heapExceeded) {
            this.j.a(x, SceneManager.getTopSceneOrActivity(), this.o(), heapExceeded, pssExceeded, vmRssExceeded);
        }

        // One commit covers every write made through x above.
        x.commit();
        // Registered listeners get every sample; the global peak listeners below hear only about
        // metrics that exceeded.
        this.b(pss);
        this.c(vmRss);
        this.a(heapUsed);

        Iterator<IMemoryPeakListener> peakListeners = ListenerManager.memoryPeakListener.getListenerList().iterator();
        while (peakListeners.hasNext()) {
            IMemoryPeakListener listener = peakListeners.next();
            if (pssExceeded) {
                listener.c(pss);
            }
            if (vmRssExceeded) {
                listener.a(vmRss);
            }
            if (heapExceeded) {
                listener.b(heapUsed);
            }
        }
    }

    /**
     * Takes one sample: PSS from a(false) and the p() value are scaled by A, so a total PSS of
     * 51200 gives c = 52428800. History is updated before the peak records.
     */
    public final void s() {
        this.c = this.a(false) * A;
        this.d = this.p() * A;
        this.e = Runtime.getRuntime().totalMemory();
        this.f = Runtime.getRuntime().freeMemory();
        this.a(this.c, this.d, this.e - this.f);
        this.b(this.c, this.d, this.e - this.f);
    }

    /**
     * Reads a text file line by line up to the first line with a fixed prefix, removes every match
     * of a pattern from it and parses the rest as a long. Returns 0 when no line matches or
     * reading fails.
     */
    public final long p() {
        long value = 0;
        String line = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(StringDecoder._se_v1("").intern()));
            line = bufferedReader.readLine();

            while (null != line) {
                if (line.startsWith(StringDecoder._se_v1("").intern())) {
                    Matcher matcher = Pattern.compile(StringDecoder._se_v1("").intern()).matcher(line);
                    String digits = matcher.replaceAll("");
                    value = Long.parseLong(digits.trim());
                    this.a = 0;
                    break;
                }
                line = bufferedReader.readLine();
            }
        } catch (Throwable throwable) {
            // Every failure, a failed parse included, counts; on the sixth consecutive one (more
            // than B) the line is reported and removeMessages(v) is called.
            ++this.a;
            if (this.a > B) {
                zb.a(StringDecoder._se_v1("").intern(), line);
                this.removeMessages(v);
            }
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), throwable.toString());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        return value;
    }

    /**
     * Returns total PSS in kilobytes. A full query runs when forced or more than G ms after the
     * last one. After a full query at t = 1000000, a call at 1200000 (200000 ms later) uses
     * Debug.getPss(), while one at 1400000 queries again.
     */
    public long a(boolean force) {
        long totalPss;
        try {
            long now = System.currentTimeMillis();
            // within the cache window the cheaper Debug.getPss() is used
            if (now - this.l <= G && !force) {
                return Debug.getPss();
            }
            // The window restarts before the query, so a failed query still counts as the last
            // full one.
            this.l = now;
            if (Logger.verbos) {
                Logger.INSTANCE.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
            ActivityManager activityManager = (ActivityManager) d3.c().getSystemService(StringDecoder._se_v1("").intern());
            // A missing service gives 0 rather than the Debug.getPss() fallback.
            if (activityManager == null) {
                return 0L;
            }

            int pid = android.os.Process.myPid();
            Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
            totalPss = memoryInfos[0].getTotalPss();
        } catch (Throwable throwable) {
            return Debug.getPss();
        }
        return totalPss;
    }

    public hc c() {
        return new hc(this.j);
    }

    /**
     * Adds the listener only when preferences are available and it is not already listed, then
     * makes sure sampling runs; the h9 and f9 overloads work the same way.
     */
    public void a(g9 listener) {
        if (this.b() && !this.p.contains(listener)) {
            this.p.addLast(listener);
            this.r();
        }
    }

    public void a(h9 listener) {
        if (this.b() && !this.q.contains(listener)) {
            this.q.addLast(listener);
            this.r();
        }
    }

    public void a(f9 listener) {
        if (this.b() && !this.r.contains(listener)) {
            this.r.addLast(listener);
            this.r();
        }
    }

    /**
     * Called from b(long, long, long) on the monitor looper for every sample.
     */
    public void b(long pss) {
        Iterator<g9> iterator = this.p.iterator();

        while (iterator.hasNext()) {
            g9 listener = iterator.next();
            listener.c(pss);
        }

    }

    public void c(long vmRss) {
        Iterator<h9> iterator = this.q.iterator();

        while (iterator.hasNext()) {
            h9 listener = iterator.next();
            listener.a(vmRss);
        }

    }

    public void a(long heapUsed) {
        Iterator<f9> iterator = this.r.iterator();

        while (iterator.hasNext()) {
            f9 listener = iterator.next();
            listener.b(heapUsed);
        }

    }

    /**
     * These return the live lists, not copies, newest sample first.
     */
    public LinkedList<a> j() {
        return this.m;
    }

    public LinkedList<a> k() {
        return this.n;
    }

    public LinkedList<a> i() {
        return this.o;
    }

    public long f() {
        return this.c;
    }

    public long h() {
        return this.d;
    }

    public long d() {
        return this.f;
    }

    public long e() {
        return this.g_2;
    }

    public long g() {
        return this.e;
    }

    /**
     * Stores the flag read by m(); does nothing when the preferences or editor are missing.
     */
    public void b(boolean flag) {
        if (w != null) {
            if (x != null) {
                x.putBoolean(z, flag);
                x.commit();
            }
        }

    }

    static {
        // The hash branch keeps the ten characters at indices 10 to 19. A hash shorter than 20
        // characters makes substring throw; that, a name without the separator, or any other
        // failure ends in the fixed default below.
        String separator = StringDecoder._se_v1("").intern();
        String processTag = null;
        // short tag for this process: part of the hashed name, else the last name segment
        try {
            String fullName = AppInfo.obtainProcessName(BaseInfo.app);
            String hash = ReportUtils.digestHex(fullName.getBytes());
            if (hash != null) {
                processTag = hash.substring(10, 20);
            } else if (fullName.contains(separator)) {
                processTag = fullName.substring(fullName.lastIndexOf(separator) + 1);
            }
        } catch (Throwable throwable) {
            String message = throwable.toString();
            zb.a(StringDecoder._se_v1("").intern(), message);
        }
        if (processTag == null) {
            processTag = StringDecoder._se_v1("").intern();
        }

        y = processTag;
        // The sampling-flag key is built from y, tying it to this process tag.
        z = ValueEncoder.concat(StringDecoder._se_v1("").intern(), y);
    }

    /**
     * One history entry: a holds the System.currentTimeMillis() time of the sample, b the sampled
     * value.
     */
    public class a {
        public Long a;
        public Long b;

        public a(Long time, Long value) {
            this.a = time;
            this.b = value;
        }

        @Override
        public String toString() {
            return this.a + StringDecoder._se_v1("").intern() + this.b;
        }
    }
}
