package com.tencent.feedback.eup;

public class CrashReport {
}
