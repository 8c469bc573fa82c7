package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IScoreNormalizer;

/**
 * 
 * Score normalizer that normalizes by the maximum score. The required
 * {@link NormalizerFeature} is the max score in this result set.
 * 
 */
public class MaxScoreNormalizer implements IScoreNormalizer {
	
	double m_maxScore;

	/**
	 * Example: max 8 and score 2 give 0.25. In a descending list the top match maps to 1.
	 */
	public double normalize(double score) {
		return score/m_maxScore;
	}

	public void setFeature(NormalizerFeature feature, double value) {
		if (feature == NormalizerFeature.MAX_SCORE) {
			m_maxScore = value;
		}
	}
}
