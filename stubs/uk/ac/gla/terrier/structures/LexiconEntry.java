/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.structures;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A term of the index with its postings: per document holding it, the document id, the term's
 * count there and the fields it occurs in.
 */
public class LexiconEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The term's count in the collection. */
	public int TF;

	public List<Integer> docids = new ArrayList<Integer>();
	public List<Integer> frequencies = new ArrayList<Integer>();
	public List<Set<String>> fields = new ArrayList<Set<String>>();
}
