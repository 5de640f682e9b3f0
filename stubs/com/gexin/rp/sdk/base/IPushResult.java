/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.base;

import java.util.Map;

/**
 * The push server's answer.
 */
public interface IPushResult {

    Map<String, Object> getResponse();
}
