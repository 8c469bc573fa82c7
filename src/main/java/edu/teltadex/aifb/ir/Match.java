/*
 * Holds a document name and its score; matches sort by descending score, and two matches are equal
 * when their document names are equal, whatever their scores.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IMatch;

/**
 * 
 * Simple match implementation, ordered by descending score.
 * 
 */
public class Match implements IMatch {
	
	private String m_docName;
	private double m_score;

	public Match(String docName, double score) {
		m_docName = docName;
		m_score = score;
	}
	
	public String getDocName() {
		return m_docName;
	}

	public double getScore() {
		return m_score;
	}

	/**
	 * A higher score sorts first, so Collections.sort gives best-first lists; the argument must be
	 * a Match, since it is cast.
	 */
	public int compareTo(IMatch match) {
		if (m_score > ((Match) match).m_score) {
			return -1;
		} else if (m_score < ((Match) match).m_score) {
			return 1;
		}
		return 0;
	}
	
	public boolean equals(Object o) {
		if (o instanceof Match) {
			return ((Match) o).m_docName.equals(m_docName);
		}
		return false;
	}

}
