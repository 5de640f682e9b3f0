/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.base.impl;

import com.alibaba.fastjson.JSONObject;
import com.gexin.rp.sdk.template.AbstractTemplate;

/**
 * A message: its template, and how long the server keeps it for a client that is offline.
 */
public class Message {

    private AbstractTemplate data;

    private boolean offline;

    private long offlineExpireTime;

    public void setData(AbstractTemplate data) {
        this.data = data;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setOfflineExpireTime(long offlineExpireTime) {
        this.offlineExpireTime = offlineExpireTime;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("offline", offline);
        json.put("offlineExpireTime", offlineExpireTime);
        json.put("data", data == null ? null : data.toJson());
        return json;
    }
}
