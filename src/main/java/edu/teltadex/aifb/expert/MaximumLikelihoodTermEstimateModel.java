/*
 * Estimates a term's collection probability as its frequency over all tokens, and gives each
 * expert a smoothing weight beta/(beta+profile length). The constructor reads beta from the
 * current configuration and sums every expert's profile length across all expert indices once, so
 * getSmoothingWeigth only reads that array.
 */
package edu.teltadex.aifb.expert;

import edu.teltadex.aifb.api.expert.IExpertDocumentSet;
import edu.teltadex.aifb.api.expert.IExpertIndexContainer;
import edu.teltadex.aifb.api.expert.IExpertIterator;
import edu.teltadex.aifb.api.expert.IExpertModel;
import edu.teltadex.aifb.api.ir.ITermEstimateModel;
import edu.teltadex.aifb.tools.ConfigurationManager;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

import uk.ac.gla.terrier.structures.CollectionStatistics;
import uk.ac.gla.terrier.structures.DocumentIndex;
import uk.ac.gla.terrier.structures.Index;
import uk.ac.gla.terrier.structures.Lexicon;
import uk.ac.gla.terrier.structures.LexiconEntry;

public class MaximumLikelihoodTermEstimateModel implements ITermEstimateModel{

	static final String[] REQUIRED_PROPERTIES = {"model.term_estimate.maximum_likelihood.beta"};
	static Logger logger = Logger.getLogger(MaximumLikelihoodTermEstimateModel.class);	
	CollectionStatistics collectionStatistics;
	Lexicon lexicon;	
	double beta;
	/**
	 * Indexed by the expert id the container returns, and sized by the container's size, so ids
	 * must stay below it.
	 */
	double[] expertProfileLength;
	
	public MaximumLikelihoodTermEstimateModel(Index index, IExpertIndexContainer expertIndexContainer) {
		collectionStatistics = index.getCollectionStatistics();
		lexicon = index.getLexicon();
		
		Configuration config = ConfigurationManager.getCurrentConfiguration();
		ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);
		beta = config.getDouble("model.term_estimate.maximum_likelihood.beta");
		
		// compute the expert profile lengths
		logger.info("Computing expert profile lengths");
		expertProfileLength = new double[expertIndexContainer.size()];
		for(int indexId=0; indexId<expertIndexContainer.getIndexCount(); indexId++){
			IExpertDocumentSet eds = new ExpertDocumentSet();
			// Loads the cached document-expert pairs stored under this index's prefix, which the
			// iterator below walks.
			eds.restoreCache(expertIndexContainer.getIndex(indexId).getPrefix());
			
			DocumentIndex documentIndex = expertIndexContainer.getIndex(indexId).getDocumentIndex();
			IExpertModel expertModel = expertIndexContainer.getExpertModel(indexId);
			IExpertIterator it = eds.iterator();
			while(it.next()){
				String docName = it.getDocumentName();
				double docLength = documentIndex.getDocumentLength(docName);
				String expertName = it.getExpertName();
				int expertId = expertIndexContainer.getExpertId(expertName);
				// Adds the document length weighted by the chance this expert wrote it; for
				// example, a 200-token document with probability 0.5 adds 100. An expert found in
				// several documents or indices accumulates across all of them.
				expertProfileLength[expertId] += docLength * expertModel.documentGivenAuthorProb(docName, expertName);
			}
		}
	}
	
	@Override
	public double getEstimate(String term) {
		LexiconEntry entry = lexicon.getLexiconEntry(term);
		// A term missing from the lexicon gets probability zero.
		if(entry!=null)
			return (double)entry.TF / (double)collectionStatistics.getNumberOfTokens();
		else
			return 0;		
	}

	@Override
	public double getSmoothingWeigth(int expertId) {
		// Longer profiles are smoothed less: with beta 1000 and length 1000 the weight is 0.5, and
		// an expert with no documents gets 1.
		return beta/(beta+expertProfileLength[expertId]);
	}

}
