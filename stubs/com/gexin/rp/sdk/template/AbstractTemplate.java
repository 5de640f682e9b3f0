/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.template;

import com.alibaba.fastjson.JSONObject;

/**
 * What a message shows or carries, for an app.
 */
public abstract class AbstractTemplate {

    protected final JSONObject json = new JSONObject();

    public void setAppId(String appId) {
        json.put("appId", appId);
    }

    public void setAppkey(String appkey) {
        json.put("appKey", appkey);
    }

    public JSONObject toJson() {
        return json;
    }
}
