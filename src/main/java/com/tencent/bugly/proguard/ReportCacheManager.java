/*
 * Gathers files that the app leaves under its private storage (queued log bundles, archived logs,
 * heap dumps and trace files), zips them and uploads them with app and user metadata. The single
 * instance from getInstance must first go through init, which stores the context, builds the query
 * body and URL, fills UserMeta and sets reportUrlPrefix before initialized becomes true. flushAll
 * runs every upload step for one process name. Before each upload a value is fetched from
 * serverUrl through requestRemoteValue and placed in the report's metadata. Sources are deleted
 * once zipped or uploaded, and trimOldFiles bounds what stays behind.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.upload.UploadProxy;
import com.tencent.bugly.common.utils.FileUtil;
import com.tencent.bugly.common.utils.HprofFileIUtil;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportCacheManager {
    public static final String emptyKey1 = "";
    public static final String emptyKey2 = "";
    public static final String emptyKey3 = "";
    public static final String emptyKey4 = "";
    public static final String emptyKey5 = "";
    public static final String emptyKey6 = "";
    public static final String emptyKey7 = "";
    public static final String emptyKey8 = "";
    public static final String emptyKey9 = "";
    /**
     * 604800000 ms is 7 × 24 × 3600 × 1000, one week; trimOldFiles deletes files last modified
     * further back than this.
     */
    public static final long oneWeekMillis = 604800000L;
    /**
     * Files beyond this count are deleted by trimOldFiles before its age check.
     */
    public static final int maxFileCount = 10;
    /**
     * 10485760 bytes is 10 × 1024 × 1024; archives larger than this are deleted rather than kept
     * for upload.
     */
    public static final long maxFileBytes = 10485760L;

    public static ReportCacheManager instance;


    /**
     * Becomes true only as the last step of init; reportFile and flushPending refuse to upload
     * while it is false, so any exception during init leaves uploads disabled.
     */
    public Boolean initialized = false;

    /**
     * Request body for requestRemoteValue, built in init by buildUserInfoJson and then changed in
     * place by every call that passes two non-null values.
     */
    public JSONObject extraJson = null;

    public Context context;
    public UserMetaData config;
    /**
     * Query endpoint from buildReportUrl; it stays null before init or when the URL is malformed,
     * and then every reportFile call fails.
     */
    public URL serverUrl = null;
    public UserMeta userMeta = null;
    public UploadProxy uploadProxy = null;
    /**
     * Upload URLs are this prefix followed by the MD5 parameters that uploadProxy computes for
     * each report.
     */
    public String reportUrlPrefix = "";
    /**
     * Set in init below the canonical files directory; flushPending zips into it and uploads from
     * it.
     */
    public String logDirPath = "";

    /**
     * init copies this into serverUrl and reportUrlPrefix, so setBaseUrl affects them only when
     * called before init.
     */
    public String baseUrl = LogRecorder.getDefaultUrl();

    public static ReportCacheManager getInstance() {
        // The outer check skips the lock once the instance exists; the second check inside the
        // lock keeps two threads racing on the first call from each creating one.
        if (instance == null) {
            synchronized (ReportCacheManager.class) {
                if (instance == null) {
                    instance = new ReportCacheManager();
                }
            }
        }
        return instance;
    }

    public String buildFilePath(Context context, String directory, String fileName) {
        // Layout: files directory, a decoded segment, a separator, the directory argument, another
        // decoded segment, then the file name; nothing is checked on disk.
        return context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern() + File.separator +
                directory + StringDecoder._se_v1("").intern() + fileName;
    }

    public final JSONObject buildUserInfoJson() {
        // If any UserMetaData read throws, null is returned, which leaves extraJson null so
        // requestRemoteValue and every reportFile call fail afterwards.
        try {
            JSONObject info = new JSONObject();
            info.put(StringDecoder._se_v1("").intern(), UserMetaData.getInstance(this.context).getPreferredId());
            info.put(StringDecoder._se_v1("").intern(), UserMetaData.getInstance(this.context).applicationName);
            info.put(StringDecoder._se_v1("").intern(), UserMetaData.getInstance(this.context).sdkVersion);
            return info;
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
            return null;
        }
    }

    public void clearOldFiles(Context context) {
        trimDirectory(context.getFilesDir().getAbsolutePath() + File.separator +
                StringDecoder._se_v1("").intern());
    }

    public void deleteMatchingFiles(Context context, String targetProcess) {
        // Archiving runs first, so loose files are already zipped into per-name folders before the
        // scan below.
        archiveFiles(context);
        String baseDir = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder._se_v1("").intern();
        File dir = new File(baseDir);
        File[] files = dir.listFiles();

        // listFiles gives null for a missing or unreadable directory; that and an empty listing
        // end the call without uploading.
        if (files == null || files.length == 0) return;
        try {
            for (File f : files) {

                String processId = f.getName();
                String innerDir = baseDir + File.separator + processId + File.separator + StringDecoder._se_v1("").intern();
                File matchedFile = new File(innerDir);

                // Only the entry named exactly targetProcess is uploaded; the others are left
                // untouched.
                if (processId.equals(targetProcess)) {
                    // The uploaded file is a fixed decoded sub-path inside the entry, and the
                    // entry name is passed as the log path.
                    boolean reportResult = reportFile(matchedFile, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), processId);

                    if (reportResult) {
                        LogHelper.info(StringDecoder._se_v1("").intern() + processId);
                        // The whole entry is removed only after reportFile returns true, so a
                        // failed upload leaves it for a later flush.
                        FileUtil.deleteFile(f);
                    }
                }
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
    }

    // Keeps at most maxFileCount files and drops those older than a week.
    public final void trimOldFiles(File dir) {
        int deleteLimit;
        File[] files = dir.listFiles();
        if (files != null) {
            // Example: 13 files give deleteLimit 3, so the first three in sorted order go
            // regardless of age; 8 files give 0, leaving only the age rule.
            deleteLimit = files.length > maxFileCount ? files.length - maxFileCount : 0;
            long now = System.currentTimeMillis();
            // The sort decides which files count against the limit, so it must precede the loop.
            TraceFileUtil.sortFilesByLastModified(files);
            for (File file : files) {
                if (deleteLimit > 0) {
                    FileUtil.deleteFile(file);
                    deleteLimit--;
                } else if (now - file.lastModified() > oneWeekMillis) {
                    FileUtil.deleteFile(file);
                }
            }
        }
    }

    public final void trimDirectory(String path) {
        File dir;
        try {
            dir = new File(path);
            // A missing directory is created; an empty one is then left as it is.
            if (!dir.exists()) dir.mkdirs();

            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                trimOldFiles(dir);
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
    }

    public final void zipAndSplitFiles(String sourceDir, String targetDir) {
        File file;
        try {
            file = new File(sourceDir);
            File targetDirFile = new File(targetDir);
            // Returns early when the source is missing, unreadable or empty; the target directory
            // is made only when there is something to zip.
            if (!file.exists() || file.listFiles() == null || file.listFiles().length < 1) {
                return;
            }
            if (!targetDirFile.exists()) {
                targetDirFile.mkdirs();
            }

            for (File f : file.listFiles()) {
                String name = f.getName();
                // Each entry gets its own archive, named after it plus a decoded suffix.
                String zipFilePath = targetDir + File.separator + name + StringDecoder._se_v1("").intern();
                boolean result = FileUtil.zipFiles(f.getCanonicalPath(), zipFilePath, false);
                if (result) {
                    // The source goes only after a successful zip; if that zip then exceeds
                    // maxFileBytes it is deleted too, so neither copy remains.
                    FileUtil.deleteFile(f);
                    File zipFileCheck = new File(zipFilePath);
                    if (zipFileCheck.length() > maxFileBytes) {
                        zipFileCheck.delete();
                    }
                }
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
    }


    public final void zipFilesToPath(List<String> fileList, String prefix, String suffix, String outputDir) {

        try {
            // Archive name: prefix, a decoded separator, suffix, then a decoded extension, inside
            // outputDir.
            String zipFile = outputDir + File.separator + prefix + StringDecoder._se_v1("").intern() +
                    suffix + StringDecoder._se_v1("").intern();
            // The listed source files are not deleted here; only an archive over maxFileBytes is
            // removed.
            boolean result = FileUtil.zipFiles(fileList, zipFile, false);
            if (result) {
                File zipFileCheck = new File(zipFile);
                if (zipFileCheck.length() > maxFileBytes) {
                    LogHelper.info(StringDecoder._se_v1("").intern());
                    zipFileCheck.delete();
                }
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
    }


    public boolean reportFile(File file, String header, String fileSuffix, String LogPath) {
        // Both preconditions are checked before any network call: init has completed and the log
        // path is non-empty.
        if (!initialized.booleanValue()) {
            LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);
            return false;
        } else if (TextUtils.isEmpty(LogPath)) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
            return false;
        } else {
            // A fresh value from the query endpoint is fetched for every upload; a failed request
            // or a non-zero status means nothing is sent.
            String signature = requestRemoteValue(header, fileSuffix);
            if (signature == null) {
                return false;
            }

            try {
                JSONObject extraMeta = JsonBuilder2.createJson(JsonBuilder2.DEFAULT_TYPE);
                extraMeta.put(StringDecoder._se_v1("").intern(), signature);
                JSONObject payload = JsonBuilder2.buildReportJson(this.context, header, fileSuffix, this.userMeta);

                if (payload == null) {
                    LogHelper.warn(StringDecoder._se_v1("").intern());
                    return false;
                }

                // The debug flag decides where the log path goes: normally inside the nested
                // metadata object, in debug mode at the payload's top level.
                if (!UserMetaData.debugEnabled) {
                    extraMeta.put(StringDecoder._se_v1("").intern(), LogPath);
                } else {
                    payload.put(StringDecoder._se_v1("").intern(), LogPath);
                }

                payload.put(StringDecoder._se_v1("").intern(), extraMeta);
                // The report is keyed by the session id that init stored in userMeta.uin, so
                // userMeta must already be built.
                ReportData report = new ReportData(this.userMeta.uin, 1, fileSuffix, payload);
                report.addFile(file.getCanonicalPath(), true, false);
                String urlWithParams = reportUrlPrefix + uploadProxy.getMD5Params(report);
                // True only when the upload proxy reports success; any exception from JSON
                // building, path resolution or the upload counts as failure.
                if (!uploadProxy.reportFile(report, urlWithParams, null)) {
                    return false;
                }

            } catch (Throwable e) {
                LogHelper.errorThrowable(e);
                return false;
            }

            return true;
        }
    }

    // Returns the part of the file name between the marker (skipping 10 characters) and the last marker.
    public final String parseNameField(String fileName) {
        // Example: first marker at index 5 and last at index 30 give characters 15 to 29; when the
        // last marker is not after the adjusted start, null is returned and archiveFiles skips the
        // file.
        int start = fileName.indexOf(StringDecoder._se_v1("").intern());
        int adjustedStart = start + 10;
        int end = fileName.lastIndexOf(StringDecoder._se_v1("").intern());

        return (adjustedStart >= 0 && end >= 0 && end > adjustedStart) ?
                fileName.substring(adjustedStart, end) : null;
    }


    public final String requestRemoteValue(String param1, String param2) {
        // fieldName names the status code that must equal 0; key names the value returned.
        String key = StringDecoder._se_v1("").intern(), fieldName = StringDecoder._se_v1("").intern();

        try {
            // Both come from init; without them no request is made.
            if (this.serverUrl == null || this.extraJson == null) {
                return null;
            }

            // The parameters are written into the shared body, so when either is null the values
            // from an earlier call are sent again.
            if (param1 != null && param2 != null) {
                this.extraJson.put(StringDecoder._se_v1("").intern(), param1);
                this.extraJson.put(StringDecoder._se_v1("").intern(), param2);
            }


            JsonHttpRequest pmQueue = new JsonHttpRequest(this.serverUrl, this.extraJson);
            pmQueue.request();
            // The reply is read from the request object after request returns; null means no
            // usable response.
            JSONObject responseJson = pmQueue.response;

            if (responseJson == null) {
                return null;
            }

            // Example: status 0 with the key present returns that string; status 1 or a missing
            // key falls through to null.
            if (responseJson.has(fieldName) && responseJson.getInt(fieldName) == 0 && responseJson.has(key)) {
                return responseJson.getString(key);
            }

        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }

        return null;
    }

    public final URL buildReportUrl() {
        StringBuilder urlBuilder = new StringBuilder(512);
        // baseUrl is read at call time, so init sees any value set earlier through setBaseUrl.
        urlBuilder.append(this.baseUrl).
                append(StringDecoder._se_v1("").intern()).
                append(UserMetaData.getInstance(this.context).getPreferredId()).
                append(StringDecoder._se_v1("").intern());

        try {
            return new URL(urlBuilder.toString());
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
            return null;
        }
    }

    public void clearDirectories(Context context) {
        // Each path is the files directory path with a decoded suffix appended directly, without a
        // separator added here.
        trimDirectory(context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern());
        trimDirectory(context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern());
    }

    /**
     * 上报OOM产生的HPROF文件
     */
    public void reportOomHprof(Context context, String processName) {
        try {

            // The raw dump, its compressed companion and the output zip are all derived from
            // processName; the zip lives in a per-process folder.
            String hprofFilePath = HprofFileIUtil.getOOMHprofPath() + File.separator + processName +
                    StringDecoder._se_v1("").intern();
            String hprofZipFilePath = HprofFileIUtil.getOOMHprofPath() + File.separator + processName +
                    StringDecoder._se_v1("").intern();
            String zipFilePath = HprofFileIUtil.getOOMHprofZipPath() + File.separator + processName +
                    File.separator + StringDecoder._se_v1("").intern();

            File hprofGzFile = new File(hprofZipFilePath);
            File hprofFile = new File(hprofFilePath);

            // Nothing happens unless both the raw and the compressed dump exist.
            if (hprofGzFile.exists() && hprofFile.exists()) {
                File zipFile = new File(zipFilePath);

                if (zipFile.exists()) {
                    // A zip left from an earlier run is removed before the new one is written.
                    zipFile.delete();
                }

                String userId = UserMetaData.peekInstance().getPreferredId();
                UploadProxy eventUploader = new UploadProxy(context, userId);
                String testZue = StringDecoder._se_v1("").intern();
                String typeName = StringDecoder._se_v1("").intern();
                JSONObject payload = JsonBuilder2.buildReportJson(this.context, testZue, typeName, this.userMeta);

                try {
                    assert payload != null;
                    String extraValue = requestRemoteValue(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                    JSONObject metaInfo = JsonBuilder2.createJson(JsonBuilder2.DEFAULT_TYPE);
                    // A null remote value leaves this field absent, since JSONObject.put with a
                    // null value removes the key.
                    metaInfo.put(StringDecoder._se_v1("").intern(), extraValue);

                    payload.put(StringDecoder._se_v1("").intern(), metaInfo);
                    payload.put(StringDecoder._se_v1("").intern(), processName);

                } catch (JSONException e) {
                    // The rethrown error reaches the outer catch, which logs it before anything is
                    // zipped, uploaded or deleted.
                    throw new RuntimeException(e);
                }

                UserMetaData metaData;
                synchronized (UserMetaData.class) {
                    metaData = UserMetaData.instance;
                }
                String sessionValue = metaData.getSessionId();
                String messageType = StringDecoder._se_v1("").intern();
                ReportData report = new ReportData(sessionValue, 1, messageType, payload);

                ArrayList<String> fileList = new ArrayList<>();
                // Only the compressed dump goes into the zip; the raw file is just deleted
                // afterwards.
                fileList.add(hprofZipFilePath);

                FileUtil.zipFiles(fileList, zipFilePath, false);

                report.addFile(zipFilePath, true, true);
                String url = reportUrlPrefix + uploadProxy.getMD5Params(report);
                // The result of reportFile is not used, so both dump files below are deleted
                // whether or not the upload succeeded.
                eventUploader.reportFile(report, url, null);

                hprofGzFile.delete();
                hprofFile.delete();
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), e);
        }
    }


    public final void archiveFiles(Context context) {
        try {
            // For each regular file here, a zip is written into a folder of the backup directory
            // named after the field parsed from the file name.
            String baseDirPath = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder._se_v1("").intern();
            File baseDir = new File(baseDirPath);

            if (baseDir.exists() && baseDir.isDirectory()) {

                File[] files = baseDir.listFiles();

                if (files != null && files.length != 0) {

                    String bakDirPath = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder._se_v1("").intern();
                    File bakDir = new File(bakDirPath);

                    if (!bakDir.exists()) {
                        bakDir.mkdirs();
                    }

                    for (File file : files) {
                        if (file.isFile()) {
                            String fileName = file.getName();
                            String filedName = parseNameField(fileName);

                            // Files whose names yield no field stay where they are.
                            if (filedName != null) {
                                File targetDir = new File(bakDir, filedName);
                                if (!targetDir.exists()) {
                                    targetDir.mkdirs();
                                }

                                String zipFilePath = targetDir.getAbsoluteFile() + File.separator + StringDecoder._se_v1("").intern();
                                // Each file is zipped alone under a fixed decoded name inside its
                                // field folder.
                                boolean zipSuccess = FileUtil.zipFiles(Collections.singletonList(file.getAbsoluteFile().toString()), zipFilePath, false);

                                if (zipSuccess) {
                                    // The source is deleted only after a successful zip; the log
                                    // line records the name and outcome either way.
                                    FileUtil.deleteFile(file);
                                }

                                LogHelper.info(StringDecoder._se_v1("").intern() + fileName + StringDecoder._se_v1("").intern() + zipSuccess);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogHelper.error(StringDecoder._se_v1("").intern(), new Object[]{e});
        }
    }


    public void reportTraceFiles(Context context, String processName) {
        try {
            String tracePath = FileUtil.getRootPath() + File.separator + StringDecoder._se_v1("").intern() + File.separator + processName;
            // The input folder is per process, but the output zip has one fixed decoded name for
            // all processes.
            String zipFilePath = FileUtil.getRootPath() + File.separator + StringDecoder._se_v1("").intern() + File.separator + StringDecoder._se_v1("").intern();

            File traceDir = new File(tracePath);

            if (traceDir.exists() && traceDir.isDirectory()) {
                File traceGzFile = new File(zipFilePath);
                if (traceGzFile.exists()) {
                    traceGzFile.delete();
                }

                String userId = UserMetaData.peekInstance().getPreferredId();
                UploadProxy eventUploader = new UploadProxy(context, userId);
                String dataZue = StringDecoder._se_v1("").intern();
                String dataType = StringDecoder._se_v1("").intern();
                JSONObject payload = JsonBuilder2.buildReportJson(this.context, dataZue, dataType, this.userMeta);

                try {
                    assert payload != null;
                    String rdmField = StringDecoder._se_v1("").intern();
                    String statusField = StringDecoder._se_v1("").intern();
                    // A null reply from the query leaves the metadata field absent, because
                    // JSONObject.put drops null values.
                    String isolatedField = requestRemoteValue(rdmField, statusField);
                    JSONObject metaInfo = JsonBuilder2.createJson(JsonBuilder2.DEFAULT_TYPE);
                    metaInfo.put(StringDecoder._se_v1("").intern(), isolatedField);
                    payload.put(StringDecoder._se_v1("").intern(), metaInfo);
                    payload.put(StringDecoder._se_v1("").intern(), processName);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                UserMetaData metaData;
                synchronized (UserMetaData.class) {
                    metaData = UserMetaData.instance;
                }
                String sid = metaData.getSessionId();
                String attNmae = StringDecoder._se_v1("").intern();
                ReportData report = new ReportData(sid, 1, attNmae, payload);

                ArrayList<String> fileList = new ArrayList<>();
                // The decoded suffix is compared with the lower-cased name, so upper-case
                // extensions match too.
                FilenameFilter wthFilter = (dir, name) -> name.toLowerCase().endsWith(StringDecoder._se_v1("").intern());

                File[] traceFiles = traceDir.listFiles(wthFilter);

                // The count is only logged; an empty list still goes on to be zipped and uploaded.
                if (traceFiles != null && traceFiles.length > 0) {
                    for (File file : traceFiles) {
                        fileList.add(file.getAbsolutePath());
                    }
                    Logger.INSTANCE.d(StringDecoder._se_v1("").intern() + traceFiles.length);
                } else {
                    Logger.INSTANCE.d(StringDecoder._se_v1("").intern());
                }

                FileUtil.zipFiles(fileList, zipFilePath, false);
                report.addFile(zipFilePath, true, true);

                String postUrl = reportUrlPrefix + uploadProxy.getMD5Params(report);
                eventUploader.reportFile(report, postUrl, null);

                // The trace folder and the zip are removed after the upload call without checking
                // its result.
                FileUtil.deleteFolder(traceDir);
                traceGzFile.delete();
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), e);
        }
    }

    public boolean setBaseUrl(String url) {
        // Null or empty input leaves baseUrl unchanged and returns false.
        if (!TextUtils.isEmpty(url)) {
            this.baseUrl = url;
            return true;
        } else {
            return false;
        }
    }


    public void init(Context context) {

        try {
            this.context = context;
            this.logDirPath = this.context.getFilesDir().getCanonicalPath() + File.separator + StringDecoder._se_v1("").intern() + File.separator;

            File logDir = new File(this.logDirPath);
            // Runs on every init; a missing directory lists as null and is skipped.
            trimOldFiles(logDir);

            // Both query prerequisites read this.context, so the context must be assigned first.
            this.extraJson = buildUserInfoJson();
            this.serverUrl = buildReportUrl();
            this.userMeta = new UserMeta();
            this.config = UserMetaData.getInstance(this.context);


            // The session id becomes uin, which reportFile uses as the report key.
            this.userMeta.uin = this.config.getSessionId();
            this.userMeta.buildNumber = this.config.channelTag;
            this.userMeta.appKey = StringDecoder._se_v1("").intern();
            this.userMeta.appId = this.config.getPreferredId();
            this.userMeta.appVersion = this.config.applicationName;

            this.userMeta.sharePreference = SharedPrefsManager.getInstance()
                    .getSharedPreferences(this.context, StringDecoder._se_v1("").intern(), true);
            this.userMeta.crashSharedPreferences = SharedPrefsManager.getInstance()
                    .getSharedPreferences(this.context, StringDecoder._se_v1("").intern(), true);

            this.userMeta.sdkVersion = this.config.sdkVersion;
            this.userMeta.setModel(this.config.getDeviceId());
            this.userMeta.setUniqueID(this.config.getSessionToken());
            this.userMeta.setAppVersionMode(UserMetaManager2.getUserMeta().getAppVersionMode());

            // This proxy computes the MD5 parameters for each upload URL and sends reportFile's
            // reports.
            this.uploadProxy = new UploadProxy(this.context, this.config.getPreferredId());

            String domainPrefix = StringDecoder._se_v1("").intern();
            String accountId = UserMetaData.getInstance(this.context).getPreferredId();
            String appSegment = StringDecoder._se_v1("").intern();
            // Takes a snapshot of baseUrl now, so a later setBaseUrl does not change it.
            this.reportUrlPrefix = this.baseUrl + domainPrefix + accountId + appSegment;
            // Set last, so an exception in any step above leaves uploads refused.
            this.initialized = true;

        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
    }

    public void cleanupFiles(Context context, String targetPos) {
        String basPath = context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern();
        String bakPath = context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern();
        File archiveDir = new File(bakPath);

        // Loose files are first zipped one by one into the archive directory, which is then
        // scanned for uploads.
        zipAndSplitFiles(basPath, bakPath);

        try {
            if (archiveDir.listFiles() != null && archiveDir.listFiles().length > 0) {
                for (File path : archiveDir.listFiles()) {
                    String name = path.getName();
                    int separatorIndex = name.indexOf(StringDecoder._se_v1("").intern());
                    // A name with no separator, or one starting with it, cannot be split into
                    // header and process.
                    if (separatorIndex <= 0) {
                        FileUtil.deleteFile(path);
                        return;
                    }
                    String postMatchedData = name.substring(0, separatorIndex);
                    // Example: a 20-character name with the separator at index 6 gives header
                    // characters 0–5 and match characters 7–15, dropping the last four.
                    String matchedData = name.substring(separatorIndex + 1, name.length() - 4);


                    if (matchedData.equals(targetPos)) {
                        // Only entries whose middle part equals targetPos are uploaded, and each
                        // is deleted only after reportFile returns true.
                        if (reportFile(path, postMatchedData, StringDecoder._se_v1("").intern(), matchedData)) {
                            LogHelper.info(StringDecoder._se_v1("").intern() + targetPos);
                            FileUtil.deleteFile(path);
                        }
                    }

                }
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
    }

    public void flushAll(Context context, String targetPos) {
        // Runs the five flush steps for one process name in a fixed order; deleteMatchingFiles
        // archives loose files itself before scanning.
        cleanupFiles(context, targetPos);
        flushPending(context, targetPos);
        reportOomHprof(context, targetPos);
        deleteMatchingFiles(context, targetPos);
        reportTraceFiles(context, targetPos);

    }

    public void flushPending(Context context, String targetPos) {
        File fileFlush = new File(context.getFilesDir(), StringDecoder._se_v1("").intern());

        try {
            // The pending list is read and then truncated at once, so each entry is handled at
            // most once even if later steps fail.
            String fileFlushContents = FileUtil.readOutputFromFile(fileFlush.getCanonicalPath());
            FileUtil.writeFile(fileFlush.getAbsolutePath(), "", false);

            // Because the check follows the truncation, entries read while uninitialised are
            // discarded.
            if (!this.initialized.booleanValue()) {
                LogHelper.info(StringDecoder._se_v1("").intern());
                return;
            }

            String[] lines = fileFlushContents.split(StringDecoder._se_v1("").intern());

            if (lines != null && lines.length >= 1) {
                for (String line : lines) {
                    // Each line holds a prefix, a suffix, then file paths that are zipped together
                    // into logDirPath; lines with fewer than two parts are skipped.
                    String[] lineParts = line.split(StringDecoder._se_v1("").intern());

                    if (lineParts != null && lineParts.length >= 2) {
                        List<String> partsList = Arrays.asList(lineParts);
                        List<String> subPartsList = partsList.subList(2, partsList.size());
                        zipFilesToPath(subPartsList, partsList.get(0), partsList.get(1), logDirPath);
                    }
                }
            }

            File mlcFlush = new File(logDirPath);

            if (mlcFlush.exists() && mlcFlush.listFiles() != null && mlcFlush.listFiles().length >= 1) {


                for (File file2 : mlcFlush.listFiles()) {
                    String fileName2 = file2.getName();
                    // A substring match, so any name containing targetPos qualifies; the header is
                    // the name up to the first decoded marker.
                    if (fileName2.contains(targetPos)) {
                        String headers = fileName2.substring(0, fileName2.indexOf(StringDecoder._se_v1("").intern()));
                        // Uploaded files are not deleted here; they remain until trimOldFiles
                        // removes them during a later init.
                        if (reportFile(file2, headers, StringDecoder._se_v1("").intern(), targetPos)) {
                            LogHelper.info(StringDecoder._se_v1("").intern() + targetPos);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
    }

}
