/*
 * Holds ten fields that are read from and written to a Jce stream under tags 1 to 10, with every
 * tag required when reading. readFrom and writeTo walk the same tag order, so a field added or
 * renumbered in one must match in the other. Shared static prototypes give the stream the element
 * types it needs for the byte array and the two string maps. display passes each field with a
 * label to a JceDisplayer, and equals compares all ten fields.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class ConfigPacket extends JceStruct {
   /**
    * Type template for tag 7, created lazily on the first read and shared by every instance.
    */
   public static byte[] payloadPrototype;
   /**
    * Type template for tags 9 and 10: a one-entry map from an empty key to an empty value, so the
    * stream knows that both keys and values are strings.
    */
   public static Map<String, String> mapPrototype;
   public short DEFAULT;
   public byte byteValue;
   public int primaryCode;
   public int secondaryCode;
   public String primaryName;
   public String secondaryName;
   public int extraCode;
   public byte[] payload;
   public Map<String, String> primaryMap;
   public Map<String, String> secondaryMap;

   /**
    * Leaves payload and both maps null until readFrom runs or the fields are set directly.
    */
   public ConfigPacket() {
      this.DEFAULT = 0;
      this.byteValue = 0;
      this.primaryCode = 0;
      this.secondaryCode = 0;
      this.primaryName = null;
      this.secondaryName = null;
      this.extraCode = 0;
   }

   public ConfigPacket(short shortValue, byte byteValue, int primaryCode, int secondaryCode, String primaryName, String secondaryName, byte[] payload, int extraCode, Map<String, String> primaryMap, Map<String, String> secondaryMap) {
      this.DEFAULT = shortValue;
      this.byteValue = byteValue;
      this.primaryCode = primaryCode;
      this.secondaryCode = secondaryCode;
      this.primaryName = primaryName;
      this.secondaryName = secondaryName;
      this.payload = payload;
      this.extraCode = extraCode;
      this.primaryMap = primaryMap;
      this.secondaryMap = secondaryMap;
   }

   @Override
   public void readFrom(JceInputStream input) {
      try {
         // Each read passes the current field as the type and default, and true marks the tag
         // required, so a stream missing any of tags 1 to 10 throws and ends up in the catch.
         this.DEFAULT = input.read(this.DEFAULT, 1, true);
         this.byteValue = input.read(this.byteValue, 2, true);
         this.primaryCode = input.read(this.primaryCode, 3, true);
         this.secondaryCode = input.read(this.secondaryCode, 4, true);
         this.primaryName = input.readString(5, true);
         this.secondaryName = input.readString(6, true);
         if (payloadPrototype == null) {
            payloadPrototype = new byte[]{0};
         }

         this.payload = input.read(payloadPrototype, 7, true);
         this.extraCode = input.read(this.extraCode, 8, true);
         if (mapPrototype == null) {
            HashMap<String, String> map = new HashMap<>();
            mapPrototype = map;
            map.put("", "");
         }

         this.primaryMap = (Map) input.read((Object) mapPrototype, 9, true);
         if (mapPrototype == null) {
            HashMap<String, String> map = new HashMap<>();
            mapPrototype = map;
            map.put("", "");
         }

         this.secondaryMap = (Map) input.read((Object) mapPrototype, 10, true);
      } catch (Exception e) {
         // On failure the stack trace and the payload hex are printed; payload holds whatever it
         // had when reading stopped, which may be its value from before this call. The error is
         // then rethrown unchecked, so a half-read packet never returns normally.
         e.printStackTrace();
         StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
         builder.append(HexUtil.bytesToHex(this.payload));
         System.out.println(builder.toString());
         throw new RuntimeException(e);
      }
   }

   @Override
   public void writeTo(JceOutputStream output) {
      output.write(this.DEFAULT, 1);
      output.write(this.byteValue, 2);
      output.write(this.primaryCode, 3);
      output.write(this.secondaryCode, 4);
      output.write(this.primaryName, 5);
      output.write(this.secondaryName, 6);
      output.write(this.payload, 7);
      output.write(this.extraCode, 8);
      output.write(this.primaryMap, 9);
      output.write(this.secondaryMap, 10);
   }

   @Override
   public void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      // Fields are shown in tag order, each with a label from StringDecoder.
      displayer.display(this.DEFAULT, StringDecoder._se_v1("").intern());
      displayer.display(this.byteValue, StringDecoder._se_v1("").intern());
      displayer.display(this.primaryCode, StringDecoder._se_v1("").intern());
      displayer.display(this.secondaryCode, StringDecoder._se_v1("").intern());
      displayer.display(this.primaryName, StringDecoder._se_v1("").intern());
      displayer.display(this.secondaryName, StringDecoder._se_v1("").intern());
      displayer.display(this.payload, StringDecoder._se_v1("").intern());
      displayer.display(this.extraCode, StringDecoder._se_v1("").intern());
      displayer.display(this.primaryMap, StringDecoder._se_v1("").intern());
      displayer.display(this.secondaryMap, StringDecoder._se_v1("").intern());
   }

   @Override
   public Object clone() {
      try {
         // The catch returns null only if super.clone throws CloneNotSupportedException; with
         // assertions enabled it fails with AssertionError instead.
         return super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
         return null;
      }
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof ConfigPacket)) {
         return false;
      }
      ConfigPacket other = (ConfigPacket) o;
      // Primitive fields go through ArrayUtils.equals, payload is compared by content with
      // Arrays.equals, and the strings and maps use Objects.equals, which treats two nulls as
      // equal.
      return ArrayUtils.equals(this.DEFAULT, other.DEFAULT) && ArrayUtils.equals(this.byteValue, other.byteValue) && ArrayUtils.equals(this.primaryCode, other.primaryCode) && ArrayUtils.equals(this.secondaryCode, other.secondaryCode)
            && Objects.equals(this.primaryName, other.primaryName) && Objects.equals(this.secondaryName, other.secondaryName) && Arrays.equals(this.payload, other.payload)
            && ArrayUtils.equals(this.extraCode, other.extraCode) && Objects.equals(this.primaryMap, other.primaryMap) && Objects.equals(this.secondaryMap, other.secondaryMap);
   }
}
