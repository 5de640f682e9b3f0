/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.base.impl;

import com.alibaba.fastjson.JSONObject;

/**
 * A client of an app that a message goes to.
 */
public class Target {

    private String appId;

    private String clientId;

    private String alias;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("appId", appId);
        json.put("clientId", clientId);
        json.put("alias", alias);
        return json;
    }
}
