package com.tencent.rdelivery.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.tencent.raft.standard.net.IRNetwork;
import com.tencent.raft.standard.storage.IRStorage;
import com.tencent.raft.standard.task.IRTask;
import com.tencent.rdelivery.RDeliverySetting;
import com.tencent.rdelivery.data.DataManager;
import com.tencent.rdelivery.data.RDeliveryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Job 97 rules: request frequency limits and merging of pulled configs. */
@RunWith(RobolectricTestRunner.class)
public class RDeliveryRulesTest {

    private static final IRTask DIRECT = (type, task) -> task.run();

    private static class MemoryStorage implements IRStorage {
        final Map<String, Object> map = new ConcurrentHashMap<>();

        public String getString(String key, String def) { return (String) map.getOrDefault(key, def); }
        public void putString(String key, String value) { map.put(key, value); }
        public long getLong(String key, long def) { return (Long) map.getOrDefault(key, def); }
        public void putLong(String key, long value) { map.put(key, value); }
        public void remove(String key) { map.remove(key); }
        public String[] allKeys() { return map.keySet().toArray(new String[0]); }
    }

    private static RDeliverySetting setting() {
        RDeliverySetting setting = new RDeliverySetting.Builder().setAppId("app").setUserId("u1").build();
        setting.setCommonStorage(new MemoryStorage());
        return setting;
    }

    @Test
    public void softIntervalLimitsFullPullsAndHardIntervalLimitsAll() {
        RDeliverySetting setting = setting();
        ReqFreqLimiter limiter = new ReqFreqLimiter(RuntimeEnvironment.getApplication(), setting, DIRECT);
        limiter.recordPull(BaseProto.PullType.ALL);
        assertFalse(limiter.isRequestLimited(BaseProto.PullType.ALL));

        setting.onGetUpdateIntervalFromServer(60, 0);
        assertTrue(limiter.isRequestLimited(BaseProto.PullType.ALL));
        assertFalse(limiter.isRequestLimited(BaseProto.PullType.KEYS));

        setting.onGetUpdateIntervalFromServer(60, 30);
        assertTrue(limiter.isRequestLimited(BaseProto.PullType.KEYS));
    }

    private static List<RDeliveryData> list(RDeliveryData... datas) {
        List<RDeliveryData> list = new ArrayList<>();
        for (RDeliveryData data : datas) {
            list.add(data);
        }
        return list;
    }

    private static RDeliveryData data(String key, String value) {
        RDeliveryData data = new RDeliveryData(key);
        data.setConfigValue(value);
        return data;
    }

    @Test
    public void pulledConfigsAreMergedAndStaleUserIsIgnored() {
        MemoryStorage storage = new MemoryStorage();
        DataManager dm = new DataManager(storage, DIRECT, setting(), null);
        dm.saveDatas("ctx1", list(), list(data("a", "1"), data("b", "2")), list(), "u1", null, false);
        dm.saveDatas("ctx2", list(data("a", null)), list(data("b", "3")), list(data("a", null)), "u1", null, false);
        dm.saveDatas("ctx3", list(), list(data("c", "9")), list(), "someone-else", null, false);

        assertNull(dm.getData("a"));
        assertEquals("3", dm.getData("b").getConfigValue());
        assertNull(dm.getData("c"));
        assertEquals("ctx2", dm.getServerContext());
        dm.clearAll();
        assertEquals("3", dm.getData("b").getConfigValue());
    }

    @Test
    public void requestTimeFromBeforeRebootDoesNotLimit() {
        RDeliverySetting setting = setting();
        setting.getCommonStorage().putLong(GetSDKSpecificConfigRequest.RequestHandler.cacheKey(setting),
                SystemClock.elapsedRealtime() + 100_000);
        assertFalse(GetSDKSpecificConfigRequest.RequestHandler.isWithinRequestInterval(
                RuntimeEnvironment.getApplication(), 600, setting));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mergedRequestIsSentWhenLastSubRequestFails() throws Exception {
        Field sizes = RequestMerger.class.getDeclaredField("mergeSizes");
        sizes.setAccessible(true);
        ((Map<Long, Integer>) sizes.get(RequestMerger.INSTANCE)).put(7L, 2);
        List<String> sent = new ArrayList<>();
        IRNetwork net = new IRNetwork() {
            public NetworkStatus getNetworkStatus() { return NetworkStatus.WIFI; }
            public void requestWithMethod(HttpMethod method, String url, Map<String, String> headers,
                                          Map<String, String> params, Object body, INetworkResult result) {
                sent.add(String.valueOf(body));
            }
        };
        RDeliverySetting setting = setting();
        RDeliveryRequest request = RDeliveryRequest.create(setting, RDeliveryRequest.RequestSource.CUSTOM, null);
        request.setMergeId(7L);
        for (Method m : RequestMerger.class.getDeclaredMethods()) {
            if (m.getName().startsWith("addSubRequest")) {
                m.invoke(RequestMerger.INSTANCE, request, net, setting);
            }
        }
        RequestMerger.INSTANCE.decreaseSubReqCount(7L, net, setting);
        assertEquals(1, sent.size());
    }
}
