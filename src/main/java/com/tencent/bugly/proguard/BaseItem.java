/*
 * Holds one named configuration item (an on/off flag, a count limit, a sample rate, a ratio, a
 * scale and a priority) that can be filled from JSON, copied from another item and cloned. The
 * name is fixed at construction. Every other setting is mutable and is overwritten field by field
 * by copyFrom or parseJson. The copy constructor and clone both go through copyFrom, so a subclass
 * that overrides copyFrom takes part in copying.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class BaseItem implements Cloneable, JsonSerializable, IConfigItem {
   public final String name;
   public boolean enabled = false;
   public int maxCount = 10;
   public float sampleRate = 0.0F;
   public float ratio = 0.0F;
   public float scale = 1.0F;
   public int priority = 0;
   public static final String defaultValueM = "";

   /**
    * Copy constructor: the name comes from other and the settings come through copyFrom. Other
    * must not be null here, since other.name is read before copyFrom's null check is reached.
    */
   public BaseItem(BaseItem other) {
      this(other.name);
      this.copyFrom(other);
   }

   public BaseItem(String name) {
      this.name = name;
   }

   /**
    * Leaves sampleRate at 0 and scale at 1, and priority stays 0 unless one of the longer forms
    * sets it.
    */
   public BaseItem(String name, boolean enabled, int maxCount, float ratio) {
      this(name);
      this.maxCount = maxCount;
      this.ratio = ratio;
      this.enabled = enabled;
   }

   public BaseItem(String name, boolean enabled, int maxCount, float ratio, int priority) {
      this(name, enabled, maxCount, ratio);
      this.priority = priority;
   }

   public BaseItem(String name, boolean enabled, int maxCount, float ratio, float sampleRate, int priority) {
      this(name, enabled, maxCount, ratio);
      this.sampleRate = sampleRate;
      this.priority = priority;
   }

   @Override
   public String getName() {
      return this.name;
   }

   /**
    * Overwrites every setting except the final name; a null argument leaves this item unchanged.
    */
   public void copyFrom(BaseItem other) {
      if (other != null) {
         this.enabled = other.enabled;
         this.maxCount = other.maxCount;
         this.sampleRate = other.sampleRate;
         this.ratio = other.ratio;
         this.scale = other.scale;
         this.priority = other.priority;
      }
   }

   /**
    * Applies only the keys present in json, so absent keys keep their current values and a null
    * json is ignored. Keys are read in the order below. If one lookup throws, for example a
    * non-numeric string under the ratio key, the error is logged. In that case sampleRate, enabled
    * and maxCount already hold their new values, while ratio, scale and priority stay as they
    * were.
    */
   @Override
   public void parseJson(JSONObject json) {
      String priorityKey = StringDecoder._se_v1("").intern();
      String scaleKey = StringDecoder._se_v1("").intern();
      String ratioKey = StringDecoder._se_v1("").intern();
      String maxCountKey = StringDecoder._se_v1("").intern();
      String enabledKey = StringDecoder._se_v1("").intern();
      String sampleRateKey = StringDecoder._se_v1("").intern();
      if (json != null) {
         try {
            if (json.has(sampleRateKey)) {
               this.sampleRate = (float) json.getDouble(sampleRateKey);
            }

            if (json.has(enabledKey)) {
               this.enabled = json.getBoolean(enabledKey);
            }

            if (json.has(maxCountKey)) {
               this.maxCount = json.getInt(maxCountKey);
            }

            if (json.has(ratioKey)) {
               this.ratio = (float) json.getDouble(ratioKey);
            }

            if (json.has(scaleKey)) {
               this.scale = (float) json.getDouble(scaleKey);
            }

            if (json.has(priorityKey)) {
               this.priority = json.getInt(priorityKey);
            }
         } catch (Throwable e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
         }

      }
   }

   /**
    * Builds through the copy constructor instead of Object.clone, so a subclass gets a plain
    * BaseItem back unless it overrides clone too.
    */
   @Override
   public BaseItem clone() {
      return new BaseItem(this);
   }
}
