package cn.mp.ms.common;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * Starts a Spring context as a caller does: test.properties, then a scan of cn.mp.ms.common.
 */
public class TestContext {

    public static AnnotationConfigApplicationContext start() throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new ResourcePropertySource("classpath:test.properties"));
        context.scan("cn.mp.ms.common");
        context.refresh();
        return context;
    }

}
