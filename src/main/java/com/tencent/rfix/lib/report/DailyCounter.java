/*
 * Keeps three daily counters for patch, load and fail, each paired with the time it was last set,
 * and stores them through the inherited store. A getter returns its counter only when that
 * counter's timestamp falls on today's calendar day, and returns 0 otherwise, so values reset each
 * day without clearing storage. load() reads all six values with default 0. Setters change memory
 * only, so save() must be called to write them back.
 */
package com.tencent.rfix.lib.report;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.base.ConfigBase;
import com.tencent.rfix.loader.log.RFixLog;

import java.util.Calendar;
import java.util.Date;

/**
 * RFix 数据统计
 */
public class DailyCounter extends ConfigBase {

    /**
     * Last counts given to the setters; a count is valid only on the day of its matching
     * timestamp.
     */
    private int patchCount;
    private int loadCount;
    private int failCount;

    /**
     * Epoch milliseconds from System.currentTimeMillis(); the load default of 0 is never today, so
     * getters return 0 until a count is set.
     */
    private long patchTime;
    private long loadTime;
    private long failTime;

    public DailyCounter(Context context) {
        super(context, StringDecoder._se_v1("").intern());
    }

    /**
     * 是否为同一天
     */
    private boolean isSameDay(long timestamp) {
        // 当前时间
        Calendar today = Calendar.getInstance();
        // 计数时间
        Calendar counterDay = Calendar.getInstance();
        // Both calendars use the default time zone. Comparing YEAR as well as DAY_OF_YEAR matters
        // because day numbers repeat every year. For example, 23:59 and 00:01 the next day differ
        // in DAY_OF_YEAR, so the count resets.
        counterDay.setTime(new Date(timestamp));
        return (counterDay.get(Calendar.YEAR) == today.get(Calendar.YEAR))
            && (counterDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * 获取补丁计数
     */
    public int getPatchCount() {
        // A count set on an earlier day reads as 0, not as its stored value.
        if (isSameDay(patchTime)) {
            return patchCount;
        }
        return 0;
    }

    /**
     * 设置补丁计数
     */
    public void setPatchCount(int count) {
        this.patchCount = count;
        // Stamping the current time makes this count today's count, even if the value is
        // unchanged.
        this.patchTime = System.currentTimeMillis();
    }

    @Override
    public void load() {
        super.load();
        // All six fields are read after the base load; a missing key falls back to 0.
        patchCount = store.getInt(StringDecoder._se_v1("").intern(), 0);
        loadCount = store.getInt(StringDecoder._se_v1("").intern(), 0);
        failCount = store.getInt(StringDecoder._se_v1("").intern(), 0);
        patchTime = store.getLong(StringDecoder._se_v1("").intern(), 0L);
        loadTime = store.getLong(StringDecoder._se_v1("").intern(), 0L);
        failTime = store.getLong(StringDecoder._se_v1("").intern(), 0L);
        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this);
    }

    /**
     * 获取加载计数
     */
    public int getLoadCount() {
        if (isSameDay(loadTime)) {
            return loadCount;
        }
        return 0;
    }

    /**
     * 设置加载计数
     */
    public void setLoadCount(int count) {
        this.loadCount = count;
        this.loadTime = System.currentTimeMillis();
    }

    /**
     * 获取失败计数
     */
    public int getFailCount() {
        if (isSameDay(failTime)) {
            return failCount;
        }
        return 0;
    }

    /**
     * 设置失败计数
     */
    public void setFailCount(int count) {
        this.failCount = count;
        this.failTime = System.currentTimeMillis();
    }

    @Override
    public void save() {
        store.putInt(StringDecoder._se_v1("").intern(), patchCount);
        store.putInt(StringDecoder._se_v1("").intern(), loadCount);
        store.putInt(StringDecoder._se_v1("").intern(), failCount);
        store.putLong(StringDecoder._se_v1("").intern(), patchTime);
        store.putLong(StringDecoder._se_v1("").intern(), loadTime);
        store.putLong(StringDecoder._se_v1("").intern(), failTime);
        // The base save runs only after all six values are put into the store.
        super.save();
        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this);
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern()
            + patchCount + StringDecoder._se_v1("").intern()
            + loadCount + StringDecoder._se_v1("").intern()
            + failCount + StringDecoder._se_v1("").intern()
            + patchTime + StringDecoder._se_v1("").intern()
            + loadTime + StringDecoder._se_v1("").intern()
            + failTime + '}';
    }
}
