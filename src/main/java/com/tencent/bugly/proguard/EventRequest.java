/*
 * Holds one event record and converts it to and from a Jce stream by numeric tag. Time and level
 * use tags 0 and 1 and are required when reading, while tags 2 to 7 are optional. When writing,
 * any null string or map field is skipped, so a reader finds no value under that tag.
 */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public final class EventRequest extends JceStruct {
    public long time;
    public byte level;
    public String tag, message, stack, source;
    public Map<String, String> extras;
    public boolean enabled;


    public EventRequest() {
        time = 0L;

        level = 0;

        tag = "";

        message = "";

        stack = "";

        extras = null;

        source = "";

        enabled = true;
    }

    public EventRequest(long time, byte level, String tag, String message, String stack, Map<String, String> extras, String source, boolean enabled) {
        this.time = time;

        this.level = level;

        this.tag = tag;

        this.message = message;

        this.stack = stack;

        this.extras = extras;

        this.source = source;

        this.enabled = enabled;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.time = jceInputStream.read(this.time, 0, true);
        this.level = jceInputStream.read(this.level, 1, true);
        this.tag = jceInputStream.readString(2, false);
        this.message = jceInputStream.readString(3, false);
        this.stack = jceInputStream.readString(4, false);
        // DEFAULT_MAP, with its single String to String entry, is handed to the stream as the
        // sample map for tag 5.
        this.extras = (Map<String, String>) jceInputStream.read((Object) DEFAULT_MAP, 5, false);
        this.source = jceInputStream.readString(6, false);
        this.enabled = jceInputStream.read(this.enabled, 7, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.time, 0);
        jceOutputStream.write(this.level, 1);
        if (this.tag != null) {
            jceOutputStream.write(this.tag, 2);
        }
        if (this.message != null) {
            jceOutputStream.write(this.message, 3);
        }
        if (this.stack != null) {
            jceOutputStream.write(this.stack, 4);
        }
        if (this.extras != null) {
            jceOutputStream.write(this.extras, 5);
        }
        if (this.source != null) {
            jceOutputStream.write(this.source, 6);
        }
        // The boolean, like time and level, is always written, unlike the null-checked strings and
        // map above.
        jceOutputStream.write(this.enabled, 7);
    }

    /**
     * A static sample shared by every readFrom call in the process, so changing its contents
     * affects all of them.
     */
    public static Map<String, String> DEFAULT_MAP;

    static {
        DEFAULT_MAP = new HashMap<String, String>();
        DEFAULT_MAP.put("", "");
    }
}
