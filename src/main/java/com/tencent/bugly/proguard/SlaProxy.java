/*
 * Forwards events to a reporter that is created reflectively, and does nothing when that creation
 * fails. The single instance lives in InstanceHolder, which the JVM initializes on its first
 * access, so the reporter is built lazily and only once.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

public class SlaProxy implements EventReporter {

  public final EventReporter delegate;

  public SlaProxy() {
    EventReporter tmp = null;
    try {
      // Any Throwable from instantiation, such as a missing class or a failing constructor, is
      // logged. The finally block assigns the final field on both the success and the failure
      // path.
      tmp = (EventReporter) com.tencent.rmonitor.sla.SlaReporter.class.newInstance();
    } catch (Throwable t) {
      Logger.INSTANCE.exception("", StringDecoder._se_v1("").intern(), t);
    } finally {
      delegate = tmp;
    }
  }

  public static class InstanceHolder {
    public static final SlaProxy instance = new SlaProxy();

    public static SlaProxy getInstance() {
      return instance;
    }
  }

  public static EventReporter getInstance() {
    return InstanceHolder.getInstance();
  }

  @Override
  public void reportEvent(String eventDesc, int eventCode, int extraParamOne, long extraParamTwo) {
    // A null delegate makes each report call a silent no-op.
    if (delegate != null) {
      delegate.reportEvent(eventDesc, eventCode, extraParamOne, extraParamTwo);
    }
  }

}
