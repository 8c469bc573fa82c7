/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.matching;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Document ids with their scores, best first; equal scores in ascending id order.
 */
public class ResultSet {

	private int[] docids;
	private double[] scores;

	public ResultSet(final Map<Integer, Double> docidToScore) {
		List<Integer> ids = new ArrayList<Integer>(docidToScore.keySet());
		Collections.sort(ids, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				int byScore = Double.compare(docidToScore.get(b), docidToScore.get(a));
				return byScore != 0 ? byScore : a.compareTo(b);
			}
		});
		docids = new int[ids.size()];
		scores = new double[ids.size()];
		for (int i = 0; i < docids.length; i++) {
			docids[i] = ids.get(i);
			scores[i] = docidToScore.get(docids[i]);
		}
	}

	public int getResultSize() {
		return docids.length;
	}

	public int[] getDocids() {
		return docids;
	}

	public double[] getScores() {
		return scores;
	}
}
