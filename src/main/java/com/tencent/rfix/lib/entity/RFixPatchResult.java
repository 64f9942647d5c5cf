package com.tencent.rfix.lib.entity;

import com.tencent.rfix.loader.util.ErrorCatalog.Code;

/**
 * 补丁安装结果
 */
public class RFixPatchResult {
    public Code code = Code.UNKNOWN;
    public String filePath;
    public int configId;
    public int patchId;
    public String extraInfo;
    public String patchVersion;
    public String patchType;
    public String patchName;
    public String patchMd5;
    public String patchUrl;
    public String patchSign;
    public int maxRetry;
    public int retryCount;
    public boolean enabled;
    public boolean forceInstall;
    public boolean checkSignature;
    public boolean restartRequired;
    public boolean dexChanged;
    public boolean soChanged;
    public boolean resChanged;
    public boolean shouldRelaunch;
    public boolean manualTrigger;
    public int errorCode;
    public int resultCode;
    public long costMillis;
    public Exception exception;

    public boolean isSuccess() {
        return code == Code.SUCCESS;
    }

    /** 首次安装成功（同一补丁再次安装返回 ALREADY_INSTALLED） */
    public boolean isPatchSuccessFirstTime() {
        return code == Code.SUCCESS && retryCount == 0;
    }

    @Override
    public String toString() {
        return "RFixPatchResult{code=" + code + ", filePath=" + filePath + ", configId=" + configId
                + ", patchVersion=" + patchVersion + ", patchType=" + patchType + ", errorCode=" + errorCode
                + ", costMillis=" + costMillis + '}';
    }
}
