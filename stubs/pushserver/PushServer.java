/*
 * Stand-in for the push service's server, which is not rebuilt: it listens on a loopback port,
 * accepts what the push SDK stand-in sends, answers with a content id and a result, and keeps
 * every request it received so a test or a run can read them.
 */
package pushserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PushServer {

    private final HttpServer server;

    private final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final Map<String, JSONObject> contents = new ConcurrentHashMap<String, JSONObject>();

    private final AtomicInteger ids = new AtomicInteger();

    /**
     * Listens on 127.0.0.1 at port (0 takes a free one).
     */
    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The URL to set as getui.url.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<JSONObject> getReceived() {
        synchronized (received) {
            return new ArrayList<JSONObject>(received);
        }
    }

    /**
     * The list message stored under a content id.
     */
    public JSONObject getContent(String contentId) {
        return contents.get(contentId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            JSONObject request = JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            received.add(request);
            answer.put("result", "ok");
            String action = request.getString("action");
            if ("getContentIdAction".equals(action)) {
                String contentId = "OSL-" + ids.incrementAndGet();
                contents.put(contentId, request.getJSONObject("message"));
                answer.put("contentId", contentId);
            } else if ("pushMessageToListAction".equals(action)) {
                String contentId = request.getString("contentId");
                answer.put("contentId", contentId);
                if (!contents.containsKey(contentId)) {
                    answer.put("result", "NoValidContent");
                }
                answer.put("details", details(request.getJSONArray("targetList")));
            } else if ("pushMessageToSingleBatch".equals(action)) {
                JSONArray targets = new JSONArray();
                for (Object item : request.getJSONArray("msgList")) {
                    targets.add(((JSONObject) item).getJSONObject("target"));
                }
                answer.put("details", details(targets));
            } else if (!"connect".equals(action)) {
                answer.put("result", "unknown action");
            }
        } catch (RuntimeException e) {
            status = 400;
            answer.put("result", "bad request");
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * {clientId: successed_offline} for each target.
     */
    private static JSONObject details(JSONArray targets) {
        JSONObject details = new JSONObject();
        for (int i = 0; targets != null && i < targets.size(); i++) {
            // Every target is reported as successed_offline without any lookup, whereas the real
            // push service reports each client's actual delivery state.
            details.put(targets.getJSONObject(i).getString("clientId"), "successed_offline");
        }
        return details;
    }

    /**
     * Runs the server on the port given (default 8090) until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("push server stand-in at " + server.getUrl());
    }
}
