package com.tencent.rfix.lib.engine;

import com.tencent.rfix.lib.RFix;
import com.tencent.tinker.loader.shareutil.n;

/**
 * 接收 Tinker 补丁合成结果，转交给 Tinker 补丁安装器
 */
public class EngineCallback implements n.b {

    private IPatchInstaller installer() {
        if (!RFix.isInitialized()) {
            return null;
        }
        return RFix.getInstance().getEngine().getInstaller(new TinkerPatchInstaller().getName());
    }

    @Override
    public void a(boolean success, int errCode, String patchFile, boolean shouldRelaunch, long costTime,
                  long firstStageCost, long secondStageCost, long thirdStageCost, long fourthStageCost) {
        IPatchInstaller installer = installer();
        if (installer != null) {
            installer.onLoadResult(success, errCode, patchFile, shouldRelaunch, costTime,
                    firstStageCost, secondStageCost, thirdStageCost, fourthStageCost);
        }
    }

    @Override
    public void a() {
        IPatchInstaller installer = installer();
        if (installer != null) {
            installer.onLoadTimeout();
        }
    }
}
