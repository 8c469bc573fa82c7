package edu.teltadex.aifb.ir.terrier.model;

import uk.ac.gla.terrier.matching.Model;

/**
 * Relative term frequency: the term's count in the document divided by the document length.
 */
public class RtfModel implements Model {

	public double score(double tf, double docLength) {
		return tf / docLength;
	}
}
