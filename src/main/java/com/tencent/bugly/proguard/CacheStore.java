/*
 * Persists a ConfigPair to SharedPreferences and reads it back, keeping the last pair passed to a
 * write in memory as a fallback. load() gets preferences from PrefsProvider and hands them to
 * readFromPreferences. That method fills a fresh ConfigPair's second config (JSON extras, message
 * and two longs) and its first config (a JSON string). If anything throws, the result is replaced
 * by cachedData when a write has happened. writeToPreferences updates the in-memory copy first,
 * then writes through PrefsProvider's editor and commits, and logs and returns false on any
 * failure.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

/**
 * 配置数据的 SharedPreferences 存储，写入时同时保留内存副本
 *
 */
public class CacheStore implements DataStore {
    /**
     * Serves as the default when the first-config key is missing, and as the stored value when
     * serialization produces nothing.
     */
    public static final String EMPTY_STRING = "";

    /**
     * Set by every non-null write, even one whose persistence then fails; read only as the
     * fallback when readFromPreferences throws.
     */
    public ConfigPair cachedData = null;

    /**
     * 读取缓存数据
     *
     * @return 配置数据
     */
    @Override
    public ConfigPair load() {
        SharedPreferences preferences = PrefsProvider.getPreferences();
        return readFromPreferences(preferences);
    }

    /**
     * 从 SharedPreferences 读取配置，读取失败时优先返回内存副本
     */
    public final ConfigPair readFromPreferences(SharedPreferences preferences) {
        ConfigPair result = new ConfigPair();

        // Without preferences the caller gets a default-constructed pair, not cachedData.
        if (preferences == null) {
            return result;
        }

        try {
            //读取第二配置端
            TimingRecord secondConfig = result.secondConfig;
            // A null default lets a missing key and an empty stored string both leave extras as
            // the constructor set them.
            String str = preferences.getString(StringDecoder._se_v1("").intern(), null);
            if (!TextUtils.isEmpty(str)) {
                secondConfig.extras = new JSONObject(str);
            }

            // Each scalar read uses the field's current value as its default, so a missing key
            // keeps the ConfigPair default.
            String message = preferences.getString(StringDecoder._se_v1("").intern(),
                    secondConfig.message);
            secondConfig.message = message;

            long duration = preferences.getLong(StringDecoder._se_v1("").intern(),
                    secondConfig.durationMs);
            secondConfig.durationMs = duration;

            long count = preferences.getLong(StringDecoder._se_v1("").intern(),
                    secondConfig.timestamp);
            secondConfig.timestamp = count;

            //读取第一配置端
            AppMeta firstConfig = result.firstConfig;
            String strConfig = preferences.getString(StringDecoder._se_v1(EMPTY_STRING).intern(),
                    EMPTY_STRING);
            if (!TextUtils.isEmpty(strConfig)) {
                // Malformed stored JSON throws here and jumps to the catch, which discards
                // everything read so far.
                firstConfig.fillFromJson(new JSONObject(strConfig));
            }

            secondConfig.log("");

        } catch (Throwable e) {
            // Before any write, cachedData is null and the partly filled result is returned
            // instead.
            if (cachedData != null) {
                result = cachedData;
            }

            String errMsg = ExceptionFormatter.format(StringDecoder._se_v1("").intern(), e);
            Logger.INSTANCE.e(StringDecoder._se_v1(EMPTY_STRING).intern(), errMsg);
        }

        return result;
    }

    /**
     * 保存配置数据，同时更新内存副本
     *
     * @return 是否执行成功
     */
    @Override
    public boolean writeToPreferences(ConfigPair pair) {
        if (pair == null) {
            return false;
        }

        // Assigned before the editor check, so the in-memory copy changes even when the disk write
        // fails.
        cachedData = pair;

        boolean success = false;
        String errorMsg = EMPTY_STRING;
        SharedPreferences.Editor editor = PrefsProvider.getEditor();
        if (editor != null) {
            try {
                //保存第二配置端的数据
                TimingRecord secondConfig = pair.getSecondConfig();
                editor.putLong(StringDecoder._se_v1("").intern(), secondConfig.durationMs);
                editor.putLong(StringDecoder._se_v1("").intern(), secondConfig.count);
                editor.putLong(StringDecoder._se_v1("").intern(), secondConfig.timestamp);

                // When the pair is not enabled, any extras and message already stored are left
                // untouched.
                if (pair.isEnabled()) {
                    JSONObject extras = secondConfig.extras;

                    // Null extras are stored as an empty string, which readFromPreferences treats
                    // as absent.
                    String extraData = extras == null ? EMPTY_STRING : extras.toString();
                    if (extraData == null) {
                        extraData = EMPTY_STRING;
                    }
                    editor.putString(StringDecoder._se_v1("").intern(), extraData);
                    editor.putString(StringDecoder._se_v1("").intern(), secondConfig.message);
                }

                //保存第一配置端的数据
                AppMeta firstConfig = pair.getFirstConfig();
                String strConfig = EMPTY_STRING;
                JSONObject firstConfigJson = firstConfig.toJson();
                if (firstConfigJson != null) {
                    strConfig = firstConfigJson.toString();
                    if (strConfig == null) {
                        strConfig = EMPTY_STRING;
                    }
                }
                editor.putString(StringDecoder._se_v1(EMPTY_STRING).intern(), strConfig);
                // commit() writes synchronously, but its boolean result is not checked, so success
                // only means no exception was thrown.
                editor.commit();
                success = true;

            } catch (Throwable e) {
                errorMsg = e.getMessage();
            }

        } else {
            // With no editor, this message is logged below and false is returned.
            errorMsg = StringDecoder._se_v1("").intern();
        }

        if (!success) {
            String errMsg = ValueEncoder.concat(StringDecoder._se_v1("").intern(), errorMsg);
            Logger.INSTANCE.e(StringDecoder._se_v1(EMPTY_STRING).intern(), errMsg);
        }

        return success;
    }
}
