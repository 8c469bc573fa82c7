/*
 * Learns one weight per match source (id) for a NormalizedSumMatchCombiner by trying a fixed grid
 * of weight vectors and keeping the one with the highest mean average precision over all stored
 * topics. Callers add each topic's id-to-matches map, then call learnModel, which takes the id
 * order from one topic, scores each candidate through getMAP, writes every candidate to a
 * tab-separated matrix file and saves the best weights as properties. getBestTopicMatches reuses
 * the shared combiner with those weights and so works only after learnModel.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment;
import edu.teltadex.aifb.api.ir.IScoreNormalizer;
import edu.teltadex.aifb.api.ir.ITopicMatches;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * {@link IMatchCombiner} weight learning using exhaustive search for the best mean
 * average precision (MAP).
 * 
 * TODO optimization: implement conjugate gradient search
 */
public class MAPCombinerLearner {
	final static double STEP_WIDTH = 0.1;

	/**
	 * A double, so i / STEPS in the two-id search divides in floating point rather than truncating
	 * to 0.
	 */
	final static double STEPS = 20;

	static final String[] REQUIRED_PROPERTIES = {};

	static Logger logger = Logger.getLogger(MAPCombinerLearner.class);

	private String m_modelFile;

	private IRelevanceAssessment m_relevanceAssessment;

	/**
	 * topic -> id -> matches
	 */
	Map<String, SortedMap<String, List<IMatch>>> m_topicToIdToMatches;

	String[] m_ids;

	NormalizedSumMatchCombiner m_combiner;
	
	double[] m_bestWeights;

	public MAPCombinerLearner(Configuration config, String modelFile, IRelevanceAssessment relevanceAssessment, IScoreNormalizer normalizer) {
		ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);
		
		m_modelFile = modelFile;
		m_relevanceAssessment = relevanceAssessment;
		m_combiner = new NormalizedSumMatchCombiner(config, normalizer);
		m_topicToIdToMatches = new HashMap<String, SortedMap<String,List<IMatch>>>();
	}

	/**
	 * Objective function for MAP optimization.
	 * 
	 * @param weights
	 * @return mean average precision
	 */
	private double getMAP(double weights[]) {
		// Each topic resets the shared combiner and loads every id's list with weights[i] paired
		// to m_ids[i], so learnModel must have set m_ids first and weights must be at least as
		// long as m_ids. The summed per-topic average precision is divided by the topic count;
		// with no topics this is 0.0 / 0, which gives NaN.
		double map = 0.0;
		for(String topic : m_topicToIdToMatches.keySet()) {
			m_combiner.reset();
			for(int i=0; i < m_ids.length; i++) {
				m_combiner.addMatches(m_ids[i], m_topicToIdToMatches.get(topic).get(m_ids[i]));
				m_combiner.setCombinationWeight(m_ids[i], weights[i]);
			}
			map += m_relevanceAssessment.evaluateTopic(topic, m_combiner.getCombinedMatches(), IRelevanceAssessment.EvaluationMeasure.AVERAGE_PRECISION, 1000);
		}
		map = map/m_topicToIdToMatches.size();
		if (logger.isInfoEnabled()) {
			StringBuilder sb = new StringBuilder();
			sb.append("MAP=").append(map);
			sb.append("[");
			for(int i=0; i < weights.length; i++)
				sb.append(" ").append(m_ids[i]).append("=").append(weights[i]);
			sb.append(" ]");
			logger.info(sb.toString());
		}
		return map;
	}

	/**
	 * A second call with the same topic replaces the earlier map.
	 */
	public void addTopicMatches(String topic, SortedMap<String, List<IMatch>> idToMatches) {
		m_topicToIdToMatches.put(topic, idToMatches);
	}

	/**
	 * Searches the best weights and writes them to the model file.
	 * 
	 * @throws Exception
	 */
	public void learnModel() throws Exception {
		// init m_ids
		SortedMap<String, List<IMatch>> idToMatches = m_topicToIdToMatches.values().iterator().next();
		// Ids come from whichever topic the HashMap yields first, in that SortedMap's key order,
		// and the same positions index weights and every other topic's map. With no topics added,
		// next() throws NoSuchElementException.
		m_ids = new String[idToMatches.size()];
		m_ids = idToMatches.keySet().toArray(m_ids);

		double[] weights = new double[idToMatches.size()];
		double bestMap = 0.0;
		
		logger.info("Generating matrix ...");
		// The matrix goes to the model path plus _matrix.tsv: a header of the ids then MAP, then
		// one row per evaluated weight vector.
		BufferedWriter matrixOut = new BufferedWriter(new FileWriter(m_modelFile + "_matrix.tsv"));
		for(int i=0; i < m_ids.length; i++)
			matrixOut.write(m_ids[i] + "\t");
		matrixOut.write("MAP\n");
		
		if (idToMatches.size() == 2) {
			// special case: optimize using line search
			for(int i=0; i<=STEPS; i++) {
				// For i from 0 to 20 the angle runs from 0 to π/2, giving 21 weight pairs on the
				// unit circle; e.g. i = 10 gives π/4 and both weights about 0.707, and i = 0 gives
				// (0, 1).
				double alpha = i / STEPS * Math.PI / 2;
				weights[0] = Math.sin(alpha);
				weights[1] = Math.cos(alpha);
				double map = getMAP(weights);
				for(int j=0; j < weights.length; j++) 
					matrixOut.write(weights[j] + "\t");
				matrixOut.write(map + "\n");
				// The >= lets a later vector win a tie, and because bestMap starts at 0.0 the
				// first vector with a MAP of 0 or more is recorded. The clone keeps the stored
				// copy from changing as weights is overwritten.
				if (map >= bestMap) {
					bestMap = map;
					m_bestWeights = weights.clone();
				}
			}
		}
		else {
			// general case: exhaustive local search
			while (true) {
				// go up to next weight vector
				int i;
				// Advances weights like an odometer starting from all zeros: the first coordinate
				// below 1.0 grows by 0.1 and every coordinate before it is reset to 0. Ten
				// additions of 0.1 sum to 0.9999999999999999, still below 1.0, so each coordinate
				// steps to about 1.1 before wrapping and takes 12 values. The all-zero start is
				// never evaluated, which leaves 12^n − 1 vectors for n ids.
				for(i = 0; i < weights.length; i++) {
					if (weights[i] < 1.0) {
						weights[i] += STEP_WIDTH;
						break;
					}
					else
						weights[i] = 0;
				}
				// all weight vectors have been visited
				if (i == weights.length) {
					// Every coordinate wrapped to 0 in the same step, so the grid is exhausted.
					break;
				}
				// check for global optimum
				double map = getMAP(weights);
				for(i = 0; i < weights.length; i++) 
					matrixOut.write(weights[i] + "\t");
				matrixOut.write(map + "\n");
				if (map >= bestMap) {
					bestMap = map;
					m_bestWeights = weights.clone();
				}
			}			
		}
		matrixOut.close();
   
        PropertiesConfiguration weightConfiguration = new PropertiesConfiguration();
		// Each id becomes a property key with its best weight as value; if no candidate was ever
		// recorded, m_bestWeights is still null here and this loop throws NullPointerException.
		for(int i=0; i < m_bestWeights.length; i++)
			weightConfiguration.addProperty(m_ids[i], m_bestWeights[i]);
		FileWriter modelOut = new FileWriter(m_modelFile);
		weightConfiguration.save(modelOut);
		modelOut.close();
	}

	/**
	 * Reads m_ids and m_bestWeights, so learnModel must have run first. It rebuilds each topic's
	 * combined list with the best weights and leaves the shared combiner holding the last topic's
	 * matches.
	 */
	public ITopicMatches getBestTopicMatches() {
		ITopicMatches topicMatches = new TopicMatches();
		for(String topic : m_topicToIdToMatches.keySet()) {
			m_combiner.reset();
			for(int i=0; i < m_ids.length; i++) {
				m_combiner.addMatches(m_ids[i], m_topicToIdToMatches.get(topic).get(m_ids[i]));
				m_combiner.setCombinationWeight(m_ids[i], m_bestWeights[i]);
			}
			topicMatches.addMatches(topic, m_combiner.getCombinedMatches());
		}
		return topicMatches;
	}

}
