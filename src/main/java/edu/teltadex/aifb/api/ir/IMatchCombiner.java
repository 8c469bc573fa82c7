package edu.teltadex.aifb.api.ir;

import java.util.List;

/**
 * Combines the match lists of several runs, each stored under an id, into one list.
 */
public interface IMatchCombiner {

	public void addMatches(String id, List<IMatch> matches);

	public List<IMatch> getCombinedMatches();

	/**
	 * Clears the match lists before the next topic.
	 */
	public void reset();

	public void setCombinationWeight(String id, double weight);
}
