/*
 * Converts between JavaBeans, maps and JSON, and copies properties between beans, mostly through
 * commons-beanutils. Once this class loads, the static block changes commons-beanutils conversion
 * for the whole JVM: a value that cannot be converted to a number, BigDecimal or Date becomes null
 * instead of throwing. Map-to-bean conversion adds camelCase aliases for snake_case keys before
 * populating, and the list and class-based variants both funnel into that one method. Conversion
 * and copy failures are logged and rethrown as RuntimeException, while the two String-normalizing
 * methods only log.
 */
package cn.mp.ms.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.BigDecimalConverter;
import org.apache.commons.beanutils.converters.ByteConverter;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类、对象变化类
 */
public class BeanUtil {
    private static Logger logger = LoggerFactory.getLogger(BeanUtil.class);

    static {
        //类型转换器，转换失败时默认值为null
        ConvertUtils.register(new LongConverter(null), Long.class);
        ConvertUtils.register(new ShortConverter(null), Short.class);
        ConvertUtils.register(new ByteConverter(null), Byte.class);
        ConvertUtils.register(new IntegerConverter(null), Integer.class);
        ConvertUtils.register(new DoubleConverter(null), Double.class);
        ConvertUtils.register(new FloatConverter(null), Float.class);
        ConvertUtils.register(new BigDecimalConverter(null), BigDecimal.class);
        ConvertUtils.register(new DateConverter(null), Date.class);
    }

    /**
     * 将Bean转为Map
     *
     * @param bean Bean
     * @return Map
     */
    public static Map toMap(Object bean) {
        // A null bean yields null, not an empty map. Otherwise BeanUtils.describe reads every
        // readable property, including "class", with the values turned into strings.
        Map map = null;
        if (bean != null) {
            try {
                map = BeanUtils.describe(bean);
            } catch (Exception e) {
                logger.error(ExceptionUtils.getFullStackTrace(e));
                throw new RuntimeException(bean.getClass().getName() + "转Map失败");
            }
        }
        return map;
    }

    /**
     * 将Map转为Bean
     *
     * @param properties Map
     * @param bean       Bean
     * @param <T>        T
     * @return Bean
     */
    @SuppressWarnings("unchecked")
    public static <T> T toBean(Map properties, T bean) {
        if (properties != null && bean != null) {

            try {
                // This works on a copy, so the caller's map is untouched and the original
                // snake_case keys stay alongside the added aliases.
                Map map = new HashMap(properties);

                // 下划线命名的key额外以驼峰命名放入
                for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) properties.entrySet()) {
                    // Keys must be strings; another key type or a null key throws inside the try
                    // and surfaces as the RuntimeException below.
                    String key = entry.getKey();
                    if (key.indexOf("_") > -1) {
                        StringBuilder newKey = new StringBuilder();
                        int len = key.length();
                        for (int i = 0; i < len; i++) {
                            char ch = key.charAt(i);
                            // Only the character right after each underscore is uppercased and the
                            // rest is kept: "user_name" gives "userName", and "USER_NAME" gives
                            // "USERNAME". A trailing underscore stays because ++i reaches len, so
                            // "name_" gives "name_". In "a__b" the second underscore is the
                            // character that gets uppercased, giving "a_b".
                            if (ch == '_' && ++i < len) {
                                newKey.append(Character.toUpperCase(key.charAt(i)));
                            } else {
                                newKey.append(ch);
                            }
                        }
                        // The alias overwrites a key of the same camelCase name already in the
                        // copy: if both "userName" and "user_name" are present, the value from
                        // "user_name" wins.
                        map.put(newKey.toString(), entry.getValue());
                    }
                }
                BeanUtils.populate(bean, map);
            } catch (Exception e) {
                logger.error(ExceptionUtils.getFullStackTrace(e));
                throw new RuntimeException("Map转" + bean.getClass().getName() + "失败");
            }
        }
        return bean;
    }

    /**
     * 将Map转为Bean
     *
     * @param properties Map
     * @param beanClass  beanClass
     * @param <T>        T
     * @return Bean
     */
    public static <T> T toBean(Map properties, Class<T> beanClass) {
        T bean = null;
        try {
            // This needs an accessible no-arg constructor. A null properties map still returns
            // this fresh, unpopulated instance.
            bean = beanClass.newInstance();
        } catch (Exception e) {
            logger.error(ExceptionUtils.getFullStackTrace(e));
            throw new RuntimeException("Map转" + beanClass.getName() + "失败");
        }
        return toBean(properties, bean);
    }

    /**
     * 将MapList转为BeanList
     *
     * @param properties MapList
     * @param beanClass  beanClass
     * @param <T>        T
     * @return BeanList
     */
    public static <T> List<T> toBean(List<Map<String, Object>> properties, Class<T> beanClass) {
        List<T> list = new ArrayList<>();
        // A null list throws NullPointerException. Each map gets its own new instance, and the
        // output keeps the input order.
        for (Map<String, Object> map : properties) {
            T bean = toBean(map, beanClass);
            list.add(bean);
        }
        return list;
    }

    /**
     * 转换为bean
     *
     * @param source        源
     * @param typeReference 目标类型
     * @param <T>           泛型
     * @return Bean
     */
    public static <T> T convert(Object source, TypeReference<T> typeReference) {
        // A String is taken as JSON text and parsed directly. Anything else is serialized to JSON
        // and parsed back, a deep round-trip into the target type.
        if (source instanceof String)
            return JSON.parseObject(source.toString(), typeReference);
        return JSON.parseObject(JSON.toJSONString(source), typeReference);
    }

    /**
     * 拷贝属性值
     *
     * @param dest 拷贝到bean
     * @param orig 拷贝来源bean
     */
    public static void copy(Object dest, Object orig) {
        if (dest != null && orig != null) {
            try {
                // commons-beanutils takes the destination first and converts values through the
                // converters registered above.
                BeanUtils.copyProperties(dest, orig);
            } catch (Exception e) {
                logger.error(ExceptionUtils.getFullStackTrace(e));
                throw new RuntimeException(orig.getClass().getName() + "拷贝属性值到" + dest.getClass().getName() + "失败");
            }
        }
    }

    /**
     * Spring的BeanUtils.copyProperties方法
     *
     * @param dest 目标Bean
     * @param orig 源Bean
     */
    public static void copyBySpringJar(Object dest, Object orig) {
        if (dest != null && orig != null) {
            try {
                // Spring's copyProperties takes the source first, so the arguments are swapped
                // here to keep the same (dest, orig) order as copy.
                org.springframework.beans.BeanUtils.copyProperties(orig, dest);
            } catch (Exception e) {
                logger.error(ExceptionUtils.getFullStackTrace(e));
                System.err.println(orig.getClass().getName() + "拷贝属性值到" + dest.getClass().getName() + "失败");
                throw new RuntimeException(orig.getClass().getName() + "拷贝属性值到" + dest.getClass().getName() + "失败");
            }
        }
    }

    /**
     * 将值为空字符串的String属性置为null
     *
     * @param obj Object
     */
    public static void emptyString2Null(Object obj) {
        try {
            Method method;
            // A null obj or any reflection failure is only logged; properties handled before the
            // failure keep their new values.
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            for (PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors()) {
                if (descriptor.getPropertyType().equals(String.class)) {
                    method = descriptor.getReadMethod();
                    Object value = method.invoke(obj);
                    if ("".equals(value) && descriptor.getWriteMethod() != null) {
                        method = descriptor.getWriteMethod();
                        // The null is wrapped in an array so that invoke passes one null argument
                        // instead of treating null as the whole varargs array.
                        method.invoke(obj, new Object[]{null});
                    }
                }
            }
        } catch (Exception e) {
            logger.error(ExceptionUtils.getFullStackTrace(e));
        }
    }

    /**
     * 将值为null的String属性置为空字符串
     *
     * @param obj Object
     */
    public static void nullString2Empty(Object obj) {
        try {
            Method method;
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            for (PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors()) {
                if (descriptor.getPropertyType().equals(String.class)) {
                    method = descriptor.getReadMethod();
                    Object value = method.invoke(obj);
                    // Properties without a setter are skipped, so a read-only String property
                    // stays null.
                    if (value == null && descriptor.getWriteMethod() != null) {
                        method = descriptor.getWriteMethod();
                        method.invoke(obj, "");
                    }
                }
            }
        } catch (Exception e) {
            logger.error(ExceptionUtils.getFullStackTrace(e));
        }
    }
}
