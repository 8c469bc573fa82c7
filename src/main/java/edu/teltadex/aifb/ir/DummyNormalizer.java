/*
 * Score normalizer that returns every score unchanged and ignores any feature passed to it.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IScoreNormalizer;

public class DummyNormalizer implements IScoreNormalizer {
	
	public double normalize(double score) {
		return score;
	}
	
	public void setFeature(NormalizerFeature feature, double value) {
	}

}
