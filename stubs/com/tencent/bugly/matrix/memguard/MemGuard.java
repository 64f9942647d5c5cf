package com.tencent.bugly.matrix.memguard;

import android.content.Context;

/**
 * Stand-in (stubs/): MemGuard guards native heap allocations of chosen libraries in its native library, which cannot
 * load on the JVM. Options are built with the SDK's builder; installing them guards nothing (a(...) returns false).
 */
public class MemGuard {

    /** Called when a guarded allocation is misused. */
    public interface IssueListener {
        void onIssue(String issue);
    }

    public static class Options {
        Options(a builder) {
        }

        /** Builder (the SDK's obfuscated names). */
        public static class a {
            public int b;
            public int c;
            public int d;
            public int e;
            public boolean f;
            public boolean g;

            public a(Context context) {
            }

            /** Libraries to guard. */
            public a b(String first, String... rest) {
                return this;
            }

            /** Libraries to leave alone. */
            public a a(String first, String... rest) {
                return this;
            }

            public Options a() {
                return new Options(this);
            }
        }
    }

    public static boolean a(Options options, IssueListener listener) {
        return false;
    }

    public static void stopDumpIssue() {
    }
}
