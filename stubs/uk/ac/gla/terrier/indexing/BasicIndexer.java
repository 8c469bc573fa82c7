/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.indexing;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.ac.gla.terrier.structures.CollectionStatistics;
import uk.ac.gla.terrier.structures.DocumentIndex;
import uk.ac.gla.terrier.structures.Index;
import uk.ac.gla.terrier.structures.Lexicon;
import uk.ac.gla.terrier.structures.LexiconEntry;

/**
 * Two-pass indexer; the direct index is held in memory until the inverted index is written.
 */
public class BasicIndexer extends Indexer {

	private List<String> documentNumbers = new ArrayList<String>();
	private List<Integer> documentLengths = new ArrayList<Integer>();
	private List<Map<String, Integer>> termFrequencies = new ArrayList<Map<String, Integer>>();
	private List<Map<String, Set<String>>> termFields = new ArrayList<Map<String, Set<String>>>();

	public BasicIndexer(String path, String prefix) {
		super(path, prefix);
	}

	public void createDirectIndex(Collection[] collections) {
		for (Collection collection : collections) {
			while (collection.nextDocument()) {
				Document document = collection.getDocument();
				Map<String, Integer> frequencies = new HashMap<String, Integer>();
				Map<String, Set<String>> fields = new HashMap<String, Set<String>>();
				int length = 0;
				while (!document.endOfDocument()) {
					String term = document.getNextTerm();
					length++;
					Integer tf = frequencies.get(term);
					frequencies.put(term, tf == null ? 1 : tf + 1);
					if (!fields.containsKey(term)) {
						fields.put(term, new HashSet<String>());
					}
					fields.get(term).addAll(document.getFields());
				}
				documentNumbers.add(document.getDocumentNumber());
				documentLengths.add(length);
				termFrequencies.add(frequencies);
				termFields.add(fields);
			}
		}
	}

	public void createInvertedIndex() {
		Map<String, LexiconEntry> lexicon = new HashMap<String, LexiconEntry>();
		long tokens = 0;
		for (int docid = 0; docid < documentNumbers.size(); docid++) {
			for (Map.Entry<String, Integer> tf : termFrequencies.get(docid).entrySet()) {
				LexiconEntry entry = lexicon.get(tf.getKey());
				if (entry == null) {
					entry = new LexiconEntry();
					lexicon.put(tf.getKey(), entry);
				}
				entry.TF += tf.getValue();
				entry.docids.add(docid);
				entry.frequencies.add(tf.getValue());
				entry.fields.add(termFields.get(docid).get(tf.getKey()));
				tokens += tf.getValue();
			}
		}
		Index index = new Index(prefix, new CollectionStatistics(documentNumbers.size(), tokens), new Lexicon(lexicon),
				new DocumentIndex(documentNumbers, documentLengths));
		try {
			// Terrier writes an index as several files, such as the lexicon, the inverted file and
			// the document index; this stub serializes the whole index into one file.
			index.write(path);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
