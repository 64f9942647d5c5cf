package com.tencent.bugly.common.reporter.data;

public class ReportData {
}
