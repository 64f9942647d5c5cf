package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 崩溃记录的保存、挑选与上报
 */
public class CrashStorage {
    /** 同一条崩溃最多尝试上报的次数 */
    public static final int MAX_UPLOAD_RETRY = 3;
    public static final int MAX_RECORDS = 20;

    public final int type;
    public final Context context;
    public final rh dispatcher;
    public final DbStore dbStore;
    public final StrategyManager strategyManager;
    public final ReportConfig.Transport callback;
    public CrashObserver observer;
    public final List<CrashDetailBean> records = Collections.synchronizedList(new ArrayList<CrashDetailBean>());
    private final AtomicLong nextId = new AtomicLong(1);

    public CrashStorage(int type, Context context, rh dispatcher, DbStore dbStore,
            StrategyManager strategyManager, ReportConfig.Transport callback, CrashObserver observer) {
        this.type = type;
        this.context = context;
        this.dispatcher = dispatcher;
        this.dbStore = dbStore;
        this.strategyManager = strategyManager;
        this.callback = callback;
        this.observer = observer;
    }

    /** 保存记录；同一堆栈摘要只保留一条，次数累加；超过上限时丢弃最旧的 */
    public void saveRecord(CrashDetailBean bean) {
        if (bean == null) {
            return;
        }
        synchronized (records) {
            for (CrashDetailBean old : records) {
                if (old != bean && old.D != null && old.D.equals(bean.D) && !old.g) {
                    old.C++;
                    old.A = bean.A;
                    return;
                }
            }
            if (!records.contains(bean)) {
                if (bean.b < 0) {
                    bean.b = nextId.getAndIncrement();
                }
                records.add(bean);
                while (records.size() > MAX_RECORDS) {
                    records.remove(0);
                }
            }
        }
    }

    /** 交给观察者；返回 true 表示已被处理，不再上报 */
    public boolean handleCrash(CrashDetailBean bean, boolean isNative) {
        saveRecord(bean);
        CrashObserver crashObserver = this.observer;
        return crashObserver != null && crashObserver.onCrash(bean);
    }

    public void notifyHandleEnd(CrashDetailBean bean) {
        CrashObserver crashObserver = this.observer;
        if (crashObserver != null) {
            crashObserver.onCrashHandleEnd(bean);
        }
    }

    public void uploadCrashBean(CrashDetailBean bean, long delayMillis, boolean isNative) {
        if (bean == null || dispatcher == null) {
            return;
        }
        CrashReportJsonBuilder.uploadSingleCrash(context, dispatcher, bean, delayMillis / 1000L, false);
    }

    public void uploadCrashList(List<CrashDetailBean> list, long delayMillis, boolean isAnr, boolean b1, boolean b2) {
        CrashReportJsonBuilder.uploadCrashList(context, dispatcher, list, delayMillis / 1000L, isAnr);
    }

    /** 未上报成功且重试次数未用完的记录 */
    public List<CrashDetailBean> collectCrashesForUpload() {
        List<CrashDetailBean> result = new ArrayList<>();
        synchronized (records) {
            for (CrashDetailBean bean : records) {
                if (!bean.g && bean.u < MAX_UPLOAD_RETRY) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    public List<CrashRecord> loadLocalRecords() {
        List<CrashRecord> result = new ArrayList<>();
        synchronized (records) {
            for (CrashDetailBean bean : records) {
                CrashRecord record = new CrashRecord();
                record.id = bean.b;
                record.crashId = bean.d;
                record.time = bean.A;
                record.uploaded = bean.g;
                record.retryCount = bean.u;
                result.add(record);
            }
        }
        return result;
    }

    public List<CrashDetailBean> loadBeansByRecords(List<CrashRecord> list) {
        List<CrashDetailBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        synchronized (records) {
            for (CrashRecord record : list) {
                for (CrashDetailBean bean : records) {
                    if (bean.b == record.id) {
                        result.add(bean);
                    }
                }
            }
        }
        return result;
    }

    public byte[] serializeCrashReports(List<CrashDetailBean> beans, boolean compress) {
        ItemListStruct struct = j3.a(context, beans, UserMetaData.peekInstance());
        byte[] data = ue.a(struct);
        return compress ? ReportUtils.compressOrEncode(data, 2) : data;
    }
}
