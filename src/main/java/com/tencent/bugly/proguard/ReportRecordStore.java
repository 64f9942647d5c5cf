/*
 * Tracks per-type report counts for the current process and decides whether reporting of a type is
 * still allowed; each type's records are kept as a serialized list in a file named after the type.
 * isAllowed returns the flag that the previous check stored in SharedPreferences and queues
 * checkLimit on MainTaskExecutor to refresh it, so a limit takes effect from the next call onward.
 * updateCount, also run on MainTaskExecutor, merges this process's in-memory record into the
 * stored list and drops stale entries. getInstance(Context) must run before the no-argument
 * getInstance, which otherwise returns null.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportRecordStore {
   public static final String DIR_NAME;
   /**
    * Created lazily by the first getInstance(Context); the Context passed on later calls is
    * ignored.
    */
   public static ReportRecordStore instance;
   /**
    * Taken from UserMetaData.processPid when the store is built; it serves as the record owner and
    * as part of the preference keys.
    */
   public String appId;
   public Context context;
   public SharedPreferences prefs;
   /**
    * Keyed by type, then by appId; the shown code only ever uses this.appId as the inner key, so
    * there is one record per type.
    */
   public Map<Integer, Map<String, ReportRecord>> records;
   /**
    * Fixed when the class loads, so every record created in this load shares one start time;
    * isSameKey relies on it to keep records from earlier loads separate.
    */
   public static final long START_TIME;
   public static final int EXPIRE_MILLIS;
   public static final int DAY_MILLIS;
   public static final int LIMIT_COUNT;

   public static synchronized ReportRecordStore getInstance(Context context) {
      if(instance == null) {
         instance = new ReportRecordStore(context);
      }

      return instance;
   }

   public static synchronized ReportRecordStore getInstance() {
      return instance;
   }

   public synchronized boolean isAllowed(final int type) {
      boolean allowed = true;

      try {
         // Defaults to true until a check has stored a flag for this type and appId; the key joins
         // the type, a separator and the appId.
         allowed = this.prefs.getBoolean(type + StringDecoder._se_v1("").intern() + this.appId, true);
         // The refresh runs asynchronously, so the value returned above comes from the previous
         // check, not from this call.
         MainTaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
               boolean limited = ReportRecordStore.this.checkLimit(type);
               // Stores the inverse of checkLimit: a limited type reads as not allowed on the next
               // isAllowed call.
               ReportRecordStore.this.prefs.edit().putBoolean(type + StringDecoder._se_v1("").intern() + ReportRecordStore.this.appId, !limited).commit();
            }
         });
      } catch (Exception e) {
         LogHelper.error(StringDecoder._se_v1("").intern());
      }

      return allowed;
   }

   public void updateCount(final int type, final int count) {
      MainTaskExecutor.getInstance().execute(new Runnable() {
         public void run() {
            try {
               // Without an appId no record can be keyed, so nothing is stored.
               if(TextUtils.isEmpty(ReportRecordStore.this.appId)) {
                  return;
               }

               // A null result means no file yet or an unreadable one; both cases start from an
               // empty list.
               List storedRecords = ReportRecordStore.this.readRecords(type);
               if(storedRecords == null) {
                  storedRecords = new ArrayList();
               }

               if(ReportRecordStore.this.records.get(type) == null) {
                  HashMap typeRecords = new HashMap();
                  ReportRecordStore.this.records.put(Integer.valueOf(type), typeRecords);
               }

               ReportRecord current;
               // The first call for a type builds a record stamped with the class-load time,
               // version, session key and current time; later calls only change its count and keep
               // the original timestamp.
               if(((Map)ReportRecordStore.this.records.get(type)).get(ReportRecordStore.this.appId) == null) {
                  current = new ReportRecord();
                  current.type = type;
                  current.startTime = ReportRecordStore.START_TIME;
                  current.appId = ReportRecordStore.this.appId;
                  current.versionName = UserMetaData.peekInstance().versionName;
                  UserMetaData meta;
                  synchronized (UserMetaData.class) {
                     meta = UserMetaData.instance;
                  }
                  current.sessionKey = meta.sessionKey;
                  current.timestamp = System.currentTimeMillis();
                  current.count = count;
                  ((Map)ReportRecordStore.this.records.get(type)).put(ReportRecordStore.this.appId, current);
               } else {
                  current = (ReportRecord)((Map)ReportRecordStore.this.records.get(type)).get(ReportRecordStore.this.appId);
                  current.count = count;
               }

               ArrayList staleRecords = new ArrayList();
               boolean found = false;
               Iterator iterator = storedRecords.iterator();

               while(iterator.hasNext()) {
                  ReportRecord record = (ReportRecord)iterator.next();
                  // A stored record with the same start time and appId takes the new count; if
                  // that count is 0 or less, the record is also stale and is removed, and because
                  // found is true the current record is not re-added.
                  if(ReportRecordStore.isSameKey(record, current)) {
                     record.count = current.count;
                     found = true;
                  }

                  if(ReportRecordStore.isStale(record, current)) {
                     staleRecords.add(record);
                  }
               }

               // Removal happens after the loop, so the iterator is never invalidated while
               // walking the list.
               storedRecords.removeAll(staleRecords);
               if(!found) {
                  storedRecords.add(current);
               }

               // Writes the list back even when nothing changed, replacing the whole file for this
               // type.
               ReportRecordStore.this.saveRecords(type, storedRecords);
            } catch (Exception e) {
               LogHelper.error(StringDecoder._se_v1("").intern());
            }

         }
      });
   }

   /**
    * Returns true when this app has at least LIMIT_COUNT active records and the newest
    * sorted one is not older than a day; otherwise prunes the stored records.
    */
   public final synchronized boolean checkLimit(int type) {
      // Starts true, so the result is true and nothing is pruned or saved when this app has at
      // least LIMIT_COUNT active records and the last sorted one is within a day.
      boolean limited = true;

      try {
         List storedRecords = this.readRecords(type);
         if(storedRecords == null) {
            // No file yet means nothing has been counted, so the type is not limited.
            limited = false;
            return limited;
         }

         long now = System.currentTimeMillis();
         ArrayList activeRecords = new ArrayList();
         ArrayList expiredRecords = new ArrayList();
         Iterator iterator = storedRecords.iterator();

         while(iterator.hasNext()) {
            ReportRecord record = (ReportRecord)iterator.next();
            // Active records belong to this appId (ignoring case) and have a positive count;
            // expiry below is judged over all records, including those of other appIds.
            if(record.appId != null && record.appId.equalsIgnoreCase(this.appId) && record.count > 0) {
               activeRecords.add(record);
            }

            // A record expires once its timestamp is more than EXPIRE_MILLIS old.
            if(record.timestamp + (long)EXPIRE_MILLIS < now) {
               expiredRecords.add(record);
            }
         }

         // Sorted by ReportRecord's own ordering; the day test further down reads the last element
         // of this order.
         Collections.sort(activeRecords);
         // For example, with LIMIT_COUNT 2 and one active record, expired records are dropped, the
         // list is saved and the type is not limited.
         if(activeRecords.size() < LIMIT_COUNT) {
            storedRecords.removeAll(expiredRecords);
            this.saveRecords(type, storedRecords);
            limited = false;
         } else if(activeRecords.size() > 0 && ((ReportRecord)activeRecords.get(activeRecords.size() - 1)).timestamp + (long)DAY_MILLIS < now) {
            // Reached with at least LIMIT_COUNT active records whose last sorted one is over a day
            // old; the whole file is emptied, other appIds' records included, and the limit lifts.
            storedRecords.clear();
            this.saveRecords(type, storedRecords);
            limited = false;
         }
      } catch (Exception e) {
         LogHelper.error(StringDecoder._se_v1("").intern());
         // A failure never blocks reporting; it counts as not limited.
         limited = false;
      }

      return limited;
   }

   public static boolean isSameRecord(ReportRecord record, ReportRecord other) {
      return isSameKey(record, other);
   }

   public static boolean isStaleRecord(ReportRecord record, ReportRecord other) {
      return isStale(record, other);
   }

   public static boolean isSameKey(ReportRecord record, ReportRecord other) {
      // Matches only records from the same class load and the same appId, ignoring case; a null
      // appId on the first record never matches.
      return record.startTime == other.startTime && record.appId != null && record.appId.equalsIgnoreCase(other.appId);
   }

   public static boolean isStale(ReportRecord record, ReportRecord other) {
      // Stale when the stored record's session key or version differs from the current one
      // (ignoring case), or its count is 0 or less; a null session key or version on the stored
      // record skips that test.
      return record.sessionKey != null && !record.sessionKey.equalsIgnoreCase(other.sessionKey) || record.versionName != null && !record.versionName.equalsIgnoreCase(other.versionName) || record.count <= 0;
   }

   /**
    * A null list leaves the file as it was.
    */
   public final synchronized <T extends List<?>> void saveRecords(int type, T list) {
      if(list != null) {
         ObjectOutputStream stream = null;

         try {
            // The file name is the type number, for example type 3 gives a file named 3, inside
            // the directory from getDir with mode 0, which is MODE_PRIVATE.
            File file = new File(this.context.getDir(StringDecoder._se_v1("").intern(), 0), type + "");

            try {
               stream = new ObjectOutputStream(new FileOutputStream(file));
               stream.writeObject(list);
            } catch (IOException e) {
               e.printStackTrace();
               LogHelper.info(StringDecoder._se_v1("").intern());
            } finally {
               if(stream != null) {
                  // An IOException from close is not caught by the inner block; the outer catch
                  // logs it.
                  stream.close();
               }

            }
         } catch (Exception e) {
            LogHelper.error(StringDecoder._se_v1("").intern());
         }

      }
   }

   /**
    * Returns null when the file is missing, when deserialization fails with an IO or class error
    * (logged, result stays null), or on any other exception; the cast to T is unchecked.
    */
   public final synchronized <T extends List<?>> T readRecords(int type) {
      try {
         File file = new File(this.context.getDir(StringDecoder._se_v1("").intern(), 0), type + "");
         if(!file.exists()) {
            return null;
         }

         ObjectInputStream stream = null;
         List result = null;

         try {
            stream = new ObjectInputStream(new FileInputStream(file));
            result = (List)stream.readObject();
         } catch (IOException e) {
            LogHelper.info(StringDecoder._se_v1("").intern());
         } catch (ClassNotFoundException e) {
            LogHelper.info(StringDecoder._se_v1("").intern());
         } finally {
            if(stream != null) {
               stream.close();
            }

         }

         return (T)result;
      } catch (Exception e) {
         LogHelper.error(StringDecoder._se_v1("").intern());
         return null;
      }
   }

   /**
    * appId is read once here, so later changes to processPid do not reach this store.
    */
   public ReportRecordStore(Context context) {
      this.context = context;
      this.records = new HashMap();
      this.appId = UserMetaData.peekInstance().processPid;
      this.prefs = context.getSharedPreferences(StringDecoder._se_v1("").intern(), 0);
   }

   static {
      DIR_NAME = "";
      START_TIME = System.currentTimeMillis();
      // Both windows are 86400000 ms, that is 24 hours.
      EXPIRE_MILLIS = 86400000;
      DAY_MILLIS = 86400000;
      LIMIT_COUNT = 2;
   }
}
