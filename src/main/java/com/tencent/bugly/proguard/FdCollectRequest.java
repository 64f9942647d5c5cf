package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次 FD 泄漏采集：类型（泄漏分类）、编号、各项采集结果与分析结果、状态
 */
public class FdCollectRequest {
    public final int type;
    public final int id;
    public final long occurTime = System.currentTimeMillis();
    public List<ResultMessage> results = new ArrayList<>();
    public final List<Object> analyzeResults = new ArrayList<>();
    public int status;

    public FdCollectRequest(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public List<ResultMessage> getResults() {
        return results;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void addResult(Object result) {
        if (result != null) {
            analyzeResults.add(result);
        }
    }

    /** 各项采集结果中成功的那些的文件 */
    public List<String> getFiles() {
        List<String> files = new ArrayList<>();
        for (ResultMessage result : results) {
            if (result != null && result.isSuccess() && result.getFilePath() != null) {
                files.add(result.getFilePath());
            }
        }
        return files;
    }
}
