/*
 * Collects static helpers for crash reporting: size-capped file and command-output reading, thread
 * stack capture, zip compression, chained compress and encrypt transforms, Parcel and Bundle
 * packing of maps, reflection access and shared-preference reads and writes. The byte transforms
 * pair up: encodeChain runs decompressOrDecode and then decryptWith, while decodeChain runs
 * encryptWith and then compressOrEncode, so each is the other's reverse only while that order
 * holds. Each writeXxxMap has a readXxxMap that must use the same Bundle keys. Two static fields
 * are shared: a lazily built property cache and a per-thread date formatter used by every
 * date-formatting helper.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.base.thread.suspend.ThreadSuspend;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ReportUtils {
  /**
   * Returned by the null and blank guards below, so callers get a non-null result instead of null
   * in those cases.
   */
  public static final String EMPTY = "";

  /**
   * Created on the first getSystemProperty2 call, with no locking. Only non-empty lookups are
   * stored, so a key that yields nothing is asked of the native handler again on every call.
   */
  public static Map<String, String> systemPropertyCache = null;
  /**
   * Gives each thread its own SimpleDateFormat, because one instance keeps mutable state while
   * formatting and parsing and cannot be shared across threads; formatDate, formatTime and
   * formatDateSafe all read it.
   */
  public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>()
  {
    public synchronized SimpleDateFormat initialValue() {
      return new SimpleDateFormat(StringDecoder.decode("").intern(), 
        Locale.getDefault());
    }
  };

  
  /**
   * Mode 0 is Context.MODE_PRIVATE. A null context gives null, so callers must check the result
   * before reading.
   */
  public static SharedPreferences getSharedPrefs(String paramString, Context paramContext) {
    if (paramContext != null)
    {
      return paramContext.getSharedPreferences(paramString, 0);
    }
    
    return null;
  }

  
  /**
   * Prefers the application context so a short-lived context is not held; falls back to the given
   * one when that is null, and null in gives null out.
   */
  public static Context getAppContext(Context paramContext) {
    if (paramContext != null) {
      Context context1 = paramContext.getApplicationContext();
      if (context1 != null) {
        return context1;
      }
    } 
    
    return paramContext;
  }


  
  /**
   * Returns null for a null, missing or unreadable file, or when opening throws; otherwise the
   * caller owns the reader and must close it.
   */
  public static BufferedReader openFileReader(File paramFile) {
    if (paramFile == null || !paramFile.exists() || 
      !paramFile.canRead()) {
      return null;
    }
    try {
      return new BufferedReader(new FileReader(paramFile));
    } catch (Throwable throwable) {
      LogHelper.warnThrowable(throwable);
      return null;
    } 
  }
  
  /**
   * A null directory gives null at once. new File(parent, child) throws NullPointerException when
   * the child name is null, which is caught and logged so the method returns null.
   */
  public static BufferedReader openFileReaderIn(String paramString1, String paramString2) {
    if (paramString1 == null) {
      return null;
    }
    try {
      File file = new File(paramString1, paramString2);
      if (file.exists() && file.canRead())
      {
        return openFileReader(file);
      }
      
      return null;
    } catch (NullPointerException nullPointerException) {
      LogHelper.warnThrowable(nullPointerException);
      return null;
    } 
  }
  
  /**
   * Reads the whole file (limit 0 means no cap) and then deletes it, so its content is returned at
   * most once. When the file is absent readFileTail gives null, and the delete still runs
   * harmlessly.
   */
  public static String readAndDeleteNativeLog(Context paramContext, NativeCrashHandler paramNativeCrashHandler) {
    paramNativeCrashHandler.getFd();
    String str2 = paramContext.getFilesDir().getAbsoluteFile() + StringDecoder.decode("").intern();
    
    File file = new File(str2);
    String str1 = readFileTail(file, 0, true);
    deleteFile(str2);
    return str1;
  }
  
  /**
   * Order: blank key gives EMPTY, then the cache, then the native handler. An empty native result
   * or any throwable yields the default held in str rather than EMPTY.
   */
  public static String getSystemProperty2(Context paramContext, String paramString) {
    String str = StringDecoder.decode("").intern();
    if (paramString == null || paramString.trim().equals(EMPTY)) {
      return EMPTY;
    }
    try {
      if (systemPropertyCache == null)
      {
        systemPropertyCache = new HashMap<String, String>();
      }
      if (systemPropertyCache.containsKey(paramString))
      {
        return systemPropertyCache.get(paramString);
      }
      String str1 = NativeCrashHandler.getInstance().getSystemProperty(paramString);
      if (!TextUtils.isEmpty(str1)) {
        systemPropertyCache.put(paramString, str1);
      }
      if (!TextUtils.isEmpty(str1)) {
        return str1;
      }
    } catch (Throwable throwable) {
      LogHelper.errorThrowable(throwable);
    } 
    return str;
  }
  
  /**
   * paramInt1 is the character cap, paramInt2 how many leading characters one trim drops,
   * paramInt3 the most trims allowed, paramString an optional regex prefix and paramLong the start
   * time in ms. The reader is always closed in the finally block, and on error the text gathered
   * so far is returned with the error appended.
   */
  public static String readLogLines(BufferedReader paramBufferedReader, int paramInt1, int paramInt2, int paramInt3, String paramString, long paramLong) {
    
    Date date = new Date(paramLong);
    
    StringBuilder stringBuilder = new StringBuilder();
    String str = "";
    // Set when the previous over-cap line had no parseable date; a second such line in a row ends
    // reading.
    boolean bool = false;
    // Counts trims so that at most paramInt3 are made.
    int i = 0;
    
    try {
      while ((str = paramBufferedReader.readLine()) != null) {
        String str1 = StringDecoder.decode("").intern();
        if (paramString != null) {
          // The pattern is built and compiled again for each line; only lines where it is found
          // are kept.
          String str3 = paramString + StringDecoder.decode("").intern();
          Pattern pattern = Pattern.compile(str3);
          Matcher matcher = pattern.matcher(str);
          if (matcher.find()) {
            stringBuilder.append(str);
            stringBuilder.append(str1);
          } 
        } else {
          stringBuilder.append(str);
          stringBuilder.append(str1);
        } 
        // Nothing below runs until the buffer passes the cap; with a cap of 0 or less, every line
        // is kept until the stream ends.
        if (paramInt1 > 0 && stringBuilder.length() > paramInt1) {
          Date date1 = parseLogDate(str);

          if (date1 == null) {
            if (!bool) {
              // The first undated line over the cap is tolerated and reading goes on, since a line
              // without a date does not by itself end the output.
              bool = true; continue;
            } 
            LogHelper.debug(StringDecoder.decode("").intern());

          } else {

            if (bool)
              bool = false; 
            // drop the head of the buffer while lines are older than the start time
            if (date1.getTime() < date.getTime() && i < paramInt3) {
              stringBuilder.delete(0, paramInt2);
              i++;
              continue;
            } 
          } 
          // Reached when an over-cap line is at or after the start time, when the trims are used
          // up, or on a second undated line in a row.
          break;
        } 
      } 

      return stringBuilder.toString();
    } catch (Throwable throwable) {
      // On failure the partial buffer is kept and the error text is added after it, so callers
      // still get content rather than null.
      StringBuilder stringBuilder1 = stringBuilder.append(StringDecoder.decode("").intern()).append(throwable.toString());
      return stringBuilder1.append(StringDecoder.decode("").intern()).toString();
    } finally {
      if (paramBufferedReader != null) {
        try {
          paramBufferedReader.close();
        } catch (Exception exception) {
          LogHelper.warnThrowable(exception);
        } 
      }
    } 
  }
  
  /**
   * paramInt is the character cap (0 or less means none); paramBoolean true keeps the head and
   * false keeps the tail. Returns null for a missing or unreadable file or on any read failure.
   */
  public static String readFileTail(File paramFile, int paramInt, boolean paramBoolean) {
    BufferedReader bufferedReader = null;
    
    if (paramFile == null || !paramFile.exists() || !paramFile.canRead()) {
      return null;
    }

    String str1;
    try {
      StringBuilder stringBuilder = new StringBuilder();
      bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(paramFile), StringDecoder.decode("").intern()));
      
      while (true) {
        String str = bufferedReader.readLine();
        if (str != null) {
          stringBuilder.append(str);
          stringBuilder.append(StringDecoder.decode("").intern());
          // Below the cap, or with no cap, reading simply goes on.
          if (paramInt <= 0 || stringBuilder.length() <= paramInt) {
            continue;
          }
          
          if (!paramBoolean) {
            // Tail mode: keeps the last paramInt characters and reads on. Example: cap 10 with 14
            // buffered gives delete(0, 4).
            stringBuilder.delete(0, stringBuilder.length() - paramInt);
            continue;
          } 
          // Head mode: cuts to the first paramInt characters and then drops to the code below,
          // which takes the result and stops reading at once.
          stringBuilder.delete(paramInt, stringBuilder.length());
        } 
        
        str1 = stringBuilder.toString();
        break;
      } 
    } catch (Throwable throwable) {
      LogHelper.warnThrowable(throwable);
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (Exception exception) {
          LogHelper.logThrowable(LogState.WARN, exception);
        } 
      }
      return null;
    } 
    try {
      bufferedReader.close();
    } catch (Exception exception) {
      LogHelper.warnThrowable(exception);
    } 
    return str1;
  }
  
  /**
   * paramString names a MessageDigest algorithm. The file is fed in 100 KB chunks, so its size
   * does not set the memory used. Returns upper-case hex, or null for a missing file, an unknown
   * algorithm or an I/O error.
   */
  public static String fileDigest(File paramFile, String paramString) {
    if (paramFile == null || !paramFile.exists() || !paramFile.canRead()) {
      return null;
    }
      FileInputStream fileInputStream = null;
      try {

          fileInputStream = new FileInputStream(paramFile);
          MessageDigest messageDigest = MessageDigest.getInstance(paramString);
          byte[] arrayOfByte = new byte[102400];

          while (true) {
              int i = fileInputStream.read(arrayOfByte);
              if (i == -1) {
                  break;
              }
              messageDigest.update(arrayOfByte, 0, i);
          }
          String str = bytesToHex(messageDigest.digest());
          return str;

      } catch (IOException | NoSuchAlgorithmException exception) {
          if (!LogHelper.warnThrowable(exception)) {
              exception.printStackTrace();
          }
      } finally {
        try {
          if (fileInputStream != null) {
            fileInputStream.close();
          }
        } catch (IOException iOException) {
          iOException.printStackTrace();
        }
      }


    return null;
  }

  
  public static String getThreadStackString(Thread paramThread) {
    if (paramThread == null)
    {
      return EMPTY;
    }
    StringBuilder stringBuilder = new StringBuilder();
    

    // The value returned here is passed back to the later ThreadSuspend call once the trace has
    // been taken, so the two calls must stay paired around getStackTrace.
    long l = ThreadSuspend.c()
      .b(paramThread);
    
    StackTraceElement[] arrayOfStackTraceElement = paramThread.getStackTrace();

    ThreadSuspend.c().a(l);
    int index = 0;

    while (index < arrayOfStackTraceElement.length) {
      StackTraceElement stackTraceElement = arrayOfStackTraceElement[index];
      stringBuilder.append(stackTraceElement.toString());
      // Each frame is followed by the same constant separator, so the result ends with one as
      // well.
      stringBuilder.append(StringDecoder.decode("").intern());
      index++;
    } 
    return stringBuilder.toString();
  }


  /**
   * Returns the full printStackTrace output, including causes; a null throwable gives EMPTY.
   */
  public static String getStackTraceString(Throwable paramThrowable) {
    if (paramThrowable == null)
    {
      return EMPTY;
    }

    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    paramThrowable.printStackTrace(printWriter);
    printWriter.flush();
    return stringWriter.toString();
  }
  
  /**
   * Formats with this thread's formatter; if that throws, it falls back to Date.toString of the
   * same date.
   */
  public static String formatDate(Date paramDate) {
    try {
      SimpleDateFormat simpleDateFormat = dateFormatHolder.get();
      return simpleDateFormat.format(paramDate);

    } catch (Throwable throwable) {

    } 
    return paramDate.toString();
  }

  /**
   * Null gives EMPTY. Each byte is masked with 255 to its unsigned value: -1 becomes 255, giving
   * "ff", and 10 gives "a", which being one digit gets the constant prefix first. The whole string
   * is upper-cased at the end, so -1 ends as "FF".
   */
  public static String bytesToHex(byte[] paramArrayOfbyte) {
      if(paramArrayOfbyte == null) {
          return EMPTY;
      } else {
          StringBuffer buffer = new StringBuffer();

          for(int i = 0; i < paramArrayOfbyte.length; ++i) {
              String hex = Integer.toHexString(255 & paramArrayOfbyte[i]);
              if(hex.length() == 1) {
                  buffer.append(StringDecoder.decode("").intern());
              }

              buffer.append(hex);
          }

          return buffer.toString().toUpperCase();
      }
  }
  
  /**
   * Returns the started thread, or null when creating or starting it throws; the failure is logged
   * with its message.
   */
  public static Thread startNamedThread(Runnable paramRunnable, String paramString) {
    try {
      Thread thread = new Thread(paramRunnable);
      thread.setName(paramString);
      thread.start();
      return thread;
    } catch (Throwable throwable) {
      Object[] arrayOfObject = { throwable.getMessage() };
      LogHelper.error(StringDecoder.decode("").intern(), arrayOfObject);
    } 
    return null;
  }

  /**
   * Rewinds to position 0 after unmarshall so that reads start at the first value. The caller must
   * recycle the returned Parcel.
   */
  public static Parcel unmarshallParcel(byte[] paramArrayOfbyte) {
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(paramArrayOfbyte, 0, paramArrayOfbyte.length);
    parcel.setDataPosition(0);
    return parcel;
  }
  
  /**
   * Under low memory, returns a one-element list holding a constant string without running
   * anything. Otherwise standard output is read to its end first, then standard error is appended
   * to the same list. Returns null if exec or reading throws; both readers are closed in the
   * finally block.
   */
  public static ArrayList<String> execCommandLines(Context paramContext, String[] paramArrayOfString) {

    if (AppInfoHelper.isLowMemory(paramContext)) {
      return new ArrayList<String>(Arrays.asList(StringDecoder.decode("").intern()));
    }
    
    ArrayList<String> arrayList = new ArrayList<String>();
    BufferedReader bufferedReader1 = null;
    BufferedReader bufferedReader2 = null;
    
    try {
      Process process = Runtime.getRuntime().exec(paramArrayOfString);
      bufferedReader1 = new BufferedReader(new InputStreamReader(process.getInputStream()));
      
      while (true) {
        String str = bufferedReader1.readLine();
        if (str == null) {
          
          bufferedReader2 = new BufferedReader(new InputStreamReader(process.getErrorStream()));
          while (true) {
            str = bufferedReader2.readLine();
            if (str == null) {
              break;
            }
            arrayList.add(str);
          } 
          break;
        } 
        arrayList.add(str);
      } 
    } catch (Throwable throwable) {
      if (!LogHelper.warnThrowable(throwable))
      {
        throwable.printStackTrace();
      }
      return null;
    } finally {
      if (bufferedReader1 != null) {
        try {
          bufferedReader1.close();
        } catch (IOException iOException) {
          iOException.printStackTrace();
        } 
      }
      if (bufferedReader2 != null) {
        try {
          bufferedReader2.close();
        } catch (IOException iOException) {
          iOException.printStackTrace();
        } 
      } 
    } 

    return arrayList;
  }
  
  /**
   * paramInt caps the characters per thread, paramBoolean1 skips the calling thread and
   * paramBoolean2 leaves out the main thread. Returns null only if getAllStackTraces gives null.
   */
  public static Map<String, String> getAllThreadStacks(int paramInt, boolean paramBoolean1, boolean paramBoolean2) {
    HashMap<String, String> hashMap = new HashMap<String, String>(12);
    Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
    if (map == null) {
      return null;
    }
    Thread thread = Looper.getMainLooper().getThread();
    if (paramBoolean2) {
      // Without the exclusion flag, the main thread is added with a fresh trace if the snapshot
      // lacks it, so it is always reported.
      map.remove(thread);
    } else if (!map.containsKey(thread)) {
      map.put(thread, thread.getStackTrace());
    } 
    long l = Thread.currentThread().getId();
    StringBuilder stringBuilder = new StringBuilder();
    for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
      // Threads are compared by id, so the thread that is collecting the stacks can be left out of
      // the report.
      if (paramBoolean1 && l == ((Thread)entry.getKey()).getId()) {
        continue;
      }
      // The builder is reused across threads and reset here, before the empty-trace check, so no
      // frames carry over.
      stringBuilder.setLength(0);
      if (entry.getValue() == null || ((StackTraceElement[])entry.getValue()).length == 0) {
        continue;
      }
      for (StackTraceElement stackTraceElement : (StackTraceElement[])entry.getValue()) {
        // The cap is checked before each frame, so one frame may push past it; after that a marker
        // that contains the cap value is appended and the remaining frames are dropped.
        if (paramInt > 0 && stringBuilder.length() >= paramInt) {
          stringBuilder.append(new StringBuilder(StringDecoder.decode("").intern()).append(paramInt).append(StringDecoder.decode("").intern()).toString());
          break;
        } 
        stringBuilder.append(stackTraceElement.toString());
        stringBuilder.append(StringDecoder.decode("").intern());
      } 
      // Keys join the thread name and id, so two threads with the same name still get separate
      // entries.
      String str = ((Thread)entry.getKey()).getName() + StringDecoder.decode("").intern() + ((Thread)entry.getKey()).getId() + StringDecoder.decode("").intern();
      hashMap.put(str, stringBuilder.toString());
    } 
    
    return hashMap;
  }
  
  /**
   * An empty or null map is written as a null Bundle, which readPlugInMap turns back into null.
   * Otherwise a count, one name key per index and three fields per bean are written under
   * index-built keys that readPlugInMap must rebuild exactly.
   */
  public static void writePlugInMap(Parcel paramParcel, Map<String, PlugInBean> paramMap) {
    if (paramMap == null || paramMap.size() <= 0) {
      paramParcel.writeBundle(null);
      return;
    } 

    int i = paramMap.size();
    ArrayList<String> arrayList1 = new ArrayList<String>(i);
    ArrayList<PlugInBean> arrayList2 = new ArrayList<PlugInBean>(i);
    // Keys and beans are copied from one pass over entrySet, so index i in both lists refers to
    // the same entry.
    for (Map.Entry<String, PlugInBean> entry : paramMap.entrySet()) {
      arrayList1.add(entry.getKey());
      arrayList2.add(entry.getValue());
    } 
    Bundle bundle = new Bundle();
    int j = arrayList1.size();
    bundle.putInt(StringDecoder.decode("").intern(), j);
    for (int index = 0; index < arrayList1.size(); index++) {
      bundle.putString(ValueEncoder.concat(StringDecoder.decode("").intern(), index), arrayList1.get(index));
    }
    for (int index = 0; index < arrayList1.size(); index++) {
      // Fields b, d and c are stored in that order under three suffixes; readPlugInMap's
      // constructor call must take them back in the matching slots.
      bundle.putString(StringDecoder.decode("").intern() + index + StringDecoder.decode("").intern(), ((PlugInBean)arrayList2.get(index)).b);
      bundle.putString(StringDecoder.decode("").intern() + index + StringDecoder.decode("").intern(), ((PlugInBean)arrayList2.get(index)).d);
      bundle.putString(StringDecoder.decode("").intern() + index + StringDecoder.decode("").intern(), ((PlugInBean)arrayList2.get(index)).c);
    } 
    paramParcel.writeBundle(bundle);
  }
  
  /**
   * Arguments are (enabled, cap, skip current thread, exclude main thread), in a different order
   * from getAllThreadStacks. When disabled it logs and returns an empty map, and a null result is
   * also replaced, so callers never get null.
   */
  public static Map<String, String> getAllThreadStacksOrEmpty(boolean paramBoolean1, int paramInt, boolean paramBoolean2, boolean paramBoolean3) {
    
    Map<String, String> map = null;
    if (!paramBoolean1) {
      LogHelper.debug(StringDecoder.decode("").intern(), new Object[0]);
      return new HashMap<String, String>();
    } 

    map = getAllThreadStacks(paramInt, paramBoolean2, paramBoolean3);
    
    if (map == null) {
      map = new HashMap<String, String>();
    }
    return map;
  }

  /**
   * Returns null for null input, fewer than two tokens after the split, or text that fails to
   * parse.
   */
  public static Date parseLogDate(String paramString) {
    
    if (paramString == null) {
      return null;
    }

    String[] arrayOfString = paramString.split(StringDecoder.decode("").intern());
    if (arrayOfString.length < 2) {
      return null;
    }
    // Calendar field 1 is YEAR; the current year is put in front of the first two tokens because
    // the log line itself has no year.
    String str = Calendar.getInstance().get(1) + StringDecoder.decode("").intern() + arrayOfString[0] + StringDecoder.decode("").intern() + arrayOfString[1];

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode("").intern());
    try {
      return simpleDateFormat.parse(str);
    } catch (ParseException parseException) {
      return null;
    } 
  }
  
  public static String getCurrentTimeString() {
    return formatTime(System.currentTimeMillis());
  }

  /**
   * If formatting throws, the fallback is the current time rather than paramLong.
   */
  public static String formatTime(long paramLong) {
    try {
      return dateFormatHolder.get().format(new Date(paramLong));
    } catch (Exception exception) {
      return (new Date()).toString();
    } 
  }

    /**
     * Runs an external command whose arguments are constants, the computed start time and an
     * optional keyword, then passes its output through readLogLines with the cap, trim size and
     * trim limit. A lastTime of -1 means nothing to read and gives null, as does an IOException.
     */
    public static String execLogcat(Context context, int maxLength, int trimLength, String keyword, long lastTime, long intervalTime, int maxTrims) {

        LogHelper.info(StringDecoder.decode("").intern(), new Object[0]);

        if (lastTime == -1L) {
            LogHelper.log(LogState.DEBUG, "", new Object[0]);
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode("").intern());
        // intervalTime is in seconds: lastTime 1,000,000 and interval 60 give 1,000,000 - 60,000 =
        // 940,000 ms. DateFormat.format accepts the long as epoch millis.
        String lastTimeStr = formatter.format(((lastTime - intervalTime * 1000L)));

        String message = ValueEncoder.concat(StringDecoder.decode("").intern(), lastTimeStr);
        LogHelper.log(LogState.INFO, message, new Object[0]);

        String[] arrayOfString = null;
        if (keyword == null) {
            arrayOfString = new String[]{StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), lastTimeStr,
                    StringDecoder.decode("").intern(), StringDecoder.decode("").intern()};

        } else {
            arrayOfString = new String[]{StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), lastTimeStr,
                    StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), "", keyword};
        }

        Process process = null;
        try {

            process = Runtime.getRuntime().exec(arrayOfString);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // The cutoff given is lastTime, not the earlier start used for the command, so lines
            // from the extra interval count as old and can be trimmed; no regex filter is applied.
            String result = readLogLines(bufferedReader, maxLength, trimLength, maxTrims, null, lastTime);

            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // All three process streams are closed one by one, each in its own try, so a failure
            // on one does not stop the others from closing.
            if (process != null) {
              try {
                process.getOutputStream().close();
              } catch (IOException e) {
                e.printStackTrace();
              }
                try {
                    process.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    process.getErrorStream().close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        return null;
    }


  
  /**
   * Copies nothing: returns true only when the two files differ, the source exists and is
   * readable, and the target exists and is writable after creating its parent directories and the
   * file itself if needed.
   */
  public static boolean copyFileIfWritable(File paramFile1, File paramFile2) {

      if (paramFile1 != null && paramFile2 != null && !paramFile1.equals(paramFile2)) {

          if (!paramFile1.exists() || !paramFile1.canRead()) {
              LogHelper.warn(StringDecoder.decode("").intern(), new Object[0]);
              return false;
          } 
          try {

              if (paramFile2.getParentFile() != null && !paramFile2.getParentFile().exists()) {
                  paramFile2.getParentFile().mkdirs();
              }
              if (!paramFile2.exists()) {
                  paramFile2.createNewFile();
              }
          } catch (Throwable throwable) {
              // A failed mkdirs or create is only logged; the existence and writability check that
              // follows decides the result.
              if (!LogHelper.warnThrowable(throwable))
                  throwable.printStackTrace();
          }
          if (paramFile2.exists() && paramFile2.canWrite()) {
              return true;
          }
      } else {
          LogHelper.warn(StringDecoder.decode("").intern(), new Object[0]);
      }

    return false;
  }
  
  /**
   * Writes the source as the single entry of a new zip at the target, named after the source file
   * and replacing any earlier target content. Returns true only when no step throws; the closing
   * debug log runs on both paths.
   */
  public static boolean zipFile(File paramFile1, File paramFile2, int paramInt) {
    String str = StringDecoder.decode("").intern();
    LogHelper.debug(StringDecoder.decode("").intern(), new Object[0]);
    if (!copyFileIfWritable(paramFile1, paramFile2))
    {
      return false;
    }
    
    FileInputStream fileInputStream = null;
    ZipOutputStream zipOutputStream = null;
    try {
      fileInputStream = new FileInputStream(paramFile1);

      zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(paramFile2)));
      // Method 8 is ZipOutputStream.DEFLATED, so the entry is compressed.
      zipOutputStream.setMethod(8);
      zipOutputStream.putNextEntry(new ZipEntry(paramFile1.getName()));
      
      // The buffer is at least 1000 bytes, so a zero or negative paramInt still gives a usable
      // size.
      byte[] arrayOfByte = new byte[Math.max(paramInt, 1000)];
      
      while (true) {
        int i = fileInputStream.read(arrayOfByte);
        if (i <= 0) {
          break;
        }
        zipOutputStream.write(arrayOfByte, 0, i);
      } 
      zipOutputStream.flush();
      zipOutputStream.closeEntry();

    } catch (Throwable throwable) {
      if (!LogHelper.logThrowable(LogState.WARN, throwable))
      {
        throwable.printStackTrace();
      }
      return false;

    } finally {

      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        } catch (IOException iOException) {
          iOException.printStackTrace();
        } 
      }
      if (zipOutputStream != null) {
        try {
          zipOutputStream.close();
        } catch (IOException iOException) {
          iOException.printStackTrace();
        } 
      } 
      LogHelper.log(LogState.DEBUG, str, new Object[0]);

    } 

    return true;
  }

  /**
   * With no MainTaskExecutor instance, it starts a new thread named after the last segment of the
   * runnable's class name; otherwise it returns whatever execute reports. A null runnable gives
   * false.
   */
  public static boolean runSafely(Runnable paramRunnable) {
    boolean bool = false;
    if (paramRunnable == null) {
      return bool;
    }
    MainTaskExecutor manager = MainTaskExecutor.getInstance();
    if (manager == null) {
      String str = paramRunnable.getClass().getName();
      String[] arrayOfString = str.split(StringDecoder.decode("").intern());
      str = arrayOfString[arrayOfString.length - 1];
      
      if (startNamedThread(paramRunnable, str) != null) {
        bool = true;
      }
    } else {
      
      bool = manager.execute(paramRunnable);
    } 
    return bool;
  }
  
  /**
   * Flags are 0 and the Parcel is recycled after marshall, so only the returned bytes remain.
   * unmarshallParcelable reverses this.
   */
  public static byte[] marshallParcelable(Parcelable paramParcelable) {
    Parcel parcel = Parcel.obtain();
    paramParcelable.writeToParcel(parcel, 0);
    byte[] arrayOfByte = parcel.marshall();
    parcel.recycle();
    return arrayOfByte;
  }
  
  /**
   * Builds a zip in memory holding one entry: the readable file's bytes, if any, followed by
   * paramString1's bytes. The entry takes the file's name, or paramString2 when the file cannot be
   * read. An empty or null paramString1 gives null at once.
   */
  public static byte[] zipBytesWithFile(File paramFile, String paramString1, String paramString2) {
    if (paramString1 == null || paramString1.length() == 0)
    {
      return null;
    }

    LogHelper.debug(StringDecoder.decode("").intern(), new Object[0]);
    String str1 = StringDecoder.decode("").intern();

    String str = null;
    FileInputStream fileInputStream = null;
    ZipOutputStream zipOutputStream = null;

    try {
      if (paramFile != null && paramFile.exists() && paramFile.canRead()) {
        fileInputStream = new FileInputStream(paramFile);
        str = paramFile.getName();
      } else {
        
        str = paramString2;
      } 
      byte[] arrayOfByte1 = paramString1.getBytes(StringDecoder.decode("").intern());
      
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arrayOfByte1);
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
      zipOutputStream.setMethod(8);
      zipOutputStream.putNextEntry(new ZipEntry(str));
      byte[] arrayOfByte2 = new byte[1024];
      int i;
      if (fileInputStream != null) {
        while (true) {
          i = fileInputStream.read(arrayOfByte2);
          if (i <= 0) {
            break;
          }
          zipOutputStream.write(arrayOfByte2, 0, i);
        } 
      }
      
      while ((i = byteArrayInputStream.read(arrayOfByte2)) > 0) {
        zipOutputStream.write(arrayOfByte2, 0, i);
      }
      
      zipOutputStream.closeEntry();
      zipOutputStream.flush();
      // finish writes the zip's closing records, which must be done before toByteArray or the
      // returned bytes would not form a complete archive.
      zipOutputStream.finish();
      byte[] arrayOfByte3 = byteArrayOutputStream.toByteArray();
      return arrayOfByte3;
      
    } catch (Throwable throwable) {
      if (!LogHelper.logThrowable(LogState.WARN, throwable))
      {
        throwable.printStackTrace();
      }
      return (byte[])null;
    } finally {

      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        } catch (IOException iOException) {
          iOException.printStackTrace();
        } 
      }
      if (zipOutputStream != null) {
        try {
          zipOutputStream.close();
        } catch (IOException iOException) {
          iOException.printStackTrace();
        } 
      } 
      LogHelper.log(LogState.DEBUG, str1, new Object[0]);

    } 
  }

  /**
   * A null array or type -1 is returned unchanged. Otherwise the StrategyFactory strategy
   * compresses it; an unknown type or any throwable gives null, and a failure whose message holds
   * a constant substring logs only that message.
   */
  public static byte[] compressOrEncode(byte[] paramArrayOfbyte, int paramInt) {


    if (paramArrayOfbyte != null && paramInt != -1) {

      LogHelper.debug(StringDecoder.decode("").intern(), 
          new Object[] { paramArrayOfbyte.length, (paramInt == 2) ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern() });
      

      try {
        CacheStrategy q = StrategyFactory.createForType(paramInt);
        if (q == null)
        {
          return null;
        }

        return q.compress(paramArrayOfbyte);
      } catch (Throwable throwable) {
        if (throwable.getMessage() != null && throwable
          .getMessage().contains(StringDecoder.decode("").intern())) {
          LogHelper.log(LogState.WARN, throwable.getMessage(), new Object[0]);
        } else if (!LogHelper.logThrowable(LogState.WARN, throwable)) {
          
          throwable.printStackTrace();
        } 
        return null;
      } 
    } else {
      
      return paramArrayOfbyte;
    } 
  }
  
  /**
   * Applies decompressOrDecode with paramInt1, then decryptWith using paramInt2 and the key; it
   * reverses decodeChain. A null step result flows through as null, since decryptWith returns null
   * input unchanged.
   */
  public static byte[] encodeChain(byte[] paramArrayOfbyte, int paramInt1, int paramInt2, String paramString) {
    try {
      if (paramArrayOfbyte == null) {
        return null;
      }
      byte[] arrayOfByte = decompressOrDecode(paramArrayOfbyte, paramInt1);
      return decryptWith(arrayOfByte, paramInt2, paramString);
    } catch (Throwable throwable) {
      if (!LogHelper.warnThrowable(throwable))
      {
        throwable.printStackTrace();
      }
      
      return null;
    } 
  }


  /**
   * Same pass-through rule as compressOrEncode: null or type -1 comes back as given; an unknown
   * type or a failure gives null.
   */
  public static byte[] decompressOrDecode(byte[] paramArrayOfbyte, int paramInt) {

    if (paramArrayOfbyte != null && paramInt != -1) {

      LogHelper.debug(StringDecoder.decode("").intern(), 
          new Object[] { paramArrayOfbyte.length, (paramInt == 2) ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern() });

      try {
        CacheStrategy q = StrategyFactory.createForType(paramInt);
        if (q == null)
        {
          return null;
        }

        return q.decompress(paramArrayOfbyte);
      }
      catch (Throwable throwable) {
        if (!LogHelper.logThrowable(LogState.WARN, throwable))
        {
          throwable.printStackTrace();
        }
        return null;
      } 
    } 
    return paramArrayOfbyte;
  }

  /**
   * encryptWith runs first and compressOrEncode second; encodeChain relies on this order to undo
   * the two steps in reverse.
   */
  public static byte[] decodeChain(byte[] paramArrayOfbyte, int paramInt1, int paramInt2, String paramString) {
    try {
      paramArrayOfbyte = encryptWith(paramArrayOfbyte, paramInt2, paramString);

      return compressOrEncode(paramArrayOfbyte, paramInt1);
    } catch (Exception exception) {
      if (!LogHelper.warnThrowable(exception))
      {
        exception.printStackTrace();
      }
      return null;
    } 
  }


  /**
   * Null data or type -1 is returned unchanged. setKey must run before encrypt on the fresh codec.
   * On failure the log masks the key as "***", or null when there is none, and the result is null.
   */
  public static byte[] encryptWith(byte[] paramArrayOfbyte, int paramInt, String paramString) {

    if (paramArrayOfbyte != null && paramInt != -1) {
      
      try {
        Cipher2 cipher;
        if ((cipher = ReportFactory.createCodec(paramInt)) == null)
        {
          return null;
        }

        cipher.setKey(paramString);
        
        return cipher.encrypt(paramArrayOfbyte);
      } catch (Throwable throwable) {
        if (!LogHelper.warnThrowable(throwable))
        {
          throwable.printStackTrace();
        }

        LogHelper.log(LogState.WARN, StringDecoder.decode("").intern(), 
            new Object[] { paramInt, (paramString == null) ? null : "***" });
      } 
      
      return null;
    } 
    return paramArrayOfbyte;
  }


  /**
   * Mirrors encryptWith: pass-through for null or -1, null for an unknown codec type or a failure,
   * and the key set before decrypt.
   */
  public static byte[] decryptWith(byte[] paramArrayOfbyte, int paramInt, String paramString) {
    if (paramArrayOfbyte != null && paramInt != -1) {
      
      LogHelper.debug(StringDecoder.decode("").intern(),  
          new Object[] { paramArrayOfbyte.length, paramInt });
      
      try {
        Cipher2 q;
        if ((q = ReportFactory.createCodec(paramInt)) == null)
        {
          return null;
        }
        
        q.setKey(paramString);

        return q.decrypt(paramArrayOfbyte);
      } catch (Throwable throwable) {
        
        if (!LogHelper.logThrowable(LogState.WARN, throwable))
        {
          throwable.printStackTrace();
        }
      } 
      return null;
    } 
    return paramArrayOfbyte;
  }


  public static long getDayStartMillis() {
    try {
      // Shifts to local time by the raw offset, which excludes daylight saving time, then
      // truncates to a whole day and shifts back. At UTC+8 (28,800,000) and now = 1,000,000,000:
      // 1,028,800,000 / 86,400,000 = 11, times 86,400,000 is 950,400,000, minus the offset gives
      // 921,600,000.
      return (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 86400000L * 86400000L - TimeZone.getDefault().getRawOffset();
    } catch (Throwable throwable) {
      if (!LogHelper.warnThrowable(throwable))
        throwable.printStackTrace();
      return -1L;
    }
  }

  /**
   * Returns true when the file is already absent or is deleted, and false when delete fails or
   * anything throws.
   */
  public static boolean deleteFileByName(Context paramContext, String paramString) {
    LogHelper.debug(StringDecoder.decode("").intern(), new Object[] { paramString, android.os.Process.myPid(), android.os.Process.myTid() });
    try {
      File file = new File(paramContext.getFilesDir() + File.separator + paramString);
      if (file.exists())
      {
        if (file.delete())
        {
          LogHelper.log(LogState.DEBUG, StringDecoder.decode("").intern(), new Object[] { paramString, android.os.Process.myPid(), android.os.Process.myTid() });
          return true;
        }
        return false;
      }
      return true;
    } catch (Throwable throwable) {
      LogHelper.logThrowable(LogState.WARN, throwable);
    }
    return false;
  }

  /**
   * An interrupt ends the sleep early; it is printed and not thrown, so callers cannot tell a
   * short sleep from a full one.
   */
  public static void sleepQuietly(long paramLong) {
    try {
      Thread.sleep(paramLong);
    } catch (InterruptedException interruptedException) {
      interruptedException.printStackTrace();
    } 
  }

  /**
   * Reads the instance under the class lock, then reads through peekInstance; returns EMPTY when
   * there is no instance or no prefs, and otherwise the stored value or paramString2 as default.
   */
  public static String getPrefString(String paramString1, String paramString2) {
    if (UserMetaData.peekInstance() != null) {
      UserMetaData userMetaManager;
      synchronized (UserMetaData.class) {
        userMetaManager = UserMetaData.instance;
      }
      if (userMetaManager.userPrefs != null)
        return UserMetaData.peekInstance().userPrefs.getString(paramString1, paramString2); 
    } 
    return EMPTY;
  }

  public static void putPrefString(String paramString1, String paramString2) {
    if (UserMetaData.peekInstance() != null) {
      UserMetaData userMetaManager;
      synchronized (UserMetaData.class) {
        userMetaManager = UserMetaData.instance;
      }
      // apply writes the preference in the background without waiting, so the call returns before
      // the write is on disk.
      if (userMetaManager.userPrefs != null)
        UserMetaData.peekInstance().userPrefs.edit().putString(paramString1, paramString2).apply(); 
    } 
  }

  /**
   * Like getStackTraceString, except that a failure while printing is caught and logged and a
   * constant string is returned instead.
   */
  public static String getStackTraceSafe(Throwable paramThrowable) {
    if (paramThrowable == null) {
      return EMPTY;
    }
    try {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      paramThrowable.printStackTrace(printWriter);
      return stringWriter.getBuffer().toString();
    } catch (Throwable throwable) {
      if (!LogHelper.warnThrowable(throwable))
      {
        throwable.printStackTrace();
      }
      return StringDecoder.decode("").intern();
    } 
  }

  /**
   * Unlike formatDate, a null date gives null; a formatting failure gives the current time instead
   * of the given date.
   */
  public static String formatDateSafe(Date paramDate) {
    if (paramDate == null)
      return null; 
    try {
      SimpleDateFormat simpleDateFormat = dateFormatHolder.get();
      return simpleDateFormat.format(paramDate);
    } catch (Exception exception) {
      return (new Date()).toString();
    } 
  }

  /**
   * Whitespace-only strings count as blank, as does null.
   */
  public static boolean isBlank(String paramString) {
    return (paramString == null || paramString.trim().length() <= 0);
  }

  /**
   * Reads keys and values from two parallel string lists; they must both be present and of equal
   * size, or an error is logged and null returned. A null Bundle, as writeStringMap writes for an
   * empty map, also gives null.
   */
  public static Map<String, String> readStringMap(Parcel paramParcel) {
    int index = 0;
    Bundle bundle = paramParcel.readBundle();
    if (bundle == null)
      return null; 
    List<String> list1 = bundle.getStringArrayList(StringDecoder.decode("").intern());
    List<String> list2 = bundle.getStringArrayList(StringDecoder.decode("").intern());

    if (list1 != null && list2 != null && list1.size() == list2.size()) {
      HashMap<String, String> hashMap = new HashMap<String, String>(list1.size());
      while (index < list1.size()) {
        // If a key appears twice, the later index overwrites the earlier one.
        hashMap.put(list1.get(index), list2.get(index));
        index++;
      } 
      return hashMap;
    } 
    LogHelper.error(StringDecoder.decode("").intern(), new Object[0]);
    return null;
  }

  /**
   * Stores keys and values as two parallel lists taken from a single pass over entrySet, so their
   * indexes stay aligned for readStringMap.
   */
  public static void writeStringMap(Parcel paramParcel, Map<String, String> paramMap) {
    if (paramMap == null || paramMap.size() <= 0) {
      paramParcel.writeBundle(null);
      return;
    } 


    int i = paramMap.size();
    ArrayList<String> arrayList1 = new ArrayList<String>(i);
    ArrayList<String> arrayList2 = new ArrayList<String>(i);
    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
      arrayList1.add((String)entry.getKey());
      arrayList2.add((String)entry.getValue());
    } 
    Bundle bundle = new Bundle();
    bundle.putStringArrayList(StringDecoder.decode("").intern(), arrayList1);
    bundle.putStringArrayList(StringDecoder.decode("").intern(), arrayList2);
    paramParcel.writeBundle(bundle);
  }


  public static String removeNullChars(String paramString) {
    // indexOf(0) looks for the character with code 0; replace runs only when one is present, and
    // otherwise the same string comes back.
    if (paramString != null && paramString.indexOf(0) != -1)
      return paramString.replace(StringDecoder.decode("").intern(), ""); 
    return paramString;
  }

  /**
   * The Parcel is recycled in the finally block whether or not the creator succeeds, so the result
   * must not keep a reference to it; a creator failure gives null.
   */
  public static <T> T unmarshallParcelable(byte[] paramArrayOfbyte, Parcelable.Creator<T> paramCreator) {
    Parcel parcel = unmarshallParcel(paramArrayOfbyte);
    try {
      return (T)paramCreator.createFromParcel(parcel);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return null;
    } finally {
      if (parcel != null)
        parcel.recycle(); 
    } 
  }

  /**
   * A valid tag is non-blank, at most 255 characters, and its lower-case form starts with a
   * constant prefix; each rejection other than blank is logged with the tag.
   */
  public static boolean isValidTag(String paramString) {
    if (isBlank(paramString))
    {
      return false;
    }
    if (paramString.length() > 255) {
      LogHelper.info(StringDecoder.decode("").intern(), new Object[] { paramString });
      return false;
    } 
    if (!paramString.toLowerCase().startsWith(StringDecoder.decode("").intern())) {

      LogHelper.info(StringDecoder.decode("").intern(), new Object[] { paramString });
      return false;
    } 
    return true;
  }
  
  public static byte[] longToBytes(long paramLong) {
    try {
      // Encodes the decimal text of the value; an encoding failure gives null. bytesToLong reads
      // it back.
      return ("" + paramLong).getBytes("");
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      unsupportedEncodingException.printStackTrace();
      return null;
    } 
  }
  
  /**
   * Null input gives -1, so -1 cannot be told apart from a stored -1; an encoding failure also
   * gives -1.
   */
  public static long bytesToLong(byte[] paramArrayOfbyte) {
    if (paramArrayOfbyte == null)
      return -1L; 
    try {
      return Long.parseLong(new String(paramArrayOfbyte, StringDecoder.decode("").intern()));
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      unsupportedEncodingException.printStackTrace();
      return -1L;
    } 
  }

  /**
   * Null or empty input gives a constant string; otherwise the upper-case hex of the digest, or
   * null if getting the digest throws.
   */
  public static String digestHex(byte[] paramArrayOfbyte) {
    if (paramArrayOfbyte == null || paramArrayOfbyte.length == 0)
    {
      return StringDecoder.decode("").intern();
    }
    try {
      MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode("").intern());
      messageDigest.update(paramArrayOfbyte);
      return bytesToHex(messageDigest.digest());
    } catch (Throwable throwable) {
      if (!LogHelper.warnThrowable(throwable))
      {
        throwable.printStackTrace();
      }
      return null;
    } 
  }

  /**
   * getDeclaredField finds only fields declared on paramClass itself, not inherited ones;
   * paramObject may be null for a static field. Any failure is logged and gives null, the same as
   * a field whose value is null.
   */
  public static Object getFieldValue(Class<?> paramClass, String paramString, Object paramObject) {
    try {
      Field field = paramClass.getDeclaredField(paramString);
      field.setAccessible(true);
      return field.get(paramObject);
    } catch (Throwable throwable) {
      if (!LogHelper.warnThrowable(throwable))
      {
        throwable.printStackTrace();
      }
      return null;
    } 
  }

  /**
   * Same lookup as getFieldValue, but every failure is ignored, so the caller gets no sign the
   * write did not happen.
   */
  public static void setFieldValue(Class<?> paramClass, String paramString, Object paramValue, Object paramTarget) {
    try {
      Field field = paramClass.getDeclaredField(paramString);
      field.setAccessible(true);
      field.set(paramTarget, paramValue);
    } catch (Exception exception) {} 
  }

  /**
   * The class is loaded by name and the method found among its declared methods by name and
   * parameter types; any exception gives null, the same as a method that returns null.
   */
  public static Object invokeMethod(String paramClassName, String paramMethodName, Object paramTarget, Class<?>[] paramTypes, Object[] paramArgs) {
    try {
      Method method = Class.forName(paramClassName).getDeclaredMethod(paramMethodName, paramTypes);
      method.setAccessible(true);
      return method.invoke(paramTarget, paramArgs);
    } catch (Exception exception) {
      return null;
    } 
  }

  /**
   * Deletes only an existing regular file that can be written; directories are left alone, and the
   * result of delete is not checked.
   */
  public static void deleteFile(String paramString) {
    if (paramString != null) {
      File file = new File(paramString);
      if (file.isFile() && file.exists() && file.canWrite()) {
        file.delete();
      }
    } 
  }

  /**
   * Rebuilds the map that writePlugInMap wrote, using the same count, name and field keys; a null
   * Bundle gives null.
   */
  public static Map<String, PlugInBean> readPlugInMap(Parcel paramParcel) {
    Bundle bundle = paramParcel.readBundle();
    if (bundle == null) {
      return null;
    }
    ArrayList<String> arrayList1 = new ArrayList<String>();
    ArrayList<PlugInBean> arrayList2 = new ArrayList<PlugInBean>();
    // The count is read as a boxed Integer and unboxed, so the Bundle must hold it under this key,
    // as writePlugInMap stores it.
    int count = (Integer) bundle.get(StringDecoder.decode("").intern());
    for (int index = 0; index < count; index++) {
      arrayList1.add(bundle.getString(StringDecoder.decode("").intern() + index));
    }
    for (int index = 0; index < count; index++) {
      String prefix = StringDecoder.decode("").intern();
      String str1 = bundle.getString(prefix + index + StringDecoder.decode("").intern());
      String str2 = bundle.getString(prefix + index + StringDecoder.decode("").intern());
      String str3 = bundle.getString(prefix + index + StringDecoder.decode("").intern());
      // The three strings are passed to the constructor as (first, third, second), an order that
      // must match how writePlugInMap stored fields b, d and c.
      arrayList2.add(new PlugInBean(str1, str3, str2));
    }
    if (arrayList1.size() == arrayList2.size()) {
      HashMap<String, PlugInBean> hashMap = new HashMap<String, PlugInBean>(arrayList1.size());
      for (int index = 0; index < arrayList1.size(); index++) {
        hashMap.put(arrayList1.get(index), arrayList2.get(index));
      }
      return hashMap;
    } 
    LogHelper.error(StringDecoder.decode("").intern(), new Object[0]);
    return null;
  }

  // creates the named file in the files dir unless it exists and is younger than paramLong ms
  public static boolean createFileIfStale(Context paramContext, String paramString, long paramLong) {
    LogHelper.debug(StringDecoder.decode("").intern(), new Object[] { paramString, android.os.Process.myPid(), android.os.Process.myTid() });
    try {
      File file = new File(paramContext.getFilesDir() + File.separator + paramString);
      if (file.exists()) {
        // Age is measured from lastModified; a file younger than paramLong ms is left in place and
        // false is returned.
        if (System.currentTimeMillis() - file.lastModified() < paramLong) {
          return false;
        }
        LogHelper.log(LogState.DEBUG, StringDecoder.decode("").intern(), new Object[] { paramString });
        // A stale file is removed before being created again, so a fresh modification time starts
        // a new interval.
        deleteFileByName(paramContext, paramString);
      } 
      // createNewFile gives false when the file still exists, for example when the delete above
      // failed, so false is returned then.
      if (file.createNewFile()) {
        LogHelper.log(LogState.DEBUG, StringDecoder.decode("").intern(), new Object[] { paramString, android.os.Process.myPid(), android.os.Process.myTid() });
        return true;
      } 
      LogHelper.log(LogState.DEBUG, StringDecoder.decode("").intern(), new Object[] { paramString, android.os.Process.myPid(), android.os.Process.myTid() });
      return false;
    } catch (Throwable throwable) {
      LogHelper.logThrowable(LogState.WARN, throwable);
      return false;
    } 
  }

}
