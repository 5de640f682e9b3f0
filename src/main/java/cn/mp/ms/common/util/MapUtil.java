package cn.mp.ms.common.util;

import java.util.Map;

/**
 * Map 取值工具类
 */
public class MapUtil {

    /**
     * 取整数值：数字直接取整，文本按整数解析；没有或无法解析时返回默认值
     */
    public static Integer getInteger(Map map, String key, Integer defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        Integer parsed = value == null ? null : StringUtil.stringToInteger(value.toString());
        return parsed == null ? defaultValue : parsed;
    }

}
