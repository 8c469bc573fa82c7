/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.structures;

import java.io.Serializable;
import java.util.Map;

public class Lexicon implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, LexiconEntry> entries;

	public Lexicon(Map<String, LexiconEntry> entries) {
		this.entries = entries;
	}

	/**
	 * Returns null for a term that is not in the index.
	 */
	public LexiconEntry getLexiconEntry(String term) {
		return entries.get(term);
	}
}
