/*
 * Exercises HttpClientUtil and HttpEntityUtil against a JDK HttpServer that listens on a free
 * local port for the whole class. The /echo route reflects the method, Content-Type and payload,
 * so each assertion can compare exactly what the client sent. The other routes return plain text,
 * an empty 204, a 500 and a 302, which test decoding and the error paths. The last test uses
 * Spring's mock servlet objects instead of the server.
 */
package cn.mp.ms.common.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.constant.CommonStatusCode;
import cn.mp.ms.common.exceptions.ContentTypeErrorException;
import cn.mp.ms.common.model.vo.RtnJson;
import cn.mp.ms.common.util.httpclient.HttpClientUtil;
import cn.mp.ms.common.util.httpclient.HttpEntityUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Job 7: calls to another service, against a server on 127.0.0.1.
 */
public class HttpClientUtilTest {

    private static HttpServer server;
    private static String base;

    /**
     * /echo answers with a RtnJson whose data is "METHOD content-type body" of the request.
     */
    @BeforeAll
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound,
        // after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            // The raw query wins over the body, so a GET shows its query string and a POST shows
            // its encoded body. A request without a Content-Type shows the word null.
            String data = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + (query != null ? query : body);
            // Every route labels its reply text/plain, so whether decoding into RtnJson succeeds
            // depends on the body. This JSON parses, while "plain text" from /text raises
            // ContentTypeErrorException below.
            send(exchange, 200, RtnJson.toSuccess(data).toJSONString());
        });
        server.createContext("/text", exchange -> send(exchange, 200, "plain text"));
        server.createContext("/empty", exchange -> {
            // A length of -1 sends the 204 with no body at all.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.createContext("/fail", exchange -> send(exchange, 500, "broken"));
        server.createContext("/redirect", exchange -> {
            // The Location carries no port, so it does not point back at this server; postRequest
            // on this route is expected to throw ContentTypeErrorException.
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1/login?from=api");
            send(exchange, 302, "moved");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Headers must be added before sendResponseHeaders. The length passed there is the UTF-8 byte
     * count, not the character count, and close ends the exchange.
     */
    private static void send(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @AfterAll
    public static void stopServer() {
        server.stop(0);
    }

    private static Map<String, Object> params() {
        // A LinkedHashMap keeps name before ids, so the encoded order is fixed. The list becomes a
        // repeated key, ids=1&ids=2, and the Chinese name checks UTF-8 percent-encoding.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("name", "张三");
        params.put("ids", Arrays.asList(1, 2));
        return params;
    }

    @Test
    public void requestsOfEveryKind() throws Exception {
        RtnJson form = HttpClientUtil.postRequest(base + "/echo", null, params(), RtnJson.class);
        assertTrue(form.isSuccess());
        assertEquals("POST application/x-www-form-urlencoded; charset=UTF-8 name=%E5%BC%A0%E4%B8%89&ids=1&ids=2", form.getData());

        RtnJson json = HttpClientUtil.postRequestByJson(base + "/echo", new HashMap<>(), params(), RtnJson.class);
        // The JSON body keeps the map's order and writes the Chinese characters unescaped.
        assertEquals("POST application/json; charset=UTF-8 {\"name\":\"张三\",\"ids\":[1,2]}", json.getData());

        Map<String, ContentBody> parts = new HashMap<>();
        parts.put("note", new StringBody("hello", ContentType.TEXT_PLAIN));
        String multi = (String) HttpClientUtil.postMultiRequest(base + "/echo", null, parts, RtnJson.class).getData();
        // The boundary is random, so only the prefix and the part's name and content are checked.
        assertTrue(multi.startsWith("POST multipart/form-data; boundary="), multi);
        assertTrue(multi.contains("name=\"note\"") && multi.contains("hello"), multi);

        Map<String, Object> query = new LinkedHashMap<>();
        query.put("page", 2);
        query.put("size", 10);
        assertEquals("GET null page=2&size=10", HttpClientUtil.getRequest(base + "/echo", null, query, RtnJson.class).getData());
        query.put("q", "a b&c=d");
        // In query values a space becomes +, & becomes %26 and = becomes %3D, so "a b&c=d" stays a
        // single parameter.
        assertEquals("GET null page=2&size=10&q=a+b%26c%3Dd", HttpClientUtil.getRequest(base + "/echo", null, query, RtnJson.class).getData());

        assertEquals("PUT application/x-www-form-urlencoded; charset=UTF-8 name=%E5%BC%A0%E4%B8%89&ids=1&ids=2",
                HttpClientUtil.putRequest(base + "/echo", null, params(), RtnJson.class).getData());
        // A null parameter map is sent as the JSON {}.
        assertEquals("PUT application/json; charset=UTF-8 {}", HttpClientUtil.putRequestByJson(base + "/echo", null, null, RtnJson.class).getData());

        assertEquals("plain text", HttpClientUtil.getRequest(base + "/text", null, null, String.class));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // With an OutputStream as the target, the raw body is copied into it.
        HttpClientUtil.getRequest(base + "/text", null, null, stream);
        assertEquals("plain text", stream.toString("UTF-8"));
        assertNull(HttpClientUtil.getRequest(base + "/empty", null, null, RtnJson.class));
        HttpClientUtil.getRequest(base + "/empty", null, null, stream);
        // The 204 reply writes nothing, so the stream still holds only the earlier "plain text".
        assertEquals("plain text", stream.toString("UTF-8"));

        // The final true turns on gzip: the entity gets a Content-Encoding of gzip, and its bytes
        // inflate back to the same form text.
        UrlEncodedFormEntity gzip = HttpEntityUtil.buildFormEntity(params(), ContentType.APPLICATION_FORM_URLENCODED.withCharset(StandardCharsets.UTF_8), null, false, true);
        assertEquals("gzip", gzip.getContentEncoding().getValue());
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        gzip.writeTo(compressed);
        assertEquals("name=%E5%BC%A0%E4%B8%89&ids=1&ids=2", IOUtils.toString(new GZIPInputStream(new ByteArrayInputStream(compressed.toByteArray())), StandardCharsets.UTF_8));
    }

    @Test
    public void errorAnswers() {
        ClientProtocolException failed = assertThrows(ClientProtocolException.class,
                () -> HttpClientUtil.getRequest(base + "/fail", null, null, String.class));
        // A 500 reply becomes a ClientProtocolException whose message carries both the status and
        // the body.
        assertTrue(failed.getMessage().contains("500") && failed.getMessage().contains("broken"));
        assertThrows(ContentTypeErrorException.class, () -> HttpClientUtil.postRequest(base + "/redirect", null, null, String.class));
        ContentTypeErrorException notJson = assertThrows(ContentTypeErrorException.class,
                () -> HttpClientUtil.getRequest(base + "/text", null, null, RtnJson.class));
        // The exception keeps the body that could not be decoded.
        assertEquals("plain text", notJson.getContent());
    }

    @Test
    public void readBodyAndResponseJson() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContent("{\"a\":\n1}".getBytes(StandardCharsets.UTF_8));
        // readBody drops the line break, so {"a":\n1} comes back as {"a":1}.
        assertEquals("{\"a\":1}", HttpClientUtil.readBody(request));

        MockHttpServletResponse response = new MockHttpServletResponse();
        HttpClientUtil.responseJson(response, 403, CommonStatusCode.E00030007);
        assertEquals(403, response.getStatus());
        assertEquals("application/json; charset=utf-8", response.getContentType());
        // responseJson sets the given status and a UTF-8 JSON content type, and it writes message
        // before code.
        assertEquals("{\"message\":\"无权访问\",\"code\":\"E00030007\"}", response.getContentAsString());
    }

}
