package com.tencent.bugly.proguard;

/**
 * ANR / Native 崩溃处理的步骤与附件编号（作为位序号交给 NativeCrashHandler）
 */
public class ReportStates {
    public enum ReportStep {
        ANR_DETECTED, COLLECT_STARTED, MAIN_STACK_COLLECTED, PROCESS_INFO_COLLECTED,
        ATTACHMENTS_COLLECTED, CRASH_RECORDED, RECORD_SAVED
    }

    public enum ReportEvent { DUMP_FILE, ERROR_MESSAGE, LOOPER_STATS, NATIVE_LOG, OPERATION_LOG }
}
