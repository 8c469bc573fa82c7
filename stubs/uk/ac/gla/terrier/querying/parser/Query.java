/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.querying.parser;

import uk.ac.gla.terrier.matching.MatchingQueryTerms;

public abstract class Query {

	public void obtainQueryTerms(MatchingQueryTerms terms) {
		obtainQueryTerms(terms, null);
	}

	/**
	 * Adds the query's terms, restricted to the given field (null for none).
	 */
	protected abstract void obtainQueryTerms(MatchingQueryTerms terms, String field);
}
