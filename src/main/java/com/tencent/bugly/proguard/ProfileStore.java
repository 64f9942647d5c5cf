/*
 * Keeps one owner's profile record (three FileStore parts, three text values, a JSON payload, a
 * run id and a device id) and moves it between memory, SharedPreferences and JSON. Every
 * preference key combines a decoded base string with ownerId, so the records of different owners
 * sit side by side in one preferences file. save writes and commits everything. saveIfChanged only
 * stages the selected fields, and load reads them back, using empty strings for missing keys.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileStore {
   public final String ownerId;
   public final FileStore primaryStore;
   public final FileStore backupStore;
   public final FileStore tempStore;
   public String primaryValue = "";
   public String secondaryValue = "";
   public String tertiaryValue = "";
   public String jsonPayload = "";
   public String runId = "";
   public String deviceId = "";
   public static final String defaultValueK = "";
   public static final String defaultValueL = "";
   public static final String defaultValueM = "";
   public static final String defaultValueN = "";
   public static final String defaultValueO = "";
   public static final String defaultValueP = "";
   public static final String defaultValueQ = "";
   public static final String defaultValueR = "";
   public static final String defaultValueS = "";
   public static final String defaultValueT = "";

   /**
    * Copy constructor: new FileStore instances are built from the other record's stores, so the
    * two records do not hold the same store objects.
    */
   public ProfileStore(ProfileStore other) {
      this.ownerId = other.ownerId;
      this.primaryStore = new FileStore(other.primaryStore);
      this.backupStore = new FileStore(other.backupStore);
      this.tempStore = new FileStore(other.tempStore);
      this.primaryValue = other.primaryValue;
      this.secondaryValue = other.secondaryValue;
      this.tertiaryValue = other.tertiaryValue;
      this.jsonPayload = other.jsonPayload;
      this.runId = other.runId;
      this.deviceId = other.deviceId;
   }

   /**
    * The primary store gets an empty prefix and the backup and temp stores get decoded ones, all
    * tied to ownerId. runId and deviceId start from the session helpers and are replaced by the
    * stored values when load runs.
    */
   public ProfileStore(String ownerId) {
      this.ownerId = ownerId;
      this.primaryStore = new FileStore("", ownerId);
      this.backupStore = new FileStore(StringDecoder._se_v1("").intern(), ownerId);
      this.tempStore = new FileStore(StringDecoder._se_v1("").intern(), ownerId);
      this.runId = SessionIdHelper.getSessionId();
      this.deviceId = SessionIdHelper.getSessionIdForProcess(SdkInfoRecorder.getContext());
   }

   /**
    * Joins key, a decoded separator and ownerId, so the same key for owners "a" and "b" yields two
    * different preference keys.
    */
   public final String withSuffix(String key) {
      return new StringBuilder(key).append(StringDecoder._se_v1("").intern()).append(this.ownerId).toString();
   }

   /**
    * Gives the primary and backup stores the same three numbers, resets the temp store to zeros
    * and copies value into all three text slots. Nothing is persisted until save is called.
    */
   public void update(long first, long second, long third, String value, String payload) {
      this.primaryStore.update(first, second, third);
      this.backupStore.update(first, second, third);
      this.tempStore.update(0L, 0L, 0L);
      this.primaryValue = value;
      this.secondaryValue = value;
      this.tertiaryValue = value;
      this.jsonPayload = payload;
   }

   /**
    * Writes the whole record and then commits, which blocks until the write finishes. The run id
    * and device id are written only here, never by saveIfChanged.
    */
   public void save(SharedPreferences.Editor editor) {
      this.primaryStore.save(editor);
      this.backupStore.save(editor);
      this.tempStore.save(editor);
      editor.putString(this.withSuffix(StringDecoder._se_v1("").intern()), this.primaryValue);
      editor.putString(this.withSuffix(StringDecoder._se_v1("").intern()), this.secondaryValue);
      editor.putString(this.withSuffix(StringDecoder._se_v1("").intern()), this.tertiaryValue);
      editor.putString(this.payloadKey(), this.jsonPayload);
      editor.putString(this.statusKey(), this.runId);
      editor.putString(this.deviceKey(), this.deviceId);
      editor.commit();
   }

   /**
    * Only the slots whose flag is set take value. The payload is written only when
    * TextUtils.equals finds it different, so repeating the same payload stages nothing. Changes
    * are only put on the editor; the caller must commit or apply it.
    */
   public void saveIfChanged(SharedPreferences.Editor editor, String value, String payload, boolean updatePrimary, boolean updateSecondary, boolean updateTertiary) {
      if (updatePrimary) {
         this.primaryValue = value;
         editor.putString(this.withSuffix(StringDecoder._se_v1("").intern()), value);
      }

      if (updateSecondary) {
         this.secondaryValue = value;
         editor.putString(this.withSuffix(StringDecoder._se_v1("").intern()), value);
      }

      if (updateTertiary) {
         this.tertiaryValue = value;
         editor.putString(this.withSuffix(StringDecoder._se_v1("").intern()), value);
      }

      if (!TextUtils.equals(this.jsonPayload, payload)) {
         this.jsonPayload = payload;
         editor.putString(this.payloadKey(), payload);
      }

   }

   /**
    * Missing keys come back as empty strings, so loading for an owner with nothing saved clears
    * the three values and the payload. ownerId is not read from preferences, so the record must
    * already be built for the right owner.
    */
   public void load(SharedPreferences preferences) {
      this.primaryStore.load(preferences);
      this.backupStore.load(preferences);
      this.tempStore.load(preferences);
      this.primaryValue = preferences.getString(this.withSuffix(StringDecoder._se_v1("").intern()), "");
      this.secondaryValue = preferences.getString(this.withSuffix(StringDecoder._se_v1("").intern()), "");
      this.tertiaryValue = preferences.getString(this.withSuffix(StringDecoder._se_v1("").intern()), "");
      this.jsonPayload = preferences.getString(this.payloadKey(), "");
      this.deviceId = preferences.getString(this.deviceKey(), "");
      this.runId = preferences.getString(this.statusKey(), "");
   }

   public FileStore getPrimaryStore() {
      return this.primaryStore;
   }

   public FileStore getBackupStore() {
      return this.backupStore;
   }

   public FileStore getTempStore() {
      return this.tempStore;
   }

   public boolean hasPrimaryData() {
      return this.primaryStore.hasData();
   }

   /**
    * Empty text values are left out of the output instead of being written as empty strings. The
    * payload is parsed and nested as an object; if it is not valid JSON, the failure is logged and
    * the key is skipped rather than thrown.
    */
   public void toJson(JSONObject json) throws JSONException {
      this.primaryStore.toJson(json);
      this.backupStore.toJson(json);
      this.tempStore.toJson(json);
      if (!TextUtils.isEmpty(this.primaryValue)) {
         json.put(StringDecoder._se_v1("").intern(), this.primaryValue);
      }

      if (!TextUtils.isEmpty(this.secondaryValue)) {
         json.put(StringDecoder._se_v1("").intern(), this.secondaryValue);
      }

      if (!TextUtils.isEmpty(this.tertiaryValue)) {
         json.put(StringDecoder._se_v1("").intern(), this.tertiaryValue);
      }

      if (!TextUtils.isEmpty(this.jsonPayload)) {
         try {
            JSONObject payloadJson = new JSONObject(this.jsonPayload);
            json.put(StringDecoder._se_v1("").intern(), payloadJson);
         } catch (Throwable e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
         }
      }

   }

   /**
    * The payload, run id and device id keys each put a decoded prefix in front of ownerId, unlike
    * withSuffix, which appends to the key.
    */
   public final String payloadKey() {
      return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.ownerId).toString();
   }

   public final String statusKey() {
      return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.ownerId).toString();
   }

   public final String deviceKey() {
      return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.ownerId).toString();
   }

   public String getDeviceId() {
      return this.deviceId;
   }

   public String getRunId() {
      return this.runId;
   }

   /**
    * Compares the three stores, the three values and the payload in turn, stopping at the first
    * difference. ownerId, runId and deviceId are ignored, so the records of two owners with equal
    * content compare equal.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ProfileStore)) {
         return false;
      } else {
         ProfileStore store = (ProfileStore) other;
         if (!this.primaryStore.equals(store.primaryStore)) {
            return false;
         } else if (!this.backupStore.equals(store.backupStore)) {
            return false;
         } else if (!this.tempStore.equals(store.tempStore)) {
            return false;
         } else if (!TextUtils.equals(this.primaryValue, store.primaryValue)) {
            return false;
         } else if (!TextUtils.equals(this.secondaryValue, store.secondaryValue)) {
            return false;
         } else if (!TextUtils.equals(this.tertiaryValue, store.tertiaryValue)) {
            return false;
         } else {
            return TextUtils.equals(this.jsonPayload, store.jsonPayload);
         }
      }
   }
}
