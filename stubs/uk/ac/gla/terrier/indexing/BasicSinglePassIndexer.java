/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.indexing;

/**
 * Indexer that writes the inverted index straight from the collections, keeping no direct index.
 */
public class BasicSinglePassIndexer extends BasicIndexer {

	public BasicSinglePassIndexer(String path, String prefix) {
		super(path, prefix);
	}

	public void createInvertedIndex(Collection[] collections) {
		createDirectIndex(collections);
		createInvertedIndex();
	}
}
