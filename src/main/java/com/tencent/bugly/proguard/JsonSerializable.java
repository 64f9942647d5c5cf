package com.tencent.bugly.proguard;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {
    void parseJson(JSONObject json) throws JSONException;
}
