/*
 * File-backed helpers for this package: a per-key counter capped at three and stored as a
 * delimited text file, marker files whose modification time measures staleness, data-directory
 * resolution, and a cancellable recursive file walk. CountLimitStore loads the counts through
 * loadCounts on the first getCount. After that it changes the shared static map and rewrites the
 * whole file via saveCounts after each change. Keys come from buildKey, which joins a strategy
 * name and a slot index. readLimited caps how much is read, and loadCounts treats a null result as
 * an empty map and deletes an oversized file.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.CancellationSignal;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class FileCacheUtils {

  public static class CountLimitStore {
    // 各 key 的计数，首次使用时从文件加载
    public static Map<String, Integer> counts = null;

    public static int getCount(Context context, String key) {
      if (counts == null) {
        // 第一次：从file里面读取
        counts = FileCacheUtils.loadCounts(context);
      }
      // A key that has never been counted reads as 0.
      Integer count = counts.get(key);
      return count != null ? count : 0;
    }

    /**
     * 耗时：读写文件
     * @param context
     * @param strategyName 策略名
     * @param slotIndex 序号
     * @param isRemove true 删除
     */
    public static void updateCount(Context context, String strategyName, int slotIndex, boolean isRemove) {
      String componentName = FileCacheUtils.buildKey(strategyName, slotIndex);

      // This call comes first so that counts is loaded before the remove or put below uses it;
      // otherwise counts could still be null.
      int currentTimesRegisti = getCount(context, componentName);

      if (isRemove) {
        // Removing the key, rather than storing 0, resets its count, because getCount treats a
        // missing key as 0.
        counts.remove(componentName); // map里面删除一条记录
      } else {
        counts.put(componentName, currentTimesRegisti + 1);
      }
      FileCacheUtils.saveCounts(context, counts);
    }

    /**
     * 计数是否未达上限
     * @param context
     * @param strategyName 策略名
     * @param slotIndex 序号
     * @return true代表OK
     */
    public static boolean isUnderLimit(Context context, String strategyName, int slotIndex) {
      String componentName = FileCacheUtils.buildKey(strategyName, slotIndex);
      // Counts 0, 1 and 2 pass and 3 fails; the literal 3 equals MAX_COUNT.
      return getCount(context, componentName) < 3;
    }

    /**
     * 未达上限时计数自加并保存，返回 true；否则返回 false
     */
    public static boolean tryAcquire(Context context, String strategyName, int slotIndex) {
      String componentName = FileCacheUtils.buildKey(strategyName, slotIndex);

      int currentTimesRegisti = getCount(context, componentName);

      // With a stored count of 2, the count becomes 3 and true is returned; the next call sees 3
      // and returns false without writing.
      if (currentTimesRegisti >= 3) {
        return false;
      }
      counts.put(componentName, currentTimesRegisti + 1);
      FileCacheUtils.saveCounts(context, counts);
      return true;
    }
  }

  public static final long WEEK_MS = 7 * 24 * 60 * 60 * 1000L;
  /**
   * 3 * 604800000 / 7 = 259200000 ms, which is three days. Multiplying before dividing keeps the
   * integer result exact.
   */
  public static final long THREE_DAYS_MS = 3 * WEEK_MS / 7;
  public static final long TWO_DAYS_MS = 2 * WEEK_MS / 7;
  public static final long TWO_DAYS_RETRY_MS = 2 * WEEK_MS / 7;
  public static final long THREE_DAYS_RETRY_MS = 3 * WEEK_MS / 7;
  public static final int  MAX_COUNT = 3;

  public static final String EMPTY_STRING_1 = "";
  public static final String EMPTY_STRING_2 = "";
  public static final String EMPTY_STRING_3 = "";
  public static final String EMPTY_STRING_4 = "";
  public static final String EMPTY_STRING_5 = "";
  public static final String EMPTY_STRING_6 = "";
  public static final String EMPTY_STRING_7 = "";
  public static final String EMPTY_STRING_8 = "";
  public static final String EMPTY_STRING_9 = "";
  public static final String EMPTY_STRING_10 = "";

  /**
   * A missing file is created and reported as fresh, so the two-day clock starts now. An existing
   * file is stale once its last modification is at least 172800000 ms old.
   */
  public static boolean isCacheStale(Context context) {
    File f = getCacheFile(context);
    if (!f.exists()) {
      try {
        f.createNewFile();
      } catch (IOException e) {
        LogHelper.exception(StringDecoder._se_v1("").intern(), e, "");
      }
      return false;
    }
    long ts = System.currentTimeMillis() - f.lastModified();
    return ts >= TWO_DAYS_MS;
  }

  public static boolean cacheFileExists(Context context) {
    File lastRegisterTimeFile = resolveFile(context);
    return lastRegisterTimeFile.exists();
  }

  /**
   * This works the same way as isCacheStale, but against the marker file and a three-day limit of
   * 259200000 ms.
   */
  public static boolean isMarkerStale(Context context) {
    File f = getMarkerFile(context);
    if (!f.exists()) {
      try {
        f.createNewFile();
      } catch (IOException e) {
        LogHelper.exception(StringDecoder._se_v1("").intern(), e, "");
      }
      return false;
    }
    long ts = System.currentTimeMillis() - f.lastModified();
    return ts >= THREE_DAYS_RETRY_MS;
  }

  public static File getCacheFile(Context context) {
    File file = new File(context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern());
    // Creating the parent directories here lets callers run createNewFile without failing on a
    // missing directory.
    file.getParentFile().mkdirs();
    return file;
  }

  public static void touchCacheFile(Context context) {
    File file = getCacheFile(context);
    try {
      file.createNewFile();
      // createNewFile leaves an existing file alone, so the explicit timestamp is what actually
      // resets staleness.
      file.setLastModified(System.currentTimeMillis());
    } catch (IOException e) {
      LogHelper.exception(StringDecoder._se_v1("").intern(), e, "");
    }
  }

  public static File getMarkerFile(Context context) {
    File file = new File( context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern());
    file.getParentFile().mkdirs();
    return file;
  }

  public static void touchMarkerFile(Context context) {
    File file = getMarkerFile(context);
    try {
      file.createNewFile();
      file.setLastModified(System.currentTimeMillis());
    } catch (IOException e) {
      LogHelper.exception(StringDecoder._se_v1("").intern(), e, "");
    }
  }

  /**
   * 从计数文件中读取所有记录
   * @param context
   * @return
   */
  public static Map<String, Integer> loadCounts(Context context) {
    Map<String, Integer> map = new HashMap<>();
    File file = getOrCreateCountFile(context);
    // The limit is 500 * 1024 = 512000 characters.
    String text = readLimited(file, 500 * 1024);
    String tag = StringDecoder._se_v1("").intern();
    if (text == null) {
      LogHelper.warn(tag,
          StringDecoder._se_v1("").intern(),
          file.length());
      // file.length() counts bytes while the read limit counts characters. The file is deleted
      // only when it exceeds 512000 bytes; a read failure on a smaller file leaves it in place.
      if (file.length() > 500 * 1024) file.delete();
      return map;
    }
    String[] records = text.split(StringDecoder._se_v1("").intern());
    for (String record : records) {
      // Splitting at the last separator lets the key part contain earlier occurrences of it.
      int lastSeparator = record.lastIndexOf(StringDecoder._se_v1("").intern());
      if (lastSeparator < 0) continue;
      try {
        String policyName = record.substring(0, lastSeparator);
        // A record whose value is not an integer is logged and skipped, while a record with no
        // separator at all is skipped silently.
        int num = Integer.parseInt(record.substring(lastSeparator + 1));
        map.put(policyName, num);
      } catch (Throwable t) {
        LogHelper.exception(tag, t, "");
      }
    }
    return map;
  }

  public static File getOrCreateCountFile(Context context) {
    File file = new File(context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern());
    file.getParentFile().mkdirs();
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        LogHelper.exception(StringDecoder._se_v1("").intern(), e, "");
      }
    }
    return file;
  }

  public static void saveCounts(Context context, Map<String, Integer> map) {
    File file = getOrCreateCountFile(context);
    StringBuffer builder = new StringBuffer();
    // Each entry is written as key, separator, value and a record terminator, which is the layout
    // loadCounts splits on. The whole file is replaced on every save.
    for (Map.Entry<String, Integer> entry : map.entrySet()) {
      builder.append(entry.getKey())
          .append(StringDecoder._se_v1("").intern())
          .append(entry.getValue())
          .append(StringDecoder._se_v1("").intern());
    }
    writeText(file, builder.toString());
  }

  public static boolean writeText(File file, String text) {
    String tag = StringDecoder._se_v1("").intern();
    Writer writer = null;
    // Only an existing regular file is written; FileWriter truncates it first. false is returned
    // if the file is absent or the write throws.
    if (file.isFile()) {
      try {
        writer = new FileWriter(file);
        writer.write(text);
        return true;
      } catch (Exception e) {
        LogHelper.exception(tag, e, "");
      } finally {
        if (writer != null) {
          try { writer.close(); } catch (IOException e) {
            LogHelper.exception(tag, e, "");
          }
        }
      }
    }
    return false;
  }

  public static String getDataDirPath(StorageConfig.Params device) {
    // The configured dirPath is used only if it resolves under the app's data directory; otherwise
    // the path falls back to the files directory.
    if (isInAppDataDir(device)) return device.dirPath;

    return getFilesDirPath(device);                                     // 降级兜底
  }

  public static String getFilesDirPath(StorageConfig.Params device) {
    return device.context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern();
  }

  // 指定目录是否位于应用数据目录之下
  public static boolean isInAppDataDir(StorageConfig.Params device) {
    String TAG = StringDecoder._se_v1("").intern();
    // A null dirPath is rejected, which sends getDataDirPath to the fallback.
    if (device.dirPath == null) return false;
    File dataDir = new File(device.dirPath);
    try {
      // Canonical paths resolve symlinks and ".." segments. This stops a path like
      // files/../../elsewhere from passing the prefix test through its textual form. The reference
      // is the parent of the files directory, and a path outside it is logged as an error.
      String canonical = dataDir.getCanonicalPath();
      String appFilesContext = device.context.getFilesDir().getParentFile().getCanonicalFile().getAbsolutePath();
      if (canonical.startsWith(appFilesContext)) {
        return true;
      }
      LogHelper.error(TAG, StringDecoder._se_v1("").intern(), device.context.getFilesDir().getParentFile().getAbsolutePath());
    } catch (IOException e) {
      LogHelper.exception(TAG, e, "");
    }
    return false;
  }

  /** 遍历目录下的文件，对每个文件调用回调 */
  public static void traverseFiles(File root, CancellationSignal cancellationSignal, FileFilter callback) {
    // Recursion is depth-first, so its depth follows the directory depth. A null listFiles result
    // is skipped. Cancellation is checked after each child and after each file, so throwIfCanceled
    // aborts the walk with OperationCanceledException.
    if (root.isDirectory()) {
      File[] child = root.listFiles();
      if (child != null) {
        for (File file : child) {
          traverseFiles(file, cancellationSignal, callback);  // 先 DFS 遍历
          cancellationSignal.throwIfCanceled();               // 响应取消请求
        }
      }
    } else {
      // The boolean returned by the filter is ignored; it serves only as a per-file callback.
      callback.accept(root);
      cancellationSignal.throwIfCanceled();                   // 响应取消请求
    }
  }

  public static File resolveFile(Context context) {
    File file = new File(context.getFilesDir().getAbsolutePath() + StringDecoder._se_v1("").intern());
    file.getParentFile().mkdirs();
    return file;
  }

  public static String buildKey(String strategyName, int slotIndex) {
    return strategyName + StringDecoder._se_v1("").intern() + slotIndex;
  }


  // 从file里面读，超过上限返回 null
  public static String readLimited(File file, int maxChars) {
    String tag = StringDecoder._se_v1("").intern();
    // A path that is not a regular file yields null, the same result as an overflow, so callers
    // cannot tell the two apart.
    if (!file.isFile()) return null;
    // 打开文件准备读数据
    FileReader reader = null;
    try {
      // 准备4K的缓存空间
      StringBuilder stringBuilder = new StringBuilder(4 * 1024);
      reader = new FileReader(file);
      char[] chars = new char[1024];
      int totalRead = 0;
      while (true) {
        int readCount = reader.read(chars);
        // 读光了管道
        if (readCount <= 0) break;
        stringBuilder.append(chars, 0, readCount);
        totalRead += readCount;
        // 超过上限，直接return
        if (totalRead > maxChars) return null;
      }
      // 把读出来的字符串返回，业务自己解析
      return stringBuilder.toString();
    } catch (Exception e) {
      LogHelper.exception(tag, e, "");
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          LogHelper.exception(tag, e, "");
        }
      }
    }
    return null;
  }

}
