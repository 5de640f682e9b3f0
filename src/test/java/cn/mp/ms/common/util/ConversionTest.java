/*
 * Checks BeanUtil's conversions between maps, beans and JSON, and an RSA encrypt and decrypt round
 * trip through RsaUtil. The Student bean is the target type for the map conversions and the
 * copies.
 */
package cn.mp.ms.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.mp.ms.common.util.entity.RsaKey;

import com.alibaba.fastjson.TypeReference;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs 14 and 16: bean and map conversion, and the RSA round trip.
 */
public class ConversionTest {

    /**
     * This is a plain bean with getters and setters, so the conversions can find its properties.
     */
    public static class Student {
        private Long userId;
        private String name;
        private Integer age;

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }
    }

    @Test
    public void beansAndMaps() {
        Map<String, Object> row = new HashMap<>();
        row.put("user_id", "42");
        row.put("name", "");
        row.put("age", null);
        // The key user_id fills userId, and its text "42" becomes a Long; a null value leaves age
        // null.
        Student student = BeanUtil.toBean(row, Student.class);
        assertEquals(Long.valueOf(42), student.getUserId());
        assertNull(student.getAge());
        // toMap gives userId back as the text "42", not as a Long.
        assertEquals("42", BeanUtil.toMap(student).get("userId"));

        // Together these calls turn the empty name into null and then back into an empty string.
        BeanUtil.emptyString2Null(student);
        assertNull(student.getName());
        BeanUtil.nullString2Empty(student);
        assertEquals("", student.getName());

        Student copy = new Student();
        // The target comes first and the source second, in both copy methods.
        BeanUtil.copy(copy, student);
        assertEquals(Long.valueOf(42), copy.getUserId());
        Student springCopy = new Student();
        BeanUtil.copyBySpringJar(springCopy, student);
        assertEquals(Long.valueOf(42), springCopy.getUserId());

        List<Student> list = BeanUtil.toBean(Arrays.asList(row), Student.class);
        assertEquals(1, list.size());
        Map<String, Object> converted = BeanUtil.convert("{\"a\":1}", new TypeReference<Map<String, Object>>() {
        });
        assertEquals(1, converted.get("a"));
        assertEquals(Long.valueOf(42), BeanUtil.convert(student, new TypeReference<Student>() {
        }).getUserId());
    }

    @Test
    public void rsaRoundTrip() {
        RsaKey key = RsaUtil.init();
        assertNotNull(key.getPublicKey());
        // The text is encrypted with the public key and read back only with the matching private
        // key.
        String secret = RsaUtil.encrypt("password-123".getBytes(), key.getPublicKey());
        assertEquals("password-123", RsaUtil.decrypt(secret, key.getPrivateKey()));
        // Another key pair cannot read it.
        assertNotEquals("password-123", RsaUtil.decrypt(secret, RsaUtil.init().getPrivateKey()));
        // A key string that cannot be parsed makes encrypt return null instead of throwing.
        assertNull(RsaUtil.encrypt("x".getBytes(), "not a key"));
    }

}
