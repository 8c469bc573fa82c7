/*
 * Adapts one pass over a collection to the Terrier Collection interface: each nextDocument call
 * takes the next document, picks its fields, analyzes each field's tokens and stores the terms,
 * along with the field each term came from, in a Document that Terrier then reads term by term.
 */
package edu.teltadex.aifb.ir.terrier;

import edu.teltadex.aifb.api.document.ICollection;
import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.api.nlp.ITokenAnalyzer;
import edu.teltadex.aifb.api.nlp.ITokenStream;
import edu.teltadex.aifb.nlp.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import uk.ac.gla.terrier.indexing.Collection;
import uk.ac.gla.terrier.indexing.Document;

/**
 * A collection as Terrier indexes it: the analyzed tokens of the fields in one language, or of
 * the named fields (all fields when none are named), each term with its field. The document
 * number is the document name.
 */
public class CollectionWrapper implements Collection {

	/**
	 * Made once in the constructor, so a wrapper walks the collection a single time.
	 */
	private ICollectionIterator m_iterator;
	private ITokenAnalyzer m_analyzer;
	private Language m_language;
	private String[] m_fields;
	private Document m_document;

	/**
	 * Leaves m_fields null, so the language branch of nextDocument is the one this form uses.
	 */
	public CollectionWrapper(ICollection collection, ITokenAnalyzer analyzer, Language language) {
		m_iterator = collection.iterator();
		m_analyzer = analyzer;
		m_language = language;
	}

	/**
	 * Leaves m_language null, so the named fields, or all fields when none are named, decide what
	 * is indexed.
	 */
	public CollectionWrapper(ICollection collection, ITokenAnalyzer analyzer, String... fields) {
		m_iterator = collection.iterator();
		m_analyzer = analyzer;
		m_fields = fields;
	}

	public boolean nextDocument() {
		if (!m_iterator.next()) {
			return false;
		}
		IDocument document = m_iterator.getDocument();
		Iterable<String> fields;
		if (m_language != null) {
			fields = document.getFields(m_language);
		} else if (m_fields.length > 0) {
			fields = Arrays.asList(m_fields);
		} else {
			fields = document.getFields();
		}
		final List<String> terms = new ArrayList<String>();
		// Runs in step with terms: the entry at each index is the field of the term at the same
		// index.
		final List<String> termFields = new ArrayList<String>();
		for (String field : fields) {
			// Each field is analyzed by itself, so a term's field is known; fields "title" = "a b"
			// and "body" = "c" give terms a, b, c with fields title, title, body.
			ITokenStream ts = m_analyzer.getAnalyzedTokenStream(document.getTokens(field));
			while (ts.next()) {
				terms.add(ts.getToken());
				termFields.add(field);
			}
		}
		final String name = document.getName();
		m_document = new Document() {
			int position = -1;

			public boolean endOfDocument() {
				// Reports the end once the last stored term has been returned; a document with no
				// terms ends at once.
				return position + 1 >= terms.size();
			}

			public String getNextTerm() {
				return terms.get(++position);
			}

			public Set<String> getFields() {
				// Gives the field of the term last returned, so it holds only after getNextTerm.
				return Collections.singleton(termFields.get(position));
			}

			public String getDocumentNumber() {
				return name;
			}
		};
		return true;
	}

	/**
	 * Returns the document built by the latest nextDocument call, and null before the first call.
	 */
	public Document getDocument() {
		return m_document;
	}
}
