/*
 * Tests AjaxTranslate and CollectionTranslater against a local GoogleAjaxServer. The class setup
 * starts the server on a free port and uses system properties to route the JVM's HTTPS traffic
 * through it as a proxy and to set its key store as trust store, so all tests share this server.
 * Each test builds its configuration with ConfigurationManager.parseArgs, which also makes it the
 * current configuration. Translations come back tagged with the language pair, such as "[en>de]",
 * and end with a newline.
 */
package edu.teltadex.aifb.nlp.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.document.xml.XMLFileCollection;
import edu.teltadex.aifb.document.xml.XMLFileCollectionWriter;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.configuration.Configuration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.GoogleAjaxServer;

public class TranslationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static GoogleAjaxServer server;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 lets the server choose a free port, which getPort reads back for the proxy
		// setting.
		server = new GoogleAjaxServer(0, new File("stubs/js/jsapi.js"));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("javax.net.ssl.trustStore", GoogleAjaxServer.KEY_STORE.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", GoogleAjaxServer.KEY_STORE_PASSWORD);
	}

	@AfterClass
	public static void stopStandIn() {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		server.stop();
	}

	Configuration config(String... args) throws Exception {
		// The js_dir setting goes last so that it overrides the same key in args, since later
		// arguments win in parseArgs.
		String[] all = Arrays.copyOf(args, args.length + 1);
		all[args.length] = "google.ajax.js_dir=stubs/js";
		return ConfigurationManager.parseArgs(all);
	}

	@Test
	public void translatesLongTextsInBlocksAndDocuments() throws Exception {
		AjaxTranslate translate = new AjaxTranslate(config());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			text.append("Sentence number ").append(i).append(" is here! ");
		}
		String translation = translate.translate(text.toString(), Language.EN, Language.DE);
		// With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
		// number of tags. Two tags mean the 30 sentences were sent in two blocks.
		assertEquals(2, translation.split("\\[en>de\\]", -1).length - 1);
		for (int i = 0; i < 30; i++) {
			// Every sentence survives, and each one ends with a period instead of '!' in the
			// result.
			assertTrue(translation.contains("Sentence number " + i + " is here."));
		}

		TextDocument doc = new TextDocument("d");
		doc.setText("title", Language.DE, "Hauskatze");
		doc.setText("raw", Language.UNKNOWN, "x");
		// The field in Language.UNKNOWN is left out of the translated document, and the German
		// title comes back in English.
		IDocument translated = translate.translateDoc(doc, Language.EN);
		assertEquals("d", translated.getName());
		assertEquals(Arrays.asList("title"), Arrays.asList(translated.getFields().toArray()));
		assertEquals(Language.EN, translated.getLanguage("title"));
		assertEquals("[de>en] Hauskatze.\n", translated.getText("title"));
	}

	@Test
	public void decodesApostrophesOfTheService() throws Exception {
		File script = tmp.newFile();
		Files.write(script.toPath(), ("window.google.load = function() {};"
				+ "window.google.language = { translate: function(text, from, to, callback) { callback({ translation: 'l&#39;h\u00f4tel' }); } };").getBytes("UTF-8"));
		// A second server whose script answers with the entity &#39;, which AjaxTranslate must
		// turn into an apostrophe. The proxy port is switched to this server and restored in
		// finally so that later tests reach the shared server again.
		GoogleAjaxServer service = new GoogleAjaxServer(0, script);
		System.setProperty("https.proxyPort", String.valueOf(service.getPort()));
		try {
			assertEquals("l'h\u00f4tel\n", new AjaxTranslate(config()).translate("the hotel", Language.EN, Language.FR));
		} finally {
			System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
			service.stop();
		}
	}

	@Test
	public void collectionTranslaterAddsOneFieldPerOtherLanguageAndSkipsWrittenDocuments() throws Exception {
		// Both collections use fresh temporary folders, and d1 is written to the output before
		// translating.
		Configuration config = config("collection.in.xml_dir=" + tmp.newFolder("in"), "collection.out.xml_dir=" + tmp.newFolder("out"));
		XMLFileCollectionWriter in = new XMLFileCollectionWriter(config, "in");
		TextDocument doc = new TextDocument("d0");
		doc.setText("title", Language.EN, "Hotel");
		doc.setText("empty", Language.EN, "");
		in.addDocument(doc);
		TextDocument written = new TextDocument("d1");
		written.setText("title", Language.EN, "Already there");
		in.addDocument(written);
		new XMLFileCollectionWriter(config, "out").addDocument(written);

		// d0's title gains one field per other listed language, named field@TARGET_from_SOURCE,
		// and the empty field is dropped. d1 was already in the output, so it keeps only its title
		// and is not translated again.
		new CollectionTranslater(Arrays.asList(Language.EN, Language.DE, Language.FR)).translate(new XMLFileCollection(config, "in"), "out");
		ICollectionIterator it = new XMLFileCollection(config, "out").iterator();
		assertTrue(it.next());
		IDocument out = it.getDocument();
		assertEquals(Arrays.asList("title", "title@DE_from_EN", "title@FR_from_EN"), Arrays.asList(out.getFields().toArray()));
		assertEquals(Language.FR, out.getLanguage("title@FR_from_EN"));
		assertEquals("[en>fr] Hotel.\n", out.getText("title@FR_from_EN"));
		assertTrue(it.next());
		assertEquals(Arrays.asList("title"), Arrays.asList(it.getDocument().getFields().toArray()));
		assertFalse(it.next());
	}

	@Test
	public void xmlCollectionKeepsTheTranslatedField() throws Exception {
		Configuration config = config("collection.test.xml_dir=" + new File(tmp.getRoot(), "data/xml_collection"));
		XMLFileCollectionWriter writer = new XMLFileCollectionWriter(config, "test");
		AjaxTranslate translate = new AjaxTranslate(config);
		TextDocument d = new TextDocument("doc0");
		d.setText("title", Language.EN, "I walk into the hotel.");
		// The French translation is stored under "title:fr" and must read back from the XML
		// collection unchanged, trailing newline included.
		d.setText("title:fr", Language.FR, translate.translate(d.getText("title"), Language.EN, Language.FR));
		writer.addDocument(d);

		ICollectionIterator it = new XMLFileCollection(config, "test").iterator();
		assertTrue(it.next());
		assertEquals(Language.FR, it.getDocument().getLanguage("title:fr"));
		assertEquals("[en>fr] I walk into the hotel.\n", it.getDocument().getText("title:fr"));
	}
}
