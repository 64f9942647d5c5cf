/*
 * Holds one app's identity for reporting: app id and key, app, SDK and version-mode strings, user
 * id, unique id, device model, build id and channel id, plus a previous app id and key. It is
 * filled either from UserMeta and InfoProviderImpl or from a stored JSONObject. It is written out
 * again with toJson and cloned with copyFrom. differsFrom returns true when any of eight
 * identifying fields changed.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.utils.StringUtil;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class AppMeta {
    public String appId;
    public String appKey;
    public String appVersion;
    public String channelId;
    public String model;
    public String versionMode;
    public String sdkVersion;
    public String uin;
    public String buildId;
    public String uniqueId;
    /**
     * These two start non-null, unlike the other fields. Only copyFrom sets previousAppId, while
     * previousAppKey is also read by fillFromJson and written by toJson.
     */
    public String previousAppId = "";
    public String previousAppKey = "";

    /**
     * Puts eleven fields under keys taken from the string helper, leaving out previousAppId. The
     * object exists before any put, so a failing put is logged and the partly filled object is
     * still returned; null comes back only if the constructor itself throws.
     */
    public JSONObject toJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put(H9b2be54f._se_v1("").intern(), this.appId);
            result.put(H9b2be54f._se_v1("").intern(), this.appKey);
            result.put(H9b2be54f._se_v1("").intern(), this.appVersion);
            result.put(H9b2be54f._se_v1("").intern(), this.sdkVersion);
            result.put(H9b2be54f._se_v1("").intern(), this.uin);
            result.put(H9b2be54f._se_v1("").intern(), this.uniqueId);
            result.put(H9b2be54f._se_v1("").intern(), this.buildId);
            result.put(H9b2be54f._se_v1("").intern(), this.channelId);
            result.put(H9b2be54f._se_v1("").intern(), this.model);
            result.put(H9b2be54f._se_v1("").intern(), this.versionMode);
            result.put(H9b2be54f._se_v1("").intern(), this.previousAppKey);
        } catch (Throwable e) {
            Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), e);
        }
        return result;
    }

    /**
     * A null argument leaves every field as it was. The previous app id and key are never touched
     * here, and channel id and build id come from InfoProviderImpl rather than from userMeta.
     */
    public void fillFromUserMeta(UserMeta userMeta) {
        if (userMeta == null) {
            return;
        }
        this.appId = userMeta.appId;
        this.appKey = userMeta.appKey;
        this.versionMode = userMeta.getAppVersionMode();
        this.appVersion = userMeta.appVersion;
        this.sdkVersion = userMeta.sdkVersion;
        this.uin = userMeta.uin;
        this.uniqueId = userMeta.getUniqueID();
        // The model is stored through StringUtil.encode, so toJson writes and differsFrom compares
        // the encoded form, and fillFromJson reads that form back unchanged.
        this.model = StringUtil.encode(userMeta.getModel());
        this.channelId = InfoProviderImpl.getInstance().getSerial();
        this.buildId = InfoProviderImpl.INSTANCE.getBuildId();
    }

    /**
     * Reads with optString, so a missing key gives a non-null default instead of null.
     * previousAppId is not read and keeps its current value, and a null object changes nothing.
     */
    public void fillFromJson(JSONObject metaJson) {
        if (metaJson == null) {
            return;
        }
        this.appId = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.appKey = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.appVersion = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.uin = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.uniqueId = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.appVersion = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.sdkVersion = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.buildId = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.channelId = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.model = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.versionMode = metaJson.optString(H9b2be54f._se_v1("").intern());
        this.previousAppKey = metaJson.optString(H9b2be54f._se_v1("").intern());
    }

    /**
     * Compares with TextUtils.equals, so two nulls count as equal. appKey, channelId and both
     * previous fields are ignored: two metas that differ only in channelId give false, while a uin
     * of a versus b gives true. The argument is dereferenced without a check and must not be null.
     */
    public boolean differsFrom(AppMeta anotherAppMeta) {
        return !TextUtils.equals(this.appId, anotherAppMeta.appId)
                || !TextUtils.equals(this.versionMode, anotherAppMeta.versionMode)
                || !TextUtils.equals(this.appVersion, anotherAppMeta.appVersion)
                || !TextUtils.equals(this.sdkVersion, anotherAppMeta.sdkVersion)
                || !TextUtils.equals(this.uniqueId, anotherAppMeta.uniqueId)
                || !TextUtils.equals(this.uin, anotherAppMeta.uin)
                || !TextUtils.equals(this.buildId, anotherAppMeta.buildId)
                || !TextUtils.equals(this.model, anotherAppMeta.model);
    }

    /**
     * Copies all twelve fields, the previous app id and key included; a null argument leaves this
     * object unchanged.
     */
    public void copyFrom(AppMeta anotherAppMeta) {
        if (anotherAppMeta == null) {
            return;
        }
        this.previousAppId = anotherAppMeta.previousAppId;
        this.previousAppKey = anotherAppMeta.previousAppKey;
        this.appId = anotherAppMeta.appId;
        this.appKey = anotherAppMeta.appKey;
        this.appVersion = anotherAppMeta.appVersion;
        this.sdkVersion = anotherAppMeta.sdkVersion;
        this.versionMode = anotherAppMeta.versionMode;
        this.uin = anotherAppMeta.uin;
        this.uniqueId = anotherAppMeta.uniqueId;
        this.model = anotherAppMeta.model;
        this.buildId = anotherAppMeta.buildId;
        this.channelId = anotherAppMeta.channelId;
    }
}
