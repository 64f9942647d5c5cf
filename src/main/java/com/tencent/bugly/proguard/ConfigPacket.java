package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public final class ConfigPacket extends JceStruct {
   public static byte[] payloadPrototype;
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
   public void a(ka input) {
      try {
         this.DEFAULT = input.a(this.DEFAULT, 1, true);
         this.byteValue = input.a(this.byteValue, 2, true);
         this.primaryCode = input.a(this.primaryCode, 3, true);
         this.secondaryCode = input.a(this.secondaryCode, 4, true);
         this.primaryName = input.b(5, true);
         this.secondaryName = input.b(6, true);
         if (payloadPrototype == null) {
            payloadPrototype = new byte[]{0};
         }

         this.payload = input.a(payloadPrototype, 7, true);
         this.extraCode = input.a(this.extraCode, 8, true);
         if (mapPrototype == null) {
            HashMap<String, String> map = new HashMap<>();
            mapPrototype = map;
            map.put("", "");
         }

         this.primaryMap = (Map) input.a((Object) mapPrototype, 9, true);
         if (mapPrototype == null) {
            HashMap<String, String> map = new HashMap<>();
            mapPrototype = map;
            map.put("", "");
         }

         this.secondaryMap = (Map) input.a((Object) mapPrototype, 10, true);
      } catch (Exception e) {
         e.printStackTrace();
         StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
         builder.append(wi.a(this.payload));
         System.out.println(builder.toString());
         throw new RuntimeException(e);
      }
   }

   @Override
   public void a(la output) {
      output.a(this.DEFAULT, 1);
      output.a(this.byteValue, 2);
      output.a(this.primaryCode, 3);
      output.a(this.secondaryCode, 4);
      output.a(this.primaryName, 5);
      output.a(this.secondaryName, 6);
      output.a(this.payload, 7);
      output.a(this.extraCode, 8);
      output.a(this.primaryMap, 9);
      output.a(this.secondaryMap, 10);
   }

   @Override
   public void a(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.a(this.DEFAULT, StringDecoder._se_v1("").intern());
      displayer.a(this.byteValue, StringDecoder._se_v1("").intern());
      displayer.a(this.primaryCode, StringDecoder._se_v1("").intern());
      displayer.a(this.secondaryCode, StringDecoder._se_v1("").intern());
      displayer.a(this.primaryName, StringDecoder._se_v1("").intern());
      displayer.a(this.secondaryName, StringDecoder._se_v1("").intern());
      displayer.a(this.payload, StringDecoder._se_v1("").intern());
      displayer.a(this.extraCode, StringDecoder._se_v1("").intern());
      displayer.a(this.primaryMap, StringDecoder._se_v1("").intern());
      displayer.a(this.secondaryMap, StringDecoder._se_v1("").intern());
   }

   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
         return null;
      }
   }

   @Override
   public boolean equals(Object o) {
      ConfigPacket other = (ConfigPacket) o;
      short shortValue = other.DEFAULT;
      Integer one = 1;
      return ma.b(1, shortValue) && ma.b(1, other.byteValue) && ma.b(1, other.primaryCode) && ma.b(1, other.secondaryCode)
            && one.equals(other.primaryName) && one.equals(other.secondaryName) && one.equals(other.payload)
            && ma.b(1, other.extraCode) && one.equals(other.primaryMap) && one.equals(other.secondaryMap);
   }
}
