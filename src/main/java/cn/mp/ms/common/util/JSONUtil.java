package cn.mp.ms.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON 工具类，基于 Jackson（枚举上的 @JsonFormat 由它生效）
 */
public class JSONUtil {
    protected static final Logger logger = LoggerFactory.getLogger(JSONUtil.class);

    /**
     * 读取时忽略类中没有的字段（如 RtnJson 的 timestamp、success）
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 对象转 JSON 字符串，失败时返回 null
     */
    public static String objectToJsonStr(Object obj) {
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 对象转 fastjson 的 JSONObject
     */
    public static JSONObject objectToJsonObject(Object obj) {
        return JSON.parseObject(objectToJsonStr(obj));
    }

    /**
     * JSON 字符串转对象
     */
    public static <T> T jsonToObj(String json, Class<T> cls) throws Exception {
        return objectMapper.readValue(json, cls);
    }

}
