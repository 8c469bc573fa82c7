package edu.teltadex.aifb.api.expert;

/**
 * A collection whose documents are linked to their experts.
 */
public interface IExpertDocumentCollection {

	public IExpertIterator expertIterator();
}
