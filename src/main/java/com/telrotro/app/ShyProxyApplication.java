/*
 * Application subclass whose constructor passes a StringDecoder string and null to
 * RFixProxyApplication.
 */
package com.telrotro.app;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.app.RFixProxyApplication;

public class ShyProxyApplication extends RFixProxyApplication {
    public ShyProxyApplication() {
        super(StringDecoder._se_v1(""
      ).intern(), null);
    }
}
