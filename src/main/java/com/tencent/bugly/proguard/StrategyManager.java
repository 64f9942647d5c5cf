/*
 * Keeps the reporting strategy as a singleton StrategyBean, which is restored from the record
 * cache, replaced from server config and then pushed to AppStateMonitor2 and each registered
 * DbTable listener. scheduleLoad runs on MainTaskExecutor: it reads two session values from
 * DbStore, restores the cached bean (record type 2), fills its URL fields o and p from overrideUrl
 * or the StrategyBean defaults, and notifies listeners with updated=false. updateStrategy builds a
 * new bean from a StrategyConfig, skips a config whose x matches the current bean's m, overwrites
 * the type-2 record and notifies with updated=true. getStrategy hands out the current bean with
 * invalid URLs restored to defaults, or defaultStrategy while none has been loaded.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.List;
import java.util.Map;

public class StrategyManager {

    public static StrategyManager instance;

    public static final String KEY_PRIMARY = "";
    public static final String KEY_SECONDARY = "";
    /**
     * 2097152 bytes is 2 * 1024 * 1024, that is 2 MiB; the buffer limit below has the same value.
     */
    public static final long MAX_FILE_SIZE = 2097152;
    public static final long MAX_BUFFER_SIZE = 2097152;
    /**
     * Row limit passed to DbStore.getMap when scheduleLoad reads the session values.
     */
    public static int queryLimit = 1000;
    /**
     * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in int arithmetic before being
     * widened to long.
     */
    public static long EXPIRE_MS = 3 * 24 * 60 * 60 * 1000;  //3天

    // 50, 50, 200, 100, 500
    public static final int MIN_BATCH_SIZE = 50;
    public static final int DEFAULT_BATCH_SIZE = 50;
    public static final int MAX_BATCH_SIZE = 200;
    public static final int SMALL_PAGE_SIZE = 100;
    public static final int LARGE_PAGE_SIZE = 500;

    /**
     * When non-blank and accepted by isValidTag, this URL takes precedence over both the default
     * and the server-supplied URLs for o and p.
     */
    public static String overrideUrl;

    // sdk config
    public Context context; // init from constructor
    public StrategyBean currentStrategy = null;
    public final StrategyBean defaultStrategy;      // default strategy used before then

    public final List<DbTable> listeners;  // init from constructor
    public final MainTaskExecutor scheduler;

    /**
     * The context and listener list are kept as given; notifyListeners walks this same list on
     * every notification.
     */
    public StrategyManager(Context context, List<DbTable> listeners) {
        this.context = context;
        this.defaultStrategy = new StrategyBean();
        this.listeners = listeners;
        this.scheduler = MainTaskExecutor.getInstance();
    }

    /**
     * Only the first call creates the instance; context and listeners passed on later calls are
     * ignored.
     */
    public static synchronized StrategyManager getInstance(Context context, List<DbTable> listeners) {
        if (instance == null) {
            instance = new StrategyManager(context, listeners);
        }
        return instance;
    }

    /**
     * Returns null until getInstance has been called once.
     */
    public static synchronized StrategyManager peekInstance() {
        return instance;
    }

    public void scheduleLoad(long delay) {
        scheduler.schedule(new Thread() {
            @Override
            public void run() {
                try {
                    Map<String, byte[]> results = DbStore.getInstance()
                            .getMap(queryLimit, null, true);
                    if (results != null) {
                        // Each of the two entries is applied only when present, so a missing key
                        // leaves the existing session id or token in place.
                        byte[] primaryData = results.get(StringDecoder._se_v1("").intern());
                        byte[] secondaryData = results.get(StringDecoder._se_v1("").intern());
                        if (primaryData != null) {
                            UserMetaData.getInstance(context).setSessionId(new String(primaryData));
                        }
                        if (secondaryData != null) {
                            UserMetaData.getInstance(context).setSessionToken(new String(secondaryData));
                        }
                    }

                    // Null when nothing is cached; the URL fix-up is then skipped and listeners
                    // receive null.
                    currentStrategy = loadStoredStrategy();
                    if (currentStrategy != null) {
                        // Without a usable override, any cached URLs are replaced by the defaults
                        // StrategyBean.w and StrategyBean.x.
                        if (ReportUtils.isBlank(overrideUrl) || !ReportUtils.isValidTag(overrideUrl)) {
                            currentStrategy.o = StrategyBean.w;
                            currentStrategy.p = StrategyBean.x;
                        } else {
                            currentStrategy.o = overrideUrl;
                            currentStrategy.p = overrideUrl;
                        }
                    }
                } catch (Throwable tr) {
                    // The stack trace is printed only when x4.b returns false for the error.
                    if (!x4.b(tr)) {
                        tr.printStackTrace();
                    }
                }
                // Placed outside the try, so listeners are notified once per load even after a
                // failure, possibly with a null strategy.
                notifyListeners(currentStrategy, false);
            }
        }, delay);
    }

    /**
     * AppStateMonitor2 is told first, then each listener in list order; a listener that throws is
     * logged and does not stop the rest.
     */
    public void notifyListeners(StrategyBean st, boolean updated) {
        String tag = StringDecoder._se_v1("").intern();

        x4.a(tag, AppStateMonitor2.class.getName());
        AppStateMonitor2.applyStrategy(st, updated);
        for (DbTable listener : listeners) {
            try {
                x4.a(LogState.DEBUG, tag, listener.getClass().getName());
                listener.applyStrategy(st);
            } catch (Throwable ex) {
                if (!x4.a(LogState.WARN, ex)) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void updateStrategy(StrategyConfig config) {
        // A null config is ignored, and so is one whose x equals the current bean's m. Example:
        // with m = 5, a config with x = 5 returns here without storing or notifying. With no
        // current strategy, every non-null config is applied.
        if (config == null || (currentStrategy != null && config.x == currentStrategy.m)) {
            return;
        }

        StrategyBean bean = new StrategyBean();
        bean.d = config.q;
        bean.f = config.s;
        bean.e = config.r;
        applyUrls(bean, config);
        applyBaseConfig(bean, config);
        // An x of 0 leaves m at the value StrategyBean starts with.
        if (config.x != 0) {
            bean.m = config.x;
        }
        applyExtraParams(bean, config);
        x4.d(StringDecoder._se_v1("").intern(),
                bean.d,
                bean.f,
                bean.e,
                bean.g,
                bean.h,
                bean.k,
                bean.l,
                bean.n,
                bean.i,
                bean.m);

        currentStrategy = bean;
        // applyUrls copies only valid URLs, so these checks blank o or p whenever the config's URL
        // is not valid; getStrategy later puts a default back in any field that isValidTag
        // rejects.
        if (!ReportUtils.isValidTag(config.t)) {
            x4.a(LogState.DEBUG, StringDecoder._se_v1("").intern());
            currentStrategy.o = "";
        }
        if (!ReportUtils.isValidTag(config.u)) {
            x4.a(LogState.DEBUG, "");
            currentStrategy.p = "";
        }

        // Earlier type-2 records are cleared before saving, because loadStoredStrategy reads only
        // the first type-2 record it gets back.
        DbStore.getInstance().deleteRecords(2);
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.type = 2;
        cacheRecord.time = bean.c;
        cacheRecord.id = bean.b;
        // The bean is stored in Parcel form; loadStoredStrategy reads it back with
        // StrategyBean.CREATOR.
        cacheRecord.data = ReportUtils.marshallParcelable(bean);
        DbStore.getInstance().saveRecord(cacheRecord);

        notifyListeners(currentStrategy, true);
    }

    public StrategyBean getStrategy() {
        // Repairs the URL fields of the shared bean in place rather than on a copy.
        if (currentStrategy != null) {
            if (!ReportUtils.isValidTag(currentStrategy.o)) {
                currentStrategy.o = StrategyBean.w;
            }
            if (!ReportUtils.isValidTag(currentStrategy.p)) {
                currentStrategy.p = StrategyBean.x;
            }
            return currentStrategy;
        }
        // Before any strategy exists, a usable override is written into defaultStrategy, and it
        // then stays there on later calls.
        if (ReportUtils.isBlank(overrideUrl) || !ReportUtils.isValidTag(overrideUrl)) {
            return defaultStrategy;
        } else {
            defaultStrategy.o = overrideUrl;
            defaultStrategy.p = overrideUrl;
            return defaultStrategy;
        }
    }

    /**
     * The only synchronized access to currentStrategy.
     */
    public synchronized boolean hasStrategy() {
        return currentStrategy != null;
    }

    public StrategyBean loadStoredStrategy() {
        List<CacheRecord> records = DbStore.getInstance().queryRecords(2);
        // Returns null for no records or a record without data; otherwise only the first record is
        // used.
        if (records != null && records.size() > 0) {
            byte[] data = records.get(0).data;
            if (data != null) {
                return ReportUtils.unmarshallParcelable(data, StrategyBean.CREATOR);
            }
        }
        return null;
    }

    public static void applyBaseConfig(StrategyBean mStrategy, StrategyConfig config) {
        // q is copied only when config.v is present and its q is non-blank, so otherwise the new
        // bean keeps its own value.
        if (config.v != null && !ReportUtils.isBlank(config.v.q)) {
            mStrategy.q = config.v.q;
        }
    }

    public static void applyUrls(StrategyBean mStrategy, StrategyConfig config) {
        // Server URLs are used only when there is no usable override, and each one is copied only
        // when valid, so an invalid t or u leaves that field at the bean's default here.
        if (ReportUtils.isBlank(overrideUrl) || !ReportUtils.isValidTag(overrideUrl)) {
            if (ReportUtils.isValidTag(config.t)) {
                x4.a(StringDecoder._se_v1("").intern(), config.t);
                mStrategy.o = config.t;
            }
            if (ReportUtils.isValidTag(config.u)) {
                x4.a(StringDecoder._se_v1("").intern(), config.u);
                mStrategy.p = config.u;
            }
        }
    }

    public static void setOverrideUrl(String url) {
        // A blank or invalid URL is only logged through x4.f, and any earlier override stays in
        // effect.
        if (!ReportUtils.isBlank(url) && ReportUtils.isValidTag(url)) {
            overrideUrl = url;
        } else {
            x4.f(StringDecoder._se_v1("").intern());
        }
    }

    public static String getOverrideUrl() {
        return overrideUrl;
    }

    // apply with meta values
    public static void applyExtraParams(StrategyBean mStrategy, StrategyConfig config) {
        // Does nothing when either argument is null.
        if (mStrategy == null || config == null) {
            return;
        }
        // With a null or empty map, r, g, u, t, n, s and i all keep the values the new bean starts
        // with, including t and n, which come from config.B only inside this branch.
        if (config.w != null && config.w.size() > 0) {
            mStrategy.r = config.w;
            String value = config.w.get(StringDecoder._se_v1("").intern());
            String enabledValue = StringDecoder._se_v1("").intern();
            // The flag is true only on an exact, case-sensitive match with the decoded value; an
            // absent key gives false.
            boolean enabled = value != null && value.equals(enabledValue);
            mStrategy.g = enabled;

            value = config.w.get(StringDecoder._se_v1("").intern());
            if (value != null) {
                // The value is parsed as a long only when the key is present; otherwise u is left
                // as it was.
                mStrategy.u = Long.parseLong(value);
            }
            mStrategy.t = mStrategy.n = config.B;
            value = config.w.get(StringDecoder._se_v1("").intern());
            if (value != null && value.length() > 0) {
                try {
                    int cutInt = Integer.parseInt(value);
                    // Only positive values are kept. "0", "-3" or text that does not parse leave s
                    // unchanged, and parse errors are logged rather than passed on.
                    if (cutInt > 0) {
                        mStrategy.s = cutInt;
                    }
                } catch (Exception e) {
                    if (!x4.b(e)) {
                        e.printStackTrace();
                    }
                }
            }

            value = config.w.get(StringDecoder._se_v1("").intern());
            // Same exact-match rule as g, using the same decoded value.
            enabled = value != null && value.equals(enabledValue);
            mStrategy.i = enabled;
        }
    }

}
