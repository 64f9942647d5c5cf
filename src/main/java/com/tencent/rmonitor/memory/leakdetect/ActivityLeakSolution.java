package com.tencent.rmonitor.memory.leakdetect;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 常见的系统对已销毁 Activity 的引用：输入法管理器记住的视图，AudioManager 记住的 Context。
 * 找不到的字段跳过。
 */
public class ActivityLeakSolution {
    public static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    /** 清掉输入法管理器中属于该 Activity 的视图 */
    public static void fixInputMethodManagerLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        Object imm = activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!(imm instanceof InputMethodManager)) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /** AudioManager 的 Context 若是该 Activity，换成应用 Context */
    public static void fixAudioManagerLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Object audio = activity.getSystemService(Context.AUDIO_SERVICE);
            if (!(audio instanceof AudioManager)) {
                return;
            }
            Field field = AudioManager.class.getDeclaredField("mContext");
            field.setAccessible(true);
            if (field.get(audio) == activity) {
                field.set(audio, activity.getApplicationContext());
            }
        } catch (Throwable ignored) {
        }
    }
}
