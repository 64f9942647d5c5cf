/*
 * Builds an event that carries five string parameters and sends it through the shared asynchronous
 * reporter, but only if its event name is sampled; otherwise it only logs and returns.
 */
package com.tencent.rmonitor.sla;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.proguard.SampleController;
import com.tencent.rmonitor.common.logger.Logger;

public class ParamEventReporter {

    /**
     * The arguments are copied unchanged into param0 to param3 and param7, so param4 to param6 are
     * left unset.
     */
    public static void reportParams(String param0, String param1, String param2, String param3, String param7) {
        String eventName = StringDecoder._se_v1("").intern();
        boolean shouldSample = SampleController.SingletonHolder.getInstance().shouldSample(eventName);
        if (!shouldSample) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        AttaEvent attaEvent = new AttaEvent(eventName);
        attaEvent.setParam0(param0);
        attaEvent.setParam1(param1);
        attaEvent.setParam2(param2);
        attaEvent.setParam3(param3);
        attaEvent.setParam7(param7);

        AttaEventReporter.Companion.getInstance().reportAsync(attaEvent, true);
    }
}
