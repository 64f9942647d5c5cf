/*
 * Keeps a cached list of plug-in files in DbStore table 1003 in step with the files on disk. run
 * merges the given files with matching files in dirPath and loads the cached PlugInBeans,
 * publishing their primary entries to UserMetaData. It matches each file to a cached bean by path,
 * size and modification time, hashing only the unmatched files. It then clears the table, writes
 * the resolved beans back, and publishes the new set. A bean's b field joins path, size and
 * modification time with a separator, and its d field holds the digest.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlugInScanner implements Runnable {

    /**
     * If null, scanDirectory logs and skips the scan, and only the seed files are used.
     */
    public String dirPath;
    public List<File> files;
    public Context context;

    public static final String EMPTY_SUFFIX = "";
    public static final String EMPTY_KEY = "";

    public PlugInScanner(Context context, String dirPath, List<File> files) {
        this.context = context;
        this.dirPath = dirPath;
        this.files = files;
    }

    /**
     * Returns null when ReportUtils.fileDigest yields no digest, and the caller then logs the path
     * and elapsed time. The key joins the absolute path, length and lastModified, for example
     * /p/a.so, 2048 and 12345, with separators so isSameFile can split it back into parts.
     */
    public static PlugInBean buildPlugInBean(File file) {
        String digest = ReportUtils.fileDigest(file, H9b2be54f._se_v1("").intern());
        if (digest != null) {
            PlugInBean plugInBean = new PlugInBean(new StringBuilder(file.getAbsolutePath()).append(H9b2be54f._se_v1("").intern()).append(file.length()).append(H9b2be54f._se_v1("").intern()).append(file.lastModified()).toString(), UserMetaData.peekInstance().getCarrierInfo(),
                    digest);
            x4.a(H9b2be54f._se_v1("").intern(), plugInBean.b, plugInBean.c, plugInBean.d);
            return plugInBean;
        }
        return null;
    }

    public static List<PlugInBean> loadCachedPlugIns() {
        List<PlugInBean> plugInBeans = new ArrayList<PlugInBean>(20);
        // Only entries whose key starts with the prefix are unmarshalled. Any failure, including a
        // null map, is printed, and the beans gathered so far are returned.
        Map<String, byte[]> map = DbStore.getInstance().getMap(1003, null, true);
        try {
            Set<Map.Entry<String, byte[]>> entrySet = map.entrySet();
            for (Map.Entry<String, byte[]> entry : entrySet) {
                if (entry.getKey().startsWith(H9b2be54f._se_v1("").intern())) {
                    PlugInBean plugInBean = ReportUtils.unmarshallParcelable(entry.getValue(), PlugInBean.CREATOR);
                    plugInBeans.add(plugInBean);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return plugInBeans;
    }

    /**
     * Each file is compared linearly against the cached beans. A match is reused and removed from
     * the caller's cachedPlugIns, so one cached bean can satisfy at most one file. For example,
     * with files a and b and a cache holding an unchanged a, a is reused and only b is hashed.
     */
    public static List<PlugInBean> resolvePlugIns(List<File> files, List<PlugInBean> cachedPlugIns) {
        List<PlugInBean> plugInBeans = new ArrayList<PlugInBean>(20);
        Iterator<File> iter = files.iterator();
        while (iter.hasNext()) {
            File file = iter.next();
            boolean isSameFile = false;
            Iterator<PlugInBean> subItems = cachedPlugIns.iterator();
            while (subItems.hasNext()) {
                try {
                    PlugInBean plugInBean = subItems.next();
                    if (isSameFile(plugInBean, file)) {
                        // Removing through the iterator avoids ConcurrentModificationException and
                        // consumes the cache entry.
                        subItems.remove();
                        plugInBeans.add(plugInBean);
                        isSameFile = true;
                        x4.a(H9b2be54f._se_v1("").intern(), plugInBean.b, plugInBean.c, plugInBean.d);
                        break;
                    }

                } catch (Throwable th) {
                    // The catch sits inside the inner loop, so an error on one cached bean moves
                    // on to the next bean rather than abandoning the file.
                    if (!x4.b(th)) {
                        th.printStackTrace();
                    }
                }
            }
            if (!isSameFile) {
                long startTime = System.currentTimeMillis();
                PlugInBean plugInBean = buildPlugInBean(file);
                if (plugInBean != null) {
                    plugInBeans.add(plugInBean);
                } else {
                    // Records how many milliseconds the failed digest attempt took.
                    x4.a(H9b2be54f._se_v1("").intern(), file.getAbsolutePath(), (System.currentTimeMillis() - startTime));
                }
            }
        }
        return plugInBeans;
    }

    /**
     * Keys are the first part of b, so a later bean with the same path overwrites an earlier one.
     * The map replaces the primary plug-ins even when it is empty.
     */
    public static void cachePlugIns(List<PlugInBean> plugInBeans) {
        Map<String, PlugInBean> primaryPlugins = new HashMap<String, PlugInBean>(20);
        for (PlugInBean plugInBean : plugInBeans) {
            try {
                String uuid = plugInBean.b.split(H9b2be54f._se_v1("").intern())[0];
                primaryPlugins.put(uuid, new PlugInBean(uuid, plugInBean.c, plugInBean.d));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        UserMetaData.peekInstance().setPrimaryPlugins(primaryPlugins);
    }

    /**
     * Adds files whose names end with the suffix. A missing directory or a non-directory adds
     * nothing. listFiles returns null on an I/O error, and that is checked below.
     */
    public static void scanDirectory(List<File> files, String dirPath) {
        if (dirPath == null) {
            x4.f(H9b2be54f._se_v1("").intern());
            return;
        }
        try {
            File directory = new File(dirPath);
            if (directory.exists() && directory.isDirectory()) {
                File[] filesInDir = directory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(H9b2be54f._se_v1("").intern());
                    }
                });
                if (filesInDir != null) {
                    for (File scannedFile : filesInDir) {
                        // File.equals compares paths, so a file already in the seed list is not
                        // added twice.
                        if (!files.contains(scannedFile)) {
                            files.add(scannedFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            x4.b(e);
            x4.a(LogState.WARN, H9b2be54f._se_v1("").intern());
        }
    }

    /**
     * Missing parts or non-numeric size or time throw, and the catch turns that into false. A bean
     * with a null digest never matches, which forces the file to be rehashed.
     */
    public static boolean isSameFile(PlugInBean plugInBean, File file) {
        try {
            // path, size and last-modified time
            String[] keys = plugInBean.b.split(H9b2be54f._se_v1("").intern(), 3);
            String path = keys[0];
            long size = Long.parseLong(keys[1]);
            long lastModified = Long.parseLong(keys[2]);
            if (file.getAbsolutePath().equals(path) && file.lastModified() == lastModified && file.length() == size && plugInBean.d != null) {
                return true;
            }
        } catch (Exception e) {
            x4.b(e);
            x4.a(LogState.WARN, H9b2be54f._se_v1("").intern());
        }
        return false;
    }

    @Override
    public void run() {
        x4.a(H9b2be54f._se_v1("").intern());
        // scan files
        List<File> fileList = new ArrayList<File>(20);
        // Copies the seed list so that scanDirectory's additions never reach this.files.
        if (this.files != null && !this.files.isEmpty()) {
            fileList.addAll(this.files);
        }
        PlugInScanner.scanDirectory(fileList, this.dirPath);

        // load cached plug-ins
        List<PlugInBean> cachedPlugIns = PlugInScanner.loadCachedPlugIns();
        // Must run before resolvePlugIns, which removes matched beans from cachedPlugIns. Until
        // the rescan finishes, UserMetaData holds the cached set, and only when that set is
        // non-empty.
        Map<String, PlugInBean> primaryPlugins = new HashMap<String, PlugInBean>(20);
        for (PlugInBean plugInBean : cachedPlugIns) {
            try {
                String uuid = plugInBean.b.split(H9b2be54f._se_v1("").intern())[0];
                primaryPlugins.put(uuid, new PlugInBean(uuid, plugInBean.c, plugInBean.d));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (!primaryPlugins.isEmpty()) {
            UserMetaData.peekInstance().setPrimaryPlugins(primaryPlugins);
        }
        // compare with files in directory
        List<PlugInBean> plugInBeans = PlugInScanner.resolvePlugIns(fileList, cachedPlugIns);

        // remove cached plug-ins
        DbStore.getInstance().removeByKey(1003, null, null, true);

        // update plug-in list cache
        for (PlugInBean plugInBean : plugInBeans) {
            DbStore store;
            // Reads DbStore.instance under the class lock on every pass. The key is the prefix
            // plus the digest, so two files with the same digest share one entry and the later
            // write wins.
            synchronized (DbStore.class) {
                store = DbStore.instance;
            }
            store.putBytes(1003, new StringBuilder(H9b2be54f._se_v1("").intern()).append(plugInBean.d).toString(), ReportUtils.marshallParcelable(plugInBean), null, true);
        }
        // Replaces the early cached set in UserMetaData with the freshly resolved one.
        PlugInScanner.cachePlugIns(plugInBeans);
        x4.a(LogState.DEBUG, H9b2be54f._se_v1("").intern());
    }

}
