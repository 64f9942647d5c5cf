package io.openim.android.ouicore.exception

import apkmanager.stringen.v1.StringDecoder

/**
 * Exception wrapper used by the internal log reporting chain.
 *
 * The class carries a tag, an optional category and optional request/response logs.
 */
class LogReportException @JvmOverloads constructor(
    message: String,
    /**
     * Module tag that describes the log or exception source.
     */
    val tag: String? = null,
    /**
     * Optional log category.
     */
    val category: String? = null,
    /**
     * Optional request log.
     */
    val apiRequestLog: String? = null,
    /**
     * Optional response log.
     */
    val apiResponseLog: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * Returns a compact diagnostic string of the tag, category, message and cause.
     */
    override fun toString(): String = buildString {
        append(StringDecoder._se_v1("").intern())
        tag?.let { append(StringDecoder._se_v1("").intern()).append(it).append(StringDecoder._se_v1("").intern()) }
        category?.let { append(StringDecoder._se_v1("").intern()).append(it).append(StringDecoder._se_v1("").intern()) }
        append(StringDecoder._se_v1("").intern()).append(message)
        cause?.let { append(StringDecoder._se_v1("").intern()).append(it) }
        if (!apiRequestLog.isNullOrBlank() || !apiResponseLog.isNullOrBlank()) {
            append(StringDecoder._se_v1("").intern())
        }
        append(')')
    }

    companion object {
        /**
         * Serial version id of this exception class.
         */
        private const val serialVersionUID = 1L

        /**
         * Java-friendly factory that creates a report exception without a cause.
         */
        @JvmStatic
        fun message(tag: String, message: String): LogReportException = of(
            tag = tag,
            message = message
        )

        /**
         * Java-friendly factory for log report failures.
         *
         * @param tag module tag
         * @param message failure message
         * @param cause optional root cause
         * @param category optional log category
         * @param apiRequestLog optional request log
         * @param apiResponseLog optional response log
         * @return a constructed [LogReportException]
         */
        @JvmStatic
        @JvmOverloads
        fun of(
            tag: String,
            message: String,
            cause: Throwable? = null,
            category: String? = null,
            apiRequestLog: String? = null,
            apiResponseLog: String? = null
        ): LogReportException = LogReportException(
            message = message,
            tag = tag,
            category = category,
            apiRequestLog = apiRequestLog,
            apiResponseLog = apiResponseLog,
            cause = cause
        )

        /**
         * Java-friendly factory that wraps a required cause.
         */
        @JvmStatic
        fun wrap(tag: String, message: String, cause: Throwable): LogReportException = of(
            tag = tag,
            message = message,
            cause = cause
        )

    }
}
