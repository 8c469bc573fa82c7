package edu.teltadex.aifb.api.expert;

import uk.ac.gla.terrier.structures.Index;

/**
 * Term estimate model of expert search: p(term), and the weight with which it smooths an
 * expert's term probability.
 */
public interface IExpertTermEstimateModel extends ITermEstimateModel {

	public double getSmoothingWeigth(String expertName);

	public void setIndex(Index index);

	public void setExpertIndex(IExpertIndex expertIndex);
}
