package com.tencent.bugly.matrix.memguard;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in (stubs/): MemGuard guards native heap allocations of chosen libraries in its native library, which cannot
 * load on the JVM. Options are built as the SDK builds them; installing them guards nothing (a(...) returns false).
 */
public class MemGuard {
    public static volatile Options installed;

    /** Called when a guarded allocation is misused. */
    public interface IssueListener {
        void onIssue(String issue);
    }

    public static class Options {
        public final int maxFileSize;
        public final int maxCacheSize;
        public final int maxCount;
        public final int percent;
        public final boolean enabled;
        public final boolean compressed;
        public final List<String> includes;
        public final List<String> excludes;

        Options(a builder) {
            maxFileSize = builder.b;
            maxCacheSize = builder.c;
            maxCount = builder.d;
            percent = builder.e;
            enabled = builder.f;
            compressed = builder.g;
            includes = builder.includes;
            excludes = builder.excludes;
        }

        /** Builder (the SDK's obfuscated names). */
        public static class a {
            public final Context context;
            public int b;
            public int c;
            public int d;
            public int e;
            public boolean f;
            public boolean g;
            final List<String> includes = new ArrayList<>();
            final List<String> excludes = new ArrayList<>();

            public a(Context context) {
                this.context = context;
            }

            /** Libraries to guard. */
            public a b(String first, String... rest) {
                includes.add(first);
                includes.addAll(Arrays.asList(rest));
                return this;
            }

            /** Libraries to leave alone. */
            public a a(String first, String... rest) {
                excludes.add(first);
                excludes.addAll(Arrays.asList(rest));
                return this;
            }

            public Options a() {
                return new Options(this);
            }
        }
    }

    public static boolean a(Options options, IssueListener listener) {
        installed = options;
        return false;
    }

    public static void stopDumpIssue() {
        installed = null;
    }
}
