/*
 * Fetches a patch file into the app's base directory on a background thread and reports the
 * outcome to PatchManager. run() first checks whether a file already on disk matches the
 * configured MD5, and if it does, skips the network. Otherwise it calls downloadWithRetry, which
 * calls downloadPatch up to three times, and then checks the MD5 of what was written. The outcome
 * is a result code, either one of the constants below or an HTTP status, and it is passed with the
 * file path to PatchManager.onPatchFinished.
 */
package com.tencent.rfix.lib.patchtask;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.loader.net.TlsSocketFactory;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.DigestUtils;
import com.tencent.rfix.loader.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 补丁下载器
 */

public class PatchDownloader implements Runnable {

    /**
     * 下载成功
     */
    public static int RESULT_OK                 = 0;
    /**
     * 补丁文件已存在且MD5一致
     */
    public static int RESULT_PATCHED            = 1;
    /**
     * 下载后MD5校验失败
     */
    public static int RESULT_ERROR              = -1;
    /**
     * 未下载或下载异常
     */
    public static int RESULT_NOT_DOWNLOADED     = -2;

    /**
     * Used only to find the base directory that holds the patch file.
     */
    private final Context       context;
    private final PatchConfig   config;
    /**
     * Receives the outcome through onPatchFinished at the end of run().
     */
    private final PatchManager  manager;

    public PatchDownloader(Context context, PatchConfig config, PatchManager manager) {
        this.context = context;
        this.config = config;
        this.manager = manager;
    }

    /**
     * 尝试3次下载, 如果没有被响应下载成功
     */
    protected int downloadWithRetry(PatchConfig config, String outputPath) {
        // Counts failed calls. After the first and second failures the loop logs and tries again,
        // and the third failure is returned, so downloadPatch runs at most three times.
        int attempts = 0;
        while (true) {
            int result = downloadPatch(config, outputPath);
            if (result == RESULT_OK) {
                return result;
            }
            if (++attempts <= 2) {
                RFixLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            } else {
                return result;
            }
        }
    }

    /**
     * 文件存在并且MD5一致
     *
     * @param file 补丁文件
     * @param md5  预期MD5
     * @return 文件存在并且MD5一致
     */
    protected boolean verifyMd5(File file, String md5) {
        if (!file.exists()) {
            return false;
        }
        String fileMd5 = DigestUtils.getFileDigest(file);
        // equalsIgnoreCase lets an upper-case or lower-case expected hash match; an empty digest
        // or a null expected MD5 gives false.
        return !TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(md5);
    }

    /**
     * 下载更新补丁
     */
    protected int downloadPatch(PatchConfig config, String outputPath) {
        // Stays RESULT_NOT_DOWNLOADED (-2) if any exception is thrown, including one during the
        // copy after some bytes are already written.
        int result = RESULT_NOT_DOWNLOADED;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(config.patchUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            // Must come before getResponseCode, because that call opens the connection.
            TlsSocketFactory.configureConnection(conn);
            
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                // FileOutputStream truncates any earlier file at this path, so each attempt starts
                // from an empty file.
                os = new FileOutputStream(outputPath);

                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                result = RESULT_OK;
            } else {
                // Any non-200 status, such as 404, is returned as it is; these are all nonzero, so
                // they never equal RESULT_OK.
                result = responseCode;
            }
        } catch (Exception e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    @Override
    public void run() {
        // These defaults stand if an exception is thrown before a result is set: success stays
        // false and the path stays null.
        int resultCode = RESULT_NOT_DOWNLOADED;
        String outputPath = null;
        boolean success = false;
        String url = String.format(StringDecoder._se_v1("").intern(), config.patchUrl, config.patchMD5);
        String tag = StringDecoder._se_v1("").intern();
        RFixLog.i(tag, url);
        LoadTracer.begin(LoadStage.DOWNLOAD);
        try {
            File rfixDir = FileUtils.getBaseDir(context);
            if (!rfixDir.exists()) {
                rfixDir.mkdirs();
            }
            File patchFile = new File(rfixDir, StringDecoder._se_v1("").intern());
            String patchPath = patchFile.getAbsolutePath();
            // 已下载补丁文件MD5校验成功
            if (verifyMd5(patchFile, config.patchMD5)) {
                // No download happens in this case; the file already on disk is passed on as the
                // patch.
                resultCode = RESULT_PATCHED;
                outputPath = patchPath;
                success = true;
            } else {
                // 尝试3次下载
                resultCode = downloadWithRetry(config, patchPath);
                // Non-OK codes from the retries, either an HTTP status or -2, fall through with
                // success false and a null path.
                if (resultCode == RESULT_OK) {
                    // 下载成功后MD5复核，复核通过才视为成功
                    if (verifyMd5(patchFile, config.patchMD5)) {
                        outputPath = patchPath;
                        success = true;
                    } else {
                        // 删除无效补丁文件
                        patchFile.delete();
                        success = false;
                        // Replaces RESULT_OK so that the manager sees a failure when the written
                        // file's digest differs from patchMD5.
                        resultCode = RESULT_ERROR;
                        RFixLog.e(tag, StringDecoder._se_v1("").intern());
                    }
                }
            }
        } catch (Exception e) {
            RFixLog.e(tag, StringDecoder._se_v1("").intern(), e);
        }
        // Placed after the catch so the stage is closed even when the body throws an Exception.
        LoadTracer.end(LoadStage.DOWNLOAD);
        String result = String.format(StringDecoder._se_v1("").intern(), resultCode, outputPath);
        RFixLog.i(tag, result);
        // Called on the executor thread at the end of every run, whatever the outcome;
        // PatchManager decides whether to run again.
        manager.onPatchFinished(success, resultCode, outputPath, config);
    }

}
