package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/**
 * 大图检测插件的配置（由 g3 按插件名建出）：ratioPercent 为图片超出视图尺寸的百分比阈值，ThresholdConfig 读取
 */
public class c8 extends hf {
    public int ratioPercent = 0;

    public c8(String name) {
        super(name);
    }

    @Override
    public void a(JSONObject root) {
        String key = StringDecoder._se_v1("").intern();
        if (root != null && root.has(key)) {
            this.ratioPercent = root.optInt(key, this.ratioPercent);
        }
    }
}
