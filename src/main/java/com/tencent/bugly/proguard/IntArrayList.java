/*
 * Growable list of primitive int values backed by an array that is reallocated when it fills, with
 * size counting the slots in use. add and addAll append at the end and insert shifts later
 * elements right; each calls ensureCapacity first so the copy that follows has room. clone copies
 * the whole backing array and toArray only the used part, while the (int[], int) constructor
 * adopts the given array directly.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import java.util.Arrays;

public class IntArrayList implements Cloneable {
   /**
    * Growth step used while the list holds fewer than 6 elements.
    */
   public static final int MIN_CAPACITY = 12;
   public int size;
   public int[] data;

   public IntArrayList() {
      this(0);
   }

   /**
    * Capacity 0 starts with an empty array, so the first add grows it to 12.
    */
   public IntArrayList(int initialCapacity) {
      if (initialCapacity == 0) {
         this.data = new int[0];
      } else {
         this.data = allocate(initialCapacity);
      }

      this.size = 0;
   }

   /**
    * Adopts the array as given; throws IllegalArgumentException when size is negative or above
    * data.length.
    */
   public IntArrayList(int[] data, int size) {
      this.data = data;
      this.size = checkRange(size, 0, data.length, H9b2be54f._se_v1("").intern());
   }

   public static int checkRange(int val, int min, int max, String argName) {
      if (val < min) {
         throw new IllegalArgumentException(String.format(H9b2be54f._se_v1("").intern(), argName, min, max));
      } else if (val > max) {
         throw new IllegalArgumentException(String.format(H9b2be54f._se_v1("").intern(), argName, min, max));
      } else {
         return val;
      }
   }

   /**
    * Valid indices run from 0 to size - 1; insert passes the already increased size, so inserting
    * at the old end passes.
    */
   public static void checkIndex(int size, int index) {
      if (index < 0 || size <= index) {
         throw new ArrayIndexOutOfBoundsException((new StringBuilder(H9b2be54f._se_v1("").intern())).append(size).append(H9b2be54f._se_v1("").intern()).append(index).toString());
      }
   }

   public static int[] allocate(int len) {
      return new int[len];
   }

   @Override
   public IntArrayList clone() {
      return new IntArrayList((int[])this.data.clone(), this.size);
   }

   public void add(int item) {
      this.insert(this.size, item);
   }

   /**
    * With size 3 and offset 1, l is 2, so elements 1 and 2 move to slots 2 and 3 before item goes
    * into slot 1; offset equal to size gives l = 0, a plain append.
    */
   public void insert(int offset, int item) {
      this.ensureCapacity(1);
      int l = this.size - offset;
      ++this.size;
      checkIndex(this.size, offset);
      if (l != 0) {
         System.arraycopy(this.data, offset, this.data, offset + 1, l);
      }

      this.data[offset] = item;
   }

   public void addAll(int[] items) {
      int slen = items.length;
      this.ensureCapacity(slen);
      System.arraycopy(items, 0, this.data, this.size, slen);
      this.size += slen;
   }

   // Grows by 12 for small lists, otherwise by half the size, but at least to the needed capacity.
   public final void ensureCapacity(int slen) {
      int newlen = this.size;
      int minCapacity = newlen + slen;
      // Growth happens even when the need equals the length exactly. For size 20 and length 20,
      // adding one item gives 20 + 10 = 30 slots, while adding 50 gives 70 because 30 is below the
      // needed 70.
      if (minCapacity >= this.data.length) {
         int temp = newlen < 6 ? MIN_CAPACITY : newlen >> 1;
         int grown = newlen + temp;
         int[] newdata = new int[grown > minCapacity ? grown : minCapacity];
         System.arraycopy(this.data, 0, newdata, 0, this.size);
         this.data = newdata;
      }

   }

   public int[] toArray() {
      return Arrays.copyOf(this.data, this.size);
   }
}
