/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.querying.parser;

import java.util.ArrayList;
import java.util.List;

import uk.ac.gla.terrier.matching.MatchingQueryTerms;

public class MultiTermQuery extends Query {

	private List<Query> queries = new ArrayList<Query>();

	public void add(String term) {
		add(new SingleTermQuery(term));
	}

	public void add(Query query) {
		queries.add(query);
	}

	protected void obtainQueryTerms(MatchingQueryTerms terms, String field) {
		for (Query query : queries) {
			query.obtainQueryTerms(terms, field);
		}
	}
}
