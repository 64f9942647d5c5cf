/*
 * Extends the base item with upload-related settings (a second flag, auto-upload, a URL, an
 * interval, a cache flag and a label) and widens copying and JSON parsing to cover them. Parsing
 * runs the base keys first and then the extra ones, each behind its own presence check.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class ExtendedConfig extends BaseItem {
   public static final String defaultValueT = "";
   public static final String defaultValueU = "";
   public static final String defaultValueV = "";
   public boolean enabled4 = true;
   public boolean autoUpload = true;
   public String url = null;
   public long interval = 3000L;
   public boolean fromCache = true;
   public String label = StringDecoder._se_v1("").intern();

   public ExtendedConfig(ExtendedConfig other) {
      super(other);
      // field initializers run after super() and reset the values copied there, so copy again
      this.copyFrom(other);
   }

   /**
    * New items start disabled with maxCount 1000, ratio 0 and priority 200, while sampleRate and
    * scale keep the base defaults of 0 and 1.
    */
   public ExtendedConfig(String name) {
      super(name, false, 1000, 0.0F, 200);
   }

   /**
    * Merges only the enabled flag, by OR: it ends up on if either item has it on, and it is never
    * switched off here. All other settings are left alone, and a null argument is ignored.
    */
   public void mergeFrom(ExtendedConfig other) {
      if (other != null) {
         super.enabled |= other.enabled;
      }
   }

   @Override
   public void copyFrom(BaseItem other) {
      super.copyFrom(other);
      // The extra fields are copied only from another ExtendedConfig; a plain BaseItem source
      // updates just the base settings.
      if (other instanceof ExtendedConfig) {
         ExtendedConfig config = (ExtendedConfig) other;
         this.enabled4 = config.enabled4;
         this.autoUpload = config.autoUpload;
         this.url = config.url;
         this.interval = config.interval;
         this.fromCache = config.fromCache;
         this.label = config.label;
      }
   }

   /**
    * The base parser catches its own failures, so a bad base key does not stop the extra keys from
    * being read. The URL is set even when its key is absent, and then becomes the empty string
    * that optString returns. The boolean options fall back to true when their value is not a
    * boolean.
    */
   @Override
   public void parseJson(JSONObject json) {
      String labelKey = StringDecoder._se_v1("").intern();
      String fromCacheKey = StringDecoder._se_v1("").intern();
      String intervalKey = StringDecoder._se_v1("").intern();
      String autoUploadKey = StringDecoder._se_v1("").intern();
      String enabled4Key = StringDecoder._se_v1("").intern();
      if (json != null) {
         super.parseJson(json);

         try {
            this.url = json.optString(StringDecoder._se_v1("").intern());
            if (json.has(enabled4Key)) {
               this.enabled4 = json.optBoolean(enabled4Key, true);
            }

            if (json.has(autoUploadKey)) {
               this.autoUpload = json.optBoolean(autoUploadKey, true);
            }

            if (json.has(intervalKey)) {
               // Negative or non-numeric values end up as 0; for example, -500 becomes 0 while
               // 2000 stays 2000.
               this.interval = Math.max(json.optLong(intervalKey, 0L), 0L);
            }

            if (json.has(fromCacheKey)) {
               this.fromCache = json.optBoolean(fromCacheKey, true);
            }

            if (json.has(labelKey)) {
               this.label = json.optString(labelKey);
            }
         } catch (Throwable e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), e);
         }

      }
   }

   @Override
   public ExtendedConfig clone() {
      return new ExtendedConfig(this);
   }
}
