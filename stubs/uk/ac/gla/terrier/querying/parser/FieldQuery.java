/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.querying.parser;

import uk.ac.gla.terrier.matching.MatchingQueryTerms;

/**
 * A query whose terms are restricted to one field.
 */
public class FieldQuery extends Query {

	private Query query;
	private String field;

	public FieldQuery(Query query, String field) {
		this.query = query;
		this.field = field;
	}

	protected void obtainQueryTerms(MatchingQueryTerms terms, String field) {
		query.obtainQueryTerms(terms, this.field);
	}
}
