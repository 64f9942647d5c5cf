package com.tencent.rfix.lib.patch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.DigestUtils;
import com.tencent.rfix.loader.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 补丁包：zip 文件，其中的 meta 条目描述补丁类型、变更内容和基线版本
 */
public class PatchPackage {

    private static final String TAG = "RFix.PatchPackage";
    public static final String META_ENTRY = "META-INF/rfix_meta.properties";
    public static final String KEY_BASE_VERSION = "baseVersion";

    private final Context context;
    private final File file;
    private final Properties meta = new Properties();
    private boolean valid;

    public PatchPackage(Context context, File file) {
        this.context = context;
        this.file = file;
        readMeta();
    }

    private void readMeta() {
        if (!FileUtils.isValidFile(file)) {
            return;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            ZipEntry entry = zipFile.getEntry(META_ENTRY);
            if (entry == null) {
                return;
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                meta.load(in);
            }
            valid = true;
        } catch (Exception e) {
            RFixLog.e(TAG, "read patch meta failed " + file, e);
        } finally {
            FileUtils.closeQuietly(zipFile);
        }
    }

    public String getMeta(String key) {
        return meta.getProperty(key);
    }

    public boolean getFlag(String key, boolean defaultValue) {
        String value = meta.getProperty(key);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    public String getPatchName() {
        return file.getName();
    }

    public String getPatchMd5() {
        return DigestUtils.getFileDigest(file);
    }

    public boolean isValid() {
        return valid;
    }

    /** 补丁的基线版本与当前安装的版本一致 */
    public boolean isCompatible() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return TextUtils.equals(getMeta(KEY_BASE_VERSION), info.versionName);
        } catch (Exception e) {
            return false;
        }
    }
}
