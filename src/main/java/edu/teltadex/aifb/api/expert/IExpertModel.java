package edu.teltadex.aifb.api.expert;

import uk.ac.gla.terrier.matching.Model;

/**
 * Adds expert search settings and a document-given-author probability to the Terrier matching
 * Model.
 */
public interface IExpertModel extends Model {
	
	/**
	 * Set the number of experts that the Model should search for
	 * 
	 * @param numOfExperts
	 */
	public void setNumberOfExperts(double numOfExperts);
	
	/**
	 * Returns the probability of a document being written by a certain author.
	 * 
	 * @param doc
	 * @param expert
	 */
	public double documentGivenAuthorProb(String doc, String expert);
}
