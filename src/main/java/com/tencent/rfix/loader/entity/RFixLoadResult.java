/*
 * A mutable record that patch engines and loaders fill in with one load attempt: its status, the
 * files and directories involved, retry and timing data, and the settings used. Fields have public
 * access and mostly Java defaults. isSuccess combines two status checks.
 */
package com.tencent.rfix.loader.entity;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.util.ErrorCatalog.ErrorCode;

import java.io.File;

/**
 * 补丁加载工作结果
 */
public class RFixLoadResult {
    /**
     * Defaults to NONE so that isSuccess can be called on a new result.
     */
    public ErrorCode status = ErrorCode.NONE;
    public int type;
    public boolean success;
    public boolean loaded;
    public boolean restartRequired = false;
    public int errorCode;
    public Throwable error;
    public Intent intent = null;
    public File patchFile;
    public File optFile;
    public File backupFile;
    public PatchSettings patchSettings;
    public int resultCode;
    public boolean needRetry;
    public boolean syncLoaded;
    public File patchDir;
    public File patchVersionDir;
    public File patchVersionFile;
    public File nativeLibDir;
    public int retryCount = 0;
    public long costMillis;
    public long startTime = 0;
    public long endTime = 0;

    public boolean isSuccess() {
        // True when the status reports success itself or is LoaderSuccess, so LoaderSuccess counts
        // as success even if its own isSuccess does not.
        return this.status.isSuccess() || this.status == ErrorCode.LoaderSuccess;
    }

    public boolean isLoaderSuccess() {
        return this.status == ErrorCode.LoaderSuccess;
    }

    @Override
    public String toString() {
        // Only status, type, costMillis and patchSettings are printed. patchSettings appears
        // through its own toString, or as null.
        return StringDecoder._se_v1("").intern() +
                this.status +
                StringDecoder._se_v1("").intern() + this.type +
                StringDecoder._se_v1("").intern() + this.costMillis +
                StringDecoder._se_v1("").intern() + this.patchSettings +
                '}';
    }
}
