/*
 * Turns a parameter map into name-value pairs and wraps them in a URL-encoded form entity,
 * optionally chunked or gzip-compressed. Every buildFormEntity overload ends in the five-argument
 * one. That one calls map2NameValuePairList and sets up an EntityBuilder from the flags.
 */
package cn.mp.ms.common.util.httpclient;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.EntityBuilder;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicNameValuePair;

/**
 * Http请求相关Entity构建工具类
 */
public class HttpEntityUtil {

    /**
     * 将map转化为List<NameValuePair>，用于http请求的requestBody
     *
     * @param paramMap
     *            请求参数map
     */
    public static List<NameValuePair> map2NameValuePairList(Map<String, Object> paramMap) {
        // paramMap must not be null, since its size is read first. Null values are dropped. A
        // Collection or array gives one pair per element under the same key, an enum gives its
        // name(), and anything else gives String.valueOf. Example: {ids=[1,2], mode=null,
        // kind=RED} gives ids=1, ids=2, kind=RED.
        List<NameValuePair> nameValuePairList = new ArrayList<>(paramMap.size());
        for (Iterator<Map.Entry<String, Object>> iterator = paramMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            if (value != null) {
                if (value instanceof Collection<?>) {
                    Collection<Object> collection = (Collection<Object>) value;
                    for (Object item : collection) {
                        nameValuePairList.add(new BasicNameValuePair(entry.getKey(), String.valueOf(item)));
                    }
                } else {
                    Class<?> clazz = value.getClass();
                    if (clazz.isEnum()) {
                        nameValuePairList.add(new BasicNameValuePair(entry.getKey(), ((Enum<?>) value).name()));
                    } else if (clazz.isArray()) {
                        // Reflection reads the length and elements, so primitive arrays such as
                        // int[] work too.
                        int len = Array.getLength(value);
                        for (int i = 0; i < len; i++) {
                            Object item = Array.get(value, i);
                            nameValuePairList.add(new BasicNameValuePair(entry.getKey(), String.valueOf(item)));
                        }
                    } else {
                        nameValuePairList.add(new BasicNameValuePair(entry.getKey(), String.valueOf(value)));
                    }
                }
            }
        }
        return nameValuePairList;
    }

    /**
     * 根据map构建UrlEncodedFormEntity
     *
     * @param paramMap
     *            Form参数集合
     */
    public static UrlEncodedFormEntity buildFormEntity(Map<String, Object> paramMap) {

        // No content type is passed, which leaves the charset to UrlEncodedFormEntity's default.
        return buildFormEntity(paramMap, null, null, false, false);
    }

    /**
     * 根据map构建UrlEncodedFormEntity
     *
     * @param paramMap
     *            Form参数集合
     * @param contentType
     *            Content-Type
     */
    public static UrlEncodedFormEntity buildFormEntity(Map<String, Object> paramMap, ContentType contentType) {

        // Plain form entity with the given content type, neither chunked nor compressed.
        return buildFormEntity(paramMap, contentType, null, false, false);
    }

    /**
     * 根据map构建UrlEncodedFormEntity
     * 
     * @param paramMap
     *            Form参数集合
     * @param contentType
     *            Content-Type
     * @param contentEncoding
     *            Content-Encoding
     * @param chunked
     *            是否分段发送
     * @param gzipCompress
     *            是否Gzip压缩
     */
    public static UrlEncodedFormEntity buildFormEntity(Map<String, Object> paramMap, ContentType contentType,
            String contentEncoding, boolean chunked, boolean gzipCompress) {
        List<NameValuePair> nameValuePairList = map2NameValuePairList(paramMap);
        EntityBuilder entityBuilder = EntityBuilder.create();
        // The builder also uses this content type's charset when it encodes the form.
        entityBuilder.setContentType(contentType);
        entityBuilder.setParameters(nameValuePairList);
        entityBuilder.setContentEncoding(contentEncoding);
        if (chunked) {
            entityBuilder.chunked();
        }
        if (gzipCompress) {
            entityBuilder.gzipCompress();
            // The builder wraps the form in a gzip entity; the form entity returned sends through it.
            final HttpEntity gzip = entityBuilder.build();
            // Built from the same pairs and charset as the builder's form, so the result is still
            // a UrlEncodedFormEntity while its length and writeTo come from the gzip entity.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairList,
                    contentType != null ? contentType.getCharset() : null) {
                @Override
                public long getContentLength() {
                    return gzip.getContentLength();
                }

                @Override
                public void writeTo(OutputStream outStream) throws IOException {
                    gzip.writeTo(outStream);
                }
            };
            // Copying the gzip entity's content type, encoding and chunked flag makes the request
            // headers describe the compressed bytes that writeTo sends.
            entity.setContentType(gzip.getContentType());
            entity.setContentEncoding(gzip.getContentEncoding());
            entity.setChunked(gzip.isChunked());
            return entity;
        }
        // With gzip off, only parameters were set, so the builder yields a UrlEncodedFormEntity
        // and the cast holds.
        return (UrlEncodedFormEntity) entityBuilder.build();
    }

}
