package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.ConfigProxy;

public final class ThresholdConfig {
  public static final float MIN_RATIO = 1.5f;
  public static final float PERCENT_DIVISOR = 100f;

  public static float getRatio() {
    float ratio = ConfigProxy.INSTANCE.getConfig()
        .findPluginConfig(StringDecoder._se_v1("").intern()).config.ratioPercent / PERCENT_DIVISOR;
    if (ratio < MIN_RATIO) {
      return MIN_RATIO;
    }
    return ratio;
  }
}
