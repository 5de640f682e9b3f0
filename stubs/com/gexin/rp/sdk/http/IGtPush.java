/*
 * Stand-in for the push service SDK (com.gexin.rp.sdk), which no reachable registry serves: only
 * the members AppTaskPushService calls. It sends each request as JSON over HTTP to the host given.
 */
package com.gexin.rp.sdk.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gexin.rp.sdk.base.IBatch;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * A client of the push server at host. Each call posts one JSON request with an "action" and the
 * app key, signed with the master secret (sha256 of app key, time and secret), and returns the
 * server's JSON answer.
 */
public class IGtPush {

    private final String host;

    private final String appKey;

    private final String masterSecret;

    public IGtPush(String host, String appKey, String masterSecret) {
        this.host = host;
        this.appKey = appKey;
        this.masterSecret = masterSecret;
    }

    public boolean connect() throws IOException {
        return "ok".equals(post("connect", new JSONObject()).get("result"));
    }

    public IBatch getBatch() {
        return new Batch();
    }

    /**
     * Stores a list message on the server; the answer's contentId names it.
     */
    public String getContentId(ListMessage message) {
        JSONObject request = new JSONObject();
        request.put("message", message.toJson());
        return (String) postQuietly("getContentIdAction", request).get("contentId");
    }

    public IPushResult pushMessageToList(String contentId, List<Target> targets) {
        JSONObject request = new JSONObject();
        request.put("contentId", contentId);
        request.put("targetList", toJson(targets));
        return result(postQuietly("pushMessageToListAction", request));
    }

    private static JSONArray toJson(List<Target> targets) {
        JSONArray array = new JSONArray();
        for (Target target : targets) {
            array.add(target.toJson());
        }
        return array;
    }

    private static IPushResult result(final Map<String, Object> response) {
        return new IPushResult() {
            public Map<String, Object> getResponse() {
                return response;
            }
        };
    }

    /**
     * A failed call answers {result: error, reason: ...}, as the server does for a refused one.
     */
    private Map<String, Object> postQuietly(String action, JSONObject request) {
        try {
            return post(action, request);
        } catch (IOException e) {
            JSONObject error = new JSONObject();
            error.put("result", "error");
            error.put("reason", e.getMessage());
            return error;
        }
    }

    private Map<String, Object> post(String action, JSONObject request) throws IOException {
        long time = System.currentTimeMillis();
        request.put("action", action);
        request.put("appkey", appKey);
        request.put("timeStamp", time);
        request.put("sign", sign(appKey + time + masterSecret));
        HttpURLConnection connection = (HttpURLConnection) new URL(host).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        if (status < 200 || status >= 300) {
            throw new IOException("push server answered " + status);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private class Batch implements IBatch {

        private final JSONArray messages = new JSONArray();

        public void add(SingleMessage message, Target target) {
            JSONObject item = new JSONObject();
            item.put("message", message.toJson());
            item.put("target", target.toJson());
            messages.add(item);
        }

        public IPushResult submit() throws IOException {
            JSONObject request = new JSONObject();
            request.put("msgList", messages);
            return result(post("pushMessageToSingleBatch", request));
        }
    }
}
