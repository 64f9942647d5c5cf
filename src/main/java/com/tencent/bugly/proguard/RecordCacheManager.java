/*
 * Keeps report records in a local database table so they survive until an upload succeeds.
 * Incoming report data is turned into text records, inserted first and then uploaded with
 * HttpSender, and only a 200 reply deletes the uploaded rows. A later flush reloads the stored
 * rows, drops those older than the retention window and retries the rest. Line-based files in a
 * directory can be imported into the same table. Lines that fail to parse are sent at once as a
 * single report instead of being stored.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Reached through getInstance(), so every caller shares one dateFormat and one uploader.
 */
public class RecordCacheManager {
    /**
     * Number of whole days a stored record is kept, counted back from the start of the current day
     * (see isExpired).
     */
    public static final int RETENTION_DAYS = 7;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; the L suffix makes the product a long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Upper bound used by uploadRecords when it trims the list before a single sendLogs call.
     */
    public static final int MAX_UPLOAD_BATCH = 30;

    /**
     * One table row: the delete key, the event time in milliseconds, and the ready-to-send text
     * that is uploaded as is.
     */
    public static class CacheRecord {
        public String key;

        public long timestamp;

        public String content;

        public String getContent() {
            return this.content;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getKey() {
            return this.key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        @Override
        public String toString() {
            // Used only for debug logging in loadRecords; the text between the fields comes from
            // decoded constants.
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(key)
                    .append(StringDecoder._se_v1("").intern())
                    .append(timestamp)
                    .append(StringDecoder._se_v1("").intern());
            return sb.append(content).append(StringDecoder._se_v1("").intern()).toString();
        }
    }

    /**
     * Caller-side input for addRecord and addRecords; buildRecord turns it into a CacheRecord and
     * rejects it when name is empty.
     */
    public static class ReportData2 {
        public String key;
        public String name;
        public String extra;
        public String payload;
        public long timestamp;
        public long delay;
        public boolean immediate;

        public ReportData2() {
        }

        /**
         * Note the argument order differs from the field order: timeStamp comes third and payload
         * comes before extra.
         */
        public ReportData2(String key, String name, long timeStamp, boolean immediate, long delay, String payload, String extra) {
            this.key = key;
            this.name = name;
            this.timestamp = timeStamp;
            this.immediate = immediate;
            this.delay = delay;
            this.payload = payload;
            this.extra = extra;
        }

        public long getDelay() {
            return this.delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public boolean isImmediate() {
            return this.immediate;
        }

        public void setImmediate(boolean immediate) {
            this.immediate = immediate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getPayload() {
            return payload;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }

    /**
     * Locale.US keeps the formatted date text independent of the device locale; buildRecord,
     * parseRecord and logFailedRecord all share this instance.
     */
    public final SimpleDateFormat dateFormat;
    /**
     * Sends lists of record strings and returns a status code paired with a message; only a status
     * of 200 is treated as success.
     */
    public final HttpSender uploader;


    public RecordCacheManager() {
        dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.US);
        uploader = new HttpSender();
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final RecordCacheManager INSTANCE = new RecordCacheManager();

        public static RecordCacheManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static RecordCacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null, not an empty list, when the query gives no cursor or no rows, so callers must
     * check for both null and empty.
     */
    public final List<CacheRecord> loadRecords() {
        String key = StringDecoder._se_v1("").intern();
        String timestamp = StringDecoder._se_v1("").intern();
        String content = StringDecoder._se_v1("").intern();
        String[] columns = {key, timestamp, content};
        // Only the three columns named above are read; the table and the remaining query arguments
        // are decoded constants.
        Cursor cursor = DbStore.getInstance().query(false, StringDecoder._se_v1("").intern(), columns, null, null, null, null,
                StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, true);
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() < 1) {
            // Closed here because this early return skips the finally block below.
            cursor.close();
            return null;
        }
        List<CacheRecord> records = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.setKey(cursor.getString(cursor.getColumnIndex(key)));
                record.setTimestamp(cursor.getLong(cursor.getColumnIndex(timestamp)));
                record.setContent(cursor.getString(cursor.getColumnIndex(content)));
                LogHelper.debug(record.toString());
                records.add(record);
            }
        } catch (Throwable e) {
            // A row that fails part way ends the loop, and the rows read before it are still
            // returned; the finally block still closes the cursor.
            LogHelper.errorThrowable(e);
            return records;
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * Deletes the rows matching one key; errors are logged and swallowed, so the caller cannot
     * tell whether anything was removed.
     */
    public final void deleteByKey(String key) {
        Object[] p = {key};
        LogHelper.debug(StringDecoder._se_v1("").intern(), p);
        try {
            // The "" + key concatenation turns a null key into the text "null" rather than passing
            // null as a bind argument.
            DbStore.getInstance().delete(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), new String[]{"" + key}, null, true);
        } catch (Throwable e) {
            LogHelper.logThrowable(LogState.ERROR, e);
        }
    }

    // A record counts as expired when it is older than RETENTION_DAYS days before the reference time.
    public final boolean isExpired(long timestamp) {
        // The cutoff is anchored to the start of today, not to the current time, so every record
        // from the same day gets the same verdict.
        long beginOfDay = ReportUtils.getDayStartMillis();
        // For example, with today starting at D the cutoff is D - 7 * 86,400,000 = D - 604,800,000
        // ms, and anything earlier is expired.
        beginOfDay -= RETENTION_DAYS * ONE_DAY_MILLIS;
        return (timestamp < beginOfDay);
    }

    /**
     * Rejects the same null or empty-name input that buildRecord rejects, but logs it here before
     * addRecords is called.
     */
    public void addRecord(ReportData2 data) {
        if (data == null || TextUtils.isEmpty(data.getName())) {
            Object[] p = new Object[0];
            LogHelper.warn(StringDecoder._se_v1("").intern(), p);
            return;
        }
        Object[] p = new Object[0];
        LogHelper.debug(StringDecoder._se_v1("").intern(), p);
        // singletonList is immutable; addRecords only reads it.
        List<ReportData2> dataList = Collections.singletonList(data);
        addRecords(dataList);
    }

    /**
     * Stores and then uploads the given items; items that buildRecord rejects are skipped silently
     * rather than stopping the batch.
     */
    public void addRecords(List<ReportData2> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            Object[] p = new Object[0];
            LogHelper.warn(StringDecoder._se_v1("").intern(), p);
            return;
        }
        Object[] p = {dataList.size()};
        LogHelper.debug(StringDecoder._se_v1("").intern(), p);

        List<CacheRecord> records = new ArrayList<>();
        for (ReportData2 data : dataList) {
            CacheRecord record = buildRecord(data);
            if (record == null) {
                continue;
            }
            records.add(record);
        }
        // Inserting before uploading means that a failed or non-200 upload leaves the records in
        // the table for flushExpired to retry.
        insertRecords(records);
        // On success uploadRecords deletes the rows by key, so the rows inserted just above are
        // removed again.
        uploadAsync(records);
    }

    // Uploading must not run on the main thread.
    public final void uploadAsync(final List<CacheRecord> records) {
        // The check compares the current thread's Looper with the main Looper, so threads without
        // a Looper get null and take the inline branch.
        final boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        if (isMain) {
            // The list is captured by reference, so it must not be changed by the caller until the
            // task has run.
            MainTaskExecutor taskExecutor = MainTaskExecutor.getInstance();
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    uploadRecords(records);
                }
            });
        } else {
            // Off the main thread the upload runs inline, so the caller blocks until sendLogs
            // returns.
            uploadRecords(records);
        }
    }

    /**
     * Retry path: reloads all stored rows, deletes those past retention without sending them, then
     * uploads what remains.
     */
    public void flushExpired() {
        List<CacheRecord> records = loadRecords();
        if (records == null || records.isEmpty()) {
            Object[] p = new Object[0];
            LogHelper.debug(StringDecoder._se_v1("").intern(), p);
            return;
        }
        Object[] p = {records.size()};
        LogHelper.debug(StringDecoder._se_v1("").intern(), p);

        // The explicit iterator is needed to remove expired entries during the loop; a for-each
        // with list.remove would throw ConcurrentModificationException.
        Iterator<CacheRecord> iterator = records.iterator();
        List<CacheRecord> expiredRecords = new ArrayList<>();
        while (iterator.hasNext()) {
            CacheRecord record = iterator.next();
            long timestamp = record.getTimestamp();
            if (isExpired(timestamp)) {
                Object[] recordLog = {record.getContent()};
                LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), recordLog);
                expiredRecords.add(record);
                iterator.remove();
            }
        }
        // Expired rows are removed from the table; after iterator.remove they are no longer in
        // records, so they are never uploaded.
        deleteRecords(expiredRecords);
        // Only the surviving records are sent, and uploadRecords trims them to one batch; any not
        // sent stay stored for a later flush.
        uploadAsync(records);
    }

    /**
     * Imports record lines from every regular file in the directory, deleting each file after
     * reading, and inserts the parsed records without uploading them.
     */
    public void importFromDirectory(String directory) {
        {
            Object[] p = {directory};
            LogHelper.info(StringDecoder._se_v1("").intern(), p);
        }
        List<CacheRecord> records = new ArrayList<>();
        {
            File cacheDir = new File(directory);
            // listFiles returns null when the path is not a readable directory; both null and an
            // empty array leave records empty, so nothing is inserted.
            File[] fileList = cacheDir.listFiles();
            if (fileList == null || fileList.length <= 0) {
            } else {
                for (File file : fileList) {
                    if (!file.isFile() || !file.exists()) {
                        continue;
                    }
                    Object[] p = {file.toString()};
                    LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), p);

                    List<String> recordLines = new ArrayList<>();
                    try {
                        InputStreamReader read = new InputStreamReader(new FileInputStream(file));
                        BufferedReader bufferReader = new BufferedReader(read);
                        String line;
                        // Lines are collected first and parsed after the file is read; an
                        // IOException keeps the lines already read.
                        while ((line = bufferReader.readLine()) != null) {
                            recordLines.add(line);
                        }
                        bufferReader.close();
                        read.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    for (String recordLine : recordLines) {
                        // Each bad line is reported through logFailedRecord inside parseRecord and
                        // then skipped here.
                        CacheRecord record = parseRecord(recordLine);
                        if (record == null) {
                            continue;
                        }
                        records.add(record);
                    }
                    // The file is deleted whether or not its lines were read or parsed, so an
                    // import is never repeated for the same file.
                    file.delete();
                    Object[] file2 = {file.toString()};
                    LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), file2);
                }
            }
        }
        // One insert call for all files, made only when at least one line parsed.
        if (!records.isEmpty()) {
            insertRecords(records);
            Object[] p = new Object[0];
            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), p);
        }
    }

    /**
     * Returns null when the name is empty or no UserMetaData is available yet; otherwise the
     * content is the metadata fields and the data fields joined by decoded separators.
     */
    public final CacheRecord buildRecord(ReportData2 data) {
        if (data == null || TextUtils.isEmpty(data.getName())) {
            Object[] p = new Object[0];
            LogHelper.warn(StringDecoder._se_v1("").intern(), p);
            return null;
        }
        Object[] p = new Object[0];
        // peekInstance can return null before the metadata exists, and the record is then dropped,
        // not deferred.
        UserMetaData metaData = UserMetaData.peekInstance();
        if (metaData == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), p);
            return null;
        }
        // Booleans are written as 1 or 0, the timestamp goes through dateFormat, and each append
        // of null writes the text "null".
        StringBuilder record = new StringBuilder(StringDecoder._se_v1("").intern())
                .append(metaData.versionName)
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.processInfo)
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.hostName)
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.getSessionId())
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.sessionKey)
                .append(StringDecoder._se_v1("").intern())
                .append(data.getName())
                .append(StringDecoder._se_v1("").intern())
                .append(data.isImmediate() ? 1 : 0)
                .append(StringDecoder._se_v1("").intern())
                .append(dateFormat.format(new Date(data.getTimestamp())))
                .append(StringDecoder._se_v1("").intern())
                .append(data.getDelay())
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.getSessionToken())
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.clientFlag ? 1 : 0)
                .append(StringDecoder._se_v1("").intern())
                .append(data.getPayload())
                .append(StringDecoder._se_v1("").intern())
                .append(data.getKey())
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.ready ? StringDecoder._se_v1("").intern()
                        : StringDecoder._se_v1("").intern())
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.getPreferredId());

        // The extra field and its separator are added only when extra is non-empty, so records can
        // end in two different ways.
        String extra = data.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            record.append(StringDecoder._se_v1("").intern())
                    .append(extra);
        }

        Object[] logItems = {data.getKey(), data.getName(), data.getTimestamp(), data.isImmediate(), data.getDelay(), data.getPayload(), data.getExtra()};
        LogHelper.debug(StringDecoder._se_v1("").intern(), logItems);
        // The key combines data key and name, so the same key with two names gives two distinct
        // rows; this is the value deleteRecords binds.
        String key = data.getKey() + StringDecoder._se_v1("").intern() + data.getName();
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.setKey(key);
        cacheRecord.setTimestamp(data.getTimestamp());
        cacheRecord.setContent(record.toString());
        return cacheRecord;
    }

    /**
     * Rebuilds an imported line as a record: it must split into exactly 13 fields whose first two
     * are single digits, and it is then prefixed with current metadata.
     */
    public CacheRecord parseRecord(String recordLine) {
        CacheRecord cacheRecord = new CacheRecord();
        final int FIELD_COUNT = 13;
        String prefix = StringDecoder._se_v1("").intern();
        // String.split takes a regular expression and drops trailing empty fields, so a line
        // ending in empty fields counts fewer than 13.
        String[] contentFields = recordLine.split(StringDecoder._se_v1("").intern());
        String formatError = StringDecoder._se_v1("").intern();
        if (contentFields.length != FIELD_COUNT) {
            LogHelper.error(formatError);
            logFailedRecord(recordLine);
            return null;
        }
        // The first two fields must each be a single digit.
        if (!(contentFields[0].length() == 1 && Character.isDigit(contentFields[0].charAt(0))
                && contentFields[1].length() == 1 && Character.isDigit(contentFields[1].charAt(0)))) {
            LogHelper.error(formatError);
            logFailedRecord(recordLine);
            return null;
        }

        UserMetaData metaData = UserMetaData.peekInstance();
        // Imported records get the import time, not a time taken from the line, so isExpired
        // measures retention from the import.
        long timestamp = System.currentTimeMillis();
        try {
            // A null metaData throws here; the catch below logs it and returns null.
            StringBuilder contentBuilder = new StringBuilder(prefix)
                    .append(metaData.versionName)
                    .append(StringDecoder._se_v1("").intern())
                    .append(metaData.processInfo)
                    .append(StringDecoder._se_v1("").intern())
                    .append(metaData.hostName)
                    .append(StringDecoder._se_v1("").intern())
                    .append(metaData.getSessionId())
                    .append(StringDecoder._se_v1("").intern())
                    .append(metaData.sessionKey)
                    .append(StringDecoder._se_v1("").intern())
                    .append(dateFormat.format(new Date(timestamp)))
                    .append(StringDecoder._se_v1("").intern())
                    .append(metaData.getSessionToken())
                    .append(StringDecoder._se_v1("").intern())
                    .append(metaData.clientFlag ? 1 : 0)
                    .append(StringDecoder._se_v1("").intern())
                    .append(metaData.getNativeProperties())
                    .append(StringDecoder._se_v1("").intern());

            // Rejoins all 13 fields with a separator between them and none after the last; for
            // fields f0..f12 that gives f0 S f1 S ... S f12.
            for (int i = 0; i < FIELD_COUNT; ++i) {
                contentBuilder.append(contentFields[i]);
                if (i == FIELD_COUNT - 1) {
                    break;
                }
                contentBuilder.append(StringDecoder._se_v1("").intern());
            }
            String content = contentBuilder.toString();
            LogHelper.debug(StringDecoder._se_v1("").intern(), content);
            // The third field becomes the row key that deleteRecords and deleteByKey later match.
            cacheRecord.setKey(contentFields[2]);
            cacheRecord.setTimestamp(timestamp);
            cacheRecord.setContent(content);
            return cacheRecord;
        } catch (Throwable e) {
            Throwable err = ExceptionFormatter.wrap(StringDecoder._se_v1("").intern(), e);
            LogHelper.errorThrowable(err);
            logFailedRecord(recordLine);
        }
        return null;
    }

    /**
     * Inserts row by row; a failing row is logged and skipped, so the other rows are still
     * inserted.
     */
    public final void insertRecords(List<CacheRecord> records) {
        for (CacheRecord record : records) {
            {
                Object[] p = {record.getKey(), record.getTimestamp(), record.getContent()};
                LogHelper.debug(StringDecoder._se_v1("").intern(), p);
            }
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder._se_v1("").intern(), record.getKey());
                contentValues.put(StringDecoder._se_v1("").intern(), Long.valueOf(record.getTimestamp()));
                contentValues.put(StringDecoder._se_v1("").intern(), record.getContent());
                DbStore.getInstance().insert(StringDecoder._se_v1("").intern(), contentValues, null, true);
            } catch (Throwable e) {
                LogHelper.logThrowable(LogState.ERROR, e);
            }
        }
    }

    /**
     * Sends the bad line straight away, prefixed with metadata and the current time, and does not
     * store it, so it is not retried if the send fails.
     */
    public final void logFailedRecord(String errorRecord) {
        UserMetaData metaData = UserMetaData.peekInstance();
        long timestamp = System.currentTimeMillis();
        String record = new StringBuilder(StringDecoder._se_v1("").intern())
                .append(metaData.versionName)
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.processInfo)
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.hostName)
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.getSessionId())
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.sessionKey)
                .append(StringDecoder._se_v1("").intern())
                .append(dateFormat.format(new Date(timestamp)))
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.getSessionToken())
                .append(StringDecoder._se_v1("").intern())
                .append(metaData.clientFlag ? 1 : 0)
                .append(StringDecoder._se_v1("").intern())
                .append(errorRecord)
                .toString();

        List<String> failedRecords = new ArrayList<>();
        failedRecords.add(record);
        // A list of one entry reuses the same batch upload call that uploadRecords makes.
        Pair<Integer, String> ret = uploader.sendLogs(failedRecords);
        Object[] p = {ret.first, ret.second};
        LogHelper.debug(StringDecoder._se_v1("").intern(), p);
    }

    /**
     * One upload attempt for at most one batch; the rows are deleted only when the reply status is
     * 200.
     */
    public final void uploadRecords(List<CacheRecord> records) {
        if (records == null || records.isEmpty()) {
            Object[] p = new Object[0];
            LogHelper.debug(StringDecoder._se_v1("").intern(), p);
            return;
        }

        Object[] p = {records.size()};
        LogHelper.debug(StringDecoder._se_v1("").intern(), p);

        if (records.size() > MAX_UPLOAD_BATCH) {
            // subList is a view over the caller's list; for 45 records it keeps indices 0 to 28,
            // which is 29 records, and the rest stay stored.
            records = records.subList(0, MAX_UPLOAD_BATCH - 1);
        }

        List<String> contents = new ArrayList<>();
        for (CacheRecord record : records) {
            contents.add(record.getContent());
        }

        Pair<Integer, String> result = uploader.sendLogs(contents);
        Object[] pResult = {result.first, result.second};
        LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), pResult);

        // Any other status, or an error reply, leaves the rows stored, so flushExpired can send
        // them again.
        if (result.first == 200) {
            deleteRecords(records);
        }
    }

    /**
     * Deletes rows by key in chunks, each chunk using one bound ? placeholder per key between
     * decoded prefix and suffix text.
     */
    public final void deleteRecords(List<CacheRecord> records) {
        String wherePrefix = StringDecoder._se_v1("").intern();
        if (records == null || records.isEmpty()) {
            Object[] p = new Object[0];
            LogHelper.debug(StringDecoder._se_v1("").intern(), p);
            return;
        }
        {
            Object[] p = {records.size()};
            LogHelper.debug(StringDecoder._se_v1("").intern(), p);
        }
        try {
            String separator = StringDecoder._se_v1("").intern();
            String whereSuffix = StringDecoder._se_v1("").intern();
            // Chunking bounds how many parameters one statement binds; for example, 1200 records
            // give chunks 0-499, 500-999 and 1000-1199.
            final int batchSize = 500;
            for (int start = 0; start < records.size(); start += batchSize) {
                List<CacheRecord> part = records.subList(start, Math.min(start + batchSize, records.size()));
                String[] whereArgs = new String[part.size()];
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < whereArgs.length; i++) {
                    if (i > 0) {
                        placeholders.append(separator);
                    }
                    placeholders.append('?');
                    whereArgs[i] = "" + part.get(i).getKey();
                }
                String where = wherePrefix + placeholders + whereSuffix;
                {
                    Object[] p = {where};
                    LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), p);
                }
                // A failure in any chunk leaves the loop through the catch below, so later chunks
                // are not deleted but earlier ones stay deleted.
                DbStore.getInstance().delete(StringDecoder._se_v1("").intern(), where, whereArgs, null, true);
            }
        } catch (Throwable e) {
            LogHelper.logThrowable(LogState.ERROR, e);
        }
    }

    // Joins the record keys with the separator, each key enclosed in the same delimiter.
    public final String joinRecords(String separator, Iterable<CacheRecord> records) {
        // An empty iterable gives the empty string, with no delimiters at all.
        Iterator<CacheRecord> iterator = records.iterator();
        if (!iterator.hasNext()) {
            return "";
        }
        String quote = StringDecoder._se_v1("").intern();
        // For keys a and b, separator "," and delimiter Q, the result is QaQ,QbQ.
        StringBuilder builder = new StringBuilder(quote);
        CacheRecord record = iterator.next();
        builder.append(record.getKey());
        builder.append(quote);
        while (iterator.hasNext()) {
            builder.append(separator);
            builder.append(quote);
            record = iterator.next();
            builder.append(record.getKey());
            builder.append(quote);
        }
        return builder.toString();
    }
}
