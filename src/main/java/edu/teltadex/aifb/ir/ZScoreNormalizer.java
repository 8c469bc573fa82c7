package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IScoreNormalizer;

/**
 * 
 * Score normalizer that normalizes by standard deviation. Required
 * features are min-score and standard deviation (mean or median do not
 * influence the score).
 * 
 */
public class ZScoreNormalizer implements IScoreNormalizer {
	
	double min;
	double stdDeviation;
	
	/**
	 * Shifts by the minimum instead of the mean: min 2, deviation 4 and score 10 give 2. The
	 * minimum maps to 0.
	 */
	public double normalize(double score) {
		return (score - min) / stdDeviation;
	}

	public void setFeature(NormalizerFeature feature, double value) {
		if (feature == NormalizerFeature.MIN_SCORE) {
			min = value;
		} else if (feature == NormalizerFeature.STD_DEVIATION) {
			stdDeviation = value;
		}
	}
}
