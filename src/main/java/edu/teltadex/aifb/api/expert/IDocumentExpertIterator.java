package edu.teltadex.aifb.api.expert;

/**
 * Walks the experts of one document. next() must be called before the getters.
 */
public interface IDocumentExpertIterator {

	public boolean next();

	public int getExpertId();

	public double getDocumentGivenExpertProb();
}
