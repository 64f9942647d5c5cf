/*
 * Stores named values as Jce-encoded bytes tagged with a type-name string and decodes them lazily
 * on request. put serializes a value at tag 0, files the bytes under the f1.a result for the names
 * from addTypeNames, and replaces the key's entry in data. The getters take that entry, get an
 * object for its type name through getPrototype and read the bytes back with it. decode and encode
 * move the whole data map to and from one byte array. Decoded results are cached per key in
 * decodedValues, and every read shares the one inputStream, rewrapped with fresh bytes and the
 * current encoding each time.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JceAttributeMap {
   /**
    * Maps each key to an inner map whose entry pairs a type-name string with the encoded bytes;
    * the getters read only its first entry.
    */
   public HashMap<String, HashMap<String, byte[]>> data = new HashMap<>();
   /**
    * Cache of f1.b results per type name, filled by getPrototype.
    */
   public HashMap<String, Object> prototypes = new HashMap<>();
   /**
    * Decoded values per key; a hit here skips decoding entirely, and put drops the key's entry so
    * the next get decodes the new bytes.
    */
   public HashMap<String, Object> decodedValues = new HashMap<>();
   public String encoding = StringDecoder._se_v1("").intern();
   public JceInputStream inputStream = new JceInputStream();

   /**
    * Returns defaultValue when the key is absent and also when decoding fails. In the failure case
    * defaultValue is cached, so later calls return it without retrying until clearCache or put for
    * that key.
    */
   public <T> T getOrDefault(String key, Object defaultValue) {
      if (!this.data.containsKey(key)) {
         return (T) defaultValue;
      }
      if (this.decodedValues.containsKey(key)) {
         return (T) this.decodedValues.get(key);
      }
      HashMap entries = this.data.get(key);
      byte[] bytes = new byte[0];
      Iterator iterator = entries.entrySet().iterator();
      String typeName;
      if (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         typeName = (String) entry.getKey();
         bytes = (byte[]) entry.getValue();
      } else {
         typeName = "";
      }
      try {
         Object prototype = this.getPrototype(typeName);
         this.inputStream.wrap(bytes);
         JceInputStream stream = this.inputStream;
         stream.encoding = this.encoding;
         // Tag 0 is where put wrote the value, and true makes it required.
         Object value = stream.read(prototype, 0, true);
         this.cacheValue(key, value);
         return (T) value;
      } catch (Exception e) {
         e.printStackTrace();
         this.cacheValue(key, defaultValue);
         return (T) defaultValue;
      }
   }

   public void clearCache() {
      this.decodedValues.clear();
   }

   // collects the type names of a value, descending into the first element of containers
   public final void addTypeNames(ArrayList<String> names, Object value) {
      // Only the first element, key or value of a container is inspected, and a null value, first
      // element, key or map value throws NullPointerException at getClass. Example: a List of
      // Integer 5 and 6 adds sequenceMarker, then java.lang.Integer; a Map from String to that
      // list adds the map marker, java.lang.String, sequenceMarker and java.lang.Integer.
      boolean isArray = value.getClass().isArray();
      String sequenceMarker = StringDecoder._se_v1("").intern();
      String emptyMarker = StringDecoder._se_v1("").intern();
      if (isArray) {
         // An array is accepted only when its component type's toString equals one fixed name; any
         // other array throws.
         if (!value.getClass().getComponentType().toString().equals(StringDecoder._se_v1("").intern())) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
         }
         if (Array.getLength(value) > 0) {
            names.add(sequenceMarker);
            this.addTypeNames(names, Array.get(value, 0));
            return;
         }
         // An empty array adds a name of its own followed by emptyMarker, so it still yields two
         // entries.
         names.add(StringDecoder._se_v1("").intern());
         names.add(emptyMarker);
         return;
      }
      if (value instanceof Array) {
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      }
      if (value instanceof List) {
         names.add(sequenceMarker);
         List list = (List) value;
         if (list.size() > 0) {
            this.addTypeNames(names, list.get(0));
            return;
         }
         // An empty list adds emptyMarker in place of an element type.
         names.add(emptyMarker);
         return;
      }
      if (value instanceof Map) {
         names.add(StringDecoder._se_v1("").intern());
         Map map = (Map) value;
         if (map.size() > 0) {
            Object firstKey = map.keySet().iterator().next();
            Object firstValue = map.get(firstKey);
            names.add(firstKey.getClass().getName());
            this.addTypeNames(names, firstValue);
            return;
         }
         // An empty map adds emptyMarker twice, once for the missing key type and once for the
         // missing value type.
         names.add(emptyMarker);
         names.add(emptyMarker);
         return;
      }
      // Any other value adds its runtime class name, for example java.lang.String.
      names.add(value.getClass().getName());
   }

   /**
    * Replaces data wholesale with the map read at tag 0; the nested one-entry template gives the
    * stream the types of strings mapped to string-to-bytes maps. Entries in decodedValues stay,
    * and the getters return those before looking at the new bytes; clearCache drops them.
    */
   public void decode(byte[] bytes) {
      this.inputStream.wrap(bytes);
      this.inputStream.encoding = this.encoding;
      HashMap map = new HashMap<>(1);
      HashMap innerMap = new HashMap<>(1);
      innerMap.put("", new byte[0]);
      map.put("", innerMap);
      this.data = this.inputStream.read(map, 0, false);
   }

   public boolean containsKey(String key) {
      return this.data.containsKey(key);
   }

   /**
    * Unlike getOrDefault, an absent key gives null and a decode failure throws DecodeException
    * without caching anything. An empty inner map leaves typeName null, which is passed to
    * getPrototype as is.
    */
   public <T> T getRequired(String key) throws DecodeException {
      boolean contains = this.data.containsKey(key);
      String typeName = null;
      if (!contains) {
         return null;
      }
      if (this.decodedValues.containsKey(key)) {
         return (T) this.decodedValues.get(key);
      }
      HashMap entries = this.data.get(key);
      byte[] bytes = new byte[0];
      Iterator iterator = entries.entrySet().iterator();
      if (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         typeName = (String) entry.getKey();
         bytes = (byte[]) entry.getValue();
      }
      try {
         Object prototype = this.getPrototype(typeName);
         this.inputStream.wrap(bytes);
         JceInputStream stream = this.inputStream;
         stream.encoding = this.encoding;
         Object value = stream.read(prototype, 0, true);
         this.cacheValue(key, value);
         return (T) value;
      } catch (Exception e) {
         e.printStackTrace();
         throw new DecodeException(e);
      }
   }

   public <T> void put(String key, T value) {
      if (key == null) {
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      }
      if (value == null) {
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      }
      if (value instanceof Set) {
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      }
      // The value is written at tag 0, the tag the getters read, using this map's encoding; 128 is
      // only the starting buffer size.
      JceOutputStream outputStream = new JceOutputStream(128);
      outputStream.encoding = this.encoding;
      outputStream.write(value, 0);
      byte[] bytes = ArrayUtils.toByteArray(outputStream.buffer);
      HashMap entries = new HashMap<>(1);
      ArrayList<String> names = new ArrayList<>(1);
      this.addTypeNames(names, value);
      entries.put(f1.a(names), bytes);
      // Dropping the cached decode makes the next get read these bytes, and the put below replaces
      // any earlier entry for the key.
      this.decodedValues.remove(key);
      this.data.put(key, entries);
   }

   /**
    * Writes the whole data map at tag 0, the tag decode reads back. Stored values are not decoded
    * here, so their bytes pass through unchanged.
    */
   public byte[] encode() {
      JceOutputStream outputStream = new JceOutputStream(0);
      outputStream.encoding = this.encoding;
      outputStream.write(this.data, 0);
      return ArrayUtils.toByteArray(outputStream.buffer);
   }

   /**
    * Each type name calls f1.b at most once, and the same object is then passed to every later
    * read of that type.
    */
   public final Object getPrototype(String typeName) {
      if (this.prototypes.containsKey(typeName)) {
         return this.prototypes.get(typeName);
      }
      Object prototype = f1.b(typeName);
      this.prototypes.put(typeName, prototype);
      return prototype;
   }

   public String getEncoding() {
      return this.encoding;
   }

   private void cacheValue(String key, Object value) {
      this.decodedValues.put(key, value);
   }

   /**
    * Same lookup as getRequired, but the bytes go through the JceStruct read overload. If the f1.b
    * result is not a JceStruct, the cast throws ClassCastException, which is wrapped in
    * DecodeException.
    */
   public <T> T getStruct(String key) throws DecodeException {
      boolean contains = this.data.containsKey(key);
      String typeName = null;
      if (!contains) {
         return null;
      }
      if (this.decodedValues.containsKey(key)) {
         return (T) this.decodedValues.get(key);
      }
      HashMap entries = this.data.get(key);
      byte[] bytes = new byte[0];
      Iterator iterator = entries.entrySet().iterator();
      if (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         typeName = (String) entry.getKey();
         bytes = (byte[]) entry.getValue();
      }
      try {
         Object prototype = this.getPrototype(typeName);
         this.inputStream.wrap(bytes);
         JceInputStream stream = this.inputStream;
         stream.encoding = this.encoding;
         JceStruct struct = stream.read((JceStruct) prototype, 0, true);
         this.cacheValue(key, struct);
         return (T) struct;
      } catch (Exception e) {
         e.printStackTrace();
         throw new DecodeException(e);
      }
   }

   public Set<String> keySet() {
      // The view is backed by the current data map; decode replaces that map, so a view taken
      // earlier does not see the decoded keys.
      return Collections.unmodifiableSet(this.data.keySet());
   }

   /**
    * Removes the key from data and returns its decoded value, reading with a fresh f1.b result
    * rather than the prototypes cache; decodedValues is left as it is.
    */
   public <T> T remove(String key) throws DecodeException {
      if (!this.data.containsKey(key)) {
         return null;
      }
      HashMap entries = this.data.remove(key);
      byte[] bytes = new byte[0];
      Iterator iterator = entries.entrySet().iterator();
      String typeName;
      if (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         typeName = (String) entry.getKey();
         bytes = (byte[]) entry.getValue();
      } else {
         typeName = "";
      }
      try {
         Object prototype = f1.b(typeName);
         this.inputStream.wrap(bytes);
         JceInputStream stream = this.inputStream;
         stream.encoding = this.encoding;
         return (T) stream.read(prototype, 0, true);
      } catch (Exception e) {
         e.printStackTrace();
         throw new DecodeException(e);
      }
   }

   public boolean isEmpty() {
      return this.data.isEmpty();
   }

   public int size() {
      return this.data.size();
   }

   /**
    * Later put, encode, decode and read calls copy this value onto their stream; bytes already
    * stored are not re-encoded.
    */
   public void setEncoding(String encoding) {
      this.encoding = encoding;
   }
}
