/*
 * Holds a device id, version and channel kept in ConfigBase's prefs store under a name passed to
 * the superclass. CompatChecker reads these values to build and sign its request.
 */
package com.tencent.rfix.loader.sync;

import android.content.Context;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.base.ConfigBase;

import java.util.Objects;

public class SyncRecord extends ConfigBase {

    public String deviceId;

    public String version;

    public String channel;

    public SyncRecord(Context context, boolean inMainProcess) {
        super(context, H9b2be54f._se_v1("").intern(), inMainProcess);
    }

    @Override
    public void load() {
        super.load();
        // A key that was never stored leaves its field null, and CompatChecker later replaces that
        // null with an empty string.
        deviceId = prefs.getString(H9b2be54f._se_v1("").intern(), null);
        version = prefs.getString(H9b2be54f._se_v1("").intern(), null);
        channel = prefs.getString(H9b2be54f._se_v1("").intern(), null);
    }

    @Override
    public void save() {
        // The fields are put into prefs before super.save() runs, so that step sees the new
        // values.
        prefs.putString(H9b2be54f._se_v1("").intern(), deviceId);
        prefs.putString(H9b2be54f._se_v1("").intern(), version);
        prefs.putString(H9b2be54f._se_v1("").intern(), channel);
        super.save();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SyncRecord)) return false;
        SyncRecord that = (SyncRecord) o;
        // Objects.equals treats two null fields as equal, so two records that never loaded
        // anything compare equal.
        return Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(version, that.version) &&
                Objects.equals(channel, that.channel);
    }

    @Override
    public String toString() {
        return H9b2be54f._se_v1("").intern() + deviceId +
                H9b2be54f._se_v1("").intern() + version +
                H9b2be54f._se_v1("").intern() + channel +
                H9b2be54f._se_v1("").intern();
    }
}
