// Stand-in for Tinker's obfuscated TinkerLoader (not served in this build). Loading patch dex needs ART, so on this
// host it only checks for an installed patch and reports the Tinker result codes for "no patch".
package com.tencent.tinker.loader;

import android.content.Intent;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.g;

import java.io.File;

public class h {
    public static final int ERROR_LOAD_DISABLE = -1;
    public static final int ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST = -2;
    public static final int ERROR_LOAD_PATCH_INFO_NOT_EXIST = -3;

    public Intent a(TinkerApplication application) {
        Intent result = new Intent();
        File patchDir = com.tencent.tinker.loader.shareutil.h.a(application);
        if (!patchDir.exists()) {
            g.a(result, ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST);
        } else if (!com.tencent.tinker.loader.shareutil.h.a(patchDir.getAbsolutePath()).exists()) {
            g.a(result, ERROR_LOAD_PATCH_INFO_NOT_EXIST);
        } else {
            g.a(result, ERROR_LOAD_DISABLE);
        }
        return result;
    }
}
