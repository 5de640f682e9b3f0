/*
 * Builds the Spring context by hand so its property sources are in place before any bean is
 * created: test.properties, then an optional map of overrides, then a package scan and a refresh.
 */
package cn.mp.ms.common;

import java.util.Collections;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * Starts a Spring context as a caller does: test.properties, then a scan of cn.mp.ms.common.
 */
public class TestContext {

    public static AnnotationConfigApplicationContext start() throws Exception {
        return start(Collections.<String, Object>emptyMap());
    }

    /**
     * The same, with overrides taking the place of test.properties values.
     */
    public static AnnotationConfigApplicationContext start(Map<String, Object> overrides) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new ResourcePropertySource("classpath:test.properties"));
        // Both sources are added with addFirst, so the overrides map, added second, sits ahead of
        // test.properties and wins for any key present in both.
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("overrides", overrides));
        context.scan("cn.mp.ms.common");
        // refresh must come last, because beans created during it resolve their values from the
        // sources already registered.
        context.refresh();
        return context;
    }

}
