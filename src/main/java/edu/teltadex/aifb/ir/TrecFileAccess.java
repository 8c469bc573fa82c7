/*
 * Reads relevance judgments into a RelevanceAssessment, writes TopicMatches as run lines, and
 * reads run files back into TopicMatches. Judgment lines hold topic, an unused field, document and
 * a relevance flag; run lines hold topic, Q0, document, rank, score and run id, separated by
 * spaces.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment.Relevance;
import edu.teltadex.aifb.api.ir.ITopicMatches;
import edu.teltadex.aifb.api.ir.ITrecFileAccess;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * Read/write files of the trec file format.
 * 
 */
public class TrecFileAccess implements ITrecFileAccess {

	static Logger logger = Logger.getLogger(TrecFileAccess.class);

	public IRelevanceAssessment readRelevanceAssessment(File inputFile) throws IOException {
		RelevanceAssessment relevanceAssessment = new RelevanceAssessment();
		BufferedReader in = new BufferedReader(new FileReader(inputFile));
		for (String line=in.readLine();line != null; line=in.readLine()) {
			// Splits on a single space, so several spaces in a row yield empty fields and tabs do
			// not separate fields at all; lines with fewer than four fields are skipped.
			String[] split = line.trim().split(" ");
			// correct line?
			if (split.length >= 4) {
				String topic = split[0];
				String document = split[2];
				Relevance relevance;
				if (split[3].equals("1")) { // 1 = yes, anything else = no
					relevance = Relevance.YES;
				} else {
					relevance = Relevance.NO;
				}
				relevanceAssessment.addDocument(topic, document, relevance);
			}
		}
		in.close();
		return relevanceAssessment;
	}
	
	public void writeTrecResults(ITopicMatches topicMatches, File outputFile, String runId, int maxResults) throws IOException {
		logger.info(new StringBuilder("Writing trec result file ")
				.append(outputFile.getName())
				.append(" ...")
				.toString());
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
		// Topics come in the iteration order of the ITopicMatches, which for TopicMatches is
		// sorted by name.
		for (String topicName : topicMatches) {
			logger.debug(new StringBuilder("Writing results for topic ")
					.append(topicName)
					.toString());
			List<IMatch> matches = topicMatches.getMatches(topicName);
			// At most maxResults lines per topic; the rank written is the zero-based list position
			// j.
			for (int j=0; j<matches.size() && j<maxResults; j++) {
				String outputLine = new StringBuilder(topicName)
					.append(" ")
					.append("Q0")
					.append(" ")
					.append(matches.get(j).getDocName()) // docName
					.append(" ")
					.append(j) // rank
					.append(" ")
					.append(matches.get(j).getScore()) // score
					.append(" ")
					.append(runId)
					.append("\n")
					.toString();
				out.write(outputLine);
			}
		}
		out.close();
	}
	
	public ITopicMatches readTrecResults(File trecResultsFile)
		throws IOException {
		logger.info(new StringBuilder("Reading trec result file ")
			.append(trecResultsFile.getName())
			.append(" ...")
			.toString());
			
		TopicMatches topicMatches = new TopicMatches();
		BufferedReader in = new BufferedReader(new FileReader(trecResultsFile));
		List<IMatch> currentMatches = new ArrayList<IMatch>();
		String currentTopicName = null;
		String line = null;
		try {
			for (line=in.readLine();line != null; line=in.readLine()) {
				// Splits on any run of whitespace, unlike readRelevanceAssessment; lines with
				// fewer than five fields are skipped, and a non-numeric score throws
				// NumberFormatException, with the reader still closed by the finally block.
				String[] split = line.split("\\s+");
				// correct line?
				if (split.length >= 5) {
					String topicName = split[0];
					// Q0 = not used
					String docName = split[2];
					// rank is not used
					double score = Double.parseDouble(split[4]);
					if (currentTopicName == null) {
						currentTopicName = topicName;
					} 
				
					// Consecutive lines of one topic form a group, and a change of topic stores
					// the finished group; a topic that reappears after another one replaces its
					// earlier group, because addMatches overwrites.
					if (!currentTopicName.equals(topicName)) {
						topicMatches.addMatches(currentTopicName, currentMatches);
						currentTopicName = topicName;
						currentMatches = new ArrayList<IMatch>();
					}
				
					// Matches keep file order and are not re-sorted, so the combiner's use of the
					// first and last entries as max and min depends on the file listing each topic
					// by descending score.
					Match match = new Match(docName,score);
					currentMatches.add(match);
				}
			}
		} finally {
			in.close();
		}
		
		// Stores the last topic's group, which the loop never reaches. A file without a valid line
		// has no topic.
		if (currentTopicName != null) {
			topicMatches.addMatches(currentTopicName, currentMatches);
		}
		
		return topicMatches;
	}
}
