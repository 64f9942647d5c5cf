/*
 * Holds a patch's settings in memory and maps each field to an entry in the inherited configStore.
 * load() calls the base load and then fills every field from the store, using null, 0 or false
 * when an entry is absent. save() writes every field back before calling the base save, and
 * clear() drops the stored entries. isComplete() tells callers whether the four string fields
 * needed to find and check a patch are all present. Both load and save log the output of
 * toString().
 */
package com.tencent.rfix.loader.entity;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;
import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.base.ConfigBase;
import com.tencent.rfix.loader.log.RFixLog;

public class PatchConfig2 extends ConfigBase {

    public String patchVersion;
    public String patchMd5;
    public String patchUrl;
    public String patchPath;
    public int retryCount;
    public int maxRetry;
    public String patchSign;
    public boolean enabled;
    public boolean forceInstall;
    public boolean checkSignature;
    public boolean forceUpdate;
    public boolean silent;

    /**
     * Delegates to the two-argument constructor with clearOnInstall set to true.
     */
    public PatchConfig2(final Context context) {
        this(context, true);
    }

    public PatchConfig2(Context context, boolean clearOnInstall) {
        // Passes a fixed name and the clearOnInstall flag to ConfigBase, which supplies the
        // configStore and configFile used by the other methods.
        super(context, H9b2be54f._se_v1("").intern(), clearOnInstall);
    }

    /**
     * True only if version, md5, url and path are all non-null and non-empty. Retry counts,
     * patchSign and the flags are not checked, so a config with an empty patchSign still counts as
     * complete.
     */
    public boolean isComplete() {
        return (!TextUtils.isEmpty(patchVersion))
                && (!TextUtils.isEmpty(patchMd5))
                && (!TextUtils.isEmpty(patchUrl))
                && (!TextUtils.isEmpty(patchPath));
    }

    @Override
    public void load() {
        // The base load runs before any entry is read from configStore.
        super.load();
        this.patchVersion = configStore.get(H9b2be54f._se_v1("").intern(), null);
        this.patchMd5 = configStore.get(H9b2be54f._se_v1("").intern(), null);
        this.patchUrl = configStore.get(H9b2be54f._se_v1("").intern(), null);
        this.patchPath = configStore.get(H9b2be54f._se_v1("").intern(), null);
        // Missing numeric entries default to 0, so a config with nothing stored reports retryCount
        // 0 and maxRetry 0.
        this.retryCount = configStore.get(H9b2be54f._se_v1("").intern(), 0);
        this.maxRetry = configStore.get(H9b2be54f._se_v1("").intern(), 0);
        this.patchSign = configStore.get(H9b2be54f._se_v1("").intern(), null);
        this.enabled = configStore.get(H9b2be54f._se_v1("").intern(), false);
        this.forceInstall = configStore.get(H9b2be54f._se_v1("").intern(), false);
        this.checkSignature = configStore.get(H9b2be54f._se_v1("").intern(), false);
        // These two flags are read through getBoolean rather than the overloaded get, and also
        // default to false.
        forceUpdate = configStore.getBoolean(StringDecoder._se_v1("").intern(), false);
        silent = configStore.getBoolean(StringDecoder._se_v1("").intern(), false);
        RFixLog.c(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + this);
    }

    @Override
    public void save() {
        configStore.put(H9b2be54f._se_v1("").intern(), this.patchVersion);
        configStore.put(H9b2be54f._se_v1("").intern(), this.patchMd5);
        configStore.put(H9b2be54f._se_v1("").intern(), this.patchUrl);
        configStore.put(H9b2be54f._se_v1("").intern(), this.patchPath);
        configStore.put(H9b2be54f._se_v1("").intern(), this.retryCount);
        configStore.put(H9b2be54f._se_v1("").intern(), this.maxRetry);
        configStore.put(H9b2be54f._se_v1("").intern(), this.patchSign);
        configStore.put(H9b2be54f._se_v1("").intern(), this.enabled);
        configStore.put(H9b2be54f._se_v1("").intern(), this.forceInstall);
        configStore.put(H9b2be54f._se_v1("").intern(), this.checkSignature);
        configStore.putBoolean(StringDecoder._se_v1("").intern(), forceUpdate);
        configStore.putBoolean(StringDecoder._se_v1("").intern(), silent);
        // The base save is called only after all twelve fields have been written to configStore.
        super.save();
        RFixLog.c(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + this);
    }

    public void clear() {
        // Nothing is removed unless patchVersion is non-empty, so clear() on a config that was
        // never loaded, or has no version, leaves the store untouched.
        if (!TextUtils.isEmpty(this.patchVersion)) {
            // Ten entries are removed here. The in-memory fields keep their values, so a later
            // save() would write them back.
            configStore.remove(H9b2be54f._se_v1("").intern());
            configStore.remove(H9b2be54f._se_v1("").intern());
            configStore.remove(H9b2be54f._se_v1("").intern());
            configStore.remove(H9b2be54f._se_v1("").intern());
            configStore.remove(H9b2be54f._se_v1("").intern());
            configStore.remove(H9b2be54f._se_v1("").intern());
            configStore.remove(H9b2be54f._se_v1("").intern());
            configStore.remove(H9b2be54f._se_v1("").intern());
            configStore.remove(H9b2be54f._se_v1("").intern());
            configStore.remove(H9b2be54f._se_v1("").intern());
            // Also removes the entry keyed by the inherited configFile, then runs the base save.
            configStore.remove(this.configFile);
            super.save();
        }
    }

    @Override
    public String toString() {
        // Concatenates labels with ten of the fields and a closing brace. This is the text that
        // load and save write to the log.
        return H9b2be54f._se_v1("").intern() + patchVersion +
                H9b2be54f._se_v1("").intern() + patchMd5 +
                H9b2be54f._se_v1("").intern() + patchUrl +
                H9b2be54f._se_v1("").intern() + patchPath +
                H9b2be54f._se_v1("").intern() + retryCount +
                H9b2be54f._se_v1("").intern() + maxRetry +
                H9b2be54f._se_v1("").intern() + patchSign +
                H9b2be54f._se_v1("").intern() + enabled +
                H9b2be54f._se_v1("").intern() + forceInstall +
                H9b2be54f._se_v1("").intern() + checkSignature +
                '}';
    }
}
