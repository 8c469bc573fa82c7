/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.indexing;

import java.util.Set;

/**
 * A document to index: its terms in turn, each with the fields it came from.
 */
public interface Document {

	public boolean endOfDocument();

	public String getNextTerm();

	/**
	 * The fields of the term getNextTerm() returned last.
	 */
	public Set<String> getFields();

	public String getDocumentNumber();
}
