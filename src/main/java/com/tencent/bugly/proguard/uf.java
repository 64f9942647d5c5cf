package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class uf implements l8 {
    @Override
    public xe b(String tag) {
        return null;
    }

    /* 태그에 해당하는 구현 객체 생성 */
    @Override
    public hf a(String tag) {
        if (StringDecoder._se_v1("").intern().equals(tag)) return new fh();
        if (StringDecoder._se_v1("").intern().equals(tag)) return new jd();
        if (StringDecoder._se_v1("").intern().equals(tag)) return new j1();
        return null;
    }
}
