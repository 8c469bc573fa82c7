package edu.teltadex.aifb.api.expert;

/**
 * Walks the (expert, document) pairs of a collection. next() must be called before the first pair.
 */
public interface IExpertIterator {

	public boolean next();

	public String getExpertName();

	public String getDocumentName();
}
