/*
 * Turns a list of ExposureData records into one report and sends it. The constructor first caches
 * screen width, height and density, then fixes the path of a record file. buildReportData puts
 * those metrics, the process, scene, 64-bit flag and ThresholdConfig ratio in an attributes
 * object. It places the records in the body either inline through toJsonArray or as a zip built by
 * writeAndZip, then passes the ReportData to CustomDataReporter and ReporterMachine.
 */
package com.tencent.bugly.proguard;

import android.app.Application;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilder {
    public static final String EMPTY_TAG = "";
    /**
     * A batch of exactly 100 items is still sent inline; 101 or more take the zip path.
     */
    public static final int MAX_BATCH_SIZE = 100;
    /**
     * The three screen fields hold -1 when initScreenMetrics failed with an exception.
     */
    public int densityDpi;
    public int screenHeight;
    public int screenWidth;
    /**
     * A single fixed file, deleted and rewritten by every writeAndZip call.
     */
    public String recordFilePath;

    public static final String LOG_TAG = "";

    public ReportBuilder() {
        // Screen metrics are read through BaseInfo.app; if it is still null the lookup throws
        // inside the try and all three metrics become -1.
        initScreenMetrics();
        initRecordDirectory();
    }

    /**
     * Builds the record directory under FileUtil.getRootPath from two fixed path segments and
     * creates it only when missing. It stores the file path without creating the file itself.
     */
    public final void initRecordDirectory() {
        String splash = File.separator;
        File recordsDir = new File(FileUtil.getRootPath() + splash
                + H9b2be54f._se_v1("").intern() + splash +
                H9b2be54f._se_v1("").intern() + splash);
        if (!recordsDir.exists()) {
            recordsDir.mkdirs();
        }
        File recordFile = new File(recordsDir, H9b2be54f._se_v1("").intern());
        this.recordFilePath = recordFile.getAbsolutePath();
    }

    /**
     * Returns null for an empty list and for any failure. The isEmpty call sits inside the try, so
     * a null list is logged and also yields null; a null BaseInfo.userMeta fails at userMeta.uin
     * and ends the same way.
     */
    public ReportData buildReportData(List<ExposureData> exposureDataList) {
        // small batches go inline and upload on Wi-Fi, large ones are zipped and sent on next launch
        boolean uploadOnWifi = true;
        try {
            if (!exposureDataList.isEmpty()) {
                JSONObject attributes = JsonBuilder2.create();
                attributes.put(H9b2be54f._se_v1("").intern(),
                        AppInfo.obtainProcessName(BaseInfo.app));
                attributes.put(H9b2be54f._se_v1("").intern(),
                        SceneManager.getTopSceneOrActivity());
                attributes.put(H9b2be54f._se_v1("").intern(),
                        BaseInfo.is64Bit);
                attributes.put(H9b2be54f._se_v1("").intern(),
                        screenWidth);
                attributes.put(H9b2be54f._se_v1("").intern(),
                        screenHeight);
                attributes.put(H9b2be54f._se_v1("").intern(),
                        densityDpi);
                attributes.put(H9b2be54f._se_v1("").intern(),
                        ThresholdConfig.getRatio());

                JSONObject body = new JSONObject();
                // A list of 100 goes into the body as a JSON array. With 101, the records go to a
                // zip file, its path is stored in the attributes and the body gets a fixed string
                // from the helper. writeAndZip returns null on failure, and that null is what is
                // put as the path.
                if (exposureDataList.size() <= MAX_BATCH_SIZE) {
                    body.put(H9b2be54f._se_v1("").intern(),
                            toJsonArray(exposureDataList));
                } else {
                    uploadOnWifi = false;
                    String zipPath = writeAndZip(exposureDataList);
                    attributes.put(H9b2be54f._se_v1("").intern(), zipPath);
                    body.put(H9b2be54f._se_v1("").intern(),
                            H9b2be54f._se_v1("").intern());
                }

                Application app = BaseInfo.app;
                UserMeta userMeta = BaseInfo.userMeta;
                JSONObject reportJson = JsonBuilder2.buildReportJson(app,
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern(),
                        userMeta);
                reportJson.put(H9b2be54f._se_v1("").intern(), attributes);
                reportJson.put(H9b2be54f._se_v1("").intern(), body);
                ReportData reportData = new ReportData(userMeta.uin, 1,
                        H9b2be54f._se_v1("").intern(), reportJson);
                // The strategy is set before the report reaches any reporter, so each of them
                // receives it already set.
                reportData.getReportStrategy().setUploadStrategy(uploadOnWifi ? ReportStrategy.UploadStrategy.UPLOAD_WIFI :
                        ReportStrategy.UploadStrategy.UPLOAD_NEXT_LAUNCH);
                CustomDataReporter.SingletonHolder.getInstance().reportPluginData(false, reportData);
                CustomDataReporter.SingletonHolder.getInstance().report(reportData);
                // The link-data flag is set after both CustomDataReporter calls and just before
                // ReporterMachine.reportNow.
                reportData.setShouldRecordLinkData(true);
                ReporterMachine.INSTANCE.reportNow(reportData, null);
                return reportData;
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), e);
        }
        return null;
    }

    public final String writeAndZip(List<ExposureData> exposureDataList) {
        String filePath;
        try {
            // Calls share recordFilePath, so the lock on this keeps one call from deleting or
            // overwriting the file while another writes or zips it.
            synchronized (this) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(H9b2be54f._se_v1("").intern(), toJsonArray(exposureDataList));
                File file = new File(recordFilePath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                String tempStr = jsonObject.toString();
                // getBytes without a charset encodes with the platform default.
                byte[] bytes = tempStr.getBytes();
                fileOutputStream.write(bytes);
                fileOutputStream.close();

                String sourceFilePath = file.getParent();
                // The zip sits next to the record file and is named by the current time in
                // milliseconds plus a fixed suffix; the method returns its canonical path.
                String zipName = System.currentTimeMillis() + H9b2be54f._se_v1("").intern();
                File zipFile = new File(sourceFilePath, zipName);
                ArrayList<String> files = new ArrayList<>();
                files.add(file.getPath());
                FileUtil.zipFiles(files, zipFile.getAbsolutePath(), false);
                filePath = zipFile.getCanonicalPath();
            }
        } catch (Throwable e) {
            // Any failure, including one after the record file was written, is logged and gives
            // null.
            Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), e);
            return null;
        }
        return filePath;
    }

    /**
     * Builds one object of eleven fields per item. On an exception the loop stops and the array
     * holds only the items finished so far, because an item's object is added only after all its
     * puts succeed.
     */
    public final JSONArray toJsonArray(List<ExposureData> exposureDataList) {
        JSONArray dataArray = new JSONArray();
        try {
            for (ExposureData exposureData : exposureDataList) {
                JSONObject dataJson = new JSONObject();
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.scene);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.id);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.width);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.height);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.viewWidth);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.viewHeight);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.type);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.name);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.size);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.stack);
                dataJson.put(H9b2be54f._se_v1("").intern(),
                        exposureData.timestamp);
                dataArray.put(dataJson);
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), e);
        }
        return dataArray;
    }

    public final void initScreenMetrics() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // When AndroidVersion.isOverJellyBeanMr1 is true, the default display's real metrics
            // are used, which include system decoration areas; otherwise WindowManager.getMetrics
            // is used.
            if (AndroidVersion.isOverJellyBeanMr1()) {
                DisplayManager displayManager =
                        (DisplayManager) BaseInfo.app.getSystemService(H9b2be54f._se_v1("").intern());
                // A null service leaves displayMetrics at its zero defaults, so the fields become
                // 0 rather than -1; a null default display throws and gives -1.
                if (displayManager != null) {
                    Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
                    display.getRealMetrics(displayMetrics);
                }
            } else {
                WindowManager wm = (WindowManager) BaseInfo.app.getSystemService(H9b2be54f._se_v1("").intern());
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(displayMetrics);
                }
            }
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            densityDpi = displayMetrics.densityDpi;
        } catch (Throwable e) {
            screenHeight = -1;
            screenWidth = -1;
            densityDpi = -1;
        }
    }
}
