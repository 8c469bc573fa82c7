/*
 * Scales each score by its list's share of all retrieved matches and by the list's maximum score.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IScoreNormalizer;

/**
 * 
 * Score normalizer that normalizes by the number of retrieved results.
 * 
 */
public class NumRetNormalizer implements IScoreNormalizer {
	double m_numRet;
	double m_numRetAll;
	double m_maxScore;
	double m_minScore;
	
	/**
	 * Example: a list of 20 out of 100 matches overall with max score 8 turns score 4 into 20/100
	 * * 4/8 = 0.1. All features stay 0 until setFeature supplies them.
	 */
	public double normalize(double score) {
		return m_numRet/m_numRetAll*score/m_maxScore;
	}

	public void setFeature(NormalizerFeature feature, double value) {
		if (feature == NormalizerFeature.NUM_RET) {
			m_numRet = value;
		} else if (feature == NormalizerFeature.NUM_RET_ALL) {
			m_numRetAll = value;
		} else if (feature == NormalizerFeature.MAX_SCORE) {
			m_maxScore = value;
		} else if (feature == NormalizerFeature.MIN_SCORE) {
			m_minScore = value;
		}
	}
}
