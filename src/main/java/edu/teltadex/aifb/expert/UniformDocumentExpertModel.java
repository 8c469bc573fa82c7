package edu.teltadex.aifb.expert;

import edu.teltadex.aifb.api.ir.terrier.ITerrierDocumentExpertModel;
import edu.teltadex.aifb.api.ir.terrier.ITerrierExpertIndex;

/**
 * 
 * The uniform document expert model assigns the same document given expert
 * probability to every document and expert.
 * 
 */
public class UniformDocumentExpertModel implements ITerrierDocumentExpertModel {

	ITerrierExpertIndex expertIndex;
	double documentGivenExpertProb;
	
	/**
	 * Every pair gets numberOfExperts / numberOfDocuments. For example, 5 experts over 100
	 * documents give 0.05.
	 */
	public void initialize(ITerrierExpertIndex expertIndex) {
		this.expertIndex = expertIndex;
		this.documentGivenExpertProb = (double) expertIndex.getExpertDocumentSet().getNumberOfExperts()
				/ expertIndex.getIndex().getCollectionStatistics().getNumberOfDocuments();
	}
	
	/**
	 * docId and expertId are ignored.
	 */
	public double getDocumentGivenExpertProb(int docId, int expertId) {
		return documentGivenExpertProb;
	}

}
