package edu.teltadex.aifb.api.ir;

/**
 * Normalizes the scores of one match list, using features of that list set beforehand.
 */
public interface IScoreNormalizer {

	public enum NormalizerFeature { MAX_SCORE, MIN_SCORE, NUM_RET, NUM_RET_ALL, AVG, STD_DEVIATION }

	public double normalize(double score);

	public void setFeature(NormalizerFeature feature, double value);
}
