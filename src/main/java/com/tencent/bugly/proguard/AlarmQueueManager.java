/*
 * Tracks alarm records across four concurrent queues and releases them in batches once enough of
 * them have fired within the last ten minutes. enqueue routes a record to idleQueue when its
 * retryCount is 0 or 2, and to pendingQueue otherwise. activate later moves a matching record from
 * pendingQueue to activeQueue, or from idleQueue to completedQueue, and stamps its endTime.
 * takeReadyAlarms and takeReadyIdleAlarms each scan one pair of queues, flag the qualifying
 * records as finished, and return them only when their number exceeds that pair's threshold.
 * removeExpired drops records whose triggerTime is ten or more minutes old from all four queues.
 */
package com.tencent.bugly.proguard;

import android.app.AlarmManager;
import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AlarmQueueManager {
  /**
   * takeReadyAlarms returns a batch only when the ready count is strictly greater than this value,
   * so a threshold of 2 needs at least 3 ready records.
   */
  public long firstGroupThreshold;
  public long secondGroupThreshold;

  public ConcurrentLinkedQueue<StackRecord> pendingQueue = new ConcurrentLinkedQueue<>();
  public ConcurrentLinkedQueue<StackRecord> activeQueue = new ConcurrentLinkedQueue<>();
  public ConcurrentLinkedQueue<StackRecord> idleQueue = new ConcurrentLinkedQueue<>();
  public ConcurrentLinkedQueue<StackRecord> completedQueue = new ConcurrentLinkedQueue<>();

  public AlarmQueueManager(long firstGroupThreshold, long secondGroupThreshold) {
    this.firstGroupThreshold = firstGroupThreshold;
    this.secondGroupThreshold = secondGroupThreshold;
  }

  // 按 PendingIntent 或监听器查找闹钟记录
  public final StackRecord findAlarm(PendingIntent alarmIntent,
                                                    AlarmManager.OnAlarmListener listener,
                                                    ConcurrentLinkedQueue<StackRecord> taskList) {
    // Matching compares object identity, and the first hit wins. A record matches if either its
    // intent or its listener is the same object, and its null fields never match, so a caller
    // passing null for one argument searches by the other only.
    for (StackRecord task : taskList) {
      if (task instanceof AlarmTask) {
        AlarmTask t = (AlarmTask) task;
        if ((t.alarmIntent != null && t.alarmIntent == alarmIntent) ||
            (t.alarmListener != null && t.alarmListener == listener)) {
          return t;
        }
      }
    }
    return null;
  }

  public void removeExpired(long now) {
    removeExpiredFrom(now, pendingQueue);
    removeExpiredFrom(now, activeQueue);
    removeExpiredFrom(now, idleQueue);
    removeExpiredFrom(now, completedQueue);
  }

  public final void removeExpiredFrom(long now, ConcurrentLinkedQueue<StackRecord> buffer) {
    // Expired records are gathered first and removed only after the scan is done.
    ArrayList<StackRecord> expired = new ArrayList<>();
    for (StackRecord task : buffer) {
      AlarmTask t = (AlarmTask) task;
      // The window is 10 * 60 * 1000 = 600000 ms, so a record triggered at time t is dropped once
      // now >= t + 600000.
      if (now - t.triggerTime >= 10 * 60 * 1000L) {
        expired.add(t);
      }
    }
    for (StackRecord t : expired) {
      buffer.remove(t);
    }
  }

  public void activate(PendingIntent alarmIntent, AlarmManager.OnAlarmListener listener) {
    // pendingQueue is searched first, and a hit there returns early, so idleQueue is searched only
    // when the pending search finds nothing.
    StackRecord pending = findAlarm(alarmIntent, listener, pendingQueue);
    if (pending != null) {
      pending.endTime = System.currentTimeMillis();
      pendingQueue.remove(pending);
      activeQueue.add(pending);
      return;
    }
    StackRecord idle = findAlarm(alarmIntent, listener, idleQueue);
    if (idle != null) {
      idle.endTime = System.currentTimeMillis();
      idleQueue.remove(idle);
      completedQueue.add(idle);
    }
  }

  public void enqueue(StackRecord pendingAlarm) {
    AlarmTask task = (AlarmTask) pendingAlarm;
    // Retry counts 0 and 2 go to the idle/completed pair, and every other count goes to the
    // pending/active pair. The contains check, which uses equals, keeps a record from being queued
    // twice.
    if (task.retryCount == 0 || task.retryCount == 2) {
      if (!idleQueue.contains(pendingAlarm)) {
        idleQueue.add(pendingAlarm);
      }
    } else {
      if (!pendingQueue.contains(pendingAlarm)) {
        pendingQueue.add(pendingAlarm);
      }
    }
  }

  public final void markConsumed(ArrayList<StackRecord> alarms) {
    for (StackRecord alarm : alarms) {
      // Once a record is flagged, isReady rejects it on later scans, even though it stays queued
      // until removeExpired drops it.
      alarm.isFinished = true;
    }
  }

  public final boolean isReady(AlarmTask task, long now,
                          ConcurrentLinkedQueue<StackRecord> buffer,
                          ConcurrentLinkedQueue<StackRecord> extraBuffer) {
    // 是否在 extraBuffer 中
    if (extraBuffer.contains(task)) {
      // 记录时间 > 触发时间且 10分钟内触发的闹钟
      if (task.endTime > task.triggerTime
          && now - task.triggerTime < 10 * 60 * 1000L
          && !task.isFinished) {
        return true;
      }
    }
    // 是否在 buffer 中
    if (buffer.contains(task)) {
      if (task.triggerTime < now
          && now - task.triggerTime < 10 * 60 * 1000L
          && !task.isFinished) {
        return true;
      }
    }
    return false;
  }

  public ArrayList<StackRecord> takeReadyAlarms(long now) {
    ArrayList<StackRecord> bag = new ArrayList<>();
    // Each record is tested against both queues regardless of which one it came from, so a record
    // sitting in both could be added to the bag twice.
    for (StackRecord record : pendingQueue) {
      AlarmTask task = (AlarmTask) record;
      if (isReady(task, now, pendingQueue, activeQueue)) {
        bag.add(record);
      }
    }
    for (StackRecord record : activeQueue) {
      AlarmTask task = (AlarmTask) record;
      if (isReady(task, now, pendingQueue, activeQueue)) {
        bag.add(record);
      }
    }
    // Below the threshold an empty list comes back and nothing is flagged, so the same records can
    // qualify again on the next call.
    if (bag.size() > firstGroupThreshold) {
      markConsumed(bag);
      return bag;
    }
    return new ArrayList<>();
  }

  public ArrayList<StackRecord> takeReadyIdleAlarms(long now) {
    ArrayList<StackRecord> bag = new ArrayList<>();
    for (StackRecord record : idleQueue) {
      AlarmTask task = (AlarmTask) record;
      if (isReady(task, now, idleQueue, completedQueue)) {
        bag.add(record);
      }
    }
    for (StackRecord record : completedQueue) {
      AlarmTask task = (AlarmTask) record;
      if (isReady(task, now, idleQueue, completedQueue)) {
        bag.add(record);
      }
    }
    if (bag.size() > secondGroupThreshold) {
      markConsumed(bag);
      return bag;
    }
    return new ArrayList<>();
  }

}
