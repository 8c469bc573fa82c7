/*
 * Writes two text documents into an XML file collection under data/xml_collection and then reads
 * that collection back, printing every field with its language and text. Writer and reader share
 * one configuration and the collection name "test", matching the collection.test.xml_dir property
 * set here. The first document also gets a French title produced by AjaxTranslate, which is
 * configured through google.ajax.js_dir.
 */
package test.document;

import edu.teltadex.aifb.api.document.ICollection;
import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.document.xml.XMLFileCollection;
import edu.teltadex.aifb.document.xml.XMLFileCollectionWriter;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.nlp.translation.AjaxTranslate;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TestXMLFileCollection {

  /**
   * Creates an xml file collection in a directory data/xml_collection and prints the written
   * documents out into the std out stream.
   * 
   * @throws Exception
   */
  public static void main(String args[]) throws Exception {
    BasicConfigurator.configure();

    Logger.getRootLogger().setLevel(Level.DEBUG);

    Configuration config = new BaseConfiguration();
    config.setProperty("collection.test.xml_dir", "data/xml_collection");
    config.setProperty("google.ajax.js_dir", "js");

    XMLFileCollectionWriter writer = new XMLFileCollectionWriter(config, "test");

    AjaxTranslate translate = new AjaxTranslate(config);

    TextDocument d = new TextDocument("doc0");
    d.setText("title", Language.EN, "I walk into the hotel.");
    // The translation is stored under a separate field, title:fr, so the English original stays in
    // title and both are written.
    d.setText("title:fr", Language.FR, translate.translate(d.getText("title"), Language.EN,
        Language.FR));
    writer.addDocument(d);

    d = new TextDocument("doc1");
    d.setText("title", Language.DE, "Hauskatze");
    d.setText("body", Language.FR, "Les \u00e9tat unit a l'h\u00f4tel.");
    writer.addDocument(d);

    ICollection col = new XMLFileCollection(config, "test");

    ICollectionIterator it = col.iterator();

    // next() advances the iterator and reports whether a document is available, so getDocument is
    // only called after it returns true.
    while (it.next()) {
      IDocument doc = it.getDocument();
      for (String field : doc.getFields()) {
        System.out.println(field + " (" + doc.getLanguage(field) + "): " + doc.getText(field));
      }
    }
  }
}
