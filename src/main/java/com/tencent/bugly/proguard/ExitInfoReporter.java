package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.common.utils.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 进程退出信息：每条写成一个 JSON 文件放在上报目录，另记未知原因的次数
 */
public class ExitInfoReporter {
    private static final ExitInfoReporter INSTANCE = new ExitInfoReporter();
    public Context context;
    public int unknownReasonCount;

    public static ExitInfoReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean report(ExitInfoRecord record, String reportDir) {
        if (record == null || reportDir == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("pid", record.pid);
            json.put("processName", record.processName);
            json.put("reason", record.reason);
            json.put("importance", record.importance);
            json.put("description", record.description);
            json.put("timestamp", record.timestamp);
            json.put("traceFile", record.traceFile);
            json.put("tag", record.tag);
            json.put("userData", record.userData);
            if (record.extras != null) {
                json.put("extras", new JSONObject(record.extras));
            }
            String path = reportDir + File.separator + "exit_" + record.pid + "_" + record.timestamp + ".json";
            return FileUtil.writeFile(path, json.toString(), false);
        } catch (JSONException e) {
            return false;
        }
    }

    public void reportUnknownReasonCount(int count) {
        unknownReasonCount += count;
    }
}
