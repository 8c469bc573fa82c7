/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.structures;

import java.io.Serializable;

public class CollectionStatistics implements Serializable {

	private static final long serialVersionUID = 1L;

	private int numberOfDocuments;
	private long numberOfTokens;

	public CollectionStatistics(int numberOfDocuments, long numberOfTokens) {
		this.numberOfDocuments = numberOfDocuments;
		this.numberOfTokens = numberOfTokens;
	}

	public int getNumberOfDocuments() {
		return numberOfDocuments;
	}

	public long getNumberOfTokens() {
		return numberOfTokens;
	}
}
