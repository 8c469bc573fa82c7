package edu.teltadex.aifb.expert;

import edu.teltadex.aifb.api.expert.IDocumentExpertIterator;
import edu.teltadex.aifb.api.expert.IExpertDocumentSet;
import edu.teltadex.aifb.api.expert.IExpertIndex;
import edu.teltadex.aifb.api.expert.IExpertTermEstimateModel;
import edu.teltadex.aifb.tools.ConfigurationManager;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

import uk.ac.gla.terrier.structures.CollectionStatistics;
import uk.ac.gla.terrier.structures.DocumentIndex;
import uk.ac.gla.terrier.structures.Index;
import uk.ac.gla.terrier.structures.Lexicon;
import uk.ac.gla.terrier.structures.LexiconEntry;

/**
 * 
 * Maximum likelihood term estimate model for expert search. The term estimate
 * is the collection term frequency divided by the number of tokens. The
 * {@link #getSmoothingWeigth(String)} function returns beta / (beta + expert
 * profile length).
 * 
 */
public class ExpertMaximumLikelihoodTermEstimateModel implements IExpertTermEstimateModel {
	
	static final String[] REQUIRED_PROPERTIES = { "model.term_estimate.maximum_likelihood.beta" };
	
	static Logger logger = Logger.getLogger(ExpertMaximumLikelihoodTermEstimateModel.class);
	
	IExpertIndex expertIndex;
	IExpertDocumentSet eds;
	Index index;
	CollectionStatistics collectionStatistics;
	Lexicon lexicon;
	double beta;
	double[] expertProfileLengths;
	
	public ExpertMaximumLikelihoodTermEstimateModel() {
		Configuration config = ConfigurationManager.getCurrentConfiguration();
		ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);
		beta = config.getDouble("model.term_estimate.maximum_likelihood.beta");
	}
	
	/**
	 * Share of all collection tokens taken by the term. Terms missing from the lexicon get 0.
	 */
	public double getEstimate(String term) {
		LexiconEntry entry = lexicon.getLexiconEntry(term); 
		if (entry != null) {
			return (double) entry.TF/collectionStatistics.getNumberOfTokens();
		} else {
			return 0.0d;
		}
	}

	/**
	 * Example: beta 1000 and a profile length of 3000 give 1000/4000 = 0.25, so longer profiles
	 * get less smoothing. Returns 0 until both indexes are set. An expert that the expert index
	 * does not know has an empty profile there, so weight 1.
	 */
	public double getSmoothingWeigth(String expertName) {
		if (expertProfileLengths == null) {
			logger.error("Expert profile lengths are not initialized. Either index or expert model are not set!");
			return 0.0d;
		} else {
			int expertId = eds.getExpertId(expertName);
			return beta/(beta + (expertId < 0 ? 0 : expertProfileLengths[expertId]));
		}
	}
	
	/**
	 * Either setter may come first. Profile lengths are computed once the second one supplies the
	 * missing index, and again on every later call.
	 */
	public void setIndex(Index index) {
		this.index = index;
		this.collectionStatistics = index.getCollectionStatistics();
		this.lexicon = index.getLexicon();
		if (expertIndex != null) {
			computeExpertProfileLengths();
		}
	}
	
	public void setExpertIndex(IExpertIndex expertIndex) {
		this.expertIndex = expertIndex;
		this.eds = expertIndex.getExpertDocumentSet();
		if (index != null) {
			computeExpertProfileLengths();
		}
	}
	
	/**
	 * An expert's profile length is the sum over documents of document length times the
	 * document-given-expert probability. Expert ids from the iterator must lie below
	 * getNumberOfExperts().
	 */
	private void computeExpertProfileLengths() {
		logger.info("Computing expert profile lengths");
		expertProfileLengths = new double[eds.getNumberOfExperts()];
		DocumentIndex documentIndex = index.getDocumentIndex();
		// for all documents
		for (int docId=0; docId<collectionStatistics.getNumberOfDocuments(); docId++) {
			double docLength = documentIndex.getDocumentLength(docId);
			IDocumentExpertIterator it = expertIndex.getDocumentExpertIterator(docId);
			// for all experts associated with that document
			while (it.next()) {
				expertProfileLengths[it.getExpertId()] += docLength*it.getDocumentGivenExpertProb();
			}
		}
	}

}
