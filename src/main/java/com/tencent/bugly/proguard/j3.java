/*
 * Builds, stores, merges and uploads crash reports held in CrashDetailBean objects. Beans are
 * saved as parcel blobs in DbStore rows next to summary columns, which are read back as
 * CrashRecord values to prune or merge repeats. On upload they become CrashReportBody and
 * ItemListStruct structures carrying attachments and key-value extras. The entry a(bean,
 * forceType, fillExtras) saves the bean, adds logcat and callback data, applies the ignore
 * filters, then either merges the bean with earlier rows of the same digest or saves it again as a
 * new crash. b() prunes pending rows and returns the ones to upload, and a(List, long, boolean,
 * boolean, boolean) passes crashes to CrashReportJsonBuilder.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class j3 {
    /**
     * Static and overwritten by every constructor call, so the processType of the most recently
     * built instance is what a(List, long, boolean, boolean, boolean) passes to
     * CrashReportJsonBuilder.uploadCrashes for all instances.
     */
    public static int h;
    public static final String i = "";
    // crash types whose latest crash is stored by l(CrashDetailBean)
    public static final List<Integer> j = new ArrayList<Integer>() {
        {
            add(0);
            add(1);
            add(3);
        }
    };
    // label pair per crash type; the first one is used when CrashDetailBean.s is set
    public static final Map<Integer, Pair<String, String>> k = new HashMap<Integer, Pair<String, String>>() {
        {
            // Keys cover 0 through 7. For any other bean.c, d(bean) finds no pair and returns an
            // empty label.
            put(3, new Pair<>(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
            put(7, new Pair<>(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
            put(0, new Pair<>(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
            put(1, new Pair<>(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
            put(2, new Pair<>(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
            put(4, new Pair<>(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
            put(6, new Pair<>(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
            put(5, new Pair<>(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
        }
    };
    // per crash type switches consulted by k(CrashDetailBean)
    public static final ArrayList<g> l = new ArrayList<g>() {
        {
            // Each type code from 0 to 7 appears exactly once here (h=3, i=7, j=2, k=0, n=1, o=4,
            // l=5, m=6). k(bean) stops at the first match, so order matters only if a second entry
            // for a code is added.
            add(new h());
            add(new i());
            add(new j());
            add(new k());
            add(new n());
            add(new o());
            add(new l());
            add(new m());
        }
    };
    // crash type to the type handed to the extra data callbacks
    public static final Map<Integer, Integer> m = new HashMap<Integer, Integer>() {
        {
            // For example, a bean with c of 3 reaches the callbacks as 4 and one with c of 1 as 2.
            // f(bean) skips the callbacks for codes missing from this map.
            put(3, 4);
            put(7, 7);
            put(2, 1);
            put(0, 0);
            put(1, 2);
            put(4, 3);
            put(5, 5);
            put(6, 6);
        }
    };
    // event names for newly stored crashes
    public static final Map<Integer, String> n = new HashMap<Integer, String>() {
        {
            // Only codes 0, 1 and 3 have entries, so h(bean) records no event for any other code.
            put(3, StringDecoder._se_v1("").intern());
            put(0, StringDecoder._se_v1("").intern());
            put(1, StringDecoder._se_v1("").intern());
        }
    };
    // event names for expired crashes
    public static final Map<Integer, String> o = new HashMap<Integer, String>() {
        {
            // Looked up by e(List) for rows removed as expired in b(). Codes without an entry
            // produce no event.
            put(3, StringDecoder._se_v1("").intern());
            put(0, StringDecoder._se_v1("").intern());
            put(1, StringDecoder._se_v1("").intern());
        }
    };
    /**
     * Stays false unless the constructor finds a d5 config, in which case it takes that object's
     * b() result. a(bean) returns its negation for codes other than 0, 1 and 3.
     */
    public boolean g = false;
    public final Context a;
    /**
     * a(List, long, boolean, boolean, boolean) refuses to upload while this is null and, unless
     * told to skip the check, asks it via a(ConfigManager.processType) whether uploading is
     * allowed.
     */
    public final rh b_3;
    public final DbStore c_2;
    public final StrategyManager d;
    /**
     * Only consulted for extra data when e is null, because both extra-data methods test e first.
     */
    public ReportConfig.Transport f;
    /**
     * When non-null, this takes priority over f for extra messages and bytes. It also receives the
     * start notification in b(bean, int, boolean, int), the crash notification in a(bean, boolean,
     * int) and the end notification in g(bean).
     */
    public CrashObserver e;

    public j3(int processType, Context context, rh dispatcher, DbStore store, StrategyManager strategyManager, ReportConfig.Transport extraDataProvider, CrashObserver crashCallback) {
        h = processType;
        this.a = context;
        this.b_3 = dispatcher;
        this.c_2 = store;
        this.d = strategyManager;
        this.f = extraDataProvider;
        this.e = crashCallback;
        // The config is read once here, so g keeps the value it had when this instance was built.
        xe config = com.tencent.rmonitor.base.config.ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
        if (config instanceof d5) {
            this.g = ((d5) config).b();
        }
    }

    /**
     * Returns null when any argument is null. Otherwise it copies bean fields into a new
     * CrashReportBody, builds the attachments without d0 and h0 (false), and builds the extras
     * with the id entry included (true).
     */
    public static CrashReportBody a(Context context, CrashDetailBean bean, UserMetaData userInfo) {
        if (context == null || bean == null || userInfo == null) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        CrashReportBody report = new CrashReportBody();
        // The label comes from k through d(bean): the first of the pair when bean.s is set,
        // otherwise the second.
        report.crashType = d(bean);
        report.crashTime = bean.A;
        report.exceptionName = bean.w;
        report.exceptionMessage = bean.x;
        report.exceptionAddress = bean.y;
        report.stack = bean.z;
        report.threadStacks = bean.I;
        report.crashId = bean.d;
        report.reserved9 = null;
        report.sessionId = bean.v;
        report.sessionToken = bean.i;
        report.threadName = bean.K;
        report.reserved13 = null;
        report.plugins = e(bean);
        x4.a(StringDecoder._se_v1("").intern(), new Object[]{report.reserved14});
        report.attachments = a(bean, userInfo, context, false);
        // crashCount is copied only for a bean flagged in bean.s. Other reports keep whatever
        // default CrashReportBody gives the field.
        if (bean.s) {
            report.crashCount = bean.C;
        }
        report.extras = a(bean, userInfo, true);
        // d0 entries go in first. a(keyValues, bean, userInfo) then adds more entries, and any of
        // them with the same key replaces the d0 value.
        report.keyValues = new HashMap<>();
        if (bean.d0 != null && bean.d0.size() > 0) {
            report.keyValues.putAll(bean.d0);
            x4.a(LogState.INFO, StringDecoder._se_v1("").intern(), new Object[]{report.keyValues.size()});
        }
        a(report.keyValues, bean, userInfo);
        // (bean.A - bean.b0) / 1000L is integer division, so a difference of 125999 is passed on
        // as 125.
        x4.a(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[]{bean.w, bean.d, userInfo.getUuid(),
                (bean.A - bean.b0) / 1000L, bean.t, bean.c0, bean.s, bean.c == 1, bean.C, bean.B, bean.g,
                report.extras.size()});
        return report;
    }

    /**
     * Returns null for a null or empty list, or a missing context or user info. Each bean is
     * converted on its own, and a null element adds a null item because the single-bean overload
     * returns null for it.
     */
    public static ItemListStruct a(Context context, List<CrashDetailBean> list, UserMetaData userInfo) {
        if (context == null || list == null || list.size() == 0 || userInfo == null) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        ItemListStruct reports = new ItemListStruct();
        reports.items = new ArrayList<>();
        for (CrashDetailBean bean : list) {
            reports.items.add(a(context, bean, userInfo));
        }
        return reports;
    }

    /**
     * Zips the file at filePath into the cache directory under zipName, reads the whole zip into
     * memory and wraps it as a type 2 payload named after the zip. It returns null for null input,
     * a failed zip or any read error.
     */
    public static PayloadMessage a(String zipName, Context context, String filePath) {
        String deleteMessage = StringDecoder._se_v1("").intern();
        if (filePath == null || context == null) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        x4.a(StringDecoder._se_v1("").intern(), new Object[]{filePath});
        File logFile = new File(filePath);
        File logZip = new File(context.getCacheDir(), zipName);
        if (!ReportUtils.zipFile(logFile, logZip, 5000)) {
            x4.a(LogState.WARN, StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {
            in = new FileInputStream(logZip);
            byte[] buffer = new byte[4096];
            // InputStream.read returns -1 at end of stream, so any result of 0 or less ends the
            // copy.
            while (true) {
                int read = in.read(buffer);
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
                out.flush();
            }
            byte[] bytes = out.toByteArray();
            x4.a(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[]{bytes.length});
            // In this class byte 2 marks payloads of zipped or raw bytes (see also b(attachments,
            // byte[])), while encoded text is wrapped with byte 1.
            return new PayloadMessage((byte) 2, logZip.getName(), bytes);
        } catch (Throwable t) {
            if (!x4.a(LogState.WARN, t)) {
                t.printStackTrace();
            }
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    if (!x4.a(LogState.WARN, ex)) {
                        ex.printStackTrace();
                    }
                }
            }
            if (logZip.exists()) {
                x4.a(LogState.DEBUG, deleteMessage, new Object[0]);
                logZip.delete();
            }
        }
    }

    /**
     * The order of these calls fixes the order of the attachments in the report. Each helper
     * catches its own failure, so a piece that cannot be encoded is skipped without losing the
     * others. The list starts with room for 20 entries.
     */
    public static ArrayList<PayloadMessage> a(CrashDetailBean bean, UserMetaData userInfo, Context context, boolean withExtras) {
        ArrayList<PayloadMessage> attachments = new ArrayList<>(20);
        a(attachments, bean);
        // bean.F holds the result that a(bean, forceType, fillExtras) got from
        // ReportUtils.execLogcat. A null value adds nothing.
        c(attachments, bean.F);
        b(attachments, bean.G);
        a(attachments, bean.k0);
        b(attachments, bean.H);
        a(attachments, bean, context);
        b(attachments, bean, context);
        a(attachments, bean.p);
        a(attachments, bean.j0);
        // a(Context, bean, userInfo) passes false, so in that path d0 and h0 are not sent as
        // attachments. They travel through keyValues and extras instead.
        if (withExtras) {
            if (bean.d0 != null && bean.d0.size() > 0) {
                a(attachments, StringDecoder._se_v1("").intern(), bean.d0.toString());
            }
            if (bean.h0 != null && bean.h0.size() > 0) {
                // Each h0 entry contributes a prefixed key, a separator, the value and a
                // terminator, all appended in map iteration order.
                StringBuilder contents = new StringBuilder();
                for (Map.Entry<String, String> entry : bean.h0.entrySet()) {
                    contents.append(new StringBuilder(StringDecoder._se_v1("").intern()).append(entry.getKey()).toString());
                    contents.append(StringDecoder._se_v1("").intern());
                    contents.append(entry.getValue());
                    contents.append(StringDecoder._se_v1("").intern());
                }
                a(attachments, StringDecoder._se_v1("").intern(), contents.toString());
            }
        }
        return attachments;
    }

    /**
     * Fills up to 30 string entries from the bean and user info. If anything in the first block
     * throws, the map is returned with only the entries put so far, and the second block and
     * a(map, bean) never run.
     */
    public static Map<String, String> a(CrashDetailBean bean, UserMetaData userInfo, boolean includeId) {
        HashMap<String, String> map = new HashMap<>(30);
        try {
            map.put(StringDecoder._se_v1("").intern(), "" + bean.L);
            map.put(StringDecoder._se_v1("").intern(), "" + bean.M);
            map.put(StringDecoder._se_v1("").intern(), "" + bean.N);
            map.put(StringDecoder._se_v1("").intern(), "" + bean.l);
            map.put(StringDecoder._se_v1("").intern(), "");
            map.put(StringDecoder._se_v1("").intern(), "" + userInfo.getLegacyValue());
            map.put(StringDecoder._se_v1("").intern(), "" + userInfo.getNativeProperties());
            map.put(StringDecoder._se_v1("").intern(), "" + userInfo.getSessionToken());
            map.put(StringDecoder._se_v1("").intern(), "" + bean.P);
            map.put(StringDecoder._se_v1("").intern(), "" + bean.O);
            map.put(StringDecoder._se_v1("").intern(), "" + userInfo.processName);
            map.put(StringDecoder._se_v1("").intern(), "" + bean.Q);
            map.put(StringDecoder._se_v1("").intern(), "" + userInfo.getSessionToken());
            map.put(StringDecoder._se_v1("").intern(), "" + userInfo.getBuildId());
            map.put(StringDecoder._se_v1("").intern(), "" + userInfo.getCachedFlag());
            map.put(StringDecoder._se_v1("").intern(), "" + bean.J);
            // Codes 3, 0 and 1 reuse bean.e. Every other code gets a fresh random UUID on each
            // call, so two uploads of the same bean carry different values.
            if (includeId) {
                String idKey = StringDecoder._se_v1("").intern();
                int type = bean.c;
                if (type != 3 && type != 0 && type != 1) {
                    map.put(idKey, UUID.randomUUID().toString());
                } else {
                    map.put(idKey, bean.e);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            x4.b(ex);
            return map;
        }
        // An exception here, for example from URLEncoder.encode when bean.W cannot be encoded,
        // skips the rest of this block and a(map, bean) but keeps the earlier entries.
        try {
            map.put("", "" + bean.m);
            map.put("", "" + URLEncoder.encode(bean.W, StringDecoder._se_v1("").intern()));
            // These three values are added only when bean.c is 1.
            if (bean.c == 1) {
                map.put("", "" + bean.Z);
                map.put("", "" + bean.Y);
                map.put("", "" + bean.t);
            }
            map.put("", "" + bean.a0);
            map.put("", "" + bean.b0);
            map.put("", "" + !bean.c0);
            map.put("", "" + userInfo.startTimeMillis);
            map.put("", "" + userInfo.lastTimeMillis);
            map.put("", "" + userInfo.getUuid());
            map.put("", "" + userInfo.elapsedMillis);
            map.put("", "" + userInfo.qualifier);
            map.put("", "" + userInfo.packageVersion);
            map.put("", "" + userInfo.packageVersionCode);
            map.put("", "" + userInfo.maxTimeMillis);
            // Runs last, so its prefixed h0 and i0 entries can replace an entry added earlier
            // under the same key.
            a(map, bean);
            return map;
        } catch (Exception ex) {
            ex.printStackTrace();
            x4.b(ex);
        }
        return map;
    }

    /**
     * Counts other as one more occurrence of target when their times differ and the text of
     * other.A is not yet in target.B. For example, with target.A 100, other.A 250 and B empty, C
     * goes up by 1 and B becomes "250\n". Repeating the call changes nothing because "250" is now
     * contained in B.
     */
    public static void a(CrashDetailBean target, CrashDetailBean other) {
        if (target.A != other.A && !target.B.contains("" + other.A)) {
            target.C++;
            target.B = target.B + other.A + "\n";
        }
    }

    /**
     * Starts at index 1 because the caller passes dest as beans.get(0). Each separator-split id
     * from the later beans that dest.B does not yet contain raises dest.C by one, and the new ids
     * are appended to dest.B in a single step after the loop.
     */
    public static void a(CrashDetailBean dest, List<CrashDetailBean> beans) {
        StringBuilder ids = new StringBuilder(128);
        for (int index = 1; index < beans.size(); index++) {
            String remoteIds = beans.get(index).B;
            if (remoteIds != null) {
                String separator = StringDecoder._se_v1("").intern();
                String[] parts = remoteIds.split(separator);
                if (parts != null) {
                    for (String part : parts) {
                        if (!dest.B.contains(part)) {
                            dest.C++;
                            ids.append(part);
                            ids.append(separator);
                        }
                    }
                }
            }
        }
        dest.B = dest.B + ids.toString();
    }

    /**
     * Null or empty extras leave d0 as it was. Otherwise d0 is replaced by a LinkedHashMap that
     * keeps the input order, skipping entries with a blank key or a null value.
     */
    public static void a(CrashDetailBean bean, Map<String, String> extras) {
        if (extras == null || extras.isEmpty()) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        bean.d0 = new LinkedHashMap<>(extras.size());
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            if (ReportUtils.isBlank(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            String key = entry.getKey();
            // Keys are cut to their first 100 characters. Two keys that differ only after that
            // point collapse into one, and the later entry wins.
            if (key.length() > 100) {
                key = key.substring(0, 100);
                x4.f(StringDecoder._se_v1("").intern(), new Object[]{100, key});
            }
            String value;
            // Long values keep their tail. A 150000-character value becomes substring(50000),
            // which is the last 100000 characters.
            if (!ReportUtils.isBlank(entry.getValue()) && entry.getValue().length() > 100000) {
                value = entry.getValue().substring(entry.getValue().length() - 100000);
                x4.f(StringDecoder._se_v1("").intern(), new Object[]{key, 100000});
            } else {
                value = entry.getValue();
            }
            bean.d0.put(key, value);
            x4.d(StringDecoder._se_v1("").intern(), new Object[]{key, value.length()});
        }
    }

    /**
     * A null array leaves j0 as it was. An array of up to 100000 bytes is stored as given, and a
     * longer one is replaced by a copy of its first 100000 bytes, the opposite end from the string
     * values above.
     */
    public static void a(CrashDetailBean bean, byte[] extras) {
        if (extras == null) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        if (extras.length <= 100000) {
            bean.j0 = extras;
        } else {
            x4.f(StringDecoder._se_v1("").intern(), new Object[]{extras.length, 100000});
            bean.j0 = Arrays.copyOf(extras, 100000);
        }
        x4.d(StringDecoder._se_v1("").intern(), new Object[]{extras.length});
    }

    /**
     * Makes a fixed series of x4 calls at LogState.ERROR that describe the crash, the process and
     * the bean. It returns without any call when peekInstance gives null or bean is null.
     */
    public static void a(String typeName, String processName, String threadName, String message, String extraMessage, CrashDetailBean bean) {
        UserMetaData userInfo = UserMetaData.peekInstance();
        if (userInfo == null || bean == null) {
            return;
        }
        x4.b(StringDecoder._se_v1("").intern(), new Object[0]);
        String idMessage = StringDecoder._se_v1("").intern();
        LogState state = LogState.ERROR;
        x4.a(state, idMessage, new Object[]{userInfo.hostName});
        x4.a(state, StringDecoder._se_v1("").intern(), bean.l);
        x4.a(state, StringDecoder._se_v1("").intern(), bean.k);
        String timeMessage = StringDecoder._se_v1("").intern();
        UserMetaData shared;
        // UserMetaData.instance is read under the class lock, the same way f(bean) reads it.
        synchronized (UserMetaData.class) {
            shared = UserMetaData.instance;
        }
        x4.a(state, timeMessage, ReportUtils.formatDate(new Date(shared.createdAt)));
        x4.a(state, StringDecoder._se_v1("").intern(), typeName);
        x4.a(state, "", processName);
        x4.a(state, "", threadName);
        x4.a(state, "", Boolean.valueOf(userInfo.isAppForeground()));
        x4.a(state, "", message);
        x4.a(state, "", bean.d);
        x4.a(state, "", bean.j, userInfo.getCachedFlag().booleanValue() ? "" : "");
        x4.a(state, "", Long.valueOf(bean.L), Long.valueOf(bean.M), Long.valueOf(bean.N));
        x4.a(state, "", Long.valueOf(bean.O), Long.valueOf(bean.P), Long.valueOf(bean.Q));
        // bean.Z and bean.Y are passed when Z is not blank. Only for code 3 without Z is one entry
        // of e0 used instead, and an empty string is used when e0 is null.
        if (!ReportUtils.isBlank(bean.Z)) {
            x4.a(state, "", bean.Z, bean.Y);
        } else if (bean.c == 3) {
            x4.a(state, "", bean.e0 == null ? "" : "" + bean.e0.get(""));
        }
        // The extra message is passed only when it is not blank.
        if (!ReportUtils.isBlank(extraMessage)) {
            x4.a(state, "");
            x4.a(state, extraMessage);
        }
        x4.a(state, "");
    }

    /**
     * bean.B is attached only for a bean flagged in bean.s with a non-empty B. An encoding failure
     * is caught and nothing is added.
     */
    public static void a(ArrayList<PayloadMessage> attachments, CrashDetailBean bean) {
        if (bean.s && bean.B != null && bean.B.length() > 0) {
            try {
                attachments.add(new PayloadMessage((byte) 1, StringDecoder._se_v1("").intern(), bean.B.getBytes(StringDecoder._se_v1("").intern())));
            } catch (Exception ex) {
                ex.printStackTrace();
                x4.b(ex);
            }
        }
    }

    /**
     * Only for code 3. The chosen e0 entry is attached when it is not empty, and it is removed
     * from e0 whenever the key is present, so later readers of this bean no longer see it. The
     * file at bean.E is then zipped and attached.
     */
    public static void a(ArrayList<PayloadMessage> attachments, CrashDetailBean bean, Context context) {
        String extraKey = StringDecoder._se_v1("").intern();
        if (bean.c == 3) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[]{bean.e0});
            try {
                if (bean.e0 != null && bean.e0.containsKey(extraKey)) {
                    if (!TextUtils.isEmpty(bean.e0.get(extraKey))) {
                        attachments.add(new PayloadMessage((byte) 1, StringDecoder._se_v1("").intern(), bean.e0.get(extraKey).getBytes(StringDecoder._se_v1("").intern())));
                        x4.a(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
                    }
                    bean.e0.remove(extraKey);
                }
                if (bean.E != null) {
                    PayloadMessage userLogFile = a(StringDecoder._se_v1("").intern(), context, bean.E);
                    if (userLogFile != null) {
                        x4.a(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
                        attachments.add(userLogFile);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                x4.a(LogState.WARN, ex);
            }
        }
    }

    /**
     * Unlike b and c with a String, this skips blank text as well as null.
     */
    public static void a(ArrayList<PayloadMessage> attachments, String text) {
        if (!ReportUtils.isBlank(text)) {
            try {
                PayloadMessage attachment = new PayloadMessage((byte) 1, StringDecoder._se_v1("").intern(), text.getBytes(StringDecoder._se_v1("").intern()));
                x4.a(StringDecoder._se_v1("").intern());
                attachments.add(attachment);
            } catch (Exception ex) {
                ex.printStackTrace();
                x4.b(ex);
            }
        }
    }

    /**
     * Adds nothing when filePath is null or the zip step returns null. Exceptions are caught.
     */
    public static void a(ArrayList<PayloadMessage> attachments, String filePath, Context context) {
        if (filePath != null) {
            try {
                PayloadMessage logFile = a(StringDecoder._se_v1("").intern(), context, filePath);
                if (logFile != null) {
                    x4.a(StringDecoder._se_v1("").intern());
                    attachments.add(logFile);
                }
            } catch (Exception ex) {
                x4.b(ex);
            }
        }
    }

    /**
     * Non-null text is encoded under the given name. Throwable rather than Exception is caught, so
     * errors thrown while encoding are also kept inside.
     */
    public static void a(ArrayList<PayloadMessage> attachments, String name, String text) {
        if (text != null) {
            try {
                attachments.add(new PayloadMessage((byte) 1, name, text.getBytes(StringDecoder._se_v1("").intern())));
            } catch (Throwable t) {
                x4.a(t);
            }
        }
    }

    /**
     * The lines are joined as they are, with nothing inserted between them. An empty joined string
     * is still added for a non-empty list.
     */
    public static void a(ArrayList<PayloadMessage> attachments, List<String> lines) {
        if (lines != null && !lines.isEmpty()) {
            StringBuilder joined = new StringBuilder();
            for (String line : lines) {
                joined.append(line);
            }
            try {
                attachments.add(new PayloadMessage((byte) 1, StringDecoder._se_v1("").intern(), joined.toString().getBytes(StringDecoder._se_v1("").intern())));
                x4.a(StringDecoder._se_v1("").intern());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Null or empty arrays are skipped. The bytes are wrapped with byte 1 here, while
     * b(attachments, byte[]) uses byte 2.
     */
    public static void a(ArrayList<PayloadMessage> attachments, byte[] data) {
        if (data != null && data.length > 0) {
            try {
                attachments.add(new PayloadMessage((byte) 1, StringDecoder._se_v1("").intern(), data));
                x4.a(StringDecoder._se_v1("").intern());
            } catch (Exception ex) {
                x4.b(ex);
            }
        }
    }

    /**
     * A negative f0 or g0 counts as absent, so -1 adds no entry. h0 and i0 keys are each given a
     * constant prefix before they are stored.
     */
    public static void a(Map<String, String> map, CrashDetailBean bean) {
        if (bean.f0 >= 0) {
            map.put(StringDecoder._se_v1("").intern(), "" + bean.f0);
        }
        if (bean.g0 >= 0) {
            map.put(StringDecoder._se_v1("").intern(), "" + bean.g0);
        }
        if (bean.h0 != null && bean.h0.size() > 0) {
            for (Map.Entry<String, String> entry : bean.h0.entrySet()) {
                map.put(new StringBuilder(StringDecoder._se_v1("").intern()).append(entry.getKey()).toString(), entry.getValue());
            }
        }
        if (bean.i0 != null && bean.i0.size() > 0) {
            for (Map.Entry<String, String> entry : bean.i0.entrySet()) {
                map.put(new StringBuilder(StringDecoder._se_v1("").intern()).append(entry.getKey()).toString(), entry.getValue());
            }
        }
    }

    /**
     * The map takes getLaunchCount() and getLastSession(), while the DEBUG message reads the
     * launchCount and lastSession fields directly.
     */
    public static void a(Map<String, String> map, CrashDetailBean bean, UserMetaData userInfo) {
        x4.a(new StringBuilder(StringDecoder._se_v1("").intern()).append(bean.R)
                .append(StringDecoder._se_v1("").intern()).append(bean.S)
                .append(StringDecoder._se_v1("").intern()).append(bean.T)
                .append(StringDecoder._se_v1("").intern()).append(bean.U)
                .append(StringDecoder._se_v1("").intern()).append(bean.V).toString());
        map.put(StringDecoder._se_v1("").intern(), "" + bean.R);
        map.put(StringDecoder._se_v1("").intern(), "" + bean.S);
        map.put(StringDecoder._se_v1("").intern(), "" + bean.T);
        map.put(StringDecoder._se_v1("").intern(), "" + bean.U);
        map.put(StringDecoder._se_v1("").intern(), "" + bean.V);
        map.put(StringDecoder._se_v1("").intern(), "" + userInfo.getLaunchCount());
        map.put(StringDecoder._se_v1("").intern(), "" + userInfo.getLastSession());
        String countsMessage = new StringBuilder(StringDecoder._se_v1("").intern()).append(userInfo.launchCount)
                .append(StringDecoder._se_v1("").intern()).append(userInfo.lastSession).toString();
        LogState state = LogState.DEBUG;
        x4.a(state, countsMessage, new Object[0]);
        String value = userInfo.getNativeProperties();
        map.put(StringDecoder._se_v1("").intern(), "" + value);
        x4.a(state, "" + value);
    }

    /**
     * Collects the records with the same digest as bean.D, leaving out the row whose id is the
     * bean's own bean.b. It returns true if any of them is flagged first. bean.D must be non-null
     * because equals is called on it.
     */
    public static boolean a(CrashDetailBean bean, List<CrashRecord> records, List<CrashRecord> sameRecords) {
        boolean hasFlaggedRecord = false;
        for (CrashRecord record : records) {
            if (bean.b != record.id && bean.D.equals(record.digest)) {
                if (record.first) {
                    hasFlaggedRecord = true;
                }
                sameRecords.add(record);
            }
        }
        return hasFlaggedRecord;
    }

    /**
     * Returns true when ConfigManager.ignoreKeyword is set and appears anywhere in text. A null or
     * empty keyword never ignores. text must be non-null once a keyword is set.
     */
    public static boolean a(String text) {
        String keyword = ConfigManager.ignoreKeyword;
        if (keyword != null && !keyword.isEmpty()) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[]{ConfigManager.ignoreKeyword});
            if (text.contains(ConfigManager.ignoreKeyword)) {
                x4.a(LogState.WARN, StringDecoder._se_v1("").intern(), new Object[0]);
                return true;
            }
        }
        return false;
    }

    /**
     * With no earlier first-flagged bean, the current bean becomes the first occurrence, with
     * count 0 and an empty id list. Otherwise the earlier bean is returned unchanged and the
     * caller merges the current one into it.
     */
    public static CrashDetailBean b(CrashDetailBean firstBean, CrashDetailBean currentBean) {
        if (firstBean == null) {
            currentBean.s = true;
            currentBean.C = 0;
            currentBean.B = "";
            return currentBean;
        }
        return firstBean;
    }

    /**
     * Appends the time of every record that is neither first nor uploaded and not yet in bean.B,
     * adding one to C for each. For example, with records at 100 (first), 200 (pending) and 300
     * (uploaded), only "200" is appended and C goes up by 1.
     */
    public static void b(CrashDetailBean bean, List<CrashRecord> records) {
        StringBuilder ids = new StringBuilder(64);
        for (CrashRecord record : records) {
            if (!record.first && !record.uploaded && !bean.B.contains("" + record.time)) {
                bean.C++;
                ids.append(record.time);
                ids.append(StringDecoder._se_v1("").intern());
            }
        }
        bean.B = bean.B + ids.toString();
    }

    /**
     * Only beans with code 1 and a non-null bean.E get the zipped file attached.
     */
    public static void b(ArrayList<PayloadMessage> attachments, CrashDetailBean bean, Context context) {
        if (bean.c == 1 && bean.E != null) {
            try {
                PayloadMessage userLogFile = a(StringDecoder._se_v1("").intern(), context, bean.E);
                if (userLogFile != null) {
                    x4.a(StringDecoder._se_v1("").intern());
                    attachments.add(userLogFile);
                }
            } catch (Exception ex) {
                x4.b(ex);
            }
        }
    }

    /**
     * Only null is skipped, so an empty string still yields an empty attachment.
     */
    public static void b(ArrayList<PayloadMessage> attachments, String text) {
        if (text != null) {
            try {
                attachments.add(new PayloadMessage((byte) 1, StringDecoder._se_v1("").intern(), text.getBytes(StringDecoder._se_v1("").intern())));
            } catch (Exception ex) {
                ex.printStackTrace();
                x4.b(ex);
            }
        }
    }

    /**
     * Null or empty arrays add nothing. Exceptions are caught.
     */
    public static void b(ArrayList<PayloadMessage> attachments, byte[] data) {
        if (data != null && data.length > 0) {
            try {
                PayloadMessage attachment = new PayloadMessage((byte) 2, StringDecoder._se_v1("").intern(), data);
                x4.a(StringDecoder._se_v1("").intern());
                attachments.add(attachment);
            } catch (Exception ex) {
                x4.b(ex);
            }
        }
    }

    /**
     * The pattern is compiled on every call and searched anywhere in text with find. An invalid
     * pattern is caught and the method returns false, so the crash is not ignored.
     */
    public static boolean b(String text) {
        String pattern = ConfigManager.ignorePattern;
        if (pattern != null && !pattern.isEmpty()) {
            try {
                x4.a(StringDecoder._se_v1("").intern(), ConfigManager.ignorePattern);
                if (Pattern.compile(ConfigManager.ignorePattern).matcher(text).find()) {
                    x4.a(LogState.WARN, StringDecoder._se_v1("").intern(), new Object[0]);
                    return true;
                }
            } catch (Exception ex) {
                x4.b(ex);
                x4.a(LogState.WARN, new StringBuilder(StringDecoder._se_v1("").intern()).append(ConfigManager.ignorePattern).toString(), new Object[0]);
            }
        }
        return false;
    }

    /**
     * Same null rule as b with a String: empty text is still attached.
     */
    public static void c(ArrayList<PayloadMessage> attachments, String text) {
        if (text != null) {
            try {
                attachments.add(new PayloadMessage((byte) 1, StringDecoder._se_v1("").intern(), text.getBytes(StringDecoder._se_v1("").intern())));
            } catch (Exception ex) {
                ex.printStackTrace();
                x4.b(ex);
            }
        }
    }

    /**
     * Returns the empty string when bean.c has no pair in k or the lookup throws.
     */
    public static String d(CrashDetailBean bean) {
        try {
            Pair<String, String> labels = k.get(bean.c);
            if (labels == null) {
                x4.b(StringDecoder._se_v1("").intern(), Integer.valueOf(bean.c));
                return "";
            }
            if (bean.s) {
                return labels.first;
            }
            return labels.second;
        } catch (Exception ex) {
            x4.b(ex);
            return "";
        }
    }

    /**
     * Returns null rather than an empty list when bean.q is null or empty. Only the PlugInBean
     * values are used, and the map keys are ignored.
     */
    public static ArrayList<VersionInfo> e(CrashDetailBean bean) {
        if (bean.q == null || bean.q.isEmpty()) {
            return null;
        }
        ArrayList<VersionInfo> plugins = new ArrayList<>(bean.q.size());
        for (Map.Entry<String, PlugInBean> entry : bean.q.entrySet()) {
            VersionInfo plugin = new VersionInfo();
            plugin.name = entry.getValue().b;
            plugin.channel = entry.getValue().d;
            plugin.osVersion = entry.getValue().c;
            plugins.add(plugin);
        }
        return plugins;
    }

    /**
     * Returns the switch of the first entry whose type equals bean.c, and false when no entry
     * matches.
     */
    public static boolean k(CrashDetailBean bean) {
        for (g filter : l) {
            if (filter.a(bean)) {
                return filter.a();
            }
        }
        return false;
    }

    /**
     * Only for codes in j. All stored records of type 1 are cleared before the new one is saved,
     * and in that order, so the clearing does not remove the record just written. Exceptions are
     * caught.
     */
    public static void l(CrashDetailBean bean) {
        try {
            if (j.contains(bean.c)) {
                CacheRecord record = new CacheRecord();
                record.type = 1;
                record.key = bean.J;
                record.name = bean.K;
                record.time = bean.A;
                DbStore.getInstance().deleteRecords(1);
                DbStore.getInstance().saveRecord(record);
                x4.e(StringDecoder._se_v1("").intern());
                return;
            }
            x4.e(StringDecoder._se_v1("").intern());
        } catch (Throwable t) {
            x4.a(t);
        }
    }

    /**
     * Returns currentBean unchanged when there are no records. Otherwise it loads the beans of the
     * first-flagged records, sorts them, takes the first as the target and folds the other ids
     * into it. It then adds the pending record times and the current bean's time. For example,
     * with R1 first and R2 pending at 200, and a current bean at 300, the result is R1's bean,
     * with 200 and then 300 appended to B and C raised by 2.
     */
    public CrashDetailBean a(List<CrashRecord> records, CrashDetailBean currentBean) {
        if (records == null || records.isEmpty()) {
            return currentBean;
        }
        ArrayList<CrashRecord> flaggedRecords = new ArrayList<>(10);
        for (CrashRecord record : records) {
            if (record.first) {
                flaggedRecords.add(record);
            }
        }
        CrashDetailBean firstBean = null;
        if (!flaggedRecords.isEmpty()) {
            List<CrashDetailBean> beans = a(flaggedRecords);
            if (beans != null && !beans.isEmpty()) {
                Collections.sort(beans);
                firstBean = beans.get(0);
                a(firstBean, beans);
            }
        }
        CrashDetailBean finalBean = b(firstBean, currentBean);
        b(finalBean, records);
        a(finalBean, currentBean);
        return finalBean;
    }

    /**
     * Maps the six summary columns. Any exception, such as from a column that is missing, gives
     * null, and a() then deletes that row.
     */
    public CrashRecord a(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            CrashRecord record = new CrashRecord();
            record.id = cursor.getLong(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            record.time = cursor.getLong(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            record.digest = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            record.uploaded = cursor.getInt(cursor.getColumnIndex(StringDecoder._se_v1("").intern())) == 1;
            record.first = cursor.getInt(cursor.getColumnIndex(StringDecoder._se_v1("").intern())) == 1;
            record.retryCount = cursor.getInt(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            return record;
        } catch (Throwable t) {
            if (!x4.b(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns null when the query gives no cursor, and an empty list when it has no rows. Rows
     * that cannot be read are deleted in one call, and that call is made only if at least one row
     * failed. The cursor is always closed in finally.
     */
    public List<CrashRecord> a() {
        String idColumn = StringDecoder._se_v1("").intern();
        ArrayList<CrashRecord> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = {StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern()};
            cursor = DbStore.getInstance().query(StringDecoder._se_v1("").intern(), columns, null, null, null, true);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() < 1) {
                return results;
            }
            // The delete clause is the id column and a constant opener, then the ids with a
            // separator after each. The last separator is trimmed and a closer appended, so for
            // ids 4 and 9 the list part is 4, separator, 9.
            StringBuilder deleteSb = new StringBuilder();
            deleteSb.append(idColumn);
            deleteSb.append(StringDecoder._se_v1("").intern());
            deleteSb.append(StringDecoder._se_v1("").intern());
            int invalidCount = 0;
            String separator = StringDecoder._se_v1("").intern();
            while (cursor.moveToNext()) {
                CrashRecord record = a(cursor);
                if (record != null) {
                    results.add(record);
                    continue;
                }
                // unreadable rows are collected for deletion
                try {
                    deleteSb.append(cursor.getLong(cursor.getColumnIndex(idColumn)));
                    deleteSb.append(separator);
                    invalidCount++;
                } catch (Throwable t) {
                    x4.f(StringDecoder._se_v1("").intern());
                }
            }
            if (deleteSb.toString().contains(separator)) {
                deleteSb = new StringBuilder(deleteSb.substring(0, deleteSb.lastIndexOf(separator)));
            }
            deleteSb.append(StringDecoder._se_v1("").intern());
            String where = deleteSb.toString();
            deleteSb.setLength(0);
            if (invalidCount > 0) {
                int deleted = DbStore.getInstance().delete(StringDecoder._se_v1("").intern(), where, null, null, true);
                x4.f(StringDecoder._se_v1("").intern(), new Object[]{StringDecoder._se_v1("").intern(), deleted});
            }
            return results;
        } catch (Throwable t) {
            if (!x4.b(t)) {
                t.printStackTrace();
            }
            return results;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Loads the full beans for the given record ids with one query built from their ids. Returns
     * null for null or empty input, a null cursor or any exception. Rows whose blob cannot be
     * decoded are deleted.
     */
    public List<CrashDetailBean> a(List<CrashRecord> records) {
        String idColumn = StringDecoder._se_v1("").intern();
        if (records == null || records.size() == 0) {
            return null;
        }
        StringBuilder deleteSb = new StringBuilder();
        deleteSb.append(StringDecoder._se_v1("").intern());
        String separator = StringDecoder._se_v1("").intern();
        for (CrashRecord record : records) {
            deleteSb.append(record.id);
            deleteSb.append(separator);
        }
        if (deleteSb.toString().contains(separator)) {
            deleteSb = new StringBuilder(deleteSb.substring(0, deleteSb.lastIndexOf(separator)));
        }
        deleteSb.append("");
        String where = deleteSb.toString();
        deleteSb.setLength(0);
        Cursor cursor = null;
        try {
            cursor = DbStore.getInstance().query(StringDecoder._se_v1("").intern(), null, where, null, null, true);
            if (cursor == null) {
                return null;
            }
            ArrayList<CrashDetailBean> beans = new ArrayList<>();
            deleteSb.append(idColumn);
            deleteSb.append(StringDecoder._se_v1("").intern());
            deleteSb.append(StringDecoder._se_v1("").intern());
            int invalidCount = 0;
            while (cursor.moveToNext()) {
                CrashDetailBean bean = b(cursor);
                if (bean != null) {
                    beans.add(bean);
                    continue;
                }
                // unreadable rows are collected for deletion
                try {
                    deleteSb.append(cursor.getLong(cursor.getColumnIndex(idColumn)));
                    deleteSb.append(separator);
                    invalidCount++;
                } catch (Throwable t) {
                    x4.f(StringDecoder._se_v1("").intern());
                }
            }
            // Trims the trailing separator the same way as in a(), so the clause ends with the
            // last id.
            String deleteWhere = (deleteSb.toString().contains(separator)
                    ? new StringBuilder(deleteSb.substring(0, deleteSb.lastIndexOf(separator))) : deleteSb).append("")
                    .toString();
            if (invalidCount > 0) {
                int deleted = DbStore.getInstance().delete(StringDecoder._se_v1("").intern(), deleteWhere, null, null, true);
                x4.f(StringDecoder._se_v1("").intern(), new Object[]{StringDecoder._se_v1("").intern(), deleted});
            }
            return beans;
        } catch (Throwable t) {
            if (!x4.b(t)) {
                t.printStackTrace();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a delete clause around count and runs it. A count of 0 or less does nothing. a(bean,
     * forceType, fillExtras) calls this with 5 once more than 20 rows remain.
     */
    public void a(int count) {
        if (count > 0) {
            StringBuilder deleteSb = new StringBuilder();
            deleteSb.append(StringDecoder._se_v1("").intern());
            deleteSb.append(count);
            deleteSb.append(StringDecoder._se_v1("").intern());
            String where = deleteSb.toString();
            deleteSb.setLength(0);
            try {
                int deleted = DbStore.getInstance().delete(StringDecoder._se_v1("").intern(), where, null, null, true);
                x4.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), Integer.valueOf(deleted));
            } catch (Throwable t) {
                if (!x4.b(t)) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one bean only when ConfigManager.catchEnabled is set. isForced is true for code 7, and
     * isNativeDump also sets ignoreSwitch, so native dumps skip the dispatcher check.
     */
    public void a(CrashDetailBean bean, long crashRowId, boolean isNativeDump) {
        if (ConfigManager.catchEnabled) {
            x4.d(StringDecoder._se_v1("").intern(), new Object[0]);
            ArrayList<CrashDetailBean> crashes = new ArrayList<>();
            crashes.add(bean);
            a(crashes, crashRowId, isNativeDump, bean.c == 7, isNativeDump);
            return;
        }
        x4.d("");
    }

    /**
     * Passes the exception fields to the observer. A false answer only leads to a WARN call, and
     * the flow goes on.
     */
    public final void a(CrashDetailBean bean, boolean isJavaCrash, int forceType) {
        if (e != null) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[0]);
            if (!e.a(isJavaCrash, bean.w, bean.x, bean.y, bean.z, forceType, bean.A, bean.v, bean.i, bean.d, bean.J, bean.K)) {
                x4.a(LogState.WARN, StringDecoder._se_v1("").intern(), new Object[0]);
            }
        }
    }

    /**
     * The checks run in this order: the dispatcher must exist, the dispatcher must allow the
     * process unless ignoreSwitch is set, the strategy's d must be true, and the list must be
     * non-empty. Only then is anything uploaded.
     */
    public void a(List<CrashDetailBean> crashes, long crashRowId, boolean isNativeDump, boolean isForced, boolean ignoreSwitch) {
        rh dispatcher = this.b_3;
        if (dispatcher == null) {
            x4.f("");
            return;
        }
        if (!ignoreSwitch && !dispatcher.a(ConfigManager.processType)) {
            x4.f("");
            return;
        }
        if (!d.getStrategy().d) {
            x4.f("");
            return;
        }
        if (crashes == null || crashes.size() == 0) {
            x4.f("");
            return;
        }
        // With UserMetaData.debugEnabled set, uploadCrashList is used, which gets neither the
        // strategy manager, nor h, nor isForced.
        if (UserMetaData.debugEnabled) {
            CrashReportJsonBuilder.uploadCrashList(a, this.b_3, crashes, crashRowId, isNativeDump);
            return;
        }
        CrashReportJsonBuilder.uploadCrashes(a, d, h, this.b_3, crashes, crashRowId, isNativeDump, isForced);
    }

    /**
     * A true result sends the bean to the merge path in b(bean, records, recordsToDelete).
     * CrashInitializer.debugEnabled always gives false. Codes other than 0, 1 and 3 follow !g.
     * Codes 0, 1 and 3 merge only when bean.f is false and the app is in the background, and then
     * only as ConfigManager.sessionFlag says.
     */
    public boolean a(CrashDetailBean bean) {
        int type = bean.c;
        boolean isMainType = type == 0 || type == 1 || type == 3;
        if (CrashInitializer.debugEnabled) {
            return false;
        }
        if (!isMainType) {
            return !g;
        }
        if (!bean.f && !UserMetaData.peekInstance().isAppForeground()) {
            return ConfigManager.sessionFlag;
        }
        return false;
    }

    /**
     * Returns true when the bean is null, ignored by a filter or merged into an earlier row, and
     * false when it is stored as a new crash. It is inserted first by i(bean) and saved again near
     * the end with the logcat and callback data gathered in between.
     */
    public boolean a(CrashDetailBean bean, int forceType, boolean fillExtras) {
        if (bean == null) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            return true;
        }
        i(bean);
        if (bean.c == 0) {
            CrashStatsReporter.getInstance().recordStep(ReportStates.ReportStep.CRASH_RECORDED.ordinal(), true, true);
        }
        if (bean.c == 3) {
            NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.CRASH_RECORDED.ordinal(), true);
        }
        // The two-argument overload passes -123456789, so code 1 beans that come through it skip
        // these NativeCrashHandler updates.
        if (bean.c == 1 && forceType != -123456789) {
            NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.CRASH_RECORDED.ordinal(), true);
        }
        if (bean.c != 1) {
            // Every code except 1 gets the execLogcat result stored in bean.F, even when it is
            // null. Only a result of at least 50 characters counts for the NATIVE_LOG step.
            String logcat = ReportUtils.execLogcat(a, ConfigManager.MAX_LOG_SIZE, ConfigManager.BUFFER_SIZE, ConfigManager.logcatFilter, bean.A, ConfigManager.logcatSeconds, ConfigManager.MAX_COUNT);
            bean.F = logcat;
            if (logcat != null && logcat.length() >= 50) {
                if (bean.c == 0) {
                    CrashStatsReporter.getInstance().recordEvent(ReportStates.ReportEvent.NATIVE_LOG.ordinal(), true);
                } else if (bean.c == 3) {
                    NativeCrashHandler.getInstance().modifyAttachmentState(ReportStates.ReportEvent.NATIVE_LOG.ordinal());
                }
            }
        }
        if (fillExtras) {
            f(bean);
        }
        if (bean.c == 0) {
            CrashStatsReporter.getInstance().recordStep(ReportStates.ReportStep.RECORD_SAVED.ordinal(), false, true);
        }
        if (bean.c == 3) {
            NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.RECORD_SAVED.ordinal(), false);
        }
        if (bean.c == 1 && forceType != -123456789) {
            NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.RECORD_SAVED.ordinal(), false);
        }
        // A match on either ignore filter returns true before l(bean), the row pruning and the
        // merge step run.
        if (a(bean.z)) {
            return true;
        }
        if (b(bean.z)) {
            return true;
        }
        l(bean);
        // The list read here includes the row just written for this bean. a(bean, records,
        // sameRecords) leaves that row out by comparing ids.
        List<CrashRecord> localRecords = a();
        ArrayList<CrashRecord> staleRecords = new ArrayList<>(10);
        if (localRecords != null && localRecords.size() > 0) {
            // Uploaded rows at least a day old are moved from localRecords to staleRecords. They
            // are deleted either in the merge path or by c(staleRecords) below.
            staleRecords.addAll(b(localRecords));
            localRecords.removeAll(staleRecords);
            // Once more than 20 rows remain after the stale ones are taken out, a(5) runs its
            // delete.
            if (localRecords.size() > 20L) {
                a(5);
            }
            if (b(bean, localRecords, staleRecords)) {
                return true;
            }
        }
        // The bean is saved again with everything gathered since the first insert. c(bean)
        // includes the id bean.b received then, so this insert targets the same row id. After that
        // the new-crash event is recorded and the stale rows are removed.
        i(bean);
        h(bean);
        c(staleRecords);
        x4.e(StringDecoder._se_v1("").intern(), new Object[0]);
        return false;
    }

    public boolean a(CrashDetailBean bean, boolean fillExtras) {
        return a(bean, -123456789, fillExtras);
    }

    /**
     * The observer is asked for bytes when present. Otherwise the provider is asked with
     * mappedType, which only the provider path uses. Null is returned when neither is set.
     */
    public final byte[] a(CrashDetailBean bean, int mappedType, boolean isJavaCrash, int forceType) {
        if (e != null) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[0]);
            return e.getCrashExtraData(isJavaCrash, bean.w, bean.y, bean.z, forceType, bean.A);
        }
        if (f != null) {
            x4.a("");
            return f.requestBytes(mappedType, bean.w, bean.x, bean.z);
        }
        return null;
    }

    /**
     * Returns null for an empty list or when building or encoding fails.
     * CrashReportJsonBuilder.markUploaded runs only after both ue.a steps have run without a null
     * body, and an exception before that point leaves the crashes unmarked.
     */
    public byte[] a(List<CrashDetailBean> crashes, boolean isNativeDump) {
        if (crashes == null || crashes.size() == 0) {
            return null;
        }
        try {
            ItemListStruct reports = a(a, crashes, UserMetaData.peekInstance());
            if (reports == null) {
                x4.f(StringDecoder._se_v1("").intern());
                return null;
            }
            byte[] body = ue.a(reports);
            if (body == null) {
                x4.f(StringDecoder._se_v1("").intern());
                return null;
            }
            byte[] packet = ue.a((Object) ue.a(a, 630, true, body));
            CrashReportJsonBuilder.markUploaded(isNativeDump, crashes);
            return packet;
        } catch (Throwable t) {
            if (!x4.b(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns null when the cursor is null, the blob is null or decoding throws. bean.b is set to
     * the row id so that it matches the row the bean was read from, whatever id the parcel held.
     */
    public CrashDetailBean b(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            byte[] data = cursor.getBlob(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            if (data == null) {
                return null;
            }
            long id = cursor.getLong(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            CrashDetailBean bean = ReportUtils.unmarshallParcelable(data, CrashDetailBean.CREATOR);
            if (bean != null) {
                bean.b = id;
            }
            return bean;
        } catch (Throwable t) {
            if (!x4.b(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Mirrors the summary columns written by c(bean), so the returned record can be deleted by id
     * through c(List).
     */
    public final CrashRecord b(CrashDetailBean bean) {
        try {
            CrashRecord record = new CrashRecord();
            record.id = bean.b;
            record.time = bean.A;
            record.digest = bean.D;
            record.uploaded = bean.g;
            record.first = bean.s;
            record.retryCount = bean.u;
            return record;
        } catch (Throwable t) {
            if (!x4.b(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns null when there is no strategy, its d is false, no rows can be read or no rows
     * exist. Otherwise it removes and deletes stale, expired and exhausted rows, and returns the
     * remaining beans of the current version.
     */
    public List<CrashDetailBean> b() {
        StrategyBean strategy = StrategyManager.peekInstance().getStrategy();
        if (strategy == null) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        if (!strategy.d) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            x4.a(LogState.INFO, StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        long now = System.currentTimeMillis();
        long dayStart = ReportUtils.getDayStartMillis();
        List<CrashRecord> records = a();
        if (records == null) {
            return null;
        }
        x4.a(StringDecoder._se_v1("").intern(), new Object[]{records.size()});
        if (records.size() <= 0) {
            return null;
        }
        ArrayList<CrashRecord> recordsToDelete = new ArrayList<>();
        ArrayList<CrashRecord> expiredRecords = new ArrayList<>();
        recordsToDelete.addAll(b(records));
        records.removeAll(recordsToDelete);
        Iterator<CrashRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            CrashRecord record = iterator.next();
            long time = record.time;
            // A row is expired when it is older than dayStart minus ConfigManager.expireMillis.
            // Such rows get an expiry event from e(expiredRecords) and are deleted.
            if (time < dayStart - ConfigManager.expireMillis) {
                expiredRecords.add(record);
                iterator.remove();
                recordsToDelete.add(record);
                continue;
            }
            // 86400000 ms is 24 hours. Uploaded rows at least that old were already taken out by
            // b(records), so an uploaded row that reaches here is from the last day and is left
            // out of this upload without being deleted.
            if (record.uploaded) {
                if (time >= now - 86400000L) {
                    iterator.remove();
                    continue;
                }
                if (!record.first) {
                    iterator.remove();
                    recordsToDelete.add(record);
                }
                continue;
            }
            // A row not yet uploaded is dropped and deleted after 3 or more retries once it is
            // over a day old. For example, a row from 30 hours ago with retryCount 3 is deleted,
            // while one with retryCount 2 stays in the upload.
            if (record.retryCount >= 3L && time < now - 86400000L) {
                iterator.remove();
                recordsToDelete.add(record);
            }
        }
        // Runs before c(recordsToDelete) because e(List) loads the beans of the expired rows from
        // the table, so those rows must still be present.
        e(expiredRecords);
        if (recordsToDelete.size() > 0) {
            c(recordsToDelete);
        }
        // Beans whose bean.l differs from the current versionName are taken out of the result and
        // their rows deleted through d(List).
        ArrayList<CrashDetailBean> otherVersionBeans = new ArrayList<>();
        List<CrashDetailBean> beans = a(records);
        if (beans != null && beans.size() > 0) {
            String currentVersion = UserMetaData.peekInstance().versionName;
            Iterator<CrashDetailBean> beanIterator = beans.iterator();
            while (beanIterator.hasNext()) {
                CrashDetailBean bean = beanIterator.next();
                if (!currentVersion.equals(bean.l)) {
                    beanIterator.remove();
                    otherVersionBeans.add(bean);
                }
            }
        }
        if (otherVersionBeans.size() > 0) {
            d(otherVersionBeans);
        }
        return beans;
    }

    /**
     * Returns the uploaded records that are at least 24 hours old. Callers check that the list is
     * non-empty first, because addAll(null) would throw on the null returned for empty input.
     */
    public List<CrashRecord> b(List<CrashRecord> records) {
        if (records == null || records.size() == 0) {
            return null;
        }
        long now = System.currentTimeMillis();
        ArrayList<CrashRecord> staleRecords = new ArrayList<>();
        for (CrashRecord record : records) {
            if (record.uploaded && record.time <= now - 86400000L) {
                staleRecords.add(record);
            }
        }
        return staleRecords;
    }

    /**
     * The observer is notified through onCrashHandleStart before it is asked for a message. A
     * non-null message comes back as a one-entry map, and a null one leaves the method returning
     * null. The provider is used only when there is no observer.
     */
    public final Map<String, String> b(CrashDetailBean bean, int mappedType, boolean isJavaCrash, int forceType) {
        if (e != null) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[0]);
            e.onCrashHandleStart(isJavaCrash, bean.x);
            x4.a(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
            String message = e.getCrashExtraMessage(isJavaCrash, bean.w, bean.y, bean.z, forceType, bean.A);
            if (message != null) {
                HashMap<String, String> extras = new HashMap<>(1);
                extras.put("", message);
                return extras;
            }
        } else if (f != null) {
            x4.a("");
            return f.request(mappedType, bean.w, bean.x, bean.z);
        }
        return null;
    }

    /**
     * Merges the bean when a(bean) allows it and some record with the same digest is flagged
     * first, or when at least ConfigManager.maxRetry such records exist. The merged bean is saved,
     * every same-digest row except its own is deleted, and true is returned. An exception gives
     * false, and the caller then stores the bean as new.
     */
    public final boolean b(CrashDetailBean bean, List<CrashRecord> records, List<CrashRecord> recordsToDelete) {
        if (!a(bean)) {
            return false;
        }
        ArrayList<CrashRecord> sameRecords = new ArrayList<>(10);
        boolean hasFlaggedRecord = a(bean, records, sameRecords);
        try {
            if (hasFlaggedRecord || sameRecords.size() >= ConfigManager.maxRetry) {
                x4.d(StringDecoder._se_v1("").intern());
                CrashDetailBean finalBean = a(sameRecords, bean);
                for (CrashRecord record : sameRecords) {
                    if (record.id != finalBean.b) {
                        recordsToDelete.add(record);
                    }
                }
                // When the merged result is an earlier bean, the current bean's own row is deleted
                // too, leaving one row for the digest.
                if (bean.b != finalBean.b) {
                    CrashRecord currentRecord = b(bean);
                    if (currentRecord != null) {
                        recordsToDelete.add(currentRecord);
                    }
                }
                // The merged bean is saved before the deletion so its updated count and ids are
                // stored even if the deletion fails.
                i(finalBean);
                c(recordsToDelete);
                x4.a(LogState.INFO, StringDecoder._se_v1("").intern(), new Object[0]);
                return true;
            }
        } catch (Exception ex) {
            x4.b(ex);
            x4.a(LogState.WARN, StringDecoder._se_v1("").intern(), new Object[0]);
        }
        return false;
    }

    /**
     * The id column is set only when bean.b is positive, so a bean that was never stored gets its
     * id from the insert. The whole bean is marshalled into the blob that b(Cursor) reads back.
     */
    public ContentValues c(CrashDetailBean bean) {
        if (bean == null) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            if (bean.b > 0L) {
                values.put(StringDecoder._se_v1("").intern(), Long.valueOf(bean.b));
            }
            values.put(StringDecoder._se_v1("").intern(), Long.valueOf(bean.A));
            values.put(StringDecoder._se_v1("").intern(), bean.D);
            values.put(StringDecoder._se_v1("").intern(), Integer.valueOf(bean.g ? 1 : 0));
            values.put(StringDecoder._se_v1("").intern(), Integer.valueOf(bean.s ? 1 : 0));
            values.put(StringDecoder._se_v1("").intern(), Integer.valueOf(bean.u));
            values.put(StringDecoder._se_v1("").intern(), ReportUtils.marshallParcelable(bean));
            return values;
        } catch (Throwable t) {
            if (!x4.b(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Deletes every given record by id in one call. A non-empty list means at least one separator
     * was appended, which the trimming step relies on.
     */
    public void c(List<CrashRecord> records) {
        if (records != null && records.size() != 0) {
            StringBuilder deleteSb = new StringBuilder();
            deleteSb.append(StringDecoder._se_v1("").intern());
            String separator = StringDecoder._se_v1("").intern();
            for (CrashRecord record : records) {
                deleteSb.append(record.id);
                deleteSb.append(separator);
            }
            StringBuilder trimmed = new StringBuilder(deleteSb.substring(0, deleteSb.lastIndexOf(separator)));
            trimmed.append(StringDecoder._se_v1("").intern());
            String where = trimmed.toString();
            trimmed.setLength(0);
            try {
                int deleted = DbStore.getInstance().delete(StringDecoder._se_v1("").intern(), where, null, null, true);
                x4.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), Integer.valueOf(deleted));
            } catch (Throwable t) {
                if (!x4.b(t)) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the rows of the given beans, matched by bean.b, in one call. Any failure is caught.
     */
    public void d(List<CrashDetailBean> beans) {
        try {
            if (beans != null && beans.size() != 0) {
                StringBuilder builder = new StringBuilder();
                for (CrashDetailBean bean : beans) {
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(bean.b);
                }
                String joined = builder.toString();
                // drops the leading separator of the first condition
                String where = joined.length() > 0 ? joined.substring(4) : joined;
                builder.setLength(0);
                int deleted = DbStore.getInstance().delete(StringDecoder._se_v1("").intern(), where, null, null, true);
                x4.a(StringDecoder._se_v1("").intern(), new Object[]{StringDecoder._se_v1("").intern(), deleted});
            }
        } catch (Throwable t) {
            if (!x4.b(t)) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Loads the beans of the given records and queues one expiry event, with flag false, for each
     * bean whose code has a name in o. The records must still exist in the table when this runs.
     */
    public final void e(List<CrashRecord> records) {
        List<CrashDetailBean> beans = a(records);
        if (beans != null && !beans.isEmpty()) {
            ArrayList<RecordCacheManager.ReportData2> events = new ArrayList<>();
            for (CrashDetailBean bean : beans) {
                String eventName = o.get(bean.c);
                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }
                x4.a(StringDecoder._se_v1("").intern(), new Object[]{bean.d, eventName});
                events.add(new RecordCacheManager.ReportData2(bean.d, eventName, bean.A, false, 0L, StringDecoder._se_v1("").intern(), null));
            }
            RecordCacheManager.InstanceHolder.getInstance().addRecords(events);
        }
    }

    /**
     * Runs only when there is an observer or a provider, k(bean) allows the code, and m maps it.
     * Extra messages are gathered first, because b(bean, int, boolean, int) sends the start
     * notification. Then come the extra bytes, the crash notification, and the status and custom
     * data copied from UserMetaData. Throwables are caught.
     */
    public void f(CrashDetailBean bean) {
        String unknownTypeMessage = StringDecoder._se_v1("").intern();
        if (bean != null && (f != null || e != null)) {
            if (!k(bean)) {
                x4.a(StringDecoder._se_v1("").intern(), new Object[0]);
                return;
            }
            try {
                Map<Integer, Integer> typeMap = m;
                if (typeMap.containsKey(bean.c)) {
                    int mappedType = typeMap.get(bean.c).intValue();
                    boolean isJavaCrash = bean.c == 1;
                    a(bean, b(bean, mappedType, isJavaCrash, -1234567890));
                    x4.d(StringDecoder._se_v1("").intern());
                    a(bean, a(bean, mappedType, isJavaCrash, -1234567890));
                    a(bean, isJavaCrash, -1234567890);
                    bean.f0 = UserMetaData.peekInstance().getSdkStatus();
                    UserMetaData shared;
                    synchronized (UserMetaData.class) {
                        shared = UserMetaData.instance;
                    }
                    bean.g0 = shared.getAppState();
                    bean.h0 = UserMetaData.peekInstance().getCustomData();
                    bean.i0 = UserMetaData.peekInstance().getSessionExtras();
                    // h0 is made non-null so the constant entry below can always be added.
                    if (bean.h0 == null) {
                        bean.h0 = new HashMap<>();
                    }
                    bean.h0.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    return;
                }
                x4.f(new StringBuilder(unknownTypeMessage).append(bean.c).toString());
            } catch (Throwable t) {
                x4.f(StringDecoder._se_v1("").intern(), new Object[]{t.getClass().getName()});
                if (!x4.a(LogState.WARN, t)) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Codes 0 and 1 send the end notification only when hasFlag16 is set, and code 3 only when
     * hasFlag8 is set. All other codes always send it, provided an observer exists.
     */
    public void g(CrashDetailBean bean) {
        int type = bean.c;
        boolean enabled;
        if (type == 0 || type == 1) {
            enabled = ConfigManager.getInstance().hasFlag16();
        } else if (type == 3) {
            enabled = ConfigManager.getInstance().hasFlag8();
        } else {
            enabled = true;
        }
        if (enabled && e != null) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[0]);
            e.onCrashHandleEnd(bean.c == 1);
        }
    }

    /**
     * Queues the new-crash event with flag true, while e(List) uses false for expired crashes.
     * Codes without a name in n queue nothing.
     */
    public final void h(CrashDetailBean bean) {
        String eventName = n.get(bean.c);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        RecordCacheManager.InstanceHolder.getInstance().addRecord(new RecordCacheManager.ReportData2(bean.d, eventName, bean.A, true, 0L, StringDecoder._se_v1("").intern(), null));
    }

    /**
     * A non-negative row id from the insert is stored in bean.b, which later lets merges and
     * deletions find this row. A negative result leaves bean.b as it was. With
     * ConfigManager.debugMode set, j(bean) also writes a text copy.
     */
    public void i(CrashDetailBean bean) {
        if (bean != null) {
            ContentValues values = c(bean);
            if (values != null) {
                DbStore store = DbStore.getInstance();
                String table = StringDecoder._se_v1("").intern();
                long rowId = store.insert(table, values, null, true);
                if (rowId >= 0L) {
                    x4.a(StringDecoder._se_v1("").intern(), new Object[]{table});
                    bean.b = rowId;
                }
            }
            if (ConfigManager.debugMode) {
                j(bean);
            }
        }
    }

    /**
     * Writes a text summary of the bean to a file through TraceFileUtil, capped by
     * ConfigManager.crashFileMaxSize. The directory is ConfigManager.logDir, or its parent when
     * that path is a file, or else the app's external files directory. Failures are caught.
     */
    public final void j(CrashDetailBean bean) {
        String header = StringDecoder._se_v1("").intern();
        try {
            x4.a(StringDecoder._se_v1("").intern());
            String identifier = UserMetaData.peekInstance().getPreferredId();
            String versionName = bean.l;
            String versionDetail = bean.k;
            String crashKey = bean.J;
            String content = new StringBuilder(header).append(identifier)
                    .append(StringDecoder._se_v1("").intern())
                    .append(versionName).append(StringDecoder._se_v1("").intern()).append(versionDetail)
                    .append(StringDecoder._se_v1("").intern())
                    .append(crashKey).append(StringDecoder._se_v1("").intern())
                    .append(ReportUtils.formatDate(new Date(bean.A)))
                    .append(StringDecoder._se_v1("").intern()).append(bean.w)
                    .append(StringDecoder._se_v1("").intern())
                    .append(bean.x)
                    .append(StringDecoder._se_v1("").intern())
                    .append(bean.z).append(StringDecoder._se_v1("").intern())
                    .append(bean.d).append(StringDecoder._se_v1("").intern()).toString();
            String logDirPath;
            if (ConfigManager.logDir == null) {
                File externalFilesDir = a.getExternalFilesDir(StringDecoder._se_v1("").intern());
                logDirPath = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
            } else {
                File file = new File(ConfigManager.logDir);
                logDirPath = (file.isFile() ? file.getParentFile() : file).getAbsolutePath();
            }
            TraceFileUtil.createAndWriteFile(logDirPath + StringDecoder._se_v1("").intern(), content, ConfigManager.crashFileMaxSize);
        } catch (Throwable t) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[]{t.toString()});
            if (!x4.a(LogState.WARN, t)) {
                t.printStackTrace();
            }
        }
    }

    // matches a crash type and tells whether handling of that type is switched on
    public abstract static class g {
        /**
         * Compared with bean.c in a(CrashDetailBean) to pick the entry for a bean.
         */
        public final int a;

        public g(int type) {
            a = type;
        }

        /**
         * Implementations return a ConfigManager flag or a fixed true. k(bean) returns this value
         * for the matching code.
         */
        public abstract boolean a();

        public final boolean a(CrashDetailBean bean) {
            return a == bean.c;
        }
    }

    /**
     * Code 6 is handled only when ConfigManager's hasFlag1 is set.
     */
    public static class m extends g {
        public m() {
            super(6);
        }

        @Override
        public boolean a() {
            return ConfigManager.getInstance().hasFlag1();
        }
    }

    /**
     * Code 5 is handled only when hasFlag2 is set.
     */
    public static class l extends g {
        public l() {
            super(5);
        }

        @Override
        public boolean a() {
            return ConfigManager.getInstance().hasFlag2();
        }
    }

    /**
     * Code 4 is handled only when hasFlag4 is set.
     */
    public static class o extends g {
        public o() {
            super(4);
        }

        @Override
        public boolean a() {
            return ConfigManager.getInstance().hasFlag4();
        }
    }

    /**
     * Code 1 uses hasFlag16, the same flag that gates its end notification in g(bean).
     */
    public static class n extends g {
        public n() {
            super(1);
        }

        @Override
        public boolean a() {
            return ConfigManager.getInstance().hasFlag16();
        }
    }

    /**
     * Code 0 shares hasFlag16 with code 1, so one flag switches both on or off.
     */
    public static class k extends g {
        public k() {
            super(0);
        }

        @Override
        public boolean a() {
            return ConfigManager.getInstance().hasFlag16();
        }
    }

    /**
     * Code 2 is always handled.
     */
    public static class j extends g {
        public j() {
            super(2);
        }

        @Override
        public boolean a() {
            return true;
        }
    }

    /**
     * Code 7 is always handled.
     */
    public static class i extends g {
        public i() {
            super(7);
        }

        @Override
        public boolean a() {
            return true;
        }
    }

    /**
     * Code 3 uses hasFlag8, the same flag that gates its end notification in g(bean).
     */
    public static class h extends g {
        public h() {
            super(3);
        }

        @Override
        public boolean a() {
            return ConfigManager.getInstance().hasFlag8();
        }
    }
}
