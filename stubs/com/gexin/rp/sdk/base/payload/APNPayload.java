/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.base.payload;

import com.alibaba.fastjson.JSONObject;

/**
 * The iOS (APNs) part of a message.
 */
public class APNPayload {

    private final JSONObject json = new JSONObject();

    private final JSONObject custom = new JSONObject();

    public APNPayload() {
        json.put("custom", custom);
    }

    public void setAutoBadge(String autoBadge) {
        json.put("autoBadge", autoBadge);
    }

    public void setContentAvailable(int contentAvailable) {
        json.put("contentAvailable", contentAvailable);
    }

    public void setSound(String sound) {
        json.put("sound", sound);
    }

    public void setAlertMsg(SimpleAlertMsg alertMsg) {
        json.put("alert", alertMsg.alertMsg);
    }

    public void addCustomMsg(String key, Object value) {
        custom.put(key, value);
    }

    public JSONObject toJson() {
        return json;
    }

    public static class SimpleAlertMsg {

        private final String alertMsg;

        public SimpleAlertMsg(String alertMsg) {
            this.alertMsg = alertMsg;
        }
    }
}
