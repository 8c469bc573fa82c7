package edu.teltadex.aifb.tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationUtils;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * Holds the current configuration of the program and checks required properties.
 */
public class ConfigurationManager {

	static Logger logger = Logger.getLogger(ConfigurationManager.class);

	private static Configuration s_currentConfiguration = new BaseConfiguration();

	public static Configuration getCurrentConfiguration() {
		return s_currentConfiguration;
	}

	/**
	 * Throws an IllegalArgumentException naming every key the configuration lacks.
	 */
	public static void checkProperties(Configuration config, String[] requiredProperties) {
		List<String> missing = new ArrayList<String>();
		for (String key : requiredProperties) {
			if (!config.containsKey(key)) {
				missing.add(key);
			}
		}
		if (!missing.isEmpty()) {
			throw new IllegalArgumentException("Missing required properties: " + missing);
		}
	}

	/**
	 * Each argument "key=value" sets that property, any other argument names a properties file
	 * that is loaded. Later arguments override earlier ones. The result becomes the current
	 * configuration.
	 */
	public static Configuration parseArgs(String[] args) throws ConfigurationException {
		Configuration config = new BaseConfiguration();
		for (String arg : args) {
			int split = arg.indexOf('=');
			if (split > 0) {
				config.setProperty(arg.substring(0, split), arg.substring(split + 1));
			} else {
				logger.info("Loading properties file " + arg);
				ConfigurationUtils.copy(new PropertiesConfiguration(arg), config);
			}
		}
		s_currentConfiguration = config;
		return config;
	}
}
