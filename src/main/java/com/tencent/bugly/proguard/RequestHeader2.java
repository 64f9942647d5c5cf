/*
 * A Jce struct with eight tagged fields, 0 to 7. type and flags are required when reading and the
 * rest are optional. writeTo writes the tags in order, always writes the primitives and skips null
 * references.
 */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public final class RequestHeader2 extends JceStruct {
    /**
     * These statics are passed to input.read for tags 2 and 7 as templates for the byte-array and
     * map types. The static block puts one element into each.
     */
    public static byte[] DEFAULT_BYTES = new byte[1];
    public static Map<String, String> DEFAULT_MAP = new HashMap();

    static {
        DEFAULT_BYTES[0] = 0;
        DEFAULT_MAP.put("", "");
    }

    public byte type = 0;

    public int flags = 0;

    public byte[] payload = null;

    public String appId = "";

    public long timestamp = 0L;

    public String processName = "";

    public String threadName = "";

    public Map<String, String> extras = null;

    public RequestHeader2() {
    }

    public RequestHeader2(byte type, int flags, byte[] payload, String appId, long timestamp, String processName, String threadName, Map<String, String> extras) {
        this.type = type;
        this.flags = flags;
        this.payload = payload;
        this.appId = appId;
        this.timestamp = timestamp;
        this.processName = processName;
        this.threadName = threadName;
        this.extras = extras;
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.type = input.read(this.type, 0, true);
        this.flags = input.read(this.flags, 1, true);
        // An optional read, so the field comes from the template-based read whether or not tag 2
        // is present in the input.
        this.payload = input.read(DEFAULT_BYTES, 2, false);
        this.appId = input.readString(3, false);
        this.timestamp = input.read(this.timestamp, 4, false);
        this.processName = input.readString(5, false);
        this.threadName = input.readString(6, false);
        this.extras = (Map) input.read((Object) DEFAULT_MAP, 7, false);
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.type, 0);
        output.write(this.flags, 1);
        // Null reference fields are skipped, which leaves their tags absent for the reader; the
        // optional reads above accept that.
        if (this.payload != null) {
            output.write(this.payload, 2);
        }

        if (this.appId != null) {
            output.write(this.appId, 3);
        }

        // timestamp is a primitive, so it is always written, even when it is 0.
        output.write(this.timestamp, 4);
        if (this.processName != null) {
            output.write(this.processName, 5);
        }

        if (this.threadName != null) {
            output.write(this.threadName, 6);
        }

        if (this.extras != null) {
            output.write(this.extras, 7);
        }

    }
}
