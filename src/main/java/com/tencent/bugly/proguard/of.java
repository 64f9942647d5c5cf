package com.tencent.bugly.proguard;

import com.tencent.bugly.common.reporter.data.ReportData;

/**
 * 上报数据的存取：a 记为已发送，b 更新，c 删除，d 存为待发送
 */
public interface of {
    boolean a(ReportData data);

    boolean b(ReportData data);

    boolean c(ReportData data);

    boolean d(ReportData data);
}
