/*
 * Base for result sources that load from a file path. load checks that the path names a regular
 * file, asking FileUtil.createFile when nothing exists there. It then either builds a status-3
 * result or delegates to the subclass's loadFile, and stamps the result with the elapsed uptime in
 * milliseconds. The createResult overloads tag every result with getType().
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

public abstract class AbstractResultLoader implements ResultSource {

    public static final String TAG = "";

    public abstract ResultMessage loadFile(String str);

    public final boolean ensureFile(String str) {
        File file = new File(str);
        // An existing directory yields false, and a missing path yields whatever
        // FileUtil.createFile reports.
        return file.exists() ? file.isFile() : FileUtil.createFile(str);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ResultMessage load(String str) {
        long uptimeMillis = SystemClock.uptimeMillis();
        ResultMessage result;
        if (!ensureFile(str)) {
            BuglyLog2.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            result = createResult(3, str);
        } else {
            result = loadFile(str);
        }
        result.setTimestamp(SystemClock.uptimeMillis() - uptimeMillis);
        return result;
    }

    public ResultMessage createResult(int i) {
        return ResultMessage.create(getType(), i);
    }

    public ResultMessage createResult(int i, String str) {
        int type = getType();
        return new ResultMessage(type, i, str);
    }

    public ResultMessage createResult(String str, Object obj) {
        return new ResultMessage(getType(), str, obj);
    }
}
