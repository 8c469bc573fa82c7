/*
 * Stores per-topic sets of documents judged relevant or not relevant and scores ranked match lists
 * against them by average precision. addDocument fills the two maps and getRelevance looks a
 * document up in them; evaluateTopic and evaluate both route to computeAveragePrecision, which
 * calls getRelevance for each ranked document up to the cut-off.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * Implementation of the {@link IRelevanceAssessment}.
 * 
 */
public class RelevanceAssessment implements IRelevanceAssessment {

	static Logger logger = Logger.getLogger(RelevanceAssessment.class);

	// topic -> Set<relevant-docs>/Set<irrelevant-docs>
	private Map<String, Set<String>> m_topicToRelevantDocs;
	private Map<String, Set<String>> m_topicToIrrelevantDocs;

	public RelevanceAssessment() {
		m_topicToRelevantDocs = new HashMap<String, Set<String>>();
		m_topicToIrrelevantDocs= new HashMap<String, Set<String>>();
	}

	/**
	 * Only YES and NO are stored; any other relevance value is ignored, and duplicates collapse in
	 * the set.
	 */
	public void addDocument(String topic, String document, Relevance relevance) {
		if (relevance == Relevance.YES) {
			if (!m_topicToRelevantDocs.containsKey(topic)) {
				m_topicToRelevantDocs.put(topic,new HashSet<String>());
			}
			m_topicToRelevantDocs.get(topic).add(document);
		} else if (relevance == Relevance.NO) {
			if (!m_topicToIrrelevantDocs.containsKey(topic)) {
				m_topicToIrrelevantDocs.put(topic,new HashSet<String>());
			}
			m_topicToIrrelevantDocs.get(topic).add(document);
		}
	}

	/**
	 * The relevant set is checked first, so a document added as both YES and NO reports YES; a
	 * document never added is UNKNOWN.
	 */
	public Relevance getRelevance(String topic, String document) {
		if (m_topicToRelevantDocs.containsKey(topic) 
				&& m_topicToRelevantDocs.get(topic).contains(document)) {
			return Relevance.YES;
		} else if (m_topicToIrrelevantDocs.containsKey(topic)
				&& m_topicToIrrelevantDocs.get(topic).contains(document)) {
			return Relevance.NO;
		} else {
			return Relevance.UNKNOWN;
		}
	}

	/**
	 * Returns the stored set itself, or null for a topic without relevant documents, since
	 * HashMap.get returns null for a missing key.
	 */
	public Set<String> getRelevantDocuments(String topic) {
		return m_topicToRelevantDocs.get(topic);
	}

	public double evaluateTopic(String topic, List<IMatch> matches, EvaluationMeasure evaluationMeasure, int cutOffRank) {
		if (evaluationMeasure == EvaluationMeasure.AVERAGE_PRECISION) {
			return computeAveragePrecision(topic, matches, cutOffRank);
		} else {
			logger.error("Evaluation measure not supported in evaluateTopic()!");
			return 0.0d;
		}
	}

	/**
	 * Mean average precision is the plain mean of per-topic average precision over the topics in
	 * the map; an empty map gives 0/0, which is NaN in double arithmetic.
	 */
	public double evaluate(Map<String, List<IMatch>> topicToMatches, EvaluationMeasure evaluationMeasure, int cutOffRank) {
		if (evaluationMeasure == EvaluationMeasure.MEAN_AVERAGE_PRECISION) {
			double map = 0.0d;
			for (String topic : topicToMatches.keySet()) {
				map += computeAveragePrecision(topic, topicToMatches.get(topic), cutOffRank);
			}
			map /= topicToMatches.size();
			return map;
		} else {
			logger.error("Evaluation measure not supported in evaluate()!");
			return 0.0d;
		}
	}

	/**
	 * Compute average precision for the specified <code>topic</code>
	 * @param topic
	 * @param matches
	 * @param cutOffRank rank after which evaluation is stopped
	 */
	private double computeAveragePrecision(String topic, List<IMatch> matches, int cutOffRank) {
		// Only ranks below cutOffRank count. Example: relevant documents at ranks 1 and 3 with two
		// judged relevant give (1/1 + 2/3) / 2 = 0.83; with four judged relevant the same list
		// gives 1.67 / 4 = 0.42.
		int relCount = 0;
		double averageP = 0.0d;
		// compute average precision...
		for (int i=0; i<cutOffRank && i<matches.size(); i++) {
			Relevance relevance = getRelevance(topic,
					matches.get(i).getDocName());
			 // advance precision curve if relevant document
			if (relevance == Relevance.YES) {
				relCount++;
				averageP += (double) relCount / (i + 1);
				if (logger.isTraceEnabled()) {
					 // i=rank, relCount=number of relevant documents retrieved so far
					logger.trace(new StringBuilder("i=")
							.append(i)
							.append(", relCount=")
							.append(relCount)
							.toString());
				}
			}
		}
		// The divisor is the number of documents judged relevant for the topic, not the number
		// retrieved, so relevant documents never retrieved lower the score.
		averageP /= m_topicToRelevantDocs.get(topic).size();
		 // topic=topic, relCount=number of relevant documents retrieved, averageP=average precision
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Topic: ")
					.append(topic)
					.append(", relevant docs: ")
					.append(relCount)
					.append(", AP: ")
					.append(averageP)
					.toString());
		}
		return averageP;
	}
}
