package com.tencent.rfix.lib.engine;

import android.content.Context;

import com.tencent.rfix.lib.entity.RFixPatchResult;

import java.io.File;

/**
 * 某一类型补丁的安装器，通过 ServiceLoader 注册
 */
public interface IPatchInstaller {
    String getName();

    void setContext(Context context);

    boolean installPatch(File patchFile, File patchDir, RFixPatchResult patchResult);

    void onLoadResult(boolean success, int errCode, String patchFile, boolean shouldRelaunch, long costTime,
                      long firstStageCost, long secondStageCost, long thirdStageCost, long fourthStageCost);

    void onLoadTimeout();
}
