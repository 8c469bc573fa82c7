/*
 * Builds Terrier indexes with MTTerrierIndexFactory from two-field documents (English title,
 * German body) and checks their statistics, then runs TerrierFieldSearch over a built index. Each
 * index is stored under the temporary folder that the setup writes into the static
 * ApplicationSetup.TERRIER_INDEX_PATH. An index is addressed by a name plus an optional language.
 */
package edu.teltadex.aifb.ir.terrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import edu.teltadex.aifb.api.document.ICollection;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.document.ExpertDocumentListCollection;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.ir.terrier.model.RtfModel;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.nlp.MultiLingualAnalyzer;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.configuration.BaseConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.gla.terrier.matching.ResultSet;
import uk.ac.gla.terrier.structures.Index;
import uk.ac.gla.terrier.utility.ApplicationSetup;

public class TerrierTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	MTTerrierIndexFactory factory = new MTTerrierIndexFactory();
	MultiLingualAnalyzer analyzer = new MultiLingualAnalyzer(new BaseConfiguration());

	@Before
	public void indexFolder() {
		ApplicationSetup.TERRIER_INDEX_PATH = new File(tmp.getRoot(), "index").getPath();
	}

	static ICollection collection(IDocument... documents) {
		ExpertDocumentListCollection collection = new ExpertDocumentListCollection();
		for (IDocument document : documents) {
			collection.addDocument(document, "author");
		}
		return collection;
	}

	static TextDocument doc(String name, String title, String body) {
		TextDocument doc = new TextDocument(name);
		doc.setText("title", Language.EN, title);
		doc.setText("body", Language.DE, body);
		return doc;
	}

	/**
	 * d0 has 2 + 3 = 5 tokens and d1 has 2 + 1 = 3, 8 in all; the analyzer lower-cases "Fisch",
	 * which occurs twice.
	 */
	ICollection collection = collection(doc("d0", "Fish soup", "Fisch Suppe Fisch"), doc("d1", "Car repair", "Auto"));

	static void assertStatistics(Index index, int documents, long tokens, String term, int tf) {
		assertEquals(documents, index.getCollectionStatistics().getNumberOfDocuments());
		assertEquals(tokens, index.getCollectionStatistics().getNumberOfTokens());
		assertEquals(tf, index.getLexicon().getLexiconEntry(term).TF);
	}

	@Test
	public void buildsAndOpensIndexes() {
		factory.buildIndex("x", analyzer, collection, false);
		Index index = factory.readIndex("x");
		assertStatistics(index, 2, 8, "fisch", 2);
		assertEquals(5, index.getDocumentIndex().getDocumentLength(0));
		assertEquals(1, index.getDocumentIndex().getDocumentId("d1"));
		assertEquals("d1", index.getDocumentIndex().getDocumentNumber(1));

		// The single-pass build with Language.UNKNOWN yields the same statistics as the plain
		// build.
		factory.buildIndexSinglePass("s", Language.UNKNOWN, analyzer, collection, false);
		assertStatistics(factory.readIndex("s"), 2, 8, "fisch", 2);

		// Restricted to English, only the titles count: 4 tokens, and German "fisch" is absent.
		factory.buildIndex("x", Language.EN, analyzer, collection, false);
		index = factory.readIndex("x", Language.EN);
		assertStatistics(index, 2, 4, "fish", 1);
		assertNull(index.getLexicon().getLexiconEntry("fisch"));

		// Restricted to the body field with no language: 3 + 1 = 4 tokens.
		factory.buildIndex("t", null, analyzer, collection, false, "body");
		assertStatistics(factory.readIndex("t"), 2, 4, "fisch", 2);

		// A list of languages yields one index per language under the same name.
		factory.buildIndex("m", Arrays.asList(Language.EN, Language.DE), analyzer, collection, false);
		assertStatistics(factory.readIndex("m", Language.EN), 2, 4, "fish", 1);
		assertStatistics(factory.readIndex("m", Language.DE), 2, 4, "fisch", 2);

		ICollection other = collection(doc("d9", "Fish", ""));
		// Without the overwrite flag the existing "x" is kept, still 2 documents and 8 tokens.
		// With the flag, "x" holds only d9, whose title "Fish" is its single token. The English
		// index of "x" stays untouched.
		factory.buildIndex("x", analyzer, other, false);
		assertStatistics(factory.readIndex("x"), 2, 8, "fish", 1);
		factory.buildIndex("x", analyzer, other, true);
		assertStatistics(factory.readIndex("x"), 1, 1, "fish", 1);
		assertStatistics(factory.readIndex("x", Language.EN), 2, 4, "fish", 1);
	}

	@Test
	public void fieldSearchMatchesEachTermInItsOwnField() {
		// Each topic term is matched only in its own field. "fish" from the title matches d0's
		// title and "market" from the body matches d1's body. d2, which has "market" only in its
		// title, is not found.
		factory.buildIndex("f", analyzer, collection(doc("d0", "Fish soup", "Auto"), doc("d1", "Car", "Fish market"), doc("d2", "Market", "Auto")), true);
		Index index = factory.readIndex("f");
		TerrierFieldSearch search = new TerrierFieldSearch();
		search.setIndex(index, new RtfModel());
		search.setAnalyzer(analyzer);
		TextDocument topic = doc("topic", "Fish", "market");

		assertEquals(2, search.match(topic));
		ResultSet rs = search.getResultSet();
		assertEquals(Arrays.asList("d0", "d1"), Arrays.asList(index.getDocumentIndex().getDocumentNumber(rs.getDocids()[0]),
				index.getDocumentIndex().getDocumentNumber(rs.getDocids()[1])));
		// RtfModel divides a term's count by the document length: 1 / 3 for d0 (fish, soup, auto),
		// and the same for d1.
		assertEquals(1.0 / 3, rs.getScores()[0], 1e-9);

		// Limited to German, only the body term remains and finds d1; limited to the title field,
		// only "fish" remains and finds d0.
		assertEquals(1, search.match(topic, Language.DE));
		assertEquals("d1", index.getDocumentIndex().getDocumentNumber(search.getResultSet().getDocids()[0]));
		assertEquals(1, search.match(topic, "title"));
		assertEquals("d0", index.getDocumentIndex().getDocumentNumber(search.getResultSet().getDocids()[0]));
	}
}
