package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The crash store j3: ignore filters, same-crash counting, stale records, and its report body's JCE tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashStoreRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        ConfigManager.ignoreKeyword = null;
        ConfigManager.ignorePattern = null;
    }

    private static CrashRecord record(long id, long time, boolean uploaded, boolean first) {
        CrashRecord record = new CrashRecord();
        record.id = id;
        record.time = time;
        record.uploaded = uploaded;
        record.first = first;
        record.digest = "d";
        return record;
    }

    @Test
    public void ignoreKeywordAndPatternFilterStacks() {
        assertFalse(j3.a("at com.example.Boom"));
        ConfigManager.ignoreKeyword = "Boom";
        assertTrue(j3.a("at com.example.Boom"));
        assertFalse(j3.a("at com.example.Fine"));
        ConfigManager.ignorePattern = "Fi.e$";
        assertTrue(j3.b("at com.example.Fine"));
        ConfigManager.ignorePattern = "[";
        assertFalse(j3.b("at com.example.Fine"));
    }

    @Test
    public void sameCrashesAreCountedOnceAndStaleRecordsPicked() {
        long now = System.currentTimeMillis();
        CrashDetailBean bean = new CrashDetailBean();
        bean.B = "";
        List<CrashRecord> records = Arrays.asList(record(1, 100, false, false), record(2, 200, true, false),
                record(3, 300, false, true));
        j3.b(bean, records);
        assertEquals(1, bean.C);
        CrashDetailBean other = new CrashDetailBean();
        other.A = 500;
        j3.a(bean, other);
        j3.a(bean, other);
        assertEquals(2, bean.C);

        j3 store = new j3(0, context, null, null, null, null, null);
        CrashRecord old = record(5, now - 2 * 86400000L, true, false);
        List<CrashRecord> stale = store.b(Arrays.asList(old, record(6, now, true, false), record(7, 0, false, false)));
        assertEquals(Collections.singletonList(old), stale);
    }

    @Test
    public void reportBodyKeepsItsTagsThroughJce() {
        CrashDetailBean bean = new CrashDetailBean();
        bean.c = 0;
        bean.d = "crash-1";
        bean.v = "session-1";
        bean.I = new HashMap<>();
        bean.I.put("main", "stack");
        UserMetaData userInfo = UserMetaData.getInstance(context);
        userInfo.userPrefs.edit().clear().commit(); // an earlier test's singleton may hold a string under the same blank key
        CrashReportBody body = j3.a(context, bean, userInfo);
        CrashReportBody back = new CrashReportBody();
        back.readFrom(new JceInputStream(body.toByteArray()));
        assertEquals("crash-1", back.crashId);
        assertEquals("session-1", back.sessionId);
        assertEquals("stack", back.threadStacks.get("main"));
        assertEquals(body.extras.size(), back.extras.size());
    }

    @Test
    public void extraDataWithANullValueKeepsTheOtherEntries() {
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("a", null);
        extras.put("b", "2");
        CrashDetailBean bean = new CrashDetailBean();
        j3.a(bean, extras);
        assertEquals(Collections.singletonMap("b", "2"), bean.d0);
    }

    @Test
    public void allPluginsAddExtraOnesWithoutChangingThePrimaryOnes() {
        UserMetaData userInfo = UserMetaData.getInstance(context);
        Map<String, PlugInBean> extra = Collections.singletonMap("x", null);
        userInfo.setExtraPlugins(extra);
        try {
            assertEquals(extra, userInfo.getAllPlugins()); // no primary plug-ins
            Map<String, PlugInBean> primary = new HashMap<>();
            userInfo.setPrimaryPlugins(primary);
            assertEquals(extra, userInfo.getAllPlugins());
            assertTrue(primary.isEmpty());
        } finally {
            userInfo.setExtraPlugins(null);
            userInfo.setPrimaryPlugins(null);
        }
    }
}
