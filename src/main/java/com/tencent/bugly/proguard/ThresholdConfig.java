/*
 * Reads a percentage from configuration and converts it to a ratio that never falls below 1.5.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.ConfigProxy;

public final class ThresholdConfig {
  public static final float MIN_RATIO = 1.5f;
  public static final float PERCENT_DIVISOR = 100f;

  public static float getRatio() {
    hf config = ConfigProxy.INSTANCE.getConfig().e(StringDecoder._se_v1("").intern());
    // A value of 200 gives 2.0, while 120 gives 1.2, which is raised to 1.5. When the returned
    // config is not a c8, the percentage counts as 0 and the result is 1.5.
    float ratio = (config instanceof c8 ? ((c8) config).ratioPercent : 0) / PERCENT_DIVISOR;
    if (ratio < MIN_RATIO) {
      return MIN_RATIO;
    }
    return ratio;
  }
}
