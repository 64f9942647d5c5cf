/*
 * Parses a config section listing entries keyed by SDK version. It keeps the non-empty string
 * values of the entry whose version equals the running SDK version from BaseInfo.userMeta.
 * parseJson wraps parseVersions and only logs JSON errors.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkVersionConfig extends ConfigItem {
   public static final String EMPTY_TEXT = "";
   public final ArrayList<String> sdkVersions = new ArrayList<>();

   @Override
   public String getName() {
      return StringDecoder._se_v1("").intern();
   }

   @Override
   public void parseJson(JSONObject object) {
      try {
         parseVersions(object);
      } catch (JSONException e) {
         Logger.INSTANCE.e(new String[]{StringDecoder._se_v1("").intern(), e.toString()});
      }
   }

   public void parseVersions(JSONObject object) throws JSONException {
      JSONArray entries = object.getJSONArray(StringDecoder._se_v1("").intern());
      ArrayList<String> values = new ArrayList<>();
      String sdkVersion = BaseInfo.userMeta.sdkVersion;
      int valueIndex = 0;
      int entryIndex = 0;

      // Only the entry matching the running SDK version is taken.
      while (entryIndex < entries.length()) {
         JSONObject entry = entries.getJSONObject(entryIndex);
         // getString throws JSONException when an entry lacks the version field. That ends the
         // parse before sdkVersions is touched, so the old list stays.
         if (!sdkVersion.equals(entry.getString(StringDecoder._se_v1("").intern()))) {
            ++entryIndex;
            continue;
         }

         // optJSONArray yields null for a missing or non-array field, which gives an empty result
         // instead of an error.
         JSONArray array = entry.optJSONArray(StringDecoder._se_v1("").intern());

         for (; array != null && valueIndex < array.length(); ++valueIndex) {
            String value = array.getString(valueIndex);
            if (!TextUtils.isEmpty(value)) {
               values.add(value);
            }
         }

         break;
      }

      // Replaced only after the whole parse succeeds. When no entry matches, the list ends up
      // empty.
      this.sdkVersions.clear();
      this.sdkVersions.addAll(values);
   }
}
