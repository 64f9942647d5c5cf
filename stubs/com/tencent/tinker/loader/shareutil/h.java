// Stand-in for Tinker's obfuscated SharePatchFileUtil (not served in this build): patch directory layout and file md5.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class h {

    /** the patch directory under the app's data dir */
    public static File a(Context context) {
        return new File(context.getApplicationInfo().dataDir, "tinker");
    }

    /** the patch info file */
    public static File a(String patchDirectory) {
        return new File(patchDirectory, "patch.info");
    }

    /** the patch info lock file */
    public static File b(String patchDirectory) {
        return new File(patchDirectory, "info.lock");
    }

    /** the version directory name of a patch md5 */
    public static String c(String md5) {
        if (md5 == null || md5.length() != 32) {
            return null;
        }
        return "patch-" + md5.substring(0, 8);
    }

    /** md5 of a file, null when it can't be read */
    public static String f(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
