/*
 * Moves tag lists between three forms: a List held in CustomData, one separator-joined string, and
 * that string persisted in SharedPreferences. resetTags does the core work: it clears a CustomData
 * key and re-adds the split parts. The set, update, store and refresh helpers call it with a fixed
 * key; storeTags persists the string first, and refreshTags loads the stored string back into
 * memory.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.custom.CustomData;

import java.util.Iterator;
import java.util.List;

public class TagStore {
   public static final String SEPARATOR = "";

   public static String joinTags(List<String> tags) {
      // A null or empty list gives an empty string. Otherwise the separator goes only between
      // items, so three tags get two separators.
      if (tags != null && !tags.isEmpty()) {
         StringBuilder builder = new StringBuilder();
         int count = 0;

         for (Iterator<String> iterator = tags.iterator(); iterator.hasNext(); ++count) {
            String tag = iterator.next();
            if (count > 0) {
               builder.append(StringDecoder._se_v1("").intern());
            }

            builder.append(tag);
         }

         return builder.toString();
      } else {
         return "";
      }
   }

   public static String readStoredTags() {
      SharedPreferences preferences = PreferenceStore.getInstance().getSharedPreferences(PreferenceConfig.getPreferenceName(), StringDecoder._se_v1("").intern(), true);
      // Falls back to an empty string when the preferences are unavailable or the key was never
      // written.
      return preferences != null ? preferences.getString(StringDecoder._se_v1("").intern(), "") : "";
   }

   public static String refreshTags() {
      String tags = readStoredTags();
      resetTags(StringDecoder._se_v1("").intern(), tags);
      return tags;
   }

   // Replaces all values under the key with the separated parts of the text.
   public static void resetTags(String key, String tags) {
      CustomData data = CustomDataHolder.getData();
      // Clearing happens first, so a null or empty text leaves the key with no values.
      data.clearValues(key);
      if (!TextUtils.isEmpty(tags)) {
         // String.split treats the separator as a regular expression and drops trailing empty
         // parts.
         String[] parts = tags.split(StringDecoder._se_v1("").intern());
         int length = parts.length;

         for (int index = 0; index < length; ++index) {
            data.addValue(key, parts[index]);
         }

      }
   }

   public static void writeStoredTags(String tags) {
      SharedPreferences preferences = PreferenceStore.getInstance().getSharedPreferences(PreferenceConfig.getPreferenceName(), StringDecoder._se_v1("").intern(), true);
      if (preferences != null) {
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString(StringDecoder._se_v1("").intern(), tags);
         // apply updates the in-memory preferences at once and writes to disk in the background
         // without reporting failure.
         editor.apply();
      }
   }

   public static String getAllTags() {
      return joinTags(CustomDataHolder.getData().getValues(StringDecoder._se_v1("").intern()));
   }

   public static String getTags() {
      return joinTags(CustomDataHolder.getData().getValues(StringDecoder._se_v1("").intern()));
   }

   public static void setTags(String tags) {
      resetTags(StringDecoder._se_v1("").intern(), tags);
   }

   public static void storeTags(String tags) {
      // Persists before updating memory, so a later refreshTags reloads the same value.
      writeStoredTags(tags);
      resetTags(StringDecoder._se_v1("").intern(), tags);
   }

   public static void updateTags(String tags) {
      resetTags(StringDecoder._se_v1("").intern(), tags);
   }
}
