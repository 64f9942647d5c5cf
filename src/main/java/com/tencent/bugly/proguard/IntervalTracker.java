/*
 * Tracks StackRecords for time-based checks. addRecord queues a record in recentRecords and opens
 * an interval at its start time, while historyRecords holds records that carry an end time. The
 * three collect and check methods scan both queues against the current time and set a per-record
 * flag, so a record already returned is kept out of later results for that criterion. Lengths come
 * from mergeIntervalsLength, which unions intervals so shared time is counted once.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class IntervalTracker {
    /**
     * Records added through addRecord, deduplicated by equals; their end is taken to be the
     * current time.
     */
    public ConcurrentLinkedQueue<StackRecord> recentRecords;
    /**
     * Records with a finished span; endTime is read only from this queue.
     */
    public ConcurrentLinkedQueue<StackRecord> historyRecords;
    /**
     * One interval per distinct record start time; an end of 0 marks an interval that is still
     * open.
     */
    public ConcurrentLinkedQueue<Interval> intervals;
    /**
     * Minimum age for recent records, or minimum duration for history records, before
     * collectAndMarkExpired reports them.
     */
    public long timeoutMs;
    /**
     * collectAndMarkRecent reports only when strictly more than this many records qualify.
     */
    public long minCount;
    /**
     * checkAndMarkOverThreshold reports only when the merged coverage strictly exceeds this.
     */
    public long threshold;
    /**
     * Set by each checkAndMarkOverThreshold call to the merged coverage it computed.
     */
    public long coveredDuration;

    public IntervalTracker(long timeoutMs, long minCount, long threshold) {
        this.recentRecords = new ConcurrentLinkedQueue<>();
        this.historyRecords = new ConcurrentLinkedQueue<>();
        this.timeoutMs = timeoutMs;
        this.minCount = minCount;
        this.threshold = threshold;
        this.intervals = new ConcurrentLinkedQueue<>();
    }

    /**
     * Closes open intervals (end 0) at now, working on copies so the stored ones keep end 0.
     * Example: [100,0] and [150,300] at now=400 become [100,400] and [150,300], giving 300.
     */
    public long totalCoveredSince(long now) {
        ArrayList<Interval> snapshot = new ArrayList<>();
        Iterator<Interval> iterator = this.intervals.iterator();

        while (iterator.hasNext()) {
            Interval interval = iterator.next();
            // Open intervals are treated as lasting until now
            Interval copy = this.new Interval(interval.start, now);
            if (interval.end != 0L) {
                copy.end = interval.end;
            }

            snapshot.add(copy);
        }

        return this.mergeIntervalsLength(snapshot);
    }

    // Merges overlapping intervals and returns the total length they cover
    public long mergeIntervalsLength(ArrayList<Interval> input) {
        // Each input is folded into a sorted list of disjoint intervals, and the input objects are
        // changed in place by mergeInto. Example: [0,10], [5,20] and [30,40] become [0,20] and
        // [30,40], for a total of 30.
        int size = input.size();
        ArrayList<Interval> merged = new ArrayList<>();

        for (int index = 0; index < size; ++index) {
            Interval current = input.get(index);
            ArrayList<Interval> overlapping = this.findOverlapping(current, merged);
            merged.removeAll(overlapping);
            current = this.mergeInto(current, overlapping);
            merged.add(current);
            Collections.sort(merged);
        }

        long total = 0L;

        for (Interval interval : merged) {
            total += interval.end - interval.start;
        }

        return total;
    }

    public final ArrayList<Interval> findOverlapping(Interval target, ArrayList<Interval> candidates) {
        ArrayList<Interval> result = new ArrayList<>();
        Iterator<Interval> iterator = candidates.iterator();

        while (iterator.hasNext()) {
            Interval candidate = iterator.next();
            // The comparisons are strict, so [0,10] and [10,20] stay separate, which gives the
            // same total.
            if (target.end > candidate.start && target.start < candidate.end) {
                result.add(candidate);
            }
        }

        return result;
    }

    public final Interval mergeInto(Interval target, ArrayList<Interval> overlapping) {
        if (overlapping.size() == 0) {
            return target;
        } else {
            long start = target.start;
            long end = target.end;
            // Candidates come from the sorted, disjoint list, so the first has the smallest start
            // and the last has the largest end.
            start = Math.min(start, overlapping.get(0).start);
            end = Math.max(end, overlapping.get(overlapping.size() - 1).end);
            target.start = start;
            target.end = end;
            return target;
        }
    }

    public void addRecord(StackRecord record) {
        if (!this.recentRecords.contains(record)) {
            this.recentRecords.add(record);
        }

        boolean found = false;
        Iterator<Interval> iterator = this.intervals.iterator();

        while (iterator.hasNext()) {
            Interval interval = iterator.next();
            // Matching is by start time only, so two records with the same start share one
            // interval.
            if (interval.start == record.startTime) {
                found = true;
            }
        }

        if (!found) {
            // totalCoveredSince closes this open interval at its query time.
            Interval interval = this.new Interval(record.startTime, 0L);
            this.intervals.add(interval);
        }

    }

    // Drops history records that started ten minutes or more before now
    public void removeExpired(long now) {
        // Only historyRecords is pruned. Matches are gathered first and removed in a second pass.
        ArrayList<StackRecord> expired = new ArrayList<>();
        Iterator<StackRecord> iterator = this.historyRecords.iterator();

        while (iterator.hasNext()) {
            StackRecord record = iterator.next();
            if (now - record.startTime >= 600000L) {
                expired.add(record);
            }
        }

        iterator = expired.iterator();

        while (iterator.hasNext()) {
            StackRecord record = iterator.next();
            this.historyRecords.remove(record);
        }
    }

    /**
     * Takes unreported records from both queues that started less than ten minutes ago. It returns
     * and marks them only if there are more than minCount of them. With minCount 3, four records
     * are all returned; three returns an empty list and marks none.
     */
    public ArrayList<StackRecord> collectAndMarkRecent(long now) {
        ArrayList<StackRecord> result = new ArrayList<>();
        Iterator<StackRecord> iterator = this.recentRecords.iterator();

        while (iterator.hasNext()) {
            StackRecord record = iterator.next();
            if (!record.countReported && now - record.startTime < 600000L) {
                result.add(record);
            }
        }

        iterator = this.historyRecords.iterator();

        while (iterator.hasNext()) {
            StackRecord record = iterator.next();
            if (!record.countReported && now - record.startTime < 600000L) {
                result.add(record);
            }
        }

        if ((long) result.size() > this.minCount) {
            iterator = result.iterator();

            while (iterator.hasNext()) {
                StackRecord record = iterator.next();
                record.countReported = true;
            }

            return result;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Recent records are judged by age and history records by their own duration; either at or
     * over timeoutMs qualifies. No count condition applies.
     */
    public ArrayList<StackRecord> collectAndMarkExpired(long now) {
        ArrayList<StackRecord> result = new ArrayList<>();
        Iterator<StackRecord> iterator = this.recentRecords.iterator();

        StackRecord record;
        while (iterator.hasNext()) {
            record = iterator.next();
            if (!record.timeoutReported && now - record.startTime >= this.timeoutMs) {
                result.add(record);
                record.timeoutReported = true;
            }
        }

        iterator = this.historyRecords.iterator();

        while (iterator.hasNext()) {
            record = iterator.next();
            if (!record.timeoutReported && record.endTime - record.startTime >= this.timeoutMs) {
                result.add(record);
                record.timeoutReported = true;
            }
        }

        return result;
    }

    /**
     * Every record in both queues adds a span to the coverage, even old or already reported ones.
     * Only unreported records under ten minutes old can be returned.
     */
    public ArrayList<StackRecord> checkAndMarkOverThreshold(long now) {
        ArrayList<StackRecord> result = new ArrayList<>();
        ArrayList<Interval> spans = new ArrayList<>();
        Iterator<StackRecord> iterator = this.recentRecords.iterator();

        StackRecord record;
        while (iterator.hasNext()) {
            record = iterator.next();
            if (!record.durationReported && now - record.startTime < 600000L) {
                result.add(record);
            }

            Interval span = this.new Interval(record.startTime, now);
            spans.add(span);
        }

        iterator = this.historyRecords.iterator();

        while (iterator.hasNext()) {
            record = iterator.next();
            if (!record.durationReported && now - record.startTime < 600000L) {
                result.add(record);
            }

            spans.add(this.new Interval(record.startTime, record.endTime));
        }

        this.coveredDuration = this.mergeIntervalsLength(spans);
        // Example: spans [0,500] and [300,900] cover 900, so threshold 800 marks and returns the
        // candidates, and threshold 900 returns none.
        if (this.coveredDuration > this.threshold) {
            iterator = result.iterator();

            while (iterator.hasNext()) {
                StackRecord marked = iterator.next();
                marked.durationReported = true;
            }

            return result;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Time span ordered by its start only.
     */
    public class Interval implements Comparable<Interval> {
        public long start;
        public long end;

        public Interval(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public int compareTo(Interval other) {
            return Long.compare(this.start, other.start);
        }

    }

}
