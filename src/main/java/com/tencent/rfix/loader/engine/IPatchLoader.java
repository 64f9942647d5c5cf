package com.tencent.rfix.loader.engine;

import android.app.Application;

import com.tencent.rfix.loader.entity.RFixLoadResult;

import java.io.File;

/**
 * 某一类型补丁的加载器，通过 ServiceLoader 注册
 */
public interface IPatchLoader {
    String getName();

    void attachApplication(Application application);

    boolean isAsync();

    boolean load(RFixLoadResult loadResult);

    boolean cleanPatch(File patchDir);
}
