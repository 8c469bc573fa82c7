package edu.teltadex.aifb.api.expert;

/**
 * The experts of an index, with their ids.
 */
public interface IExpertDocumentSet {

	public int getNumberOfExperts();

	public int getExpertId(String expertName);

	public String getExpertName(int expertId);
}
