package edu.teltadex.aifb.api.ir;

import java.io.File;
import java.io.IOException;

/**
 * Reads and writes relevance judgements and runs in the trec file format.
 */
public interface ITrecFileAccess {

	public IRelevanceAssessment readRelevanceAssessment(File inputFile) throws IOException;

	public void writeTrecResults(ITopicMatches topicMatches, File outputFile, String runId, int maxResults) throws IOException;

	public ITopicMatches readTrecResults(File trecResultsFile) throws IOException;
}
