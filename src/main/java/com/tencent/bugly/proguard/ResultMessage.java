/*
 * Carries a result code plus message, payload and timestamp. There are two constructor paths:
 * (code, message, data) fills message and data, while (code, pageType, json) fills the inherited
 * pageType and json fields. Those two fields drive toString, isSuccess and the error-code
 * accessors. Success and the error code are read from pageType, never from code.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Serializable;

public class ResultMessage extends MessageBase implements Serializable {

    public final int code;
    public String message;
    public Object data;
    public long timestamp;

    public ResultMessage(int code, String message, Object data) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    /**
     * Without JSON, the json field is set to "" rather than null.
     */
    public static ResultMessage create(int code, int pageType) {
        return new ResultMessage(code, pageType, "");
    }

    public static ResultMessage create(int code, int pageType, String json) {
        return new ResultMessage(code, pageType, json);
    }

    public ResultMessage(int code, int pageType, String json) {
        this.code = code;
        this.pageType = pageType;
        this.json = json;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Unchecked cast: a wrong T only fails with ClassCastException where the caller assigns the
     * result.
     */
    public <T> T getData() {
        return (T) data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // The text is built from pageType, message and json; code, data and timestamp are not
        // included.
        StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern())
                .append(pageType)
                .append(StringDecoder._se_v1("").intern())
                .append(message)
                .append(StringDecoder._se_v1("").intern());
        return StringUtil2.concat(builder, this.json, StringDecoder._se_v1("").intern());
    }

    /** 结果码：0 为成功（pageType 记着它） */
    public boolean isSuccess() {
        return pageType == 0;
    }

    public int getErrorCode() {
        return pageType;
    }

    /**
     * This changes the same field isSuccess tests, so setting 0 marks the result successful.
     */
    public void setErrorCode(int errorCode) {
        this.pageType = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** 成功的结果以其文件路径为 message（AbstractResultLoader.createResult(path, data)） */
    public String getFilePath() {
        return message;
    }
}
