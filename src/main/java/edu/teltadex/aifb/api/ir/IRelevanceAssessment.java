/*
 * Declares relevance lookups per topic and document, and scoring of ranked match lists against the
 * judgements, for one topic or a map of topics, by a chosen measure down to a cut-off rank.
 */
package edu.teltadex.aifb.api.ir;

import java.util.List;
import java.util.Map;

/**
 * Relevance judgements per topic, and evaluation of match lists against them.
 */
public interface IRelevanceAssessment {

	public enum Relevance { YES, NO, UNKNOWN }

	public enum EvaluationMeasure { AVERAGE_PRECISION, MEAN_AVERAGE_PRECISION }

	public Relevance getRelevance(String topic, String document);

	public double evaluateTopic(String topic, List<IMatch> matches, EvaluationMeasure evaluationMeasure, int cutOffRank);

	public double evaluate(Map<String, List<IMatch>> topicToMatches, EvaluationMeasure evaluationMeasure, int cutOffRank);
}
