/*
 * Receives a result, an error code and a cost through the EventReporter interface and forwards
 * only calls whose tag matches one constant. For a sampled event name, it queues an event on the
 * shared reporter with addEvent rather than reportAsync. It logs the values and the sampling
 * decision whether or not the event was sampled.
 */
package com.tencent.rmonitor.sla;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.proguard.EventReporter;
import com.tencent.bugly.proguard.SampleController;
import com.tencent.rmonitor.common.logger.Logger;

public class SlaReporter implements EventReporter {

    public static final String TAG = "";

    public final void reportEvent(int eventResult, int errorCode, long eventCost) {
        String eventName = StringDecoder._se_v1("").intern();
        boolean shouldSample = SampleController.SingletonHolder.getInstance().shouldSample(eventName);

        if (shouldSample) {
            AttaEvent attaEvent = new AttaEvent(eventName);
            attaEvent.setEventResult(eventResult);
            attaEvent.setErrorCode(errorCode);
            // The long cost is narrowed to int, so values above Integer.MAX_VALUE wrap around.
            attaEvent.setEventCost((int) eventCost);
            // The debug flag is fixed at 1 here, unlike EventTimer, which computes it.
            attaEvent.setDebug(1);
            AttaEventReporter.Companion.getInstance().addEvent(attaEvent);
        }

        String logString = new StringBuilder(StringDecoder._se_v1("").intern())
                .append(eventResult)
                .append(StringDecoder._se_v1("").intern())
                .append(errorCode)
                .append(StringDecoder._se_v1("").intern())
                .append(eventCost)
                .append(StringDecoder._se_v1("").intern())
                .append(shouldSample)
                .toString();

        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), logString);
    }

    @Override
    public void reportEvent(String tag, int eventResult, int errorCode, long eventCost) {
        // Calling equals on the constant means a null tag just fails the match, and any
        // non-matching tag is ignored silently.
        if (StringDecoder._se_v1("").intern().equals(tag)) {
            reportEvent(eventResult, errorCode, eventCost);
        }
    }
}
