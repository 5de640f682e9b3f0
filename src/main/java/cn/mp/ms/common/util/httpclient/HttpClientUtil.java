/*
 * Static GET, POST and PUT helpers run on one pooled Apache HttpClient. They send form, JSON or
 * multipart bodies, and they either return the reply as a String or a JSON-mapped object, or copy
 * it into a caller's stream. Each request method builds the request and passes it through
 * setConfig for timeouts and headers. It then runs it on the shared client and hands the response
 * to an apiResponse overload, which checks the status, converts the body and closes the response.
 * Two servlet helpers read a request body and write a JSON status reply.
 */
package cn.mp.ms.common.util.httpclient;

import cn.mp.ms.common.exceptions.ContentTypeErrorException;
import cn.mp.ms.common.exceptions.StatusCode;
import cn.mp.ms.common.util.JSONUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * http请求工具类 <br>
 */

@SuppressWarnings("deprecation")
public class HttpClientUtil {

	/**
	 * Shared by the single client, so every request draws on the same connection limits set in the
	 * static block.
	 */
	private static PoolingHttpClientConnectionManager pool = new PoolingHttpClientConnectionManager();

	/**
	 * At most 200 pooled connections in total and 100 to any one route.
	 */
	private static final int MAX_TOTAL = 200;

	private static final int MAX_PER_ROUTE = 100;

	/**
	 * Built once in the static block, then applied both as the client default and again on each
	 * request in setConfig.
	 */
	private static RequestConfig requestConfig;
	/**
	 * 入池一直被占有超时,单位毫秒
	 */
	private static final int REQUEST_TIME_OUT = 30000;
	/**
	 * 连接目标超时,单位毫秒
	 */
	private static final int CONNECT_TIME_OUT = 60000;
	/**
	 * socket read超时,单位毫秒
	 */
	private static final int SOCKET_TIME_OUT = 120 * 1000;

	/**
	 * Created on the first getHttpClient call and reused after that.
	 */
	private static CloseableHttpClient httpClient = null;

	/**
	 * Its text form is application/x-www-form-urlencoded; charset=UTF-8, and the form helpers pass
	 * it so parameters are encoded as UTF-8.
	 */
	private static final ContentType APPLICATION_FORM_URLENCODED = ContentType
			.create("application/x-www-form-urlencoded", Consts.UTF_8);

	static {
		// Runs at class load, so the limits and timeouts exist before getHttpClient builds a
		// client from them.
		pool.setMaxTotal(MAX_TOTAL);
		pool.setDefaultMaxPerRoute(MAX_PER_ROUTE);
		// 入池一直被占有，入池超时
		requestConfig = RequestConfig.custom().setConnectionRequestTimeout(REQUEST_TIME_OUT)
				// 连接目标超时
				.setConnectTimeout(CONNECT_TIME_OUT)
				// socket read超时
				.setSocketTimeout(SOCKET_TIME_OUT).build();
	}

	/**
	 * The first call wires the pool and default config into a new client; every later call returns
	 * that same instance.
	 */
	private static CloseableHttpClient getHttpClient() {
		if (null == httpClient) {
			httpClient = HttpClients.custom().setConnectionManager(pool)
					.setDefaultRequestConfig(requestConfig).build();
		}
		return httpClient;
	}

	/**
	 * Applies the shared timeouts and copies each header entry onto the request, replacing any
	 * earlier header of that name; values must be non-null since toString is called on them.
	 */
	private static void setConfig(HttpRequestBase http, Map<String, Object> header) {

		http.setConfig(requestConfig);
		if (header != null) {
			for (String key : header.keySet()) {
				http.setHeader(key, header.get(key).toString());
			}
		}
		if (http.getHeaders("Content-Type") == null) {
			http.setHeader("Content-Type", APPLICATION_FORM_URLENCODED.toString());
		}
	}

	/**
	 * The whole body is read as UTF-8 text before the status is checked, so it serves both as the
	 * result and in the error text. Example: a 404 with body no ends as ClientProtocolException
	 * Unexpected response status :404 Result: no.
	 */
	private static String apiResponse(HttpResponse response) throws Exception {

		try {

			HttpEntity entity = response.getEntity();
			int status = response.getStatusLine().getStatusCode();
			// A response without a body, such as 204, has no entity and reads as null.
			String result = entity == null ? null : EntityUtils.toString(entity, Consts.UTF_8);

			// Any status from 200 to 299 succeeds; 300 and above go to the checks below.
			if (200 <= status && 300 > status) {
				return result;
			} else if (response.getHeaders("Location").length > 0
					&& response.getHeaders("Location")[0].getValue()
							.indexOf("login") > -1) {
				// A non-2xx reply whose first Location header contains login, such as a 302 to a
				// login page, becomes ContentTypeErrorException, which the catch below rethrows
				// unchanged.
				throw new ContentTypeErrorException(
						"response status is {" + status + " } and contentType is "
								+ entity.getContentType().getValue());
			}
			throw new ClientProtocolException(
					"Unexpected response status :" + status + " Result: " 
				       + result);

		} catch (ContentTypeErrorException e) {
			throw e;
		} catch (Exception e) {
			// Every other failure, including the exception thrown just above, is rethrown as a new
			// ClientProtocolException carrying only the message.
			throw new ClientProtocolException(e.getMessage());
		} finally {
			// Runs on every path, so callers must not touch the response after this returns.
			HttpClientUtils.closeQuietly(response);
		}
	}

	/**
	 * Same status handling as the text overload, then turns the text into the requested type.
	 */
	private static <T> T apiResponse(HttpResponse response, Class<T> cls) throws Exception {

		String result = apiResponse(response);

		// String callers get the raw text with no JSON parsing.
		if (cls.equals(String.class)) {
			return (T) result;
		}

		try {
			// A null or empty body gives null instead of an error.
			if (StringUtils.isNotEmpty(result)) {
				return JSONUtil.jsonToObj(result , cls);
			}
			return null;
		} catch (Exception e) {
			// A parse failure is reported as ContentTypeErrorException with the raw body attached.
			throw new ContentTypeErrorException(
					"response status is 200 but contentType is not application/json", result);
		}
	}

	/**
	 * Same status rules as the text overload, but the body is never read into text; it is copied
	 * straight into the caller's stream.
	 */
	private static void apiResponse(HttpResponse response, OutputStream outputStream) throws Exception {

		try {

			HttpEntity entity = response.getEntity();
			int status = response.getStatusLine().getStatusCode();

			// The empty branch lets 2xx replies fall through to the copy below.
			if (200 <= status && 300 > status) {
			} else if (response.getHeaders("Location").length > 0
					&& response.getHeaders("Location")[0].getValue()
							.indexOf("login") > -1) {
				throw new ContentTypeErrorException(
						"response status is {" + status + " } and contentType is "
								+ entity.getContentType().getValue());
			} else {
				throw new ClientProtocolException(
						"Unexpected response status :" + status + " Result: 流");
			}

			// A 2xx without a body writes nothing; a non-streaming 2xx body is rejected rather
			// than written.
			if (entity == null) {
				return;
			}
			if (entity.isStreaming()) {
				// The caller's stream is flushed but left open; only the response is closed in
				// finally.
				entity.writeTo(outputStream);
				outputStream.flush();
			} else {
				throw new ContentTypeErrorException(
						"response status is 200 but response is not stream",
						entity.getContentType().getValue());
			}

		} catch (ContentTypeErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new ClientProtocolException(e.getMessage());
		} finally {
			HttpClientUtils.closeQuietly(response);
		}
	}

	/**
	 * With a null map the URL is returned unchanged, and null values are skipped. Values are
	 * URL-encoded as UTF-8. Example: {a=1, b=x y} gives url?a=1&b=x+y.
	 */
	private static String formatURL(final String url, final Map<String, Object> paramMap)
			throws UnsupportedEncodingException {

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(url);
		if (null != paramMap) {
			stringBuffer.append("?");
			Iterator<String> iterator = paramMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (paramMap.get(key) != null) {
					// Only the value is encoded, keys are appended as given, and pairs follow the
					// map's iteration order.
					stringBuffer.append(key + "=" + URLEncoder.encode(paramMap.get(key).toString(), "UTF-8"));
					if (iterator.hasNext()) {
						stringBuffer.append("&");
					}
				}
			}

		}
		return stringBuffer.toString();
	}

	/**
	 * Sends bodyParam as a UTF-8 form body and maps the reply through apiResponse.
	 */
	public static <T> T postRequest(final String url, final Map<String, Object> headerParam,
			Map<String, Object> bodyParam, Class<T> cls) throws Exception {

		HttpPost post = new HttpPost(url);
		setConfig(post, headerParam);

		// A null body becomes an empty map, so an empty form entity is still attached.
		if (null == bodyParam) {
			bodyParam = new HashMap<>(0);
		}

		post.setEntity(HttpEntityUtil.buildFormEntity(bodyParam, APPLICATION_FORM_URLENCODED));

		CloseableHttpClient client = getHttpClient();
		HttpResponse response = client.execute(post);

		return apiResponse(response, cls);
	}

	/**
	 * Same form POST, but the reply body is copied into outputStream instead of returned.
	 */
	public static void postRequest(final String url, final Map<String, Object> headerParam,
			Map<String, Object> bodyParam, OutputStream outputStream) throws Exception {

		HttpPost post = new HttpPost(url);
		setConfig(post, headerParam);

		if (null == bodyParam) {
			bodyParam = new HashMap<>(0);
		}

		post.setEntity(HttpEntityUtil.buildFormEntity(bodyParam, APPLICATION_FORM_URLENCODED));

		CloseableHttpClient client = getHttpClient();
		HttpResponse response = client.execute(post);

		apiResponse(response, outputStream);
	}

	/**
	 * 表单上传文件
	 */
	public static <T> T postMultiRequest(final String url, final Map<String, Object> headerParam,
			final Map<String, ContentBody> bodyParam, Class<T> cls) throws Exception {

		// Each map entry becomes one multipart part under its key; with a null map the POST
		// carries no body.
		HttpPost post = new HttpPost(url);
		setConfig(post, headerParam);

		if (null != bodyParam) {

			HttpEntity reqEntity = null;
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			for (Map.Entry<String, ContentBody> entry : bodyParam.entrySet()) {
				builder.addPart(entry.getKey(), entry.getValue());
			}
			reqEntity = builder.build();
			post.setEntity(reqEntity);
		}

		CloseableHttpClient client = getHttpClient();
		HttpResponse response = client.execute(post);

		return apiResponse(response, cls);
	}

	/**
	 * Sends bodyParam as JSON text and maps the reply like the form POST.
	 */
	public static <T> T postRequestByJson(final String url, Map<String, Object> headerParam,
			Map<String, Object> bodyParam, Class<T> cls) throws Exception {

		if (null == headerParam) {
			headerParam = new HashMap<>();
		}
		// Writes into the caller's own map when one is passed, replacing any Content-Type it held;
		// setConfig then sends ContentType.APPLICATION_JSON's text form.
		headerParam.put("Content-Type", ContentType.APPLICATION_JSON);

		HttpPost post = new HttpPost(url);
		setConfig(post, headerParam);

		if (null == bodyParam) {
			bodyParam = new HashMap<>(0);
		}

		post.setEntity(
				new StringEntity(JSONUtil.objectToJsonStr(bodyParam), ContentType.APPLICATION_JSON));

		CloseableHttpClient client = getHttpClient();
		HttpResponse response = client.execute(post);

		return apiResponse(response, cls);
	}

	/**
	 * Stream variant of the JSON POST, with the same header and body rules.
	 */
	public static void postRequestByJson(final String url, Map<String, Object> headerParam,
			Map<String, Object> bodyParam ,OutputStream outputStream) throws Exception {

		if (null == headerParam) {
			headerParam = new HashMap<>();
		}
		headerParam.put("Content-Type", ContentType.APPLICATION_JSON);

		HttpPost post = new HttpPost(url);
		setConfig(post, headerParam);

		if (null == bodyParam) {
			bodyParam = new HashMap<>(0);
		}

		post.setEntity(
				new StringEntity(JSONUtil.objectToJsonStr(bodyParam), ContentType.APPLICATION_JSON));

		CloseableHttpClient client = getHttpClient();
		HttpResponse response = client.execute(post);

		apiResponse(response, outputStream);
	}

	/**
	 * Parameters go into the query string through formatURL, not into a body.
	 */
	public static <T> T getRequest(final String url, Map<String, Object> header,
			Map<String, Object> param, Class<T> cls) throws Exception {

		HttpGet get = new HttpGet(formatURL(url, param));
		setConfig(get, header);

		CloseableHttpClient client = getHttpClient();
		HttpResponse response = client.execute(get);

		return apiResponse(response, cls);
	}

	/**
	 * Query-string GET whose reply body is copied into outputStream.
	 */
	public static void getRequest(final String url, Map<String, Object> header,
			Map<String, Object> param , OutputStream outputStream) throws Exception {

		HttpGet get = new HttpGet(formatURL(url, param));
		setConfig(get, header);

		CloseableHttpClient client = getHttpClient();
		HttpResponse response = client.execute(get);

		apiResponse(response, outputStream);
	}

	/**
	 * PUT with a UTF-8 form body; a null param map sends an empty form.
	 */
	public static <T> T putRequest(final String url, Map<String, Object> header,
			Map<String, Object> param, Class<T> cls) throws Exception {

		HttpPut put = new HttpPut(url);
		setConfig(put, header);

		if (null == param) {
			param = new HashMap<>(0);
		}
		put.setEntity(HttpEntityUtil.buildFormEntity(param, APPLICATION_FORM_URLENCODED));

		CloseableHttpClient client = getHttpClient();
		HttpResponse response = client.execute(put);

		return apiResponse(response, cls);
	}

	/**
	 * JSON PUT; like postRequestByJson it adds Content-Type to the caller's header map when one is
	 * given.
	 */
	public static <T> T putRequestByJson(final String url, Map<String, Object> header,
			Map<String, Object> bodyParam, Class<T> cls) throws Exception {

		if (null == header) {
			header = new HashMap<>();
		}
		header.put("Content-Type", ContentType.APPLICATION_JSON);

		HttpPut put = new HttpPut(url);
		setConfig(put, header);

		if (null == bodyParam) {
			bodyParam = new HashMap<>(0);
		}

		put.setEntity(new StringEntity(JSONUtil.objectToJsonStr(bodyParam), ContentType.APPLICATION_JSON));

		CloseableHttpClient client = getHttpClient();
		HttpResponse response = client.execute(put);

		return apiResponse(response, cls);
	}

	/**
	 * Collects the servlet request body through its reader. On an IOException the trace is printed
	 * and the text read so far is returned, so the result is never null.
	 */
	public static String readBody(HttpServletRequest request) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder("");
		try {
			br = request.getReader();
			String str;
			// readLine drops line breaks, so a body of a, a newline, then b comes back as ab.
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Writes the StatusCode object as a UTF-8 JSON body with the given HTTP status.
	 */
	public static void responseJson(HttpServletResponse response, int sc, StatusCode errorCode)
			throws IOException {
		response.setCharacterEncoding("utf-8");
		response.setContentType("application/json; charset=utf-8");
		response.getWriter().write(JSONUtil.objectToJsonStr(errorCode));
		response.setStatus(sc);
		// Commits the response, after which its headers and status can no longer change.
		response.flushBuffer();

	}

}
