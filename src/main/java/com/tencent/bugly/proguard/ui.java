package com.tencent.bugly.proguard;

import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.listener.IPluginStateListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.LooperObserver;

import java.util.ArrayList;

public class ui implements IPluginStateListener {
    public static final String k = "";

    public final ArrayList<b> j = new ArrayList<>();
    public volatile boolean i = false;

    public static class b {
        public final Looper a;
        public volatile LooperObserver c = null;
        public final String b;

        public b(Looper looper, String tag) {
            this.a = looper;
            this.b = tag;
        }
    }

    public ui() {
        ListenerManager.pluginStateListener.addListener(this);
        LooperPlugin plugin = LooperPlugin.getInstance();
        if (plugin != null) {
            this.i = plugin.isRunning();
        }
        Logger logger = Logger.INSTANCE;
        String msg = new StringBuilder(StringDecoder._se_v1("").intern()).append(this.i).toString();
        String tag = StringDecoder._se_v1("").intern();
        logger.i(tag, msg);
    }

    public static ui b() {
        return a.a;
    }

    // Holder for the lazily created singleton
    public static class a {
        public static final ui a = new ui();
    }

    public final b a(Looper looper) {
        for (b entry : this.j) {
            if (entry.a == looper) {
                return entry;
            }
        }
        return null;
    }

    public final b a(Looper looper, String tag) {
        b entry;
        synchronized (this) {
            entry = a(looper);
            if (entry == null) {
                entry = new b(looper, tag);
                this.j.add(entry);
            }
        }
        return entry;
    }

    public final b b(Looper looper) {
        b entry;
        synchronized (this.j) {
            entry = a(looper);
            if (entry != null) {
                this.j.remove(entry);
            }
        }
        return entry;
    }

    public void b(Looper looper, String tag) {
        String logTag = StringDecoder._se_v1("").intern();
        if (looper == null) {
            Logger.INSTANCE.e(logTag, StringDecoder._se_v1("").intern());
            return;
        }
        si.a config = b(tag);
        if (config == null) {
            Logger.INSTANCE.e(logTag, lf.a(StringDecoder._se_v1("").intern(), tag, StringDecoder._se_v1("").intern()));
            return;
        }
        b entry = a(looper, tag);
        if (this.i) {
            a(entry);
            return;
        }
        Logger.INSTANCE.i(logTag, new StringBuilder(StringDecoder._se_v1("").intern()).append(looper).append(StringDecoder._se_v1("").intern()).toString());
    }

    public void c(Looper looper) {
        if (looper != null) {
            b entry = b(looper);
            if (entry != null) {
                b(entry);
            }
        }
    }

    public void a(b entry) {
        if (entry != null && entry.c == null) {
            si.a config = b(entry.b);
            if (config != null) {
                String eInfo = StringDecoder._se_v1("").intern();
                String tInfo = StringDecoder._se_v1("").intern();
                // Start tracing only for a sampled share of loopers
                if (Math.random() < config.b) {
                    LooperObserver trace = new LooperObserver(entry.a, a(config));
                    trace.start();
                    entry.c = trace;
                    Logger.INSTANCE.i(tInfo, new StringBuilder(eInfo).append(entry.a).append(StringDecoder._se_v1("").intern()).toString());
                    return;
                }
                Logger.INSTANCE.i(tInfo, new StringBuilder(eInfo).append(entry.a).append(StringDecoder._se_v1("").intern()).toString());
            }
        }
    }

    public void b(b entry) {
        LooperObserver trace = entry == null ? null : entry.c;
        if (trace != null) {
            trace.stop();
            String msg = new StringBuilder(StringDecoder._se_v1("").intern()).append(entry == null ? "" : entry.a).append(StringDecoder._se_v1("").intern()).toString();
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), msg);
        }
    }

    public void d() {
        ArrayList<b> snapshot;
        synchronized (this.j) {
            snapshot = new ArrayList<>(this.j);
        }
        for (b entry : snapshot) {
            a(entry);
        }
    }

    public void e() {
        ArrayList<b> snapshot;
        synchronized (this.j) {
            snapshot = new ArrayList<>(this.j);
            this.j.clear();
        }
        for (b entry : snapshot) {
            b(entry);
        }
    }

    public void a(boolean runningValue) {
        if (this.i == runningValue) {
            return;
        }
        String msg = new StringBuilder(StringDecoder._se_v1("").intern()).append(this.i).append(StringDecoder._se_v1("").intern()).append(runningValue).append(StringDecoder._se_v1("").intern()).toString();
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), msg);
        this.i = runningValue;
        if (this.i) {
            d();
        } else {
            e();
        }
    }

    @Override
    public void b(String plugin, int resultCode, String info) {
        if (StringDecoder._se_v1("").intern().equals(plugin) && resultCode == 0) {
            a(true);
        }
    }

    @Override
    public void a(String plugin, int resultCode, String info) {
        if (StringDecoder._se_v1("").intern().equals(plugin) && resultCode == 0) {
            a(false);
        }
    }

    public si.a b(String tag) {
        hf item = ConfigProxy.INSTANCE.getConfig().e(StringDecoder._se_v1("").intern());
        si config = item instanceof si ? (si) item : null;
        if (config == null) {
            return null;
        }
        return config.a(tag);
    }

    public qa a(si.a rule) {
        qa config = new qa();
        config.a = rule.c;
        config.b = rule.d;
        config.d = rule.e;
        config.c = rule.f;
        return config;
    }
}
