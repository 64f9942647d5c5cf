/*
 * Wraps an OkHttp EventListener.Factory so that each Call ends up with an
 * HttpTrafficEventListener. If the delegate is absent or returns null, a bare
 * HttpTrafficEventListener is created. If the delegate's listener class name starts with a certain
 * prefix, that listener is wrapped. Otherwise the delegate's listener is returned unchanged.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import okhttp3.Call;
import okhttp3.EventListener;

public class SafeEventListenerFactory implements EventListener.Factory {

    public static final String EMPTY_TAG = "";
    public final EventListener.Factory delegate;

    public SafeEventListenerFactory(EventListener.Factory factory) {
        this.delegate = factory;
    }

    @Override
    public EventListener create(Call call) {
        EventListener factory = null;

        EventListener.Factory factory2 = this.delegate;

        if (factory2 != null) {
            factory = factory2.create(call);
        }
        if (factory == null) {
            return new HttpTrafficEventListener();
        }
        try {
            // If inspecting the class name throws, the error is logged and the code falls through
            // to wrap the listener. Wrapping is therefore the default when the check cannot
            // decide.
            if (!factory.getClass().getName().startsWith(StringDecoder._se_v1("").intern())) {
                return factory;
            }
        } catch (Throwable th) {
            Logger logger = Logger.INSTANCE;
            String formatted = ExceptionFormatter.format(StringDecoder._se_v1("").intern(), th);
            logger.w(StringDecoder._se_v1("").intern(), formatted);
        }
        return new HttpTrafficEventListener(factory);
    }
}
