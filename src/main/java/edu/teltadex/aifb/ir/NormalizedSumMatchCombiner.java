/*
 * Merges the match lists of several retrieval runs into one ranked list of summed, weighted,
 * normalized scores. Callers register a list per run id with addMatches and optionally a weight
 * with setCombinationWeight, in either order, then call getCombinedMatches; reset drops the lists
 * but keeps ids and weights. The shared IScoreNormalizer gets the total count over all lists once,
 * then each list's own max, min, count, mean and standard deviation just before that list's scores
 * are normalized, so each normalize call sees the features of the list being scored.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.IMatchCombiner;
import edu.teltadex.aifb.api.ir.IScoreNormalizer;
import edu.teltadex.aifb.api.ir.IScoreNormalizer.NormalizerFeature;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * 
 * Combines several match lists. For each document the normalized scores of
 * all lists are weighted and summed up. Optionally the sum is multiplied by
 * the number of lists that contain the document (support).
 * 
 */
public class NormalizedSumMatchCombiner implements IMatchCombiner {
	
	static Logger logger = Logger.getLogger(NormalizedSumMatchCombiner.class);
	
	static final String[] REQUIRED_PROPERTIES = { "search.combiner.use_support" };
	
	/**
	 * Per-id state: weight starts at 1.0, so a run without an explicit weight counts fully;
	 * matches stays null until addMatches is called.
	 */
	private class WeightedMatches {
		double weight;
		List<IMatch> matches;
		public WeightedMatches() {
			weight = 1.0d;
		}
	}
	
	/**
	 * Keyed by run id; an entry can exist from setCombinationWeight alone, with its matches still
	 * null.
	 */
	private Map<String,WeightedMatches> m_weightedMatches;
	private IScoreNormalizer m_normalizer;
	private boolean m_useSupport;
	
	/**
	 * Constructor. The specified {@link IScoreNormalizer} is used to
	 * normalize scores.
	 * @param config
	 * @param normalizer
	 */
	public NormalizedSumMatchCombiner(Configuration config, IScoreNormalizer normalizer) {
		ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);
		m_weightedMatches = new HashMap<String,WeightedMatches>();
		m_normalizer = normalizer;
		m_useSupport = config.getBoolean("search.combiner.use_support");
		logger.info(new StringBuilder("Initializing, normalizer=")
				.append(normalizer.getClass().getName())
				.append(", useSupport=")
				.append(m_useSupport)
				.toString());
	}

	/**
	 * Replaces any earlier list for this id but keeps the id's weight.
	 */
	public void addMatches(String id, List<IMatch> matches) {
		if (!m_weightedMatches.containsKey(id)) {
			m_weightedMatches.put(id,new WeightedMatches());
		}
		m_weightedMatches.get(id).matches = matches;
	}

	/**
	 * Every registered id must hold a non-null list here, including ids created only by
	 * setCombinationWeight or cleared by reset, because matches.size() is read for each. Example:
	 * a document with normalized score 0.5 in a run of weight 1 and 0.25 in a run of weight 2 sums
	 * to 0.5 + 0.5 = 1.0; with use_support and two supporting runs it becomes 2.0.
	 */
	public List<IMatch> getCombinedMatches() {
		Map<String, Double> docWeights = new HashMap<String, Double>();
		Map<String, Integer> docSupportCount = new HashMap<String, Integer>();
		
		double numRetAll = 0.0d;
		for (String id : m_weightedMatches.keySet()) {
			List<IMatch> matches = m_weightedMatches.get(id).matches;
			numRetAll += matches.size();
		}
		
		// Total number of matches over all runs, which NumRetNormalizer uses as its denominator.
		m_normalizer.setFeature(NormalizerFeature.NUM_RET_ALL, numRetAll);

		for (String id : m_weightedMatches.keySet()) {
			List<IMatch> matches = m_weightedMatches.get(id).matches;
			double weight = m_weightedMatches.get(id).weight;
			logger.debug(new StringBuilder("id=")
				.append(id)
				.append(", weight=")
				.append(weight)
				.toString());
			
			// Features are updated only for non-empty lists; an empty list contributes no scores,
			// so values left over from the previous list are never used for it.
			if (matches.size() > 0) {
				// First and last entries are taken as max and min, which holds only when each list
				// is sorted by descending score.
				m_normalizer.setFeature(NormalizerFeature.MAX_SCORE, matches.get(0).getScore());
				m_normalizer.setFeature(NormalizerFeature.MIN_SCORE, matches.get(matches.size() - 1).getScore());
				m_normalizer.setFeature(NormalizerFeature.NUM_RET, matches.size());
	
				double avg = 0.0d;
				for (IMatch m : matches) {
					avg += m.getScore();
				}
				avg /= matches.size();
				m_normalizer.setFeature(NormalizerFeature.AVG, avg);
	
				// compute standard deviation
				double stdDeviation = 0.0d;
				for (IMatch m : matches) {
					stdDeviation += Math.pow(m.getScore() - avg, 2);
				}
				// Population standard deviation: the sum of squared differences is divided by the
				// count n, not n - 1.
				stdDeviation = Math.sqrt(stdDeviation / matches.size());
				m_normalizer.setFeature(NormalizerFeature.STD_DEVIATION, stdDeviation);
			}

			for (IMatch match : matches) {
				double normalizedScore = weight * m_normalizer.normalize(match.getScore());
				String docName = match.getDocName();
				// The first sighting of a document sets its sum and a support of 1; each later run
				// adds to both.
				if (!docWeights.containsKey(docName)) {
					docWeights.put(docName, normalizedScore);
					docSupportCount.put(docName, 1);
				} else {
					docWeights.put(docName, docWeights.get(docName)
							.doubleValue()
							+ normalizedScore);
					docSupportCount.put(docName, docSupportCount.get(docName)
							.intValue() + 1);
				}
			}
		}

		List<IMatch> newMatches = new ArrayList<IMatch>();
		for (String docName : docWeights.keySet()) {
			double weight = docWeights.get(docName).doubleValue();
			// Support multiplies the summed score by how many runs returned the document,
			// favouring documents found by several runs.
			if (m_useSupport) {
				weight *= docSupportCount.get(docName).intValue();
			}
			newMatches.add(new Match(docName, weight));
		}

		// Match.compareTo puts the highest score first; ties have no defined order because
		// documents come out of a HashMap.
		Collections.sort(newMatches);
		return newMatches;
	}

	/**
	 * Drops the lists but keeps ids and weights, so addMatches must be called for each id before
	 * the next combination.
	 */
	public void reset() {
		for (WeightedMatches weightedMatches : m_weightedMatches.values()) {
			weightedMatches.matches = null;
		}
	}

	public void setCombinationWeight(String id, double weight) {
		if (!m_weightedMatches.containsKey(id)) {
			m_weightedMatches.put(id,new WeightedMatches());
		}
		m_weightedMatches.get(id).weight = weight;
	}

}
