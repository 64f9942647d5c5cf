/*
 * Connects ouicore's image-load failure hook to this app's ImageLoadReporter, passing every report
 * through with the same arguments.
 */
package com.telrotro.shybase.facade

import com.telrotro.shybase.utils.ImageLoadReporter
import io.openim.android.ouicore.facade.ImageLoadFailureReporter

internal object ImageLoadFailureReporterImpl : ImageLoadFailureReporter {
    /**
     * Forwards without filtering, so null url, throwable or extraInfo reach the reporter as given.
     */
    override fun report(scene: String, url: String?, throwable: Throwable?, extraInfo: Map<String, String>?) {
        ImageLoadReporter.report(scene, url, throwable, extraInfo)
    }
}
