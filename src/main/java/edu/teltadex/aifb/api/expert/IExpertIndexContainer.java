package edu.teltadex.aifb.api.expert;

/**
 * Expert indexes with their weights. Expert ids run over the experts of all indexes.
 */
public interface IExpertIndexContainer {

	public void addIndex(IExpertIndex index, double weight);

	public int getIndexCount();

	public IExpertIndex getIndex(int indexId);

	public double getIndexWeight(int indexId);

	/**
	 * The number of experts.
	 */
	public int size();

	public int getExpertId(String expertName);

	public String getExpertName(int expertId);
}
