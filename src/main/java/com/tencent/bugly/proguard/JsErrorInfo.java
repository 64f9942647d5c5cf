/*
 * Holds one error's location and context fields and flattens them into an ordered string map.
 * toMap adds an entry only for a field that is set, in a fixed order, so callers get back just the
 * values they filled in.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsErrorInfo {
    public static final String EMPTY_KEY = "";
    public static final String PROJECT_ROOT_KEY = "projectRoot";
    public static final String CONTEXT_KEY = "context";
    public static final String URL_KEY = "url";
    public static final String USER_AGENT_KEY = "userAgent";
    public static final String LANGUAGE_KEY = "language";
    public static final String NAME_KEY = "name";
    public static final String MESSAGE_KEY = "message";
    public static final String STACKTRACE_KEY = "stacktrace";
    public static final String FILE_KEY = "file";
    public static final String LINE_NUMBER_KEY = "lineNumber";
    public static final String COLUMN_NUMBER_KEY = "columnNumber";
    /**
     * Null marks a string field as unset, and toMap leaves such fields out of the map.
     */
    public String projectRoot = null;
    public String context = null;
    public String url = null;
    public String userAgent = null;
    public String language = null;
    public String name = null;
    public String message = null;
    public String file = null;
    public String stacktrace = null;
    /**
     * Zero marks the line and column numbers as unset, so a real value of 0 is never emitted,
     * while negative values are.
     */
    public long lineNumber = 0L;
    public long columnNumber = 0L;

    public Map<String, String> toMap() {
        // LinkedHashMap keeps insertion order, so the map iterates in the order of the checks
        // below.
        Map<String, String> result = new LinkedHashMap<>();
        if (this.projectRoot != null) {
            // This entry's key comes from StringDecoder rather than from PROJECT_ROOT_KEY; several
            // entries below do the same, while others use the constants directly.
            result.put(StringDecoder._se_v1("").intern(), this.projectRoot);
        }

        if (this.context != null) {
            result.put(StringDecoder._se_v1("").intern(), this.context);
        }

        if (this.url != null) {
            result.put(StringDecoder._se_v1("").intern(), this.url);
        }

        if (this.userAgent != null) {
            result.put(StringDecoder._se_v1("").intern(), this.userAgent);
        }

        if (this.language != null) {
            result.put(LANGUAGE_KEY, this.language);
        }

        if (this.name != null) {
            result.put(NAME_KEY, this.name);
        }

        if (this.message != null) {
            result.put(MESSAGE_KEY, this.message);
        }

        if (this.stacktrace != null) {
            result.put(StringDecoder._se_v1("").intern(), this.stacktrace);
        }

        if (this.file != null) {
            result.put(FILE_KEY, this.file);
        }

        // Numbers are written as decimal strings, so a lineNumber of 42 becomes the string 42.
        if (this.lineNumber != 0L) {
            result.put(StringDecoder._se_v1("").intern(), Long.toString(this.lineNumber));
        }

        if (this.columnNumber != 0L) {
            result.put(COLUMN_NUMBER_KEY, Long.toString(this.columnNumber));
        }

        return result;
    }
}
