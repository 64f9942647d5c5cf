package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.Participant

/** 远端成员排序：正在说话的在前，其次开着摄像头的，最后按身份标识。 */
class AllParticipantsComparator : Comparator<Participant> {
    override fun compare(a: Participant, b: Participant): Int {
        if (a.isSpeaking != b.isSpeaking) return if (a.isSpeaking) -1 else 1
        if (a.isCameraEnabled != b.isCameraEnabled) return if (a.isCameraEnabled) -1 else 1
        return a.getIdentity().compareTo(b.getIdentity())
    }
}
