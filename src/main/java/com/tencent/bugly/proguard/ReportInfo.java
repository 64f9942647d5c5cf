/*
 * Holds one report record and converts it to and from a Jce stream, with each field under a fixed
 * numeric tag from 0 to 23. Tags 0 to 3 and 5 to 7 are required when reading, and writeTo always
 * emits them. The other string fields and the map are written only when non-null. The primitive
 * fields under tags 12 and 16 are optional on read but always written.
 */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public final class ReportInfo extends JceStruct {
    public String appId, appVersion, packageName, processName, deviceId, extraInfo, sessionId, userTag, stackTrace, errorName, errorMessage, imageUrl, crashType, threadName, abiType, osVersion, romName, buildId;
    public Map<String, String> extraMap;
    public int code, platform;
    public long timestamp, durationMs;
    public byte[] payload;


    /**
     * Strings default to empty rather than null, so a fresh record still emits every string tag;
     * payload and extraMap start as null.
     */
    public ReportInfo() {
        code = 0;

        appId = "";

        appVersion = "";

        packageName = "";

        processName = "";

        deviceId = "";

        platform = 0;

        payload = null;

        extraInfo = "";

        sessionId = "";

        extraMap = null;

        userTag = "";

        timestamp = 0L;

        stackTrace = "";

        errorName = "";

        errorMessage = "";

        durationMs = 0L;

        imageUrl = "";

        crashType = "";

        threadName = "";

        abiType = "";

        osVersion = "";

        romName = "";

        buildId = "";
    }

    /**
     * Stores every argument as given; the map and byte array are kept by reference, so later
     * changes to them show up in this record.
     */
    public ReportInfo(int code, String appId, String appVersion, String packageName, String processName, String deviceId, int platform, byte[] payload, String extraInfo, String sessionId, Map<String, String> extraMap, String userTag, long timestamp, String stackTrace, String errorName, String errorMessage, long durationMs, String imageUrl, String crashType, String threadName, String abiType, String osVersion, String romName, String buildId) {
        this.code = code;

        this.appId = appId;

        this.appVersion = appVersion;

        this.packageName = packageName;

        this.processName = processName;

        this.deviceId = deviceId;

        this.platform = platform;

        this.payload = payload;

        this.extraInfo = extraInfo;

        this.sessionId = sessionId;

        this.extraMap = extraMap;

        this.userTag = userTag;

        this.timestamp = timestamp;

        this.stackTrace = stackTrace;

        this.errorName = errorName;

        this.errorMessage = errorMessage;

        this.durationMs = durationMs;

        this.imageUrl = imageUrl;

        this.crashType = crashType;

        this.threadName = threadName;

        this.abiType = abiType;

        this.osVersion = osVersion;

        this.romName = romName;

        this.buildId = buildId;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.code = jceInputStream.read(this.code, 0, true);
        // The reads follow tag order; processName at tag 4 is the first optional field and sits
        // between required tags.
        this.appId = jceInputStream.readString(1, true);
        this.appVersion = jceInputStream.readString(2, true);
        this.packageName = jceInputStream.readString(3, true);
        this.processName = jceInputStream.readString(4, false);
        this.deviceId = jceInputStream.readString(5, true);
        this.platform = jceInputStream.read(this.platform, 6, true);
        // DEFAULT_BYTES is the sample array that tells the stream to read a byte array under tag
        // 7.
        this.payload = jceInputStream.read(DEFAULT_BYTES, 7, true);
        this.extraInfo = jceInputStream.readString(8, false);
        this.sessionId = jceInputStream.readString(9, false);
        // As with the byte array, DEFAULT_MAP is the sample that sets String to String types for
        // tag 10.
        this.extraMap = (Map<String, String>) jceInputStream.read((Object) DEFAULT_MAP, 10, false);
        this.userTag = jceInputStream.readString(11, false);
        this.timestamp = jceInputStream.read(this.timestamp, 12, false);
        this.stackTrace = jceInputStream.readString(13, false);
        this.errorName = jceInputStream.readString(14, false);
        this.errorMessage = jceInputStream.readString(15, false);
        this.durationMs = jceInputStream.read(this.durationMs, 16, false);
        this.imageUrl = jceInputStream.readString(17, false);
        this.crashType = jceInputStream.readString(18, false);
        this.threadName = jceInputStream.readString(19, false);
        this.abiType = jceInputStream.readString(20, false);
        this.osVersion = jceInputStream.readString(21, false);
        this.romName = jceInputStream.readString(22, false);
        this.buildId = jceInputStream.readString(23, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tags here must mirror readFrom, because a reader matches values by tag; changing a tag
        // number on only one side breaks round trips.
        jceOutputStream.write(this.code, 0);
        jceOutputStream.write(this.appId, 1);
        jceOutputStream.write(this.appVersion, 2);
        jceOutputStream.write(this.packageName, 3);
        // The optional tag 4 is skipped when null, matching its optional read, while its required
        // neighbours are written without a check.
        if (this.processName != null) {
            jceOutputStream.write(this.processName, 4);
        }
        jceOutputStream.write(this.deviceId, 5);
        jceOutputStream.write(this.platform, 6);
        jceOutputStream.write(this.payload, 7);
        if (this.extraInfo != null) {
            jceOutputStream.write(this.extraInfo, 8);
        }
        if (this.sessionId != null) {
            jceOutputStream.write(this.sessionId, 9);
        }
        if (this.extraMap != null) {
            jceOutputStream.write(this.extraMap, 10);
        }
        if (this.userTag != null) {
            jceOutputStream.write(this.userTag, 11);
        }
        // timestamp and durationMs are primitives, so they are written every time even though
        // readFrom treats tags 12 and 16 as optional.
        jceOutputStream.write(this.timestamp, 12);
        if (this.stackTrace != null) {
            jceOutputStream.write(this.stackTrace, 13);
        }
        if (this.errorName != null) {
            jceOutputStream.write(this.errorName, 14);
        }
        if (this.errorMessage != null) {
            jceOutputStream.write(this.errorMessage, 15);
        }
        jceOutputStream.write(this.durationMs, 16);
        if (this.imageUrl != null) {
            jceOutputStream.write(this.imageUrl, 17);
        }
        if (this.crashType != null) {
            jceOutputStream.write(this.crashType, 18);
        }
        if (this.threadName != null) {
            jceOutputStream.write(this.threadName, 19);
        }
        if (this.abiType != null) {
            jceOutputStream.write(this.abiType, 20);
        }
        if (this.osVersion != null) {
            jceOutputStream.write(this.osVersion, 21);
        }
        if (this.romName != null) {
            jceOutputStream.write(this.romName, 22);
        }
        if (this.buildId != null) {
            jceOutputStream.write(this.buildId, 23);
        }
    }

    /**
     * Static samples shared by every readFrom call in the process, so changing them affects all
     * readers.
     */
    public static byte[] DEFAULT_BYTES;
    public static Map<String, String> DEFAULT_MAP;

    static {
        DEFAULT_BYTES = new byte[1];
        DEFAULT_BYTES[0] = 0;
        DEFAULT_MAP = new HashMap<String, String>();
        DEFAULT_MAP.put("", "");
    }
}
