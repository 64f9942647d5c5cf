/*
 * Loads a channel, an app id and a version once, when the class is first initialised, from a
 * properties resource on the classpath. Each value that cannot be read is replaced by its own
 * fallback string. The three values sit in public static fields that the getters, printInfo and
 * buildInfoReport all read. buildInfoReport joins them with five JVM system properties into one
 * labelled string, which printInfo prints before listing the same kinds of values line by line.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.io.InputStream;
import java.util.Properties;

public class BuildInfo2 {
    public static String appId;

    public static String channel;

    public static String version;

    // Load bundled build properties, falling back to defaults when missing
    static {
        // Declared outside the try so the stream variable exists for the load and close steps
        // inside it.
        InputStream _is;
        try {
            Properties _properties = new Properties();
            // getResourceAsStream returns null when the resource is absent; load then throws, the
            // catch swallows it, and all three fields stay null until the fallback checks below.
            _is = BuildInfo2.class
                    .getResourceAsStream(StringDecoder._se_v1("").intern());
            _properties.load(_is);
            _is.close();
            channel = _properties.getProperty(StringDecoder._se_v1("").intern());
            appId = _properties.getProperty(StringDecoder._se_v1("").intern());
            version = _properties.getProperty(StringDecoder._se_v1("").intern());
        } catch (Throwable e) {
        }
        // These checks run after the try whether or not it succeeded, and each field is handled on
        // its own: a file that defines only the channel keeps that channel and gets fallbacks for
        // appId and version.
        if (channel == null)
            channel = StringDecoder._se_v1("").intern();
        if (appId == null)
            appId = StringDecoder._se_v1("").intern();
        if (version == null)
            version = StringDecoder._se_v1("").intern();
    }

    /**
     * The getters return the current static values, which other code can reassign because the
     * fields are public.
     */
    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * args is not read. The full report from buildInfoReport prints first, then one labelled line
     * per value.
     */
    public static void printInfo(String[] args) {
        System.out.println(buildInfoReport());
        System.out.println(new StringBuilder(StringDecoder._se_v1("").intern()).append(channel).toString());
        System.out.println(new StringBuilder(StringDecoder._se_v1("").intern()).append(appId).toString());
        System.out.println(new StringBuilder(StringDecoder._se_v1("").intern()).append(version).toString());
        // System.getProperty returns null for an unset key, and StringBuilder appends that as the
        // text "null" rather than failing.
        System.out
                .println(new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(System.getProperty(StringDecoder._se_v1("").intern())).toString());
        System.out
                .println(new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(System.getProperty(StringDecoder._se_v1("").intern())).toString());
        System.out
                .println(new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(System.getProperty(StringDecoder._se_v1("").intern())).toString());
        System.out
                .println(new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(System.getProperty(StringDecoder._se_v1("").intern())).toString());
        System.out
                .println(new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(System.getProperty(StringDecoder._se_v1("").intern())).toString());
    }

    /**
     * Builds eight entries in order: channel, appId and version, then five system properties, each
     * wrapped between a leading label and a trailing separator string.
     */
    public static String buildInfoReport() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(
                new StringBuilder(StringDecoder._se_v1("").intern()).append(channel).append(StringDecoder._se_v1("").intern()).toString());
        stringBuffer.append(
                new StringBuilder(StringDecoder._se_v1("").intern()).append(appId).append(StringDecoder._se_v1("").intern()).toString());
        stringBuffer.append(
                new StringBuilder(StringDecoder._se_v1("").intern()).append(version).append(StringDecoder._se_v1("").intern()).toString());
        stringBuffer.append(new StringBuilder(StringDecoder._se_v1("").intern())
                .append(System.getProperty(StringDecoder._se_v1("").intern())).append(StringDecoder._se_v1("").intern())
                .toString());
        stringBuffer.append(new StringBuilder(StringDecoder._se_v1("").intern())
                .append(System.getProperty(StringDecoder._se_v1("").intern())).append(StringDecoder._se_v1("").intern()).toString());
        stringBuffer.append(new StringBuilder(StringDecoder._se_v1("").intern())
                .append(System.getProperty(StringDecoder._se_v1("").intern())).append(StringDecoder._se_v1("").intern())
                .toString());
        stringBuffer.append(new StringBuilder(StringDecoder._se_v1("").intern())
                .append(System.getProperty(StringDecoder._se_v1("").intern())).append(StringDecoder._se_v1("").intern()).toString());
        stringBuffer.append(new StringBuilder(StringDecoder._se_v1("").intern())
                .append(System.getProperty(StringDecoder._se_v1("").intern())).append(StringDecoder._se_v1("").intern()).toString());
        return stringBuffer.toString();
    }
}
