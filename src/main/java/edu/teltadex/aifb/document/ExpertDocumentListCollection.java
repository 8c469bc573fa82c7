/*
 * Keeps two views filled by the same addDocument call: documents by name for plain iteration, and
 * a list of (expert, document name) pairs for expert iteration. Adding a name already held
 * replaces the stored document but keeps its first position, while every call appends a pair, so
 * one document can pair with many experts.
 */
package edu.teltadex.aifb.document;

import edu.teltadex.aifb.api.document.ICollection;
import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.api.expert.IExpertDocumentCollection;
import edu.teltadex.aifb.api.expert.IExpertIterator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Documents in a list, each added with an expert. A document added again with another expert is
 * held once, and linked to both experts.
 */
public class ExpertDocumentListCollection implements ICollection, IExpertDocumentCollection {

	/**
	 * LinkedHashMap keeps the order of first insertion even when a name is put again.
	 */
	private Map<String, IDocument> m_documents = new LinkedHashMap<String, IDocument>();
	private List<String[]> m_expertDocuments = new ArrayList<String[]>();

	public void addDocument(IDocument document, String expertName) {
		m_documents.put(document.getName(), document);
		m_expertDocuments.add(new String[] { expertName, document.getName() });
	}

	public ICollectionIterator iterator() {
		// Copies the documents when the iterator is made, so documents added later are not seen by
		// it.
		final List<IDocument> documents = new ArrayList<IDocument>(m_documents.values());
		return new ICollectionIterator() {
			int position = -1;

			public boolean next() {
				return ++position < documents.size();
			}

			public IDocument getDocument() {
				return documents.get(position);
			}
		};
	}

	public IExpertIterator expertIterator() {
		return new IExpertIterator() {
			// Unlike iterator(), this one reads the live pair list, so pairs added during a walk
			// are still reached.
			int position = -1;

			public boolean next() {
				return ++position < m_expertDocuments.size();
			}

			public String getExpertName() {
				return m_expertDocuments.get(position)[0];
			}

			public String getDocumentName() {
				return m_expertDocuments.get(position)[1];
			}
		};
	}
}
