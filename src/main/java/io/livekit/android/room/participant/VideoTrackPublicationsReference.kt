/*
 * Exposes a participant's trackPublications as a bound, no-argument Kotlin property reference,
 * reading it from the stored receiver.
 */
package io.livekit.android.room.participant

import apkmanager.stringen.v1.StringDecoder
import kotlin.jvm.internal.PropertyReference0Impl

// Bound property reference that reads the receiver's trackPublications.
private class VideoTrackPublicationsReference(receiver: Any?) :
    PropertyReference0Impl(
        receiver,
        Participant::class.java,
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        0
    ) {

    /**
     * The receiver must be a Participant; any other value, including null, makes this cast throw.
     */
    override fun get(): Any? = (receiver as Participant).trackPublications

}
