/*
 * Holds a Base64-encoded string and a version string in static fields; decodeValue decodes the
 * first on demand, getVersion returns the second, and the remaining methods return null or do
 * nothing.
 */
package com.tencent.bugly.proguard;

import android.util.Base64;

public class BuildInfo
{
  public static String encodedValue = "";

  public static String decodeValue()
  {
    String str = encodedValue;
    try
    {
      // Flag 0 is Base64.DEFAULT; any decoding failure falls to the catch below and the method
      // returns null.
      byte[] decoded = Base64.decode(str, 0);
      String decodedValue = new String(decoded);
      return decodedValue;
    }
    catch (Throwable e)
    {
      boolean handled = LogHelper.warnThrowable(e);
      if (!handled)
        e.printStackTrace();
    }
    return null;
  }

  public static String getDefaultKey()
  {
    return null;
  }

  public static String getVersion()
  {
    return sdkVersion;
  }

  public static void reset()
  {
  }

  public static void setLogTag(String tag)
  {
  }

  public static String sdkVersion = "1.0";
}
