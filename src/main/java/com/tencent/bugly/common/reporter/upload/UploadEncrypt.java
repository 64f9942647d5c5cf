package com.tencent.bugly.common.reporter.upload;

public class UploadEncrypt {
}
