// Stand-in for Tinker's obfuscated SharePatchInfo (not served in this build): old (a) and new (b) patch version,
// kept in a properties file.
package com.tencent.tinker.loader.shareutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class i {
    public String a;
    public String b;

    public i(String oldVersion, String newVersion) {
        this.a = oldVersion;
        this.b = newVersion;
    }

    /** reads the patch info, null when there is none */
    public static i a(File infoFile, File lockFile) {
        if (infoFile == null || !infoFile.isFile()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(infoFile)) {
            properties.load(in);
        } catch (Exception e) {
            return null;
        }
        return new i(properties.getProperty("old", ""), properties.getProperty("new", ""));
    }

    /** writes the patch info */
    public static boolean a(File infoFile, i info, File lockFile) {
        Properties properties = new Properties();
        properties.setProperty("old", info.a == null ? "" : info.a);
        properties.setProperty("new", info.b == null ? "" : info.b);
        infoFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(infoFile)) {
            properties.store(out, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "PatchInfo{old=" + a + ", new=" + b + '}';
    }
}
