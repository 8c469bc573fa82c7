/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.matching;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.ac.gla.terrier.matching.tsms.FieldScoreModifier;
import uk.ac.gla.terrier.structures.Index;
import uk.ac.gla.terrier.structures.LexiconEntry;

/**
 * Scores the documents that hold at least one query term: the model's scores summed over the
 * query terms.
 */
public class Matching {

	private Index index;
	private Model model;
	private List<FieldScoreModifier> modifiers = new ArrayList<FieldScoreModifier>();
	private ResultSet resultSet;

	public Matching(Index index) {
		this.index = index;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public void addTermScoreModifier(FieldScoreModifier modifier) {
		modifiers.add(modifier);
	}

	public void match(String queryId, MatchingQueryTerms queryTerms) {
		Map<Integer, Double> scores = new HashMap<Integer, Double>();
		for (int i = 0; i < queryTerms.terms.size(); i++) {
			LexiconEntry entry = index.getLexicon().getLexiconEntry(queryTerms.terms.get(i));
			if (entry == null) {
				continue;
			}
			postings: for (int p = 0; p < entry.docids.size(); p++) {
				for (FieldScoreModifier modifier : modifiers) {
					if (!modifier.counts(queryTerms.fields.get(i), entry.fields.get(p))) {
						continue postings;
					}
				}
				int docid = entry.docids.get(p);
				double score = model.score(entry.frequencies.get(p), index.getDocumentIndex().getDocumentLength(docid));
				scores.put(docid, scores.containsKey(docid) ? scores.get(docid) + score : score);
			}
		}
		resultSet = new ResultSet(scores);
	}

	public ResultSet getResultSet() {
		return resultSet;
	}
}
