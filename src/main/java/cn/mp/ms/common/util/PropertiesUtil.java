/*
 * Loads a properties file from the classpath through Spring's ClassPathResource and
 * PropertiesLoaderUtils, logging and swallowing any loading failure.
 */
package cn.mp.ms.common.util;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

public class PropertiesUtil {
	
	protected static final Logger logger = LoggerFactory.getLogger(PropertiesUtil.class);
	
	/**
	 * 从 classpath 目录下读取 properties 文件
	 * @param propertiesFilePath 例如：config/system.properties
	 * @return properties 对象
	 */
	public static Properties getFromClassPath(String propertiesFilePath) {
		try {
			ClassPathResource resource = new ClassPathResource(propertiesFilePath);
			return PropertiesLoaderUtils.loadProperties(resource);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Reached only when loading threw; callers must handle a null result.
		return null;
	}
	
}
