/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.template;

/**
 * A notice that opens a web page.
 */
public class LinkTemplate extends AbstractTemplate {

    public LinkTemplate() {
        json.put("type", "link");
    }

    public void setUrl(String url) {
        json.put("url", url);
    }
}
