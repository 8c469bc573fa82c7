/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.matching;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms of a query, each with the field it is restricted to, or null.
 */
public class MatchingQueryTerms {

	List<String> terms = new ArrayList<String>();
	List<String> fields = new ArrayList<String>();

	public void add(String term, String field) {
		terms.add(term);
		fields.add(field);
	}
}
