/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.structures;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Document numbers (names) and lengths by document id; ids count from 0 in indexing order.
 */
public class DocumentIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> documentNumbers;
	private List<Integer> documentLengths;
	private Map<String, Integer> ids = new HashMap<String, Integer>();

	public DocumentIndex(List<String> documentNumbers, List<Integer> documentLengths) {
		this.documentNumbers = documentNumbers;
		this.documentLengths = documentLengths;
		for (int i = 0; i < documentNumbers.size(); i++) {
			ids.put(documentNumbers.get(i), i);
		}
	}

	public int getDocumentLength(int docid) {
		return documentLengths.get(docid);
	}

	/**
	 * Returns -1 for an unknown document number.
	 */
	public int getDocumentId(String docno) {
		Integer id = ids.get(docno);
		return id == null ? -1 : id;
	}

	public String getDocumentNumber(int docid) {
		return documentNumbers.get(docid);
	}
}
