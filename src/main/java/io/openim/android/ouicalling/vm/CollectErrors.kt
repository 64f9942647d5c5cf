/*
 * Logs each non-null value from the view model's error flow to both loggers.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.logs.CallSessionLog
import timber.log.Timber

suspend fun CallViewModel.collectErrors() {
    error.collect {
        // Null values are skipped, so clearing the error logs nothing.
        it ?: return@collect

        CallSessionLog.e(StringDecoder._se_v1("").intern() + it.message, it)

        Timber.e(it)
    }
}
