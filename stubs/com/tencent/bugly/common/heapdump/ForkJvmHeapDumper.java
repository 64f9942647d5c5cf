package com.tencent.bugly.common.heapdump;

/**
 * Stand-in (stubs/): the SDK's heap dumper forks the process in native code and dumps the child's heap; its native
 * library cannot load on the JVM, so this dumper is never available and dumps nothing.
 */
public class ForkJvmHeapDumper {
    private static final ForkJvmHeapDumper INSTANCE = new ForkJvmHeapDumper();

    public static ForkJvmHeapDumper getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean dump(String path) {
        return false;
    }
}
