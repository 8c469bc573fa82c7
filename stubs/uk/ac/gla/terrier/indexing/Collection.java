/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.indexing;

/**
 * Documents to index, in turn. nextDocument() must be called before the first document.
 */
public interface Collection {

	public boolean nextDocument();

	public Document getDocument();
}
