/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.base;

import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;

import java.io.IOException;

/**
 * Single messages collected and sent together by submit.
 */
public interface IBatch {

    void add(SingleMessage message, Target target) throws Exception;

    IPushResult submit() throws IOException;
}
