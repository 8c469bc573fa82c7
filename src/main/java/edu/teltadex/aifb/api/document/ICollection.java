package edu.teltadex.aifb.api.document;

/**
 * A collection of documents.
 */
public interface ICollection {

	public ICollectionIterator iterator();
}
