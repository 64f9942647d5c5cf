package com.tencent.rdelivery.data;

import android.text.TextUtils;

import com.tencent.raft.standard.storage.IRStorage;
import com.tencent.raft.standard.task.IRTask;
import com.tencent.rdelivery.RDeliverySetting;
import com.tencent.rdelivery.net.RDeliveryRequest;
import com.tencent.rdelivery.report.TargetType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置数据管理：内存缓存 + 存储，按服务端下发的增量（保留/更新/删除）合并
 */
public class DataManager {

    private static final String TAG = "RDelivery_DataManager";
    public static final String KEY_SERVER_CONTEXT = "server_context";

    private final IRStorage dataStorage;
    private final IRTask taskInterface;
    private final RDeliverySetting setting;
    private final IRStorage requestTimeStorage;
    private ConcurrentHashMap<String, RDeliveryData> dataMap = new ConcurrentHashMap<>();
    private String serverContext;

    public DataManager(IRStorage dataStorage, IRTask taskInterface, RDeliverySetting setting,
                       IRStorage requestTimeStorage) {
        this.dataStorage = dataStorage;
        this.taskInterface = taskInterface;
        this.setting = setting;
        this.requestTimeStorage = requestTimeStorage;
        this.serverContext = dataStorage.getString(KEY_SERVER_CONTEXT, "");
    }

    public ConcurrentHashMap<String, RDeliveryData> dataMap() {
        return dataMap;
    }

    public IRStorage dataStorage() {
        return dataStorage;
    }

    public RDeliverySetting setting() {
        return setting;
    }

    public void replaceDataMap(ConcurrentHashMap<String, RDeliveryData> newDataMap) {
        dataMap = newDataMap;
    }

    /** 从存储读出一条配置 */
    public RDeliveryData loadData(String key) {
        String json = dataStorage.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return RDeliveryData.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            log("loadData failed " + key);
            return null;
        }
    }

    /** 写入存储 */
    public void storeData(String key, RDeliveryData data) {
        if (data == null) {
            return;
        }
        try {
            dataStorage.putString(key, data.toJson());
        } catch (JSONException e) {
            log("storeData failed " + key);
        }
    }

    public void putData(String key, RDeliveryData newData) {
        dataMap.put(key, newData);
    }

    public RDeliveryData getData(String key) {
        return getData(key, TargetType.CONFIG, true);
    }

    public RDeliveryData getData(String key, TargetType targetType, boolean readDiskWhenDataNotInited) {
        RDeliveryData data = dataMap.get(key);
        if (data == null && readDiskWhenDataNotInited) {
            data = loadData(key);
            if (data != null) {
                putData(key, data);
            }
        }
        return data;
    }

    public Map<String, RDeliveryData> getAllData(boolean readDiskWhenDataNotInited) {
        if (readDiskWhenDataNotInited) {
            String[] keys = dataStorage.allKeys();
            if (keys != null) {
                for (String key : keys) {
                    if (!KEY_SERVER_CONTEXT.equals(key)) {
                        getData(key, TargetType.CONFIG, true);
                    }
                }
            }
        }
        return new HashMap<>(dataMap);
    }

    public List<String> prefetchDatas(List<RDeliveryData> datas) {
        List<String> keys = new ArrayList<>();
        for (RDeliveryData data : datas) {
            keys.add(data.getKey());
        }
        return keys;
    }

    public void cacheDatas(List<RDeliveryData> datas) {
        for (RDeliveryData data : datas) {
            putData(data.getKey(), data);
        }
    }

    public List<RDeliveryData> filterDatas(List<RDeliveryData> datas) throws JSONException {
        return datas;
    }

    /** 覆盖模式时由子类补充删除项 */
    public void diffDatas(List<RDeliveryData> remainedDatas, List<RDeliveryData> updatedDatas,
                          List<RDeliveryData> deletedDatas) {
    }

    public void replaceAll(ConcurrentHashMap<String, RDeliveryData> newDataMap) {
        replaceDataMap(newDataMap);
    }

    public void clearAll() {
        dataMap.clear();
    }

    public RDeliveryData removeData(String key) {
        dataStorage.remove(key);
        return dataMap.remove(key);
    }

    public long getLastIndex() {
        return dataMap.size() - 1;
    }

    public double refreshLastIndex() {
        return getLastIndex();
    }

    /** 丢弃内存缓存，重新从存储读入 */
    public void refreshCache() {
        clearAll();
        getAllData(true);
    }

    public void releaseCache() {
        dataMap.clear();
    }

    public String getServerContext() {
        return serverContext;
    }

    public String getLogicEnvironment() {
        return setting.getLogicEnvironment();
    }

    public boolean isInvalidParam(String userId, String tag) {
        boolean invalid = !Objects.equals(userId, setting.getUserId());
        if (invalid) {
            log(tag + " userId changed");
        }
        return invalid;
    }

    public boolean isInvalidEnvParam(String logicEnv, String tag) {
        boolean invalid = !Objects.equals(logicEnv, setting.getLogicEnvironment());
        if (invalid) {
            log(tag + " logicEnvironment changed");
        }
        return invalid;
    }

    /**
     * 合并服务端下发的数据并持久化
     */
    public synchronized void saveDatas(String newServerContext, List<RDeliveryData> remainedDatas,
                                       List<RDeliveryData> updatedDatas, List<RDeliveryData> deletedDatas,
                                       String userId, String logicEnv, boolean isOverwrite) {
        if (isInvalidParam(userId, TAG) || isInvalidEnvParam(logicEnv, TAG)) {
            return;
        }
        if (isOverwrite) {
            diffDatas(remainedDatas, updatedDatas, deletedDatas);
        }
        for (RDeliveryData data : deletedDatas) {
            removeData(data.getKey());
        }
        for (RDeliveryData data : updatedDatas) {
            putData(data.getKey(), data);
            storeData(data.getKey(), data);
        }
        if (newServerContext != null) {
            serverContext = newServerContext;
            dataStorage.putString(KEY_SERVER_CONTEXT, newServerContext);
        }
    }

    /** 记录请求的完成时间（服务端时间） */
    public void saveRequestDatas(RDeliveryRequest request, List<RDeliveryData> remainedDatas,
                                 List<RDeliveryData> updatedDatas, List<RDeliveryData> deletedDatas,
                                 Long serverTime) {
        if (requestTimeStorage != null && serverTime != null) {
            requestTimeStorage.putLong(request.getRequestKey(), serverTime);
        }
    }

    private void log(String msg) {
        if (setting.getLogger() != null) {
            setting.getLogger().logDebug(TAG, msg, setting.getEnableDetailLog());
        }
    }
}
