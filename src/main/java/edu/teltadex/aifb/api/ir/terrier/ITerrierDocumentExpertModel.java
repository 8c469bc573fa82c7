package edu.teltadex.aifb.api.ir.terrier;

/**
 * Probability of a document given an expert, over the ids of a Terrier expert index.
 */
public interface ITerrierDocumentExpertModel {

	public void initialize(ITerrierExpertIndex expertIndex);

	public double getDocumentGivenExpertProb(int docId, int expertId);
}
