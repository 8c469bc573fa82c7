/*
 * Exercises expert search over the index "test" that TestExpertMatcher builds in the per-test
 * setup. The tests cover ranking experts for a German query, the expert document cache that
 * TerrierExpertDocumentSet saves and restores, and the term estimates and smoothing weights of
 * ExpertMaximumLikelihoodTermEstimateModel. Every test relies on the setup having pointed
 * Terrier's static index path and the cache directory at fresh temporary folders, because the
 * index is reopened by name from them.
 */
package edu.teltadex.aifb.expert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.teltadex.aifb.document.DocumentTest;
import edu.teltadex.aifb.document.ExpertDocumentListCollection;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.ir.terrier.MTTerrierIndexFactory;
import edu.teltadex.aifb.ir.terrier.TerrierExpertDocumentSet;
import edu.teltadex.aifb.ir.terrier.TerrierExpertIndex;
import edu.teltadex.aifb.ir.terrier.model.RtfModel;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.nlp.MultiLingualAnalyzer;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import test.expert.TestExpertMatcher;
import uk.ac.gla.terrier.matching.ResultSet;
import uk.ac.gla.terrier.structures.Index;
import uk.ac.gla.terrier.utility.ApplicationSetup;

public class ExpertTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Index index;

	/**
	 * Runs TestExpertMatcher, which builds the index "test" and the expert cache of its three
	 * documents, and checks what it prints for "fische salz".
	 */
	@Before
	public void runExpertMatcher() throws Exception {
		// TERRIER_INDEX_PATH is static, so this redirects every later index build and read in the
		// JVM to the temporary folder.
		ApplicationSetup.TERRIER_INDEX_PATH = tmp.newFolder("index").getPath();
		final String[] args = { "cache_dir=" + tmp.newFolder("cache").getPath(), "model.term_estimate.maximum_likelihood.beta=1" };
		String[] lines = DocumentTest.run(new Callable<Object>() {
			public Object call() throws Exception {
				TestExpertMatcher.main(args);
				return null;
			}
		}).split("\n");
		// Exactly two result lines are expected, with Fischer above Mechaniker; the text before
		// the first ':' on a line is its score and must parse to a finite number.
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].endsWith(": Fischer"));
		assertTrue(lines[1], lines[1].endsWith(": Mechaniker"));
		assertTrue(Double.isFinite(Double.parseDouble(lines[1].split(":")[0])));
		index = new MTTerrierIndexFactory().readIndex("test");
	}

	@Test
	public void expertMatchingRanksTheExpertOfMatchingDocumentsFirst() throws Exception {
		ExpertIndexContainer container = new ExpertIndexContainer();
		TerrierExpertIndex expertIndex = new TerrierExpertIndex(index, RtfModel.class, UniformDocumentExpertModel.class, Language.DE);
		container.addIndex(expertIndex, 1.0);
		// The analyzer's constructor ignores its configuration, so it does not matter which
		// configuration is current here.
		MultiLingualAnalyzer analyzer = new MultiLingualAnalyzer(ConfigurationManager.getCurrentConfiguration());
		ExpertMatching matching = new ExpertMatching(container, analyzer);
		ExpertMaximumLikelihoodTermEstimateModel model = new ExpertMaximumLikelihoodTermEstimateModel();
		model.setIndex(index);
		model.setExpertIndex(expertIndex);
		matching.setTermEstimateModel(Language.DE, model);

		TextDocument query = new TextDocument("query");
		query.setText("query", Language.DE, "Auto unbekannt");
		matching.match(query);
		ResultSet rs = matching.getResultSet();
		assertEquals(2, rs.getResultSize());
		assertEquals("Mechaniker", container.getExpertName(rs.getDocids()[0]));
		// p(auto|Mechaniker) = (1 - 3/7) * 1/2 * 2/3 + 3/7 * 1/9; "unbekannt" is in no document
		assertEquals(Math.log(4.0 / 7 / 3 + 3.0 / 7 / 9), rs.getScores()[0], 1e-9);
		assertTrue(Double.isFinite(rs.getScores()[1]));
	}

	@Test
	public void expertDocumentSetCacheRestoresIdsAndDocumentExperts() throws Exception {
		ExpertDocumentListCollection collection = new ExpertDocumentListCollection();
		TextDocument doc = new TextDocument("doc1");
		// The same document is given to two experts. Ids follow the order of adding, so Mechaniker
		// gets 0 and Fischer gets 1.
		collection.addDocument(doc, "Mechaniker");
		collection.addDocument(doc, "Fischer");
		TerrierExpertDocumentSet set = new TerrierExpertDocumentSet();
		set.readExperts(collection, index);
		set.saveCache();

		TerrierExpertDocumentSet restored = new TerrierExpertDocumentSet();
		assertTrue(restored.restoreCache("test"));
		assertEquals(2, restored.getNumberOfExperts());
		assertEquals(1, restored.getExpertId("Fischer"));
		assertEquals(-1, restored.getExpertId("Unbekannt"));
		assertEquals("Mechaniker", restored.getExpertName(0));
		// The document with index id 1 lists both expert ids in the order they were added, and
		// index document 0 lists none.
		assertArrayEquals(new int[] { 0, 1 }, restored.getDocExpertIds(1).toNativeArray());
		assertEquals(0, restored.getDocExpertIds(0).size());
		// A name with no saved cache makes restoreCache return false instead of throwing.
		assertFalse(new TerrierExpertDocumentSet().restoreCache("missing"));

		// parseArgs replaces the current configuration and points the cache directory at an empty
		// folder, so building a TerrierExpertIndex afterwards finds no cache and throws.
		ConfigurationManager.parseArgs(new String[] { "cache_dir=" + tmp.newFolder("empty").getPath() });
		try {
			new TerrierExpertIndex(index, RtfModel.class, UniformDocumentExpertModel.class, Language.DE);
			fail();
		} catch (Exception e) {
			assertEquals("No expert cache for index test", e.getMessage());
		}
	}

	@Test
	public void termEstimatesAndSmoothingWeights() throws Exception {
		TerrierExpertIndex expertIndex = new TerrierExpertIndex(index, RtfModel.class, UniformDocumentExpertModel.class, Language.DE);
		ExpertMaximumLikelihoodTermEstimateModel model = new ExpertMaximumLikelihoodTermEstimateModel();
		model.setExpertIndex(expertIndex);
		model.setIndex(index);
		// "fische" occurs twice among the 9 collection tokens (4 + 3 + 2 over the three
		// documents), giving 2/9; a term absent from the index estimates 0.
		assertEquals(2.0 / 9, model.getEstimate("fische"), 1e-9);
		assertEquals(0.0, model.getEstimate("unbekannt"), 0);
		// uniform p(d|e) = 2 experts / 3 documents; Fischer's documents have 4 and 3 tokens
		assertEquals(1 / (1 + 7 * 2.0 / 3), model.getSmoothingWeigth("Fischer"), 1e-9);
		// Fischer works out to 1 / (1 + 14/3) = 3/17. Mechaniker's documents total 2 tokens,
		// giving 3/7. An unknown expert gets weight 1.
		assertEquals(1 / (1 + 2 * 2.0 / 3), model.getSmoothingWeigth("Mechaniker"), 1e-9);
		assertEquals(1.0, model.getSmoothingWeigth("Unbekannt"), 0);

		ExpertMaximumLikelihoodTermEstimateModel other = new ExpertMaximumLikelihoodTermEstimateModel();
		other.setIndex(index);
		// Without an expert index the weight is 0. Once the expert index is set, the weight equals
		// model's, which called the two setters in the other order, so the setter order does not
		// matter.
		assertEquals(0.0, other.getSmoothingWeigth("Fischer"), 0);
		other.setExpertIndex(expertIndex);
		assertEquals(model.getSmoothingWeigth("Fischer"), other.getSmoothingWeigth("Fischer"), 0);
	}
}
