package io.openim.android.ouicore.im

object AppCrashHandler {
    @Volatile
    private var installed = false

    /**
     * Installs a default uncaught exception handler that records the crash
     * and then passes it on to the previously installed handler.
     */
    fun install() {
        if (installed) return
        synchronized(this) {
            if (installed) return
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                try {
                    CrashDiagnosticLogger.recordUncaught(thread, throwable)
                } catch (e: Exception) {
                }
                // Delegate to the previous handler (may be null) so the crash is still reported
                // by any pre-existing crash reporting / system default handling.
                try {
                    previous?.uncaughtException(thread, throwable)
                } catch (e: Exception) {
                }
            }
            installed = true
        }
    }
}
