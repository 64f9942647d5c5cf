/*
 * Deletes every patch directory under the data directory except the one named by the load result.
 * loadPatches collects the entry names and the current directory's name. scanPatchDirs keeps only
 * subdirectories whose name has a fixed prefix, and it picks one of two engine keys depending on
 * whether a marker file exists inside. loadPatch lets the loader registered for that key run its
 * own cleanPatch, then removes the directory. Nothing happens unless ProcessUtils.isCurrentProcess
 * reports true for the context.
 */
package com.tencent.rfix.loader.engine;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.ProcessUtils;

import java.io.File;

/**
 * @Description 清理非当前版本的补丁产物
 */
public class PatchScanner {

    /**
     * Used both for the process check and to locate the data directory.
     */
    private final Context context;

    /**
     * Looked up by engine key in loadPatch; only the IPatchLoader it returns is used, for its
     * cleanPatch.
     */
    private final PatchEngine registry;

    public PatchScanner(Context context, PatchEngine registry) {
        this.context = context;
        this.registry = registry;
    }

    public void loadPatches(RFixLoadResult loadResult) {
        boolean isProcess = ProcessUtils.isCurrentProcess(context);
        File dir = FileUtils.getDataDir(context);
        // Skips all work in processes where the check is false, or when the data directory is
        // missing; dir.list() can still return null, for example on an I/O error, which the next
        // check covers.
        if (isProcess && dir.exists()) {
            String[] paths = dir.list();
            if (paths != null && paths.length > 0) {
                // Stays null when the load result has no patch directory; TextUtils.equals(null,
                // name) is false, so every matching directory is then cleaned.
                String curDir = null;
                File curFile = loadResult.patchDir;
                if (curFile != null) {
                    curDir = curFile.getName();
                }
                RFixLog.i(H9b2be54f._se_v1("")
                        .intern(), String.format(H9b2be54f._se_v1("")
                        .intern(), curDir));
                scanPatchDirs(dir, paths, curDir);
            }
        }
    }

    /**
     * Deletion happens whatever cleanPatch returns, and also when no loader is registered for
     * engineKey; an unknown key only skips the loader's own cleanup.
     */
    protected void loadPatch(File file, String engineKey) {
        IPatchLoader patchLoader = registry.getPatchLoader(engineKey);
        String tag = H9b2be54f._se_v1("")
                .intern();
        if (patchLoader != null) {
            boolean cleaned = patchLoader.cleanPatch(file);
            RFixLog.i(tag, String.format(H9b2be54f._se_v1("")
                    .intern(), cleaned));
        }
        FileUtils.deleteRecursively(file);
        RFixLog.i(tag, String.format(H9b2be54f._se_v1("")
                .intern(), file.getAbsolutePath()));
    }

    protected void scanPatchDirs(File containerDir, String[] scanDirs, String currentVersion) {
        // A null container or an empty listing means there is nothing to clean.
        if (containerDir == null || scanDirs == null || scanDirs.length == 0) {
            return;
        }
        for (String version : scanDirs) {
            File dir = new File(containerDir, version);
            // Plain files and directories without the prefix are left untouched.
            if (dir.isDirectory() && version.startsWith(H9b2be54f._se_v1("")
                    .intern())) {
                // 舍弃当前版本
                if (TextUtils.equals(currentVersion, version)) {
                    continue;
                }
                // The engine key comes from whether a marker file exists in a fixed subdirectory.
                // A directory with the marker is routed to one loader and all others to the second
                // key.
                File storageDir = new File(dir, H9b2be54f._se_v1("")
                        .intern());
                File tinkerFile = new File(storageDir,
                        H9b2be54f._se_v1("")
                                .intern());
                String engine = (tinkerFile.exists() ? H9b2be54f._se_v1("")
                        .intern() : H9b2be54f._se_v1("")
                        .intern());
                loadPatch(dir, engine);
            }
        }
    }

}
