package edu.teltadex.aifb.api.ir;

/**
 * One retrieved document with its score. Matches sort by their natural order.
 */
public interface IMatch extends Comparable<IMatch> {

	public String getDocName();

	public double getScore();
}
