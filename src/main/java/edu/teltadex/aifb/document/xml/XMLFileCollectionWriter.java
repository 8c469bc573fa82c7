/*
 * Turns each document into a DOM tree with one field element per field, in the document's field
 * order, and serializes it to its own file. The file name comes from the document name alone,
 * which lets exists() test for a document before writing it, as XMLFileCollection later reads the
 * same folder.
 */
package edu.teltadex.aifb.document.xml;

import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes documents to the folder of the property collection.&lt;name&gt;.xml_dir, one UTF-8 file
 * per document, named after the document:
 * &lt;document name="..."&gt;&lt;field name="..." language="EN"&gt;text&lt;/field&gt;...&lt;/document&gt;
 */
public class XMLFileCollectionWriter {

	static Logger logger = Logger.getLogger(XMLFileCollectionWriter.class);

	private File m_dir;

	public XMLFileCollectionWriter(Configuration config, String name) {
		String key = "collection." + name + ".xml_dir";
		ConfigurationManager.checkProperties(config, new String[] { key });
		m_dir = new File(config.getString(key));
		// Creates the folder and any missing parents; an existing folder is left as is.
		m_dir.mkdirs();
	}

	public boolean exists(IDocument document) {
		// Checks only that a file with the document's name is there, not what it holds.
		return getFile(document).exists();
	}

	public void addDocument(IDocument document) throws Exception {
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = xml.createElement("document");
		root.setAttribute("name", document.getName());
		xml.appendChild(root);
		for (String field : document.getFields()) {
			Element element = xml.createElement("field");
			element.setAttribute("name", field);
			// String.valueOf writes the text "null" for a field without a language.
			element.setAttribute("language", String.valueOf(document.getLanguage(field)));
			element.setTextContent(document.getText(field));
			root.appendChild(element);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// Indentation only adds whitespace between elements.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		logger.debug("Writing " + getFile(document));
		// Writing to a File through StreamResult replaces a file that already exists.
		transformer.transform(new DOMSource(xml), new StreamResult(getFile(document)));
	}

	private File getFile(IDocument document) {
		// Two documents with the same name map to the same file, and the later write wins.
		return new File(m_dir, document.getName() + ".xml");
	}
}
