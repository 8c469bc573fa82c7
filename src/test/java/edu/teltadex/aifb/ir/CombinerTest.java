/*
 * Checks how ranked match lists from several ids are fused. It covers NormalizedSumMatchCombiner
 * with several normalizers, with and without support; PropertyModelFileCombiner with per-id
 * weights from a properties file; MAPCombinerLearner, which searches weights by mean average
 * precision and writes them as such a file; and the SVM learner and combiner pair. Lists are built
 * with TrecFileAccessTest's helpers, added under "a" and then "b", and compared by document order
 * and by score within 1e-9.
 */
package edu.teltadex.aifb.ir;

import static edu.teltadex.aifb.ir.TrecFileAccessTest.matches;
import static edu.teltadex.aifb.ir.TrecFileAccessTest.names;
import static edu.teltadex.aifb.ir.TrecFileAccessTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.IMatchCombiner;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment.Relevance;
import edu.teltadex.aifb.api.ir.IScoreNormalizer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CombinerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static Configuration config(boolean useSupport) {
		Configuration config = new BaseConfiguration();
		config.setProperty("search.combiner.use_support", useSupport);
		return config;
	}

	static List<IMatch> combine(IMatchCombiner combiner, List<IMatch> a, List<IMatch> b) {
		combiner.addMatches("a", a);
		combiner.addMatches("b", b);
		return combiner.getCombinedMatches();
	}

	/**
	 * The full order of names must match, so docScores has to list every combined document.
	 */
	static void assertMatches(List<IMatch> combined, Object... docScores) {
		List<IMatch> expected = matches(docScores);
		assertEquals(names(expected), names(combined));
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i).getScore(), combined.get(i).getScore(), 1e-9);
		}
	}

	@Test
	public void normalizedSumWithAndWithoutSupport() {
		List<IMatch> a = matches("d1", 4, "d2", 2);
		List<IMatch> b = matches("d2", 6, "d3", 3);
		// Max-score normalization divides a by 4 and b by 6, giving d1 1.0, d2 0.5 + 1.0 = 1.5 and
		// d3 0.5. With support, d2 appears in both lists and is doubled to 3.0.
		assertMatches(combine(new NormalizedSumMatchCombiner(config(false), new MaxScoreNormalizer()), a, b), "d2", 1.5, "d1", 1.0, "d3", 0.5);
		assertMatches(combine(new NormalizedSumMatchCombiner(config(true), new MaxScoreNormalizer()), a, b), "d2", 3.0, "d1", 1.0, "d3", 0.5);
		// z-score: a has min 2 and deviation 1, b has min 3 and deviation 1.5
		List<IMatch> z = combine(new NormalizedSumMatchCombiner(config(true), new ZScoreNormalizer()), a, b);
		// d2 gets (2 - 2) / 1 + (6 - 3) / 1.5 = 2, doubled by support to 4. d1 gets (4 - 2) / 1 =
		// 2, and d3 gets (3 - 3) / 1.5 = 0, so d3 is third.
		assertMatches(z.subList(0, 1), "d2", 4.0);
		assertEquals(0.0, z.get(2).getScore(), 1e-9);
		// DummyNormalizer keeps the raw scores, so d2 sums to 2 + 6 = 8.
		assertMatches(combine(new NormalizedSumMatchCombiner(config(false), new DummyNormalizer()), a, b), "d2", 8.0, "d1", 4.0, "d3", 3.0);
	}

	@Test
	public void numRetWeighsEachListByItsShareOfAllResults() {
		List<IMatch> a = matches("d1", 4, "d2", 2, "d4", 1);
		List<IMatch> b = matches("d2", 6, "d3", 3);
		// a holds 3 of the 5 results and b holds 2, so the max-normalized scores are scaled by 0.6
		// and 0.4. This gives d2 = 0.5 × 0.6 + 1.0 × 0.4 = 0.7, d3 = 0.5 × 0.4 = 0.2 and d4 = 0.25
		// × 0.6 = 0.15.
		assertMatches(combine(new NormalizedSumMatchCombiner(config(false), new NumRetNormalizer()), a, b), "d2", 0.7, "d1", 0.6, "d3", 0.2, "d4", 0.15);
	}

	@Test
	public void propertyModelWeightsChangeTheOrder() throws Exception {
		List<IMatch> a = matches("d1", 4, "d2", 2);
		List<IMatch> b = matches("d3", 5, "d1", 1);
		File model = write(tmp.newFile(), "a = 0.1\nb = 1.0\n");
		// Unweighted, d1 leads with 1.0 + 0.2 = 1.2.
		assertEquals("d1", combine(new NormalizedSumMatchCombiner(config(false), new MaxScoreNormalizer()), a, b).get(0).getDocName());
		// With weights 0.1 and 1.0, d3 = 1.0, d1 = 0.1 + 0.2 = 0.3 and d2 = 0.5 × 0.1 = 0.05.
		assertMatches(combine(new PropertyModelFileCombiner(config(false), model.getPath(), new MaxScoreNormalizer()), a, b), "d3", 1.0, "d1", 0.3, "d2", 0.05);
	}

	@Test
	public void mapLearnerFindsWeightsThatRankTheRelevantDocumentFirst() throws Exception {
		RelevanceAssessment qrels = new RelevanceAssessment();
		qrels.addDocument("t", "d3", Relevance.YES);
		SortedMap<String, List<IMatch>> runs = new TreeMap<String, List<IMatch>>();
		runs.put("a", matches("d1", 4, "d2", 2, "d3", 1));
		runs.put("b", matches("d3", 5, "d1", 1));

		// two ids: line search over 21 angles, the last best one is kept
		String model = new File(tmp.getRoot(), "two.model").getPath();
		MAPCombinerLearner learner = new MAPCombinerLearner(config(false), model, qrels, new MaxScoreNormalizer());
		learner.addTopicMatches("t", runs);
		learner.learnModel();
		// Next to the model the learner writes a matrix file: a header of the ids plus MAP, then
		// one row per weighting it tried.
		List<String> matrix = Files.readAllLines(new File(model + "_matrix.tsv").toPath());
		assertEquals("a\tb\tMAP", matrix.get(0));
		assertEquals(22, matrix.size());
		PropertiesConfiguration weights = new PropertiesConfiguration(model);
		// Equal weights of √0.5 rank the single relevant document first: d3 = (0.25 + 1.0)√0.5
		// beats d1 = (1.0 + 0.2)√0.5.
		assertEquals(Math.sqrt(0.5), weights.getDouble("a"), 1e-9);
		assertEquals(Math.sqrt(0.5), weights.getDouble("b"), 1e-9);
		assertEquals("d3", learner.getBestTopicMatches().getMatches("t").get(0).getDocName());
		assertEquals("d3", combine(new PropertyModelFileCombiner(config(false), model, new MaxScoreNormalizer()), runs.get("a"), runs.get("b")).get(0).getDocName());

		// three ids: step search
		runs.put("c", matches("d2", 1));
		model = new File(tmp.getRoot(), "three.model").getPath();
		learner = new MAPCombinerLearner(config(false), model, qrels, new MaxScoreNormalizer());
		learner.addTopicMatches("t", runs);
		learner.learnModel();
		assertEquals("a\tb\tc\tMAP", Files.readAllLines(new File(model + "_matrix.tsv").toPath()).get(0));
		IMatchCombiner combiner = new PropertyModelFileCombiner(config(false), model, new MaxScoreNormalizer());
		// c is added before a and b and ranks only the non-relevant d2.
		combiner.addMatches("c", runs.get("c"));
		assertEquals("d3", combine(combiner, runs.get("a"), runs.get("b")).get(0).getDocName());
		assertEquals("d3", learner.getBestTopicMatches().getMatches("t").get(0).getDocName());
	}

	@Test
	public void svmLearnsToRankRelevantDocumentsFirst() throws Exception {
		Configuration config = new BaseConfiguration();
		config.setProperty("svm.negative_training_data_ratio", 10);
		config.setProperty("svm.kernel_type", 2);
		config.setProperty("svm.svm_type", 4);
		config.setProperty("svm.c", 1);
		config.setProperty("svm.nu", 0.5);
		config.setProperty("svm.epsilon", 0.001);
		config.setProperty("svm.svr_epsilon", 0.1);
		RelevanceAssessment qrels = new RelevanceAssessment();
		String model = new File(tmp.getRoot(), "svm.model").getPath();
		SVMMatchCombinerLearner learner = new SVMMatchCombinerLearner(config, model, qrels, new MaxScoreNormalizer());
		SortedMap<String, List<IMatch>> runs = new TreeMap<String, List<IMatch>>();
		// Every topic has 2 relevant and 4 non-relevant documents, and both runs score the
		// relevant ones highest.
		for (String t : new String[] { "t1", "t2", "t3" }) {
			for (String doc : new String[] { "r1", "r2" }) {
				qrels.addDocument(t, doc, Relevance.YES);
			}
			for (String doc : new String[] { "n1", "n2", "n3", "n4" }) {
				qrels.addDocument(t, doc, Relevance.NO);
			}
			runs.put("a", matches("r1", 10, "r2", 9, "n1", 3, "n2", 2, "n3", 1.5, "n4", 1));
			runs.put("b", matches("r2", 20, "r1", 19, "n4", 5, "n3", 4, "n2", 3, "n1", 2));
			learner.addTopicMatches(t, runs);
		}
		learner.learnModel();
		// Only a non-empty model file at the given path is required.
		assertTrue(new File(model).length() > 0);

		SVMMatchCombiner combiner = new SVMMatchCombiner(config, model, new MaxScoreNormalizer());
		List<IMatch> combined = combine(combiner, runs.get("a"), runs.get("b"));
		// The two lists together hold six distinct documents, and the relevant pair may come in
		// either order.
		assertEquals(6, combined.size());
		assertTrue(names(combined.subList(0, 2)).containsAll(Arrays.asList("r1", "r2")));
	}
}
