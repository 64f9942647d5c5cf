/*
 * Mutable record of the data sent with one report: a fixed type and description, device, app and
 * user fields filled in later, an optional payload and a duration. The type, a random UUID and the
 * creation time are fixed when the object is built. The remaining members are plain getters and
 * setters, and nothing here validates or combines values.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import java.util.UUID;

public class RequestHeader {
    /**
     * Type codes 0 to 8. The constructor accepts any int and does not check it against these.
     */
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;
    /**
     * These six fields stay null until their setters run, unlike the string fields below, which
     * start empty.
     */
    public String appName;
    public String appVersion;
    public String channel;
    public String manufacturer;
    public String processName;
    public String sdkVersion;
    public final int type;
    public String description = "";
    public String buildId = "";
    public String deviceId = "";
    public String deviceName = "";
    public String deviceModel = "";
    public String osVersion = "";
    public String brand = "";
    public String model = "";
    public String region = "";
    /**
     * Each instance gets its own random UUID at construction; there is no setter.
     */
    public final String uuid = UUID.randomUUID().toString();
    public String userToken = H9b2be54f._se_v1("").intern();
    public String userId = H9b2be54f._se_v1("").intern();
    /**
     * -1 marks a duration that was never set; setDuration accepts any value, including negatives.
     */
    public long duration = -1;
    public boolean enabled = false;
    /**
     * Holds the caller's array by reference: setPayload and getPayload copy nothing, so later
     * changes to the array show through.
     */
    public byte[] payload = null;
    /**
     * Epoch milliseconds taken at construction, the same moment the uuid is generated.
     */
    public final long createTime = System.currentTimeMillis();

    public RequestHeader(int type, String description) {
        this.type = type;
        // Replaces the empty default, so passing null leaves description null.
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getBuildId() {
        return this.buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getProcessName() {
        return this.processName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDescription() {
        return this.description;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getModel() {
        return this.model;
    }

    public String getBrand() {
        return this.brand;
    }

    public int getType() {
        return this.type;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getRegion() {
        return this.region;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getDeviceName() {
        return this.deviceName;
    }
}
