/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.template;

import com.gexin.rp.sdk.base.payload.APNPayload;

/**
 * Hands its content to the app as it is (transmission type 2: the app decides what to show).
 */
public class TransmissionTemplate extends AbstractTemplate {

    public TransmissionTemplate() {
        json.put("type", "transmission");
    }

    public void setTransmissionContent(String content) {
        json.put("transmissionContent", content);
    }

    public void setTransmissionType(int type) {
        json.put("transmissionType", type);
    }

    public void setAPNInfo(APNPayload payload) {
        json.put("apn", payload.toJson());
    }

    /**
     * The iOS notice in its older form: action key, badge, text and sound.
     */
    public void setPushInfo(String actionLocKey, int badge, String message, String sound) {
        APNPayload payload = new APNPayload();
        payload.toJson().put("actionLocKey", actionLocKey);
        payload.toJson().put("badge", badge);
        payload.setAlertMsg(new APNPayload.SimpleAlertMsg(message));
        payload.setSound(sound);
        setAPNInfo(payload);
    }
}
