/*
 * Keeps a list of timed event records for one owner. Callers open an event, optionally under a
 * parent looked up by name, mark it finished later, and query the finished records or the earliest
 * start time. Names act as unique keys: record and recordWithTime both go through isInvalidName,
 * which rejects empty or already used names. findRecord resolves both parents and finish targets
 * with a linear name search. The list is copy-on-write, so readers iterate a snapshot while other
 * threads add or clear.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventRecorder {
   public static final String EMPTY_TEXT = "";
   /**
    * Iterators over a CopyOnWriteArrayList work on a snapshot and never throw
    * ConcurrentModificationException, so findRecord and the getters can run while records are
    * being added.
    */
   public final CopyOnWriteArrayList<EventRecord> records = new CopyOnWriteArrayList<>();
   public final String ownerName;

   public EventRecorder(String ownerName) {
      this.ownerName = ownerName;
   }

   // True for an empty name or one that is already recorded.
   public final boolean isInvalidName(String name) {
      boolean empty = TextUtils.isEmpty(name);
      String tag = StringDecoder._se_v1("").intern();
      if (empty) {
         Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
         return true;
      } else if (this.findRecord(name) != null) {
         Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern(), name, StringDecoder._se_v1("").intern());
         return true;
      } else {
         return false;
      }
   }

   public void clear() {
      this.records.clear();
   }

   public long getEarliestStart() {
      // Stays Long.MAX_VALUE when there are no records, so an empty recorder reports that value
      // rather than zero.
      long earliest = Long.MAX_VALUE;

      for (EventRecord record : this.records) {
         if (record.getStartTime() < earliest) {
            earliest = record.getStartTime();
         }
      }

      return earliest;
   }

   public ArrayList<EventRecord> getFinishedRecords() {
      ArrayList<EventRecord> finished = new ArrayList<>();
      Iterator<EventRecord> iterator = this.records.iterator();

      while (iterator.hasNext()) {
         EventRecord record = iterator.next();
         if (record.isFinished()) {
            finished.add(record);
         }
      }

      return finished;
   }

   public void record(String name, String parentName) {
      if (!this.isInvalidName(name)) {
         // An empty or unknown parentName makes findRecord return null, and the record is created
         // without a parent. A parent must therefore be recorded before its child to be linked.
         EventRecord record = new EventRecord(this.ownerName, name, this.findRecord(parentName));
         this.records.add(record);
      }
   }

   public void recordWithTime(String name, String parentName, long start, long end) {
      if (!this.isInvalidName(name)) {
         EventRecord record = new EventRecord(this.ownerName, name, this.findRecord(parentName), start, end);
         this.records.add(record);
      }
   }

   public EventRecord findRecord(String name) {
      if (TextUtils.isEmpty(name)) {
         return null;
      } else {
         Iterator<EventRecord> iterator = this.records.iterator();

         while (iterator.hasNext()) {
            EventRecord record = iterator.next();
            // Returns the first record whose name is equal; null entries are skipped.
            if (record != null && TextUtils.equals(record.name, name)) {
               return record;
            }
         }

         return null;
      }
   }

   public void finishRecord(String name) {
      boolean empty = TextUtils.isEmpty(name);
      String tag = StringDecoder._se_v1("").intern();
      if (empty) {
         Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
      } else {
         EventRecord record = this.findRecord(name);
         // An unknown name is only logged; nothing is thrown and no record changes.
         if (record == null) {
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern(), name, StringDecoder._se_v1("").intern());
         } else {
            record.finish();
         }
      }
   }
}
