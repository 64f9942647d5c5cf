/*
 * Collects per-process user session records (UserInfoBean) in a local database table, prunes them,
 * and uploads them to a report server. createUserInfo snapshots UserMetaData into a bean.
 * SaveAndUploadTask stores the bean and can then start processRecords, which reads the process's
 * rows back, queues excess and already-sent rows for deletion, throttles on recent activity and
 * passes the rest to uploadBeans. A bean counts as sent once its g field holds a timestamp, which
 * uploadBeans writes back after a confirmed send or when shouldUpload refuses the send. The
 * scheduled tasks share the instance fields mode, checkInterval and nextUploadTime, and
 * processRecords is synchronized so that one instance runs one prune-and-upload pass at a time.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also listens to ActivityTracker2 value changes; the constructor registers it only when the
 * activity config allows tracking.
 */
public class UserInfoManager implements ActivityTracker2.ValueListener {

    /**
     * One day in milliseconds; the window used by isSameDay and the step to the next daily upload
     * in scheduleNextUpload.
     */
    public static final long DAY_MILLIS;
    public static final String EMPTY_TEXT;
    /**
     * Exclusive upper bound (7 days) for values accepted by setCheckInterval.
     */
    public static final long MAX_AGE_MILLIS;
    /**
     * deleteBeans builds its delete clause from at most this many beans per call.
     */
    public static final int MAX_BATCH_SIZE;
    /**
     * Row cap per process: insertBean drops unforced, non-type-1 beans once this many rows exist,
     * and moveExcessBeans queues the oldest rows above it for deletion.
     */
    public static final int MAX_RECORD_COUNT = 20;

    /**
     * Static switch read by shouldUpload; when false the file-based time gate is skipped and
     * uploads are allowed.
     */
    public static boolean enabled = true;
    /**
     * Minimum gap between gated uploads, checked in shouldUpload against the stored timestamp.
     */
    public long checkInterval;
    public Context context;
    /**
     * When false, canUpload returns false and SaveAndUploadTask does nothing.
     */
    public boolean active;
    /**
     * Counter bumped by scheduleRecord for modes 1 and 3; uploadBeans and buildBody only test
     * whether it equals exactly 1.
     */
    public int mode;
    /**
     * Target time for PeriodicUploadTask, set by scheduleNextUpload.
     */
    public long nextUploadTime;

    static {
        EMPTY_TEXT = "";
        DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
        MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7);
        MAX_BATCH_SIZE = 50;
    }

    public UserInfoManager(Context context, boolean active) {
        // Default of 5 minutes is set before the try, so a missing or unparsable stored value
        // leaves it in place.
        this.checkInterval = TimeUnit.MINUTES.toMillis(5);
        this.context = context;
        this.active = active;
        try {
            String localPref = ReportUtils.getPrefString(EMPTY_TEXT, EMPTY_TEXT);
            // If parsing throws, control jumps to the catch and the tracker registration below is
            // skipped as well.
            this.checkInterval = Long.parseLong(localPref);
            IConfigItem configItem = ConfigRegistry.getInstance().getConfig(EMPTY_TEXT);
            boolean useThirdSdk = false;
            // useThirdSdk ends up true only when the config is a UserActivityConfig that is
            // enabled and also has tracking enabled.
            if ((configItem instanceof UserActivityConfig) && (useThirdSdk = ((UserActivityConfig) configItem).isEnabled())) {
                useThirdSdk = ((UserActivityConfig) configItem).isTrackingEnabled();
            }
            // The cast below is reached only when useThirdSdk is true, which implies the
            // instanceof check passed.
            if (useThirdSdk) {
                ActivityTracker2.getInstance().setEnabled(true);
                ActivityTracker2.getInstance().addListener(this);
                ActivityTracker2.getInstance().setInterval(((UserActivityConfig) configItem).getTrackingInterval());
            }
        } catch (Throwable th) {
            LogHelper.errorThrowable(th);
        }
    }

    /**
     * Removes from list every bean whose send time g is set (not -1). Of those, beans created
     * before today's start also go to list2 for deletion; sent beans created today are kept in the
     * database but not uploaded again. Example: a bean with g set and f from yesterday is removed
     * and queued; the same bean with f from this morning is only removed.
     */
    public static void moveSentBeans(List<UserInfoBean> list, List<UserInfoBean> list2) {
        Iterator<UserInfoBean> it = list.iterator();
        while (it.hasNext()) {
            UserInfoBean next = it.next();
            if (next.g != -1 ) {
                it.remove();
                if (next.f < ReportUtils.getDayStartMillis()) {
                    list2.add(next);
                }
            }
        }
    }

    /**
     * Rebuilds a bean from the row's parcel blob and copies the row id into b. Returns null for a
     * null cursor, a null blob or any read or unmarshal failure; queryBeans treats null as an
     * unreadable row and deletes it.
     */
    public UserInfoBean readBean(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            byte[] blob = cursor.getBlob(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            if (blob == null) {
                return null;
            }
            long id = cursor.getLong(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            UserInfoBean userInfoBean = ReportUtils.unmarshallParcelable(blob, UserInfoBean.CREATOR);
            if (userInfoBean != null) {
                userInfoBean.b = id;
            }
            return userInfoBean;
        } catch (Throwable th) {
            if (!LogHelper.warnThrowable(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    public void scheduleRecord(int mode, boolean flag, long delayMillis) {
        StrategyManager strategyBean = StrategyManager.peekInstance();
        // Proceeds when no strategy manager exists yet, when the strategy's e flag is set, or for
        // modes 1 and 3; any other case only logs.
        if (strategyBean == null || strategyBean.getStrategy().e || mode == 1 || mode == 3) {
            if (mode == 1 || mode == 3) {
                this.mode++;
            }
            // The bean is timestamped now, while the save and upload run after delayMillis.
            UserInfoBean user = createUserInfo(this.context, mode);
            MainTaskExecutor.getInstance().schedule(new SaveAndUploadTask(user, flag), delayMillis);
            return;
        }
        Object[] objArr = new Object[0];
        LogHelper.error(StringDecoder._se_v1("").intern(), objArr);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        UserInfoManager.enabled = enabled;
    }

    /**
     * Sorts beans in place by creation time f, oldest first, using a pairwise exchange sort, then
     * adds the first excess beans to overflow without removing them from beans. Example: 23 beans
     * gives an excess of 3, so the three oldest are added; with 20 or fewer nothing changes and
     * the list is not sorted.
     */
    public static void moveExcessBeans(List<UserInfoBean> beans, List<UserInfoBean> overflow) {
        int excess = beans.size() - MAX_RECORD_COUNT;
        if (excess > 0) {
            for (int outer = 0; outer < beans.size() - 1; outer++) {
                for (int inner = outer + 1; inner < beans.size(); inner++) {
                    if (beans.get(outer).f > beans.get(inner).f) {
                        UserInfoBean temp = beans.get(outer);
                        beans.set(outer, beans.get(inner));
                        beans.set(inner, temp);
                    }
                }
            }
            for (int i = 0; i < excess; i++) {
                overflow.add(beans.get(i));
            }
        }
    }

    /**
     * Counts beans created within sinceMillis before now whose type c is 1, 3 or 4; other types
     * are ignored.
     */
    public static int countRecentBeans(List<UserInfoBean> beans, long sinceMillis) {
        long now = System.currentTimeMillis();
        int count = 0;
        for (UserInfoBean bean : beans) {
            if (bean.f > now - sinceMillis) {
                int type = bean.c;
                if (type == 1 || type == 4 || type == 3) {
                    count++;
                }
            }
        }
        return count;
    }

    public static UserInfoBean createUserInfo(Context context, int type) {
        UserMetaData meta = UserMetaData.getInstance(context);
        UserInfoBean user = new UserInfoBean();
        user.c = type;
        user.d = meta.processPid;
        user.e = meta.getSessionId();
        user.f = System.currentTimeMillis();
        // A g of -1 marks the bean as unsent; moveSentBeans and the upload callback rely on this.
        user.g = -1;
        user.o = meta.versionName;
        // p is 1 only for type-1 records.
        user.p = (type == 1) ? 1 : 0;
        user.m = meta.isAppForeground();
        user.n = meta.initialValue;
        user.h = meta.startTimeMillis;
        user.i = meta.lastTimeMillis;
        user.j = meta.maxTimeMillis;
        user.l = meta.elapsedMillis;
        user.s = meta.getCustomData();
        user.t = meta.getSessionExtras();
        user.q = meta.getSdkStatus();
        user.r = meta.getAppState();
        JSONObject appInfo = AppInfo2.getInstance().getExtraInfo();
        if (appInfo != null) {
            String json = appInfo.toString();
            user.a(StringDecoder._se_v1("").intern(), json);
        }
        return user;
    }

    /**
     * Copies the uuid into k. Does nothing for a null bean or when UserMetaData has not been
     * created yet, because peekInstance does not create it.
     */
    public final void fillUserFields(UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        UserMetaData meta = UserMetaData.peekInstance();
        if (meta == null) {
            return;
        }
        bean.k = meta.getUuid();
    }

    public final void insertBean(UserInfoBean bean, boolean fill) {
        if (bean == null) {
            return;
        }
        // Only unforced inserts of non-type-1 beans are capped. When the process already has 20 or
        // more rows, the bean is logged and dropped.
        if (!fill && bean.c != 1) {
            List<UserInfoBean> beans = queryBeans(UserMetaData.getInstance(context).processPid);
            if (beans != null && beans.size() >= MAX_RECORD_COUNT) {
                LogHelper.info(StringDecoder._se_v1("").intern(), new Object[]{beans.size()});
                return;
            }
        }
        ContentValues values = toContentValues(bean);
        DbStore dbStore = DbStore.getInstance();
        String tableName = StringDecoder._se_v1("").intern();
        long r = dbStore.insert(tableName, values, null, true);
        // A non-negative result is the row id. Storing it in b lets deleteBeans address the row
        // later and makes toContentValues include the id on a later reinsert.
        if (r >= 0) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[]{tableName, r});
            bean.b = r;
        }
    }

    /**
     * Requires an active instance, a dispatcher and a strategy manager. With no strategy loaded
     * yet it allows the upload; otherwise the dispatcher decides for id 1001, the same id
     * uploadBeans sends with.
     */
    public final boolean canUpload() {
        if (!active) {
            return false;
        }
        rh dispatcher = rh.d();
        if (dispatcher == null) {
            return false;
        }
        StrategyManager strategyManager = StrategyManager.peekInstance();
        if (strategyManager == null) {
            return false;
        }
        return !strategyManager.hasStrategy() || dispatcher.a(1001);
    }

    @Override
    public void onValueChanged(String orientation, boolean shouldReport) {
        try {
            // The value is persisted first; a failure here is logged and does not stop the report
            // below.
            ReportUtils.putPrefString(StringDecoder._se_v1("").intern(), orientation);
        } catch (Throwable th) {
            LogHelper.errorThrowable(th);
        }
        if (shouldReport) {
            recordAndUpload(9);
        }
    }

    /**
     * DelayedUploadTask schedules a new one of itself after each run, so one call starts a
     * repeating gated upload every delayMillis.
     */
    public void scheduleDelayed(long delayMillis) {
        MainTaskExecutor.getInstance().schedule(new DelayedUploadTask(delayMillis), delayMillis);
    }

    /**
     * Skips the database insert: the new bean is sent directly with flag true, which bypasses the
     * daily gate but not a disabled config. It is stored only after the send succeeds, already
     * marked as sent.
     */
    public void recordAndUpload(int type) {
        if (!canUpload()) {
            return;
        }
        UserInfoBean user = createUserInfo(context, type);
        fillUserFields(user);
        MainTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadBeans(Collections.singletonList(user), true);
            }
        });
    }

    /**
     * With no executor nothing runs. Errors from processRecords are logged inside the task and do
     * not reach the caller.
     */
    public void uploadAsync(final boolean flag) {
        MainTaskExecutor pool = MainTaskExecutor.getInstance();
        if (pool != null) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        processRecords(flag);
                    } catch (Throwable th) {
                        LogHelper.warnThrowable(th);
                    }
                }
            });
        }
    }

    public void uploadBeans(final List<UserInfoBean> beans, boolean flag) {
        // While UserMetaManager2 reports foreground, nothing is sent or stored, and the beans keep
        // their current state.
        if (UserMetaManager2.getForeground()) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        // When the gate refuses, the beans are still stamped with now and inserted, so the next
        // processRecords pass treats them as sent instead of retrying them.
        if (!shouldUpload(flag)) {
            long now = System.currentTimeMillis();
            for (UserInfoBean bean : beans) {
                bean.g = now;
                insertBean(bean, true);
            }
            LogHelper.warn(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        ActivityTracker2.getInstance().reportIfDue();
        // The wire mode is 1 only when the counter is exactly 1, and 2 otherwise.
        int mode = this.mode == 1 ? 1 : 2;
        // Request, encoded body and packet are built in turn. A null at any stage logs and returns
        // without touching the beans, so they stay unsent in the database.
        ReportRequest request = ue.a(beans, mode);
        if (request == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        byte[] body = ue.a(request);
        if (body == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        ReportInfo packet = ue.a(context, 840, true, body);
        if (packet == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        // Only a successful send stamps and reinserts the beans. On failure g stays -1, so the
        // next pass sends them again.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onUploadStart(int flag) {
            }

            @Override
            public void onUploadFinished(int cmd, RequestHeader2 response, long sentLength, long receivedLength,
                    boolean success, String message, String detail, long elapsed) {
                if (success) {
                    LogHelper.debug("");
                    long now = System.currentTimeMillis();
                    for (UserInfoBean bean : beans) {
                        bean.g = now;
                        insertBean(bean, true);
                    }
                }
            }
        };
        String strategyUrl = StrategyManager.peekInstance().getStrategy().o;
        String strategyFallback = StrategyBean.w;
        UserMetaData meta = UserMetaData.getInstance(context);
        // When metadata is ready, a JSON payload goes to the license report host with the backup
        // host as fallback. Otherwise the packed binary packet goes to the strategy URL with
        // StrategyBean.w as fallback. The last argument differs between the two paths.
        if (meta.isReady()) {
            LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);
            JSONObject payload = buildUploadRequest(packet, request);
            String separator = StringDecoder._se_v1("").intern();
            String suffix = StringDecoder._se_v1("").intern();
            rh.d().a(
                    1001,
                    payload.toString().getBytes(),
                    LicenseChecker.getReportHost() + separator + meta.getPreferredId() + suffix,
                    LicenseChecker.backupReportHost + separator + meta.getPreferredId() + suffix,
                    callback,
                    this.mode == 1,
                    true);
            return;
        }
        LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);
        rh.d().a(
                1001,
                ue.a((Object) packet),
                strategyUrl,
                strategyFallback,
                callback,
                this.mode == 1,
                false);
    }

    public long serverTimeOffset;

    /**
     * The offset is positive when the server clock is ahead. Example: server 10000 and local 9000
     * gives 1000.
     */
    public void updateServerTime(long serverMillis) {
        this.serverTimeOffset = serverMillis - System.currentTimeMillis();
    }

    public void setCheckInterval(long millis) {
        // Only values strictly between 0 and 7 days are kept and persisted under the key the
        // constructor reads; anything else is ignored without notice.
        if (0 < millis && millis < MAX_AGE_MILLIS) {
            this.checkInterval = millis;
            ReportUtils.putPrefString(EMPTY_TEXT, String.valueOf(millis));
        }
    }

    /**
     * Returns every readable row for the process, or all rows when pid is blank. Returns null when
     * the query yields no cursor or an error occurs, and an empty list when there are no rows.
     */
    public List<UserInfoBean> queryBeans(String pid) {
        Cursor cursor = null;
        String idCol = StringDecoder._se_v1("").intern();
        String cond = StringDecoder._se_v1("").intern();
        try {
            String where = ReportUtils.isBlank(pid) ? null : new StringBuilder(cond).append(pid).append(StringDecoder._se_v1("").intern()).toString();
            cursor = DbStore.getInstance().query(StringDecoder._se_v1("").intern(), null, where, null, null, true);
            if (cursor == null) {
                return null;
            }
            StringBuilder ids = new StringBuilder();
            List<UserInfoBean> result = new ArrayList<UserInfoBean>();
            while (cursor.moveToNext()) {
                UserInfoBean bean = readBean(cursor);
                if (bean != null) {
                    result.add(bean);
                } else {
                    try {
                        long id = cursor.getLong(cursor.getColumnIndex(idCol));
                        ids.append(StringDecoder._se_v1("").intern());
                        ids.append(idCol);
                        ids.append(StringDecoder._se_v1("").intern());
                        ids.append(id);
                    } catch (Throwable t) {
                        LogHelper.warn(StringDecoder._se_v1("").intern());
                    }
                }
            }
            String idStr = ids.toString();
            if (idStr.length() > 0) {
                // The first four characters are cut from the built condition before it is used to
                // delete the unreadable rows.
                String where2 = idStr.substring(4);
                int deleted = DbStore.getInstance().delete(StringDecoder._se_v1("").intern(), where2, null, null, true);
                LogHelper.warn(StringDecoder._se_v1("").intern(), new Object[]{StringDecoder._se_v1("").intern(), deleted});
            }
            // The cursor is closed on the success path here and in the finally block on the error
            // path.
            cursor.close();
            return result;
        } catch (Throwable t) {
            try {
                if (!LogHelper.warnThrowable(t)) {
                    t.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    public void scheduleUpload(long delayMillis) {
        MainTaskExecutor.getInstance().schedule(
                new SaveAndUploadTask(null, true), delayMillis);
    }

    /**
     * Order matters: moveExcessBeans first sorts the list by time and queues the oldest extras,
     * then moveSentBeans removes the sent beans. Deletion runs even when the throttle blocks the
     * upload.
     */
    public final synchronized void processRecords(boolean forceUpload) {
        if (!canUpload()) {
            return;
        }
        String pid = UserMetaData.getInstance(context).processPid;
        List<UserInfoBean> toDelete = new ArrayList<UserInfoBean>();
        List<UserInfoBean> all = queryBeans(pid);
        boolean canUpload = true;
        if (all != null) {
            moveExcessBeans(all, toDelete);
            moveSentBeans(all, toDelete);
            int recentCount = countRecentBeans(all, 600000L);
            // More than 15 counted records in the last 10 minutes blocks this upload. Example: 16
            // type-1 beans created in that window means nothing is sent.
            if (recentCount > 15) {
                LogHelper.warn(StringDecoder._se_v1("").intern(), new Object[]{recentCount});
                canUpload = false;
            }
        } else {
            all = new ArrayList<UserInfoBean>();
        }
        if (toDelete.size() > 0) {
            deleteBeans(toDelete);
        }
        if (!canUpload || all.size() == 0) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[]{all.size()});
        uploadBeans(all, forceUpload);
    }

    /**
     * Only the first 50 beans are included in one delete; any remaining rows are left for later
     * passes.
     */
    public void deleteBeans(List<UserInfoBean> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < beans.size() && i < MAX_BATCH_SIZE; ++i) {
            UserInfoBean bean = beans.get(i);
            where.append(StringDecoder._se_v1("").intern());
            where.append(bean.b);
        }
        String clause = where.toString();
        if (clause.length() > 0) {
            // As in queryBeans, the first four characters are cut from the clause before it is
            // used.
            clause = clause.substring(4);
        }
        where.setLength(0);
        try {
            int deleted = DbStore.getInstance().delete(StringDecoder._se_v1("").intern(), clause, null, null, true);
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), deleted);
        } catch (Throwable t) {
            if (!LogHelper.warnThrowable(t)) {
                t.printStackTrace();
            }
        }
    }

    public final boolean shouldUpload(boolean flag) {
        String configKey = StringDecoder._se_v1("").intern();
        IConfigItem configItem = ConfigRegistry.Companion.getInstance().getConfig(configKey);
        // A disabled activity config refuses the upload; uploadBeans then marks the beans as sent
        // without sending them.
        if (configItem != null && (configItem instanceof UserActivityConfig) && !((UserActivityConfig) configItem).isEnabled()) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
            return false;
        }
        // With the static switch off, or with flag set, the timestamp file is neither read nor
        // written.
        if (!enabled) {
            return true;
        }
        if (flag) {
            return true;
        }
        File file = new File(context.getFilesDir(), StringDecoder._se_v1("").intern());
        long now = System.currentTimeMillis();
        boolean shouldUpload = true;
        // On the first check the current time is written and the upload is allowed.
        if (!file.exists()) {
            TraceFileUtil.writeStringToFile(file, String.valueOf(now), 1024L, false);
            shouldUpload = true;
        } else {
            BufferedReader reader = ReportUtils.openFileReader(file);
            if (reader != null) {
                try {
                    String firstLine = reader.readLine();
                    long stored = Long.valueOf(firstLine.trim()).longValue();
                    // The upload is allowed and the stored time refreshed when the stored time is
                    // outside the one-day window or at least checkInterval has passed. Example:
                    // stored 1,000,000, now 1,200,000 and interval 300,000 gives 200,000, which is
                    // within a day and under the interval, so the upload is refused.
                    if (!isSameDay(now, stored) || now - stored >= checkInterval) {
                        TraceFileUtil.writeStringToFile(file, String.valueOf(now), 1024L, false);
                        shouldUpload = true;
                    } else {
                        shouldUpload = false;
                    }
                } catch (Throwable t) {
                    try {
                        LogHelper.errorThrowable(t);
                        TraceFileUtil.writeStringToFile(file, String.valueOf(now), 1024L, false);
                        shouldUpload = true;
                    } finally {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            LogHelper.logThrowable(LogState.WARN, e);
                        }
                    }
                    return shouldUpload;
                }
                try {
                    reader.close();
                } catch (Exception e) {
                    LogHelper.warnThrowable(e);
                }
            }
        }
        // If the reader cannot be opened, the upload is allowed and the file is left unchanged.
        return shouldUpload;
    }

    /**
     * Tests a rolling 24-hour window, not a calendar day. If now is earlier than stored, for
     * example after the clock moved back, it returns false, which lets shouldUpload allow the
     * upload.
     */
    public final boolean isSameDay(long now, long stored) {
        return now >= stored && now - stored <= DAY_MILLIS;
    }

    public ContentValues toContentValues(UserInfoBean bean) {
        if (bean == null) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            // The id is included only when positive, so a new bean gets a database-assigned id and
            // a bean read from the database keeps its row.
            if (bean.b > 0L) {
                values.put(StringDecoder._se_v1("").intern(), bean.b);
            }
            values.put(StringDecoder._se_v1("").intern(), bean.f);
            values.put(StringDecoder._se_v1("").intern(), bean.g);
            values.put(StringDecoder._se_v1("").intern(), bean.c);
            values.put(StringDecoder._se_v1("").intern(), bean.d);
            // The whole bean is stored as a parcel blob; readBean restores it from that column.
            values.put(StringDecoder._se_v1("").intern(), ReportUtils.marshallParcelable(bean));
            return values;
        } catch (Throwable t) {
            if (!LogHelper.warnThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds the header from a UserMeta filled from UserMetaData and attaches the body. On any
     * error it returns whatever was built so far, which may be just the empty object.
     */
    public JSONObject buildUploadRequest(ReportInfo info, ReportRequest request) {
        UserMetaData meta = UserMetaData.getInstance(context);
        JSONObject payload = new JSONObject();
        try {
            UserMeta userMeta = new UserMeta();
            userMeta.uin = meta.getSessionId();
            userMeta.buildNumber = meta.channelTag;
            userMeta.appKey = StringDecoder._se_v1("").intern();
            userMeta.appId = meta.getPreferredId();
            userMeta.appVersion = meta.versionName;
            userMeta.sdkVersion = meta.sessionKey;
            userMeta.setModel(meta.getDeviceId());
            userMeta.setUniqueID(meta.getSessionToken());
            userMeta.setAppVersionMode(UserMetaManager2.getUserMeta().getAppVersionMode());
            payload = JsonBuilder2.createHeader(context, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), userMeta);
            payload.put(StringDecoder._se_v1("").intern(), 3);
            JSONObject body = buildBody(info, request);
            payload.put(StringDecoder._se_v1("").intern(), body);
            LogHelper.info(StringDecoder._se_v1("").intern(),
                    payload.opt(StringDecoder._se_v1("").intern()), body.opt(StringDecoder._se_v1("").intern()));
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
        }
        return payload;
    }

    /**
     * Fields are added in order; a failure, for example a null from peekInstance, is logged and
     * returns the body with only the fields added before it.
     */
    public final JSONObject buildBody(ReportInfo info, ReportRequest request) {
        JSONObject body = JsonBuilder2.createObject(JsonBuilder2.USER_INFO);
        try {
            body.put(StringDecoder._se_v1("").intern(), this.mode == 1);
            body.put(StringDecoder._se_v1("").intern(), ReportDispatcher.getInstance().toJsonArray());
            body.put(StringDecoder._se_v1("").intern(), UserMetaData.peekInstance().getAppChannel());
            body.put(StringDecoder._se_v1("").intern(), request.processName);
            body.put(StringDecoder._se_v1("").intern(), request.extras.get(StringDecoder._se_v1("").intern()));
            body.put(StringDecoder._se_v1("").intern(), info.sessionId);
            body.put(StringDecoder._se_v1("").intern(), UserMetaData.peekInstance().pendingReport);
            body.put(StringDecoder._se_v1("").intern(), request.reportType);
            // The tracker's stored value is included only while the tracker is enabled.
            if (ActivityTracker2.getInstance().isEnabled()) {
                body.put(StringDecoder._se_v1("").intern(), ActivityTracker2.getInstance().readStoredValue());
            }
            body.put(StringDecoder._se_v1("").intern(), buildBeansArray(request));
            JSONObject appInfo = AppInfo2.getInstance().getExtraInfo();
            if (appInfo != null) {
                body.put(StringDecoder._se_v1("").intern(), appInfo);
            }
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
        }
        return body;
    }

    /**
     * Returns an object whose single EMPTY_TEXT key holds one JSON entry per event, with time,
     * level, tag and message; an error leaves it empty.
     */
    public final JSONObject buildBeansArray(ReportRequest request) {
        JSONObject array = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            for (EventRequest entry : request.events) {
                JSONObject item = new JSONObject();
                item.put(StringDecoder._se_v1("").intern(), entry.time);
                item.put(StringDecoder._se_v1("").intern(), entry.level);
                item.put(StringDecoder._se_v1("").intern(), entry.tag);
                item.put(StringDecoder._se_v1("").intern(), entry.message);
                items.put(item);
            }
            array.put(EMPTY_TEXT, items);
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
        }
        return array;
    }

    /**
     * Saves the given bean, if any, then optionally starts a gated upload pass. A null bean, as
     * from scheduleUpload, means upload only.
     */
    public class SaveAndUploadTask implements Runnable {
        public UserInfoBean bean;
        public boolean forceUpload;

        public SaveAndUploadTask(UserInfoBean userInfoBean, boolean forceUpload) {
            this.bean = userInfoBean;
            this.forceUpload = forceUpload;
        }

        @Override
        public void run() {
            if (!UserInfoManager.this.active) {
                return;
            }
            try {
                if (this.bean != null) {
                    fillUserFields(this.bean);
                    LogHelper.debug(StringDecoder._se_v1("").intern());
                    // Passes fill as false, so the 20-row cap in insertBean applies to non-type-1
                    // beans.
                    insertBean(this.bean, false);
                }
                if (this.forceUpload) {
                    // Calls uploadAsync with false, so the daily gate in shouldUpload still
                    // applies.
                    uploadAsync(false);
                }
            } catch (Throwable t) {
                if (!LogHelper.warnThrowable(t)) {
                    t.printStackTrace();
                }
            }
        }
    }

    public class PeriodicUploadTask implements Runnable {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // When the task fires before the target time, it schedules a new task for the
            // remaining time plus 5 seconds instead of recording.
            if (now < nextUploadTime) {
                MainTaskExecutor.getInstance().schedule(new PeriodicUploadTask(),
                        nextUploadTime - now + 5000L);
                return;
            }
            // Mode 3 bypasses the strategy check in scheduleRecord and bumps the mode counter,
            // then the next day's run is scheduled.
            scheduleRecord(3, false, 0L);
            scheduleNextUpload();
        }
    }

    public void scheduleNextUpload() {
        // The target is one day after the day start returned by ReportUtils.getDayStartMillis.
        nextUploadTime = ReportUtils.getDayStartMillis() + DAY_MILLIS;
        // 延迟 5 秒
        MainTaskExecutor.getInstance().schedule(new PeriodicUploadTask(),
                nextUploadTime - System.currentTimeMillis() + 5000L);
    }

    /**
     * Overwrites the counter that scheduleRecord increments and uploadBeans compares with 1.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public class DelayedUploadTask implements Runnable {
        public long delayMillis;

        public DelayedUploadTask(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            // The next run is scheduled right after the async upload is queued, whether or not
            // that upload succeeds.
            uploadAsync(false);
            scheduleDelayed(this.delayMillis);
        }
    }
}
