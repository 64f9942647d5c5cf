/*
 * Provides a per-process session id and random hex ids. SESSION_ID is created once when the class
 * loads. The main process stores it in shared preferences through saveSessionId, and other
 * processes read it back through getSessionIdForProcess. They fall back to their own SESSION_ID
 * when nothing usable is stored.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.bugly.common.utils.StringUtil;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.Random;
import java.util.UUID;

public class SessionIdHelper {

    public static final String EMPTY_STRING = "";
    /**
     * Computed at class initialization, so it stays fixed for the life of the process.
     */
    public static final String SESSION_ID = generateUuidMd5();

    public static final int BYTE_RANGE = 255;
    public static final int SHORT_ID_BYTES = 8;
    public static final int LONG_ID_BYTES = 16;
    public static final Random RANDOM = new Random();

    public SessionIdHelper() {
    }

    /**
     * MD5 of two random UUIDs joined with the current time in milliseconds.
     */
    public static String generateUuidMd5() {
        return StringUtil.getMD5(UUID.randomUUID().toString()
                + UUID.randomUUID().toString()
                + System.currentTimeMillis());
    }

    public static String randomShortHex() {
        return randomHex(SHORT_ID_BYTES);
    }

    public static String randomLongHex() {
        return randomHex(LONG_ID_BYTES);
    }

    public static String randomHex(int byteCount) {
        byte[] bytes = new byte[byteCount];

        for (int index = 0; index < byteCount; ++index) {
            // nextInt(255) yields 0 to 254, so after subtracting 128 each byte lies in -128 to
            // 126.
            int value = RANDOM.nextInt(BYTE_RANGE);
            bytes[index] = (byte) (value - 128);
        }

        return StringUtil.bytes2HexStr(bytes).toUpperCase();
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static String getSessionIdForProcess(Context context) {
        // The main process uses its own id; other processes read the one stored by the main
        // process.
        return ProcessUtil.isMainProcess(context) ? SESSION_ID : loadSessionId(context);
    }

    public static String loadSessionId(Context context) {
        String sessionId = "";

        try {
            if (context != null) {
                SharedPreferences prefs = SharedPrefsManager.getInstance().getPrefs(context);
                // The key's absence yields SESSION_ID. A null context or an error leaves the
                // result empty, and the return turns that back into SESSION_ID.
                sessionId = prefs.getString(StringDecoder._se_v1("").intern(), SESSION_ID);
            }
        } catch (Throwable e) {
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            sessionId = "";
        }

        return TextUtils.isEmpty(sessionId) ? SESSION_ID : sessionId;
    }

    public static void saveSessionId(Context context) {
        boolean mainProcess = ProcessUtil.isMainProcess(context);
        String tag = StringDecoder._se_v1("").intern();
        if (mainProcess) {
            try {
                SharedPreferences prefs = SharedPrefsManager.getInstance().getPrefs(context);
                // commit() writes synchronously, so the id is stored before this method returns.
                prefs.edit().putString(StringDecoder._se_v1("").intern(), SESSION_ID).commit();
            } catch (Throwable e) {
                Logger.INSTANCE.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
            }
        }

        // Logged on every call, whether or not anything was written.
        Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern() + SESSION_ID + StringDecoder._se_v1("").intern() + mainProcess);
    }
}
