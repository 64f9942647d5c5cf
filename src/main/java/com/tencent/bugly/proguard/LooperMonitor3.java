/*
 * Records how long each message dispatch on a Looper takes, in wall and thread-CPU milliseconds,
 * into a ring of 100 samples. onDispatchStart and onDispatchEnd are expected to alternate. Start
 * stores the times and reports idle gaps over 1000 ms; end computes the elapsed time, stores a
 * dispatch over 200 ms on its own and merges shorter ones until their wall total passes 200 ms.
 * getRecentSamples copies the ring oldest first, and while its reading flag is set, recordDispatch
 * parks new samples in pendingSamples. getQueuedMessages separately lists up to 50 messages
 * waiting in the Looper's queue.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.looper.ILooperDispatchListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LooperMonitor3 implements ILooperDispatchListener {
   public static final int MAX_QUEUED_MESSAGES = 50;
   public static final int PENDING_LIMIT = 500;
   public static final int RING_SIZE = 100;
   public static final long SLOW_THRESHOLD_MS = 200L;
   public static final long IDLE_THRESHOLD_MS = 1000L;
   public static final long DEFAULT_INTERVAL_MS = 30L;
   /**
    * Sample types: 0 is one dispatch, 1 is a merged run of short dispatches, and 2 is an idle gap.
    */
   public static final int TYPE_DISPATCH = 0;
   public static final int TYPE_IDLE = 2;
   public static final int TYPE_MERGED = 1;
   public String currentName = "";
   /**
    * getCurrentSample hands out this same object on every call, so a caller sees it change on the
    * next call.
    */
   public LooperMonitor3.DispatchSample currentSample;
   public long endCpuTime = 0L;
   public long endWallTime = 0L;
   public AtomicBoolean reading = new AtomicBoolean();
   /**
    * Ring of 100 slots, each null until first written; writeIndex is the next slot to fill, which
    * is also the oldest once the ring is full.
    */
   public LooperMonitor3.DispatchSample[] samples;
   /**
    * Wall and CPU totals of the current run of dispatches of 200 ms or less that is not yet
    * recorded; mergedCount counts them, and all three reset together when the run is recorded.
    */
   public long slowCpuTotal = 0L;
   public long slowWallTotal = 0L;
   public Looper looper;
   public int mergedCount = 0;
   /**
    * Name of the last dispatch that ended, used to label a merged run flushed before a long
    * dispatch or an idle gap.
    */
   public String lastName = "";
   /**
    * Samples recorded while getRecentSamples is reading; the next recordDispatch that finds the
    * flag clear moves them into the ring.
    */
   public ArrayList<LooperMonitor3.DispatchSample> pendingSamples = new ArrayList<>();
   public long startCpuTime = 0L;
   public long startWallTime = 0L;
   public int writeIndex = 0;

   public LooperMonitor3(Looper looper) {
      this.looper = looper;
      this.samples = new LooperMonitor3.DispatchSample[100];
      this.currentSample = new LooperMonitor3.DispatchSample();
   }

   /**
    * A null sample is ignored, and timestamp is the wall-clock time of recording, not of the
    * dispatch.
    */
   public final void fillSample(LooperMonitor3.DispatchSample sample, long wallMs, long cpuMs, String name, int type, int count) {
      if (sample != null) {
         sample.wallMs = wallMs;
         sample.cpuMs = cpuMs;
         sample.name = name;
         sample.type = type;
         sample.count = count;
         sample.timestamp = System.currentTimeMillis();
      }

   }

   /**
    * Advances one slot with wrap-around: writeIndex 99 gives (99 + 101) % 100 = 0.
    */
   public final int nextIndex() {
      return (this.writeIndex + 100 + 1) % 100;
   }

   public final void recordDispatch(long wallMs, long cpuMs, String name, int type, int count) {
      // while a snapshot is being read, new samples are parked and written to the ring later
      if (this.reading.get()) {
         // At most 501 samples are parked, because one more is still added when the size is
         // exactly 500; later ones are dropped.
         if (this.pendingSamples.size() <= 500) {
            LooperMonitor3.DispatchSample sample = new LooperMonitor3.DispatchSample();
            this.fillSample(sample, wallMs, cpuMs, name, type, count);
            this.pendingSamples.add(sample);
         }

      } else {
         // Parked samples go in first and in arrival order, so the ring stays in time order; each
         // can overwrite an old slot.
         Iterator iterator = this.pendingSamples.iterator();

         while(iterator.hasNext()) {
            LooperMonitor3.DispatchSample[] ring = this.samples;
            int index = this.writeIndex;
            ring[index] = (LooperMonitor3.DispatchSample)iterator.next();
            this.writeIndex = this.nextIndex();
         }

         this.pendingSamples.clear();
         LooperMonitor3.DispatchSample[] ring = this.samples;
         int index = this.writeIndex;
         // A slot is allocated once and then refilled in place, so the sample object already in an
         // overwritten slot is reused.
         if (ring[index] == null) {
            ring[index] = new LooperMonitor3.DispatchSample();
         }

         LooperMonitor3.DispatchSample slot = this.samples[this.writeIndex];
         if (slot != null) {
            this.fillSample(slot, wallMs, cpuMs, name, type, count);
         }

         this.writeIndex = this.nextIndex();
      }
   }

   /**
    * Elapsed time of the dispatch in progress, measured from the last onDispatchStart; before any
    * start, both times are 0.
    */
   public LooperMonitor3.DispatchSample getCurrentSample() {
      long startWall = this.startWallTime;
      if (startWall != 0L && this.startCpuTime != 0L) {
         this.currentSample.wallMs = SystemClock.uptimeMillis() - startWall;
         this.currentSample.cpuMs = SystemClock.currentThreadTimeMillis() - this.startCpuTime;
      } else {
         LooperMonitor3.DispatchSample sample = this.currentSample;
         sample.wallMs = 0L;
         sample.cpuMs = 0L;
      }

      LooperMonitor3.DispatchSample sample = this.currentSample;
      sample.name = this.currentName;
      return sample;
   }

   public List<LooperMonitor3.DispatchSample> getRecentSamples() {
      // While the flag is set, recordDispatch parks samples instead of moving writeIndex during
      // the copy.
      this.reading.compareAndSet(false, true);
      ArrayList<LooperMonitor3.DispatchSample> result = new ArrayList<>();
      // the oldest entries of the ring start at the write position
      for (int index = this.writeIndex; index < 100; index++) {
         LooperMonitor3.DispatchSample sample = this.samples[index];
         if (sample != null) {
            // Clones are returned, so later refills of the slot do not change the caller's list.
            result.add(sample.clone());
         }
      }

      // Example: after 3 writes writeIndex is 3, so slots 3 to 99 are null and skipped, and then
      // slots 0 to 2 follow in write order.
      for (int index = 0; index < this.writeIndex; index++) {
         LooperMonitor3.DispatchSample sample = this.samples[index];
         if (sample != null) {
            result.add(sample.clone());
         }
      }

      // A run of short dispatches not yet recorded is appended as a type 1 entry labelled with
      // lastName.
      if (this.mergedCount >= 1) {
         LooperMonitor3.DispatchSample merged = new LooperMonitor3.DispatchSample();
         merged.wallMs = this.slowWallTotal;
         merged.cpuMs = this.slowCpuTotal;
         merged.name = this.lastName;
         merged.type = 1;
         merged.count = this.mergedCount;
         merged.timestamp = System.currentTimeMillis();
         result.add(merged);
      }

      this.reading.compareAndSet(true, false);
      return result;
   }

   public ArrayList<LooperMonitor3.MessageInfo> getQueuedMessages() {
      try {
         long now = SystemClock.uptimeMillis();
         ArrayList<LooperMonitor3.MessageInfo> messages = new ArrayList<>();
         // The head message of the queue and each message's link are read through reflection, with
         // class, field and method names from StringDecoder; the method is invoked on looper to
         // get its MessageQueue.
         Field headField = Class.forName(StringDecoder._se_v1("").intern()).getDeclaredField(StringDecoder._se_v1("").intern());
         headField.setAccessible(true);
         Method queueMethod = Class.forName(StringDecoder._se_v1("").intern()).getMethod(StringDecoder._se_v1("").intern());
         queueMethod.setAccessible(true);
         Message head = (Message)headField.get((MessageQueue)queueMethod.invoke(this.looper));
         int count;
         if (head != null) {
            messages.add(this.buildMessageInfo(head, now));
            count = 1;
         } else {
            count = 0;
         }

         Field nextField = Class.forName(StringDecoder._se_v1("").intern()).getDeclaredField(StringDecoder._se_v1("").intern());
         nextField.setAccessible(true);
         Message message = (Message)nextField.get(head);

         // The head counts as the first entry, so at most 50 messages are listed.
         for(; message != null && count < 50; ++count, message = (Message)nextField.get(message)) {
            messages.add(this.buildMessageInfo(message, now));
         }

         return messages;
      } catch (Throwable e) {
         return null;
      }
   }

   @Override
   public void onDispatchEnd(String name, long endTime, long threadTime) {
      long startWall = this.startWallTime;
      // An end with no recorded start is ignored.
      if (startWall <= 0L) {
         return;
      }

      this.endWallTime = endTime;
      // The CPU end time is read from SystemClock here, while the wall end time comes from the
      // endTime argument.
      this.endCpuTime = SystemClock.currentThreadTimeMillis();
      long wallMs = this.endWallTime - startWall;
      long cpuMs = this.endCpuTime - this.startCpuTime;
      // A dispatch over 200 ms first flushes any pending merged run under lastName, which keeps
      // the ring in time order, and is then stored on its own as type 0.
      if (wallMs > 200L) {
         if (this.mergedCount >= 1) {
            this.recordDispatch(this.slowWallTotal, this.slowCpuTotal, this.lastName, 1, this.mergedCount);
            this.mergedCount = 0;
            this.slowWallTotal = 0L;
            this.slowCpuTotal = 0L;
         }

         this.recordDispatch(wallMs, cpuMs, name, 0, 1);
      } else {
         // short dispatches are merged until their total passes the threshold
         this.slowWallTotal += wallMs;
         this.slowCpuTotal += cpuMs;
         ++this.mergedCount;
         // Example: dispatches of 80, 90 and 50 ms give totals of 80, 170 and 220; the third
         // passes 200 and is recorded as one type 1 sample with count 3 under the current name.
         if (this.slowWallTotal > 200L) {
            this.recordDispatch(this.slowWallTotal, this.slowCpuTotal, name, 1, this.mergedCount);
            this.mergedCount = 0;
            this.slowWallTotal = 0L;
            this.slowCpuTotal = 0L;
         }
      }

      // Kept so that a later flush can label the merged run.
      this.lastName = name;
   }

   @Override
   public void onDispatchStart(String name, long startTime) {
      this.startWallTime = startTime;
      // startTime is used as the wall start, and the thread CPU time is read now.
      this.startCpuTime = SystemClock.currentThreadTimeMillis();
      this.currentName = name;
      long lastEnd = this.endWallTime;
      // No idle gap is measured before the first onDispatchEnd, because endWallTime is still 0.
      if (lastEnd > 0L) {
         long idleMs = this.startWallTime - lastEnd;
         // Example: an end at 5000 and a start at 6500 give 1500 ms of idle time, which is over
         // 1000, so any merged run is flushed and a type 2 sample with an empty name is stored.
         // Its CPU value is the thread time between the two events.
         if (idleMs > 1000L) {
            if (this.mergedCount >= 1) {
               this.recordDispatch(this.slowWallTotal, this.slowCpuTotal, this.lastName, 1, this.mergedCount);
               this.mergedCount = 0;
               this.slowWallTotal = 0L;
               this.slowCpuTotal = 0L;
            }

            this.recordDispatch(idleMs, this.startCpuTime - this.endCpuTime, "", 2, 1);
         }
      }

   }

   /**
    * whenOffset is the message's due time minus the snapshot time, so a negative value means the
    * message was already due; a null callback or target becomes an empty string.
    */
   public final LooperMonitor3.MessageInfo buildMessageInfo(Message message, long now) {
      LooperMonitor3.MessageInfo info = new LooperMonitor3.MessageInfo();
      info.arg1 = message.arg1;
      info.arg2 = message.arg2;
      info.what = message.what;
      info.whenOffset = message.getWhen() - now;
      String callbackName;
      if (message.getCallback() == null) {
         callbackName = "";
      } else {
         callbackName = message.getCallback().toString();
      }

      info.callbackName = callbackName;
      String targetName;
      if (message.getTarget() != null) {
         targetName = message.getTarget().toString();
      } else {
         targetName = "";
      }

      info.targetName = targetName;
      return info;
   }

   @Override
   public boolean isOpen() {
      return true;
   }

   public class DispatchSample implements Cloneable {
      public int type;
      public long wallMs = 0L;
      public long cpuMs = 0L;
      public int count = 0;
      public String name = "";
      public long timestamp = 0L;

      @Override
      public LooperMonitor3.DispatchSample clone() {
         try {
            LooperMonitor3.DispatchSample copy = (LooperMonitor3.DispatchSample)super.clone();
            copy.cpuMs = this.cpuMs;
            copy.wallMs = this.wallMs;
            copy.name = this.name;
            copy.type = this.type;
            copy.count = this.count;
            copy.timestamp = this.timestamp;
            return copy;
         } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this exception cannot arise and is turned into an
            // AssertionError.
            throw new AssertionError();
         }
      }

      /**
       * True only for type 0, a dispatch recorded on its own.
       */
      public boolean isSingleDispatch() {
         return this.type == 0;
      }

      @Override
      public String toString() {
         // Fields are joined with separator strings from StringDecoder in the order wall, CPU,
         // name, type, count and timestamp.
         StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
         builder.append(this.wallMs);
         builder.append(StringDecoder._se_v1("").intern());
         builder.append(this.cpuMs);
         builder.append(StringDecoder._se_v1("").intern());
         builder.append(this.name);
         builder.append(StringDecoder._se_v1("").intern());
         builder.append(this.type);
         builder.append(StringDecoder._se_v1("").intern());
         builder.append(this.count);
         builder.append(StringDecoder._se_v1("").intern());
         builder.append(this.timestamp);
         return builder.toString();
      }
   }

   public class MessageInfo {
      public int arg1;
      public int arg2;
      public int what;
      /**
       * Milliseconds until the message is due, relative to the moment the queue was read.
       */
      public long whenOffset;
      public String callbackName;
      public String targetName;
   }
}
