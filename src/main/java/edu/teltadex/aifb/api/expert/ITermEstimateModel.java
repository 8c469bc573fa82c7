/*
 * Declares one lookup that turns a term string into a double estimate.
 */
package edu.teltadex.aifb.api.expert;

public interface ITermEstimateModel {
	double getEstimate(String term);
}
