package com.tencent.bugly.callback;

import org.json.JSONObject;

public interface Callback {
    void onCallback(JSONObject object);
}
