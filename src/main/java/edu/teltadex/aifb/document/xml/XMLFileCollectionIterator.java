/*
 * Turns each XML file into a TextDocument only when next() reaches it, so a file that cannot be
 * parsed fails at its own step and getDocument returns the last document read.
 */
package edu.teltadex.aifb.document.xml;

import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.nlp.Language;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads one XML file per call of next().
 */
public class XMLFileCollectionIterator implements ICollectionIterator {

	private File[] m_files;
	private int m_position = -1;
	private IDocument m_document;

	public XMLFileCollectionIterator(File[] files) {
		m_files = files;
	}

	public boolean next() {
		m_position++;
		if (m_position >= m_files.length) {
			return false;
		}
		try {
			// Builds a new parser for every file.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m_files[m_position]).getDocumentElement();
			TextDocument document = new TextDocument(root.getAttribute("name"));
			// Finds every descendant element named field, in document order, not only children of
			// the root.
			NodeList fields = root.getElementsByTagName("field");
			for (int i = 0; i < fields.getLength(); i++) {
				Element field = (Element) fields.item(i);
				// A field name repeated in a file keeps the later text and language.
				document.setText(field.getAttribute("name"), Language.valueOf(field.getAttribute("language")), field.getTextContent());
			}
			m_document = document;
			return true;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + m_files[m_position], e);
		}
	}

	public IDocument getDocument() {
		return m_document;
	}
}
