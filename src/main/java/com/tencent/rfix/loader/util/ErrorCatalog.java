package com.tencent.rfix.loader.util;

/**
 * RFix 错误码与结果码
 */
public class ErrorCatalog {

    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /** 补丁加载状态 */
    public enum ErrorCode {
        NONE, PENDING, SUCCESS, LoaderSuccess, PATCH_NOT_FOUND, VERSION_ROLLBACK, PREVIOUS_VERSION,
        RELOAD_REQUIRED, SUBPROCESS_SKIP, COMPAT_REJECTED, NOT_READY, FILE_MISSING, ROLLBACK_DONE,
        LOADER_MISSING, LOAD_FAILED, LOADER_ERROR_CODE_UNCAUGHT_EXCEPTION;

        public boolean isSuccess() {
            return this == SUCCESS;
        }
    }

    /** 补丁安装结果 */
    public enum Code {
        SUCCESS, UNKNOWN, BUSY, ALREADY_INSTALLED, RETRY_LIMIT, INVALID_FILE, INVALID_MD5, PATCH_BLOCKED,
        INVALID_PACKAGE, UNSUPPORTED_TYPE, INCOMPATIBLE_PACKAGE, COPY_FAIL, NO_INSTALLER, INSTALL_FAIL
    }

    /** 异步加载结果码 */
    public static class ResultCode {
        public static final int LOAD_SUCCESS = 0;
        public static final int LOAD_EXCEPTION = -1;
    }
}
