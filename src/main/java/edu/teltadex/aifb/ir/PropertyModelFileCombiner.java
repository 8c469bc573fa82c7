/*
 * Builds a normalized sum combiner, then sets one combination weight per key of a properties file,
 * the key being the run id and the value its weight.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IScoreNormalizer;

import java.util.Iterator;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * 
 * Normalized sum combiner whose combination weights are read from an
 * additional property file.
 * 
 */
public class PropertyModelFileCombiner extends NormalizedSumMatchCombiner {

	/**
	 * Separate logger so errors from this constructor are logged under this class.
	 */
	static Logger logger = Logger.getLogger(PropertyModelFileCombiner.class);
	
	public PropertyModelFileCombiner(Configuration config, String modelFile, IScoreNormalizer normalizer) {
		super(config, normalizer);
		// If the file cannot be loaded the error is only logged, and every run keeps the default
		// weight 1.0.
		try {
			Configuration weightConfig = new PropertiesConfiguration(modelFile);
			Iterator<String> keyIt = weightConfig.getKeys();
			while (keyIt.hasNext()) {
				String key = keyIt.next();
				setCombinationWeight(key, weightConfig.getDouble(key));
			}
		} catch (ConfigurationException e) {
			logger.error(e);
		}
	}

}
