/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.indexing;

/**
 * Builds the index &lt;prefix&gt; in the folder path: the direct index (terms per document)
 * first, then the inverted index (documents per term) from it.
 */
public abstract class Indexer {

	protected String path;
	protected String prefix;

	public Indexer(String path, String prefix) {
		this.path = path;
		this.prefix = prefix;
	}

	public abstract void createDirectIndex(Collection[] collections);

	public abstract void createInvertedIndex();
}
