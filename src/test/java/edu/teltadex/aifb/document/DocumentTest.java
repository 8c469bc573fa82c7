/*
 * Checks documents and XML collections end to end: the tokens TestMultiDocDocument prints and
 * TextDocument tokenization, a write-then-read round trip through XMLFileCollectionWriter and
 * XMLFileCollection in a temporary folder, and the per-language field counts EvaluateTopics prints
 * for a collection written to the folder it reads. The static helpers tokens and run are shared
 * with other tests, and ExpertTest uses run to capture its own main.
 */
package edu.teltadex.aifb.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.api.nlp.ITokenStream;
import edu.teltadex.aifb.document.xml.XMLFileCollection;
import edu.teltadex.aifb.document.xml.XMLFileCollectionWriter;
import edu.teltadex.aifb.nlp.Language;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import test.document.EvaluateTopics;
import test.document.TestMultiDocDocument;

public class DocumentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Drains the stream from its current position and renders each token as LANGUAGE:token,
	 * separated by spaces; trim only drops the final space, so an empty stream gives an empty
	 * string.
	 */
	public static String tokens(ITokenStream ts) {
		StringBuilder sb = new StringBuilder();
		while (ts.next()) {
			sb.append(ts.getLanguage()).append(":").append(ts.getToken()).append(" ");
		}
		return sb.toString().trim();
	}

	/**
	 * Runs a main and returns what it printed.
	 */
	public static String run(Callable<?> main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			// Autoflush and UTF-8 on both the writing and the decoding side keep non-ASCII output
			// intact whatever the platform's default charset is.
			System.setOut(new PrintStream(buffer, true, "UTF-8"));
			main.call();
		} finally {
			// Restored in finally so that a main which throws does not leave later tests printing
			// into the buffer.
			System.setOut(out);
		}
		// Carriage returns are removed so expected strings can use \n alone on every platform.
		return buffer.toString("UTF-8").replace("\r", "");
	}

	@Test
	public void multiDocDocumentPrintsTokensByFieldAndLanguage() throws Exception {
		assertEquals("EN:Title EN:of EN:doc0 DE:2009 DE:17 DE:too DE:l DE:15 DE:ho DE:43la DE:h DE:http DE:org DE:index DE:bla"
				+ " EN:Next EN:Title EN:of EN:doc1 FR:Le FR:body FR:est FR:ecrit FR:en FR:Francais EN:Debug EN:document \n"
				+ "EN:Title EN:of EN:doc0 EN:Next EN:Title EN:of EN:doc1 EN:Debug EN:document \n"
				+ "DE:2009 DE:17 DE:too DE:l DE:15 DE:ho DE:43la DE:h DE:http DE:org DE:index DE:bla"
				+ " FR:Le FR:body FR:est FR:ecrit FR:en FR:Francais EN:Debug EN:document \n",
				run(new Callable<Object>() {
					public Object call() {
						TestMultiDocDocument.main(new String[0]);
						return null;
					}
				}));
		TextDocument doc = new TextDocument("d");
		// Apostrophe, comma and guillemets split tokens, while accented letters, ß and Greek
		// letters stay inside them; case is kept, as in Soße.
		doc.setText("body", Language.FR, "l'hôtel, «Soße» Ελλάδα");
		assertEquals("FR:l FR:hôtel FR:Soße FR:Ελλάδα", tokens(doc.getTokens()));
	}

	@Test
	public void xmlCollectionReadsBackWhatWasWritten() throws Exception {
		Configuration config = new BaseConfiguration();
		// This directory does not exist yet, so the writer has to create it for the read-back
		// below to succeed.
		config.setProperty("collection.c.xml_dir", new File(tmp.getRoot(), "new/xml").getPath());
		XMLFileCollectionWriter writer = new XMLFileCollectionWriter(config, "c");
		TextDocument b = new TextDocument("b");
		// The characters <, " and & must survive writing and reading unchanged, and the second
		// field name contains both ':' and '@'.
		b.setText("title", Language.EN, "I walk <into> the \"hotel\" & bar.");
		b.setText("title:de@FR_from_EN", Language.FR, "Les état unit a l'hôtel.");
		TextDocument a = new TextDocument("a");
		a.setText("body", Language.DE, "Hauskatze");
		assertFalse(writer.exists(b));
		writer.addDocument(b);
		writer.addDocument(a);
		assertTrue(writer.exists(b));

		ICollectionIterator it = new XMLFileCollection(config, "c").iterator();
		// The reader must return a before b even though b was written first.
		for (IDocument expected : new IDocument[] { a, b }) {
			assertTrue(it.next());
			IDocument doc = it.getDocument();
			assertEquals(expected.getName(), doc.getName());
			// Field lists are compared as ordered lists, so the reader must also keep each
			// document's field order.
			assertEquals(Arrays.asList(expected.getFields().toArray()), Arrays.asList(doc.getFields().toArray()));
			for (String field : expected.getFields()) {
				assertEquals(expected.getText(field), doc.getText(field));
				assertEquals(expected.getLanguage(field), doc.getLanguage(field));
			}
		}
		assertFalse(it.next());
	}

	@Test
	public void evaluateTopicsCountsFieldsPerLanguage() throws Exception {
		File dir = new File("I:\\JAVA-Auslagerung\\Topics\\English\\relevant_docs_bl");
		// the folder EvaluateTopics fixes, in the working directory; a folder of your own is left alone
		Assume.assumeFalse(dir.exists());
		Configuration config = new BaseConfiguration();
		config.setProperty("collection.english.xml_dir", dir.getPath());
		XMLFileCollectionWriter writer = new XMLFileCollectionWriter(config, "english");
		TextDocument t1 = new TextDocument("t1");
		t1.setText("title", Language.EN, "Hotel");
		t1.setText("desc", Language.DE, "Hotels");
		TextDocument t2 = new TextDocument("t2");
		t2.setText("title", Language.EN, "Fish");
		String printed;
		try {
			writer.addDocument(t1);
			writer.addDocument(t2);
			printed = run(new Callable<Object>() {
				public Object call() throws Exception {
					EvaluateTopics.main(new String[0]);
					return null;
				}
			});
		} finally {
			// The files are deleted before the folder because File.delete removes only empty
			// directories; this runs even if writing or EvaluateTopics fails.
			new File(dir, "t1.xml").delete();
			new File(dir, "t2.xml").delete();
			dir.delete();
		}
		// EN occurs twice, in the titles of t1 and t2, and DE once, in t1's desc; each block ends
		// with an empty line.
		assertEquals("Sprache: EN\nVorkommen: 2\n\nSprache: DE\nVorkommen: 1\n\n", printed);
	}
}
