package edu.teltadex.aifb.expert;

import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.api.expert.IDocumentExpertIterator;
import edu.teltadex.aifb.api.expert.IExpertIndex;
import edu.teltadex.aifb.api.expert.IExpertIndexContainer;
import edu.teltadex.aifb.api.expert.IExpertTermEstimateModel;
import edu.teltadex.aifb.api.nlp.ITokenAnalyzer;
import edu.teltadex.aifb.api.nlp.ITokenStream;
import edu.teltadex.aifb.nlp.Language;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import uk.ac.gla.terrier.matching.ResultSet;

/**
 * Ranks the experts of a container for a query document. For each query token t of language L:
 * p(t|e) = sum over the indexes supporting L of the index weight times the sum over the documents
 * holding t of p(t|d) * p(d|e), smoothed by the term estimate model of L:
 * p(t|theta_e) = (1 - lambda_e) * p(t|e) + lambda_e * p(t). An expert's score is the sum of
 * log p(t|theta_e) over the tokens. A token with probability 0 for every expert is left out.
 */
public class ExpertMatching {

	static Logger logger = Logger.getLogger(ExpertMatching.class);

	private IExpertIndexContainer m_container;
	private ITokenAnalyzer m_analyzer;
	private Map<Language, IExpertTermEstimateModel> m_termEstimateModels = new HashMap<Language, IExpertTermEstimateModel>();
	private ResultSet m_resultSet;

	public ExpertMatching(IExpertIndexContainer container, ITokenAnalyzer analyzer) {
		m_container = container;
		m_analyzer = analyzer;
	}

	public void setTermEstimateModel(Language language, IExpertTermEstimateModel termEstimateModel) {
		m_termEstimateModels.put(language, termEstimateModel);
	}

	public void match(IDocument query) {
		double[] scores = new double[m_container.size()];
		ITokenStream ts = m_analyzer.getAnalyzedTokenStream(query.getTokens());
		while (ts.next()) {
			String token = ts.getToken();
			IExpertTermEstimateModel termEstimateModel = m_termEstimateModels.get(ts.getLanguage());
			if (termEstimateModel == null) {
				logger.warn("No term estimate model for language " + ts.getLanguage() + ", skipping token " + token);
				continue;
			}
			double[] termGivenExpert = new double[scores.length];
			for (int i = 0; i < m_container.getIndexCount(); i++) {
				IExpertIndex index = m_container.getIndex(i);
				if (!index.isSupportedLanguage(ts.getLanguage())) {
					continue;
				}
				ResultSet rs = index.match(token, ts.getLanguage());
				for (int k = 0; k < rs.getResultSize(); k++) {
					IDocumentExpertIterator it = index.getDocumentExpertIterator(rs.getDocids()[k]);
					while (it.next()) {
						int expertId = m_container.getExpertId(index.getExpertDocumentSet().getExpertName(it.getExpertId()));
						termGivenExpert[expertId] += m_container.getIndexWeight(i) * rs.getScores()[k] * it.getDocumentGivenExpertProb();
					}
				}
			}
			double termEstimate = termEstimateModel.getEstimate(token);
			double[] smoothed = new double[scores.length];
			boolean known = false;
			for (int e = 0; e < scores.length; e++) {
				double lambda = termEstimateModel.getSmoothingWeigth(m_container.getExpertName(e));
				smoothed[e] = (1 - lambda) * termGivenExpert[e] + lambda * termEstimate;
				known |= smoothed[e] > 0;
			}
			if (!known) {
				logger.info("Token " + token + " has probability 0 for every expert, skipping it");
				continue;
			}
			for (int e = 0; e < scores.length; e++) {
				scores[e] += Math.log(smoothed[e]);
			}
		}
		Map<Integer, Double> expertScores = new HashMap<Integer, Double>();
		for (int e = 0; e < scores.length; e++) {
			expertScores.put(e, scores[e]);
		}
		m_resultSet = new ResultSet(expertScores);
	}

	/**
	 * The experts, best first; the docids are the container's expert ids.
	 */
	public ResultSet getResultSet() {
		return m_resultSet;
	}
}
