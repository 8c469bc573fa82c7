/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.matching;

/**
 * Weighting model: the score of a term in a document.
 */
public interface Model {

	public double score(double tf, double docLength);
}
