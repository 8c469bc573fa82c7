package edu.teltadex.aifb.api.document;

/**
 * Walks the documents of a collection. next() must be called before the first document.
 */
public interface ICollectionIterator {

	public boolean next();

	public IDocument getDocument();
}
