/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.base.impl;

/**
 * A message stored once on the server and then pushed to a list of clients.
 */
public class ListMessage extends Message {
}
