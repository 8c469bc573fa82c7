/*
 * Checks TrecFileAccess reading relevance judgements and runs and writing runs, along with the
 * average precision that RelevanceAssessment computes. The static helpers are shared with
 * CombinerTest.
 */
package edu.teltadex.aifb.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment.EvaluationMeasure;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment.Relevance;
import edu.teltadex.aifb.api.ir.ITopicMatches;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrecFileAccessTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static File write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	static List<IMatch> matches(Object... docScores) {
		// Arguments alternate name and score; integer division drops an odd trailing argument, and
		// any Number is accepted as a score.
		IMatch[] matches = new IMatch[docScores.length / 2];
		for (int i = 0; i < matches.length; i++) {
			matches[i] = new Match((String) docScores[2 * i], ((Number) docScores[2 * i + 1]).doubleValue());
		}
		return Arrays.asList(matches);
	}

	@Test
	public void readsJudgementsAndRunsAndWritesRuns() throws Exception {
		TrecFileAccess access = new TrecFileAccess();
		// Each line holds topic, a second column, document and judgement. A judgement of 1 gives
		// YES and 0 gives NO; a short line is skipped, and a pair that was never judged is
		// UNKNOWN.
		IRelevanceAssessment qrels = access.readRelevanceAssessment(write(tmp.newFile(), "1 0 d1 1\n1 0 d2 0\n2 0 d3 1\nbroken line\n"));
		assertEquals(Relevance.YES, qrels.getRelevance("1", "d1"));
		assertEquals(Relevance.NO, qrels.getRelevance("1", "d2"));
		assertEquals(Relevance.UNKNOWN, qrels.getRelevance("1", "d3"));
		assertEquals(Relevance.YES, qrels.getRelevance("2", "d3"));

		// Tabs and repeated spaces both separate columns. Matches keep file order, so d2 stays
		// ahead of d1 even though d1 has the higher score.
		ITopicMatches run = access.readTrecResults(write(tmp.newFile(), "1 Q0 d2 1 2.5 r\n1\tQ0  d1 2 3.5 r\n2 Q0 d3 1 1.0 r\n"));
		assertEquals(Arrays.asList("d2", "d1"), names(run.getMatches("1")));
		assertEquals(3.5, run.getMatches("1").get(1).getScore(), 0);
		assertEquals(Arrays.asList("d3"), names(run.getMatches("2")));
		assertFalse(access.readTrecResults(write(tmp.newFile(), "no run here\n")).iterator().hasNext());

		File out = tmp.newFile();
		// With 1 as the last argument only the first match of each topic is written, and ranks
		// start at 0.
		access.writeTrecResults(run, out, "myRun", 1);
		assertEquals(Arrays.asList("1 Q0 d2 0 2.5 myRun", "2 Q0 d3 0 1.0 myRun"), Files.readAllLines(out.toPath()));
	}

	@Test
	public void averagePrecisionCountsMissedRelevantDocuments() {
		RelevanceAssessment qrels = new RelevanceAssessment();
		for (String doc : new String[] { "d1", "d3", "d4", "d5" }) {
			qrels.addDocument("t1", doc, Relevance.YES);
		}
		qrels.addDocument("t2", "d1", Relevance.YES);
		List<IMatch> run = matches("d1", 3, "d2", 2, "d3", 1);
		// d1 at rank 1 scores precision 1 and d3 at rank 3 scores 2/3. Dividing by all 4 relevant
		// documents counts the unfound d4 and d5 as 0. A cutoff of 2 keeps only d1, giving 1/4.
		assertEquals((1 + 2.0 / 3) / 4, qrels.evaluateTopic("t1", run, EvaluationMeasure.AVERAGE_PRECISION, 1000), 1e-9);
		assertEquals(0.25, qrels.evaluateTopic("t1", run, EvaluationMeasure.AVERAGE_PRECISION, 2), 1e-9);

		Map<String, List<IMatch>> topics = new HashMap<String, List<IMatch>>();
		topics.put("t1", run);
		topics.put("t2", matches("d2", 2, "d1", 1));
		// t2 finds its one relevant document at rank 2, so its AP is 0.5.
		assertEquals(((1 + 2.0 / 3) / 4 + 0.5) / 2, qrels.evaluate(topics, EvaluationMeasure.MEAN_AVERAGE_PRECISION, 1000), 1e-9);
	}

	static List<String> names(List<IMatch> matches) {
		String[] names = new String[matches.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = matches.get(i).getDocName();
		}
		return Arrays.asList(names);
	}
}
