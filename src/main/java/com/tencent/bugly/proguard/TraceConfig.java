/*
 * Holds a trace config section: base settings kept by BaseItem, plus numeric limits, ratio and
 * scale values, an enabled flag, and a filter key list seeded with four defaults. parseJson
 * overwrites each numeric or boolean field only when its key is present, so absent keys keep their
 * current values; parseFilterKeys then adds any listed keys. clone and the copy constructor both
 * go through copyFrom, which copies all nine trace fields and gives the copy its own filter key
 * list.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraceConfig extends BaseItem {
   public static final String EMPTY_KEY = "";
   public List<String> filterKeys;
   public double maxCacheSize;
   public double maxSampleCount;
   public double maxTimeout;
   public double minCacheSize;
   public double minSampleCount;
   public boolean enabled3;
   public double ratio2;
   public double scale2;

   public TraceConfig() {
      super(StringDecoder._se_v1("").intern(), false, 1000, 0.5F, 0.0F, 100);
      // These defaults stay in effect until parseJson or copyFrom overwrites them.
      this.maxSampleCount = 500.0D;
      this.minSampleCount = 50.0D;
      this.maxTimeout = 200.0D;
      this.maxCacheSize = 200.0D;
      this.minCacheSize = 50.0D;
      this.enabled3 = true;
      this.ratio2 = 1.0D;
      this.scale2 = 1.0D;
      // Double-brace initialisation creates an anonymous ArrayList subclass that starts with the
      // four default keys.
      this.filterKeys = new ArrayList<String>() {
         {
            this.add(StringDecoder._se_v1("").intern());
            this.add(StringDecoder._se_v1("").intern());
            this.add(StringDecoder._se_v1("").intern());
            this.add(StringDecoder._se_v1("").intern());
         }
      };
   }

   public TraceConfig(TraceConfig source) {
      super(source);
      // Repeats the defaults so that every field is set before copyFrom runs.
      this.maxSampleCount = 500.0D;
      this.minSampleCount = 50.0D;
      this.maxTimeout = 200.0D;
      this.maxCacheSize = 200.0D;
      this.minCacheSize = 50.0D;
      this.enabled3 = true;
      this.ratio2 = 1.0D;
      this.scale2 = 1.0D;
      this.filterKeys = new ArrayList<String>() {
         {
            this.add(StringDecoder._se_v1("").intern());
            this.add(StringDecoder._se_v1("").intern());
            this.add(StringDecoder._se_v1("").intern());
            this.add(StringDecoder._se_v1("").intern());
         }
      };
      // Overwrites the defaults just set and replaces the default filter list with a copy of the
      // source's list.
      this.copyFrom(source);
   }

   @Override
   public TraceConfig clone() {
      return new TraceConfig(this);
   }

   @Override
   public void copyFrom(BaseItem item) {
      super.copyFrom(item);
      // For an item that is not a TraceConfig, only the base fields are copied and the trace
      // fields keep their values.
      if (item instanceof TraceConfig) {
         TraceConfig other = (TraceConfig) item;
         this.maxSampleCount = other.maxSampleCount;
         this.maxTimeout = other.maxTimeout;
         this.maxCacheSize = other.maxCacheSize;
         this.minCacheSize = other.minCacheSize;
         this.minSampleCount = other.minSampleCount;
         // A separate list, so appending keys in one config leaves the other unchanged.
         this.filterKeys = new ArrayList<String>(other.filterKeys);
         this.enabled3 = other.enabled3;
         this.ratio2 = other.ratio2;
         this.scale2 = other.scale2;
      }

   }

   @Override
   public String getName() {
      return StringDecoder._se_v1("").intern();
   }

   @Override
   public void parseJson(JSONObject object) {
      String scaleKey = StringDecoder._se_v1("").intern();
      String ratioKey = StringDecoder._se_v1("").intern();
      String enabledKey = StringDecoder._se_v1("").intern();
      String minCacheSizeKey = StringDecoder._se_v1("").intern();
      String maxCacheSizeKey = StringDecoder._se_v1("").intern();
      String minSampleCountKey = StringDecoder._se_v1("").intern();
      String maxTimeoutKey = StringDecoder._se_v1("").intern();
      String maxSampleCountKey = StringDecoder._se_v1("").intern();
      // A null object is ignored entirely, including the base parse.
      if (object != null) {
         super.parseJson(object);

         // Fields are assigned one at a time. A type error partway through, such as getDouble on a
         // non-number throwing JSONException, keeps the values already set and skips the rest,
         // including the filter keys.
         try {
            if (object.has(maxSampleCountKey)) {
               this.maxSampleCount = object.getDouble(maxSampleCountKey);
            }

            if (object.has(maxTimeoutKey)) {
               this.maxTimeout = object.getDouble(maxTimeoutKey);
            }

            if (object.has(minSampleCountKey)) {
               this.minSampleCount = object.getDouble(minSampleCountKey);
            }

            if (object.has(maxCacheSizeKey)) {
               this.maxCacheSize = object.getDouble(maxCacheSizeKey);
            }

            if (object.has(minCacheSizeKey)) {
               this.minCacheSize = object.getDouble(minCacheSizeKey);
            }

            if (object.has(enabledKey)) {
               this.enabled3 = object.getBoolean(enabledKey);
            }

            if (object.has(ratioKey)) {
               // optDouble falls back to 1.0 when the value is not a number, whereas the getDouble
               // calls above throw.
               this.ratio2 = object.optDouble(ratioKey, 1.0D);
            }

            if (object.has(scaleKey)) {
               this.scale2 = object.optDouble(scaleKey, 1.0D);
            }

            this.parseFilterKeys(object);
         } catch (Throwable e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
         }
      }

   }

   // Appends the configured keys to the current list.
   public final void parseFilterKeys(JSONObject object) {
      String key = StringDecoder._se_v1("").intern();
      // Entries accumulate: the four defaults remain, and parsing the same JSON again adds its
      // keys a second time.
      if (object.has(key)) {
         try {
            JSONArray array = object.getJSONArray(key);

            for (int index = 0; index < array.length(); ++index) {
               // An error here is caught below, but any keys added before it stay in the list.
               String value = array.getString(index);
               this.filterKeys.add(value);
            }

         } catch (Throwable e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
         }
      }
   }
}
