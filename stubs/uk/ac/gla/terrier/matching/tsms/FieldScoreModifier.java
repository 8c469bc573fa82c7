/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.matching.tsms;

import java.util.Set;

/**
 * A query term restricted to a field counts only in documents where it occurs in that field.
 */
public class FieldScoreModifier {

	public boolean counts(String queryField, Set<String> documentFields) {
		return queryField == null || documentFields.contains(queryField);
	}
}
