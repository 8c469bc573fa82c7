/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.querying.parser;

import uk.ac.gla.terrier.matching.MatchingQueryTerms;

public class SingleTermQuery extends Query {

	private String term;

	public SingleTermQuery(String term) {
		this.term = term;
	}

	protected void obtainQueryTerms(MatchingQueryTerms terms, String field) {
		terms.add(term, field);
	}
}
