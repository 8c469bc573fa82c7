package edu.teltadex.aifb.ir.terrier;

import edu.teltadex.aifb.api.nlp.ITokenAnalyzer;

import uk.ac.gla.terrier.matching.Matching;
import uk.ac.gla.terrier.matching.MatchingQueryTerms;
import uk.ac.gla.terrier.matching.Model;
import uk.ac.gla.terrier.matching.ResultSet;
import uk.ac.gla.terrier.querying.parser.Query;
import uk.ac.gla.terrier.structures.Index;

/**
 * Runs queries on one Terrier index with one model. Query tokens are analyzed with the analyzer,
 * when one is set.
 */
public class TerrierSearch {

	protected Matching m_matching;
	protected ITokenAnalyzer m_analyzer;

	public void setIndex(Index index, Model model) {
		m_matching = new Matching(index);
		m_matching.setModel(model);
	}

	public void setAnalyzer(ITokenAnalyzer analyzer) {
		m_analyzer = analyzer;
	}

	/**
	 * Returns the number of results.
	 */
	public int match(Query query) {
		MatchingQueryTerms queryTerms = new MatchingQueryTerms();
		query.obtainQueryTerms(queryTerms);
		m_matching.match("query", queryTerms);
		return getResultSet().getResultSize();
	}

	public ResultSet getResultSet() {
		return m_matching.getResultSet();
	}
}
