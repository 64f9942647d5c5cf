/*
 * Applies a successful RFix load result by checking the backup directory for a named subdirectory
 * and, when it exists, writing the backup directory's absolute path into a static field reached by
 * reflection, logging each outcome.
 */
package com.tencent.rfix.lib.patch;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;

import java.io.File;
import java.lang.reflect.Field;

public class PatchLoader {

    public static void applyLoadResult(RFixLoadResult loadResult) {
        // A null result or a failed load does nothing, not even logging.
        if (loadResult != null && loadResult.isLoaderSuccess()) {
            File backupDir = loadResult.backupFile;
            String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(backupDir).toString();
            String tag = StringDecoder._se_v1("").intern();
            RFixLog.log(tag, message);
            if (backupDir != null) {
                File dexDir = new File(backupDir, StringDecoder._se_v1("").intern());
                // The path is published only when the subdirectory exists; otherwise only a log
                // line is written.
                if (dexDir.exists()) {
                    setStaticPath(backupDir.getAbsolutePath());
                } else {
                    RFixLog.log(tag, StringDecoder._se_v1("").intern());
                }
            }
        }
    }

    // Writes the given path into a static field of a class looked up by name.
    private static boolean setStaticPath(String path) {
        String tag = StringDecoder._se_v1("").intern();
        boolean result = true;
        try {
            // Any lookup or assignment failure, such as a missing class or field or a type
            // mismatch, is caught here and turns the result false.
            Class clz = Class.forName(StringDecoder._se_v1("").intern());
            Field field = clz.getDeclaredField(StringDecoder._se_v1("").intern());
            field.setAccessible(true);
            // The null receiver works because the field is static.
            field.set(null, path);
        } catch (Exception e) {
            result = false;
            RFixLog.e(tag, StringDecoder._se_v1("").intern(), e);
        }
        // The outcome is logged on both the success and failure paths.
        RFixLog.log(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(result).toString());
        return result;
    }

}
