/*
 * Registers a placeholder configurer that fills ${...} values in bean definitions from Spring's
 * property sources.
 */
package cn.mp.ms.common.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 * 配置资源文件
 */
@Configuration
public class PropertiesConfig {

   /**
    * Static so Spring can run this factory post-processor early, without first creating the
    * configuration class.
    */
   @Bean
   public static PropertySourcesPlaceholderConfigurer placeholderConfigurer() {
      PropertySourcesPlaceholderConfigurer c = new PropertySourcesPlaceholderConfigurer();
      c.setIgnoreUnresolvablePlaceholders(true);
      return c;
   }
}
