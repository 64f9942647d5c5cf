/*
 * Resolves named entries of two kinds, hf and xe, caching each kind in its own concurrent map and
 * asking v2.b.a() only on a cache miss. b(String) can fall back to c(String) and assign its result
 * to an xe variable, so hf is a subtype of xe. a(List) collects the f values of entries whose g
 * flag is set, and a(String) logs every cached hf entry at info level.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class af {
    public static final String d = "";
    public float a = 1.0F;
    public final ConcurrentHashMap<String, hf> b_3 = new ConcurrentHashMap<>(10);
    public final ConcurrentHashMap<String, xe> c = new ConcurrentHashMap<>(3);

    /**
     * Returns null, not an empty list, when the input is null or empty or no entry has g set;
     * names that cannot be resolved are skipped.
     */
    public List<String> a(List<String> list) {
        List<String> out = null;

        if (list != null && !list.isEmpty()) {
            Iterator<String> it = list.iterator();

            while (it.hasNext()) {
                String name = it.next();
                hf item = this.c(name);
                if (item != null && item.g) {
                    if (out == null) {
                        out = new ArrayList<>();
                    }

                    out.add(item.f);
                }
            }
        }

        return out;
    }

    public void a(String title) {
        String tag = StringDecoder._se_v1("").intern();
        Logger logger = Logger.INSTANCE;
        // Below info level the message is not built at all.
        boolean infoEnabled = logger.getIntLevel() >= LogState.INFO.getValue();
        if (!infoEnabled) {
            return;
        }

        StringBuilder builder = new StringBuilder(300);
        builder.append(StringDecoder._se_v1("").intern());
        builder.append(title);
        builder.append(StringDecoder._se_v1("").intern());

        try {
            int count = 0;
            Set<Map.Entry<String, hf>> entries = this.b_3.entrySet();
            Iterator<Map.Entry<String, hf>> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, hf> entry = iterator.next();
                hf item = entry.getValue();
                // The separator goes before every entry except the first.
                if (count > 0) {
                    builder.append(StringDecoder._se_v1("").intern());
                }

                builder.append(item.f);
                builder.append(StringDecoder._se_v1("").intern());
                builder.append(item.g);
                ++count;
            }
        } catch (Throwable throwable) {
            Logger errorLogger = Logger.INSTANCE;
            errorLogger.exception(tag, throwable);
        }

        builder.append(StringDecoder._se_v1("").intern());
        Logger infoLogger = Logger.INSTANCE;
        infoLogger.i(tag, builder.toString());
    }

    /**
     * Null or empty names give null. Only non-null results are cached, so an unknown name is
     * looked up again and logged at debug level on every call.
     */
    public hf c(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        hf item = this.b_3.get(name);
        if (item == null) {
            item = v2.b.a().a(name);
            if (item != null) {
                this.b_3.put(name, item);
            }
        }

        if (item == null) {
            Logger logger = Logger.INSTANCE;
            String tag = StringDecoder._se_v1("").intern();
            String message = lf.a(StringDecoder._se_v1("").intern(), name, StringDecoder._se_v1("").intern());
            logger.d(tag, message);
        }

        return item;
    }

    /**
     * Null or empty names give null, and misses are not cached, as in c(String). The fallback may
     * fill b_3 and logs its own miss, so an unknown name yields two debug messages.
     */
    public xe b(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        xe config = this.c.get(name);
        if (config == null) {
            config = v2.b.a().b(name);
            if (config != null) {
                this.c.put(name, config);
            }
        }

        // fall back to the plain entry of the same name
        if (config == null) {
            config = this.c(name);
        }

        if (config == null) {
            Logger logger = Logger.INSTANCE;
            String tag = StringDecoder._se_v1("").intern();
            String message = lf.a(StringDecoder._se_v1("").intern(), name, StringDecoder._se_v1("").intern());
            logger.d(tag, message);
        }

        return config;
    }
}
