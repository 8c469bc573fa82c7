/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.structures;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import uk.ac.gla.terrier.utility.ApplicationSetup;

/**
 * An index, stored in one file &lt;path&gt;/&lt;prefix&gt;.index.
 */
public class Index implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient String prefix;
	private CollectionStatistics collectionStatistics;
	private Lexicon lexicon;
	private DocumentIndex documentIndex;

	public Index(String prefix, CollectionStatistics collectionStatistics, Lexicon lexicon, DocumentIndex documentIndex) {
		this.prefix = prefix;
		this.collectionStatistics = collectionStatistics;
		this.lexicon = lexicon;
		this.documentIndex = documentIndex;
	}

	static File getFile(String path, String prefix) {
		File dir = new File(path);
		if (!dir.isAbsolute()) {
			dir = new File(new File(ApplicationSetup.TERRIER_INDEX_PATH).getAbsoluteFile().getParentFile(), path);
		}
		return new File(dir, prefix + ".index");
	}

	public static boolean existsIndex(String path, String prefix) {
		return getFile(path, prefix).exists();
	}

	/**
	 * Opens the index, or returns null when it cannot be read.
	 */
	public static Index createIndex(String path, String prefix) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile(path, prefix)));
			try {
				Index index = (Index) in.readObject();
				index.prefix = prefix;
				return index;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			System.err.println("Cannot open index " + prefix + " in " + path + ": " + e);
			return null;
		}
	}

	public void write(String path) throws IOException {
		File file = getFile(path, prefix);
		file.getParentFile().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(this);
		} finally {
			out.close();
		}
	}

	public String getPrefix() {
		return prefix;
	}

	public CollectionStatistics getCollectionStatistics() {
		return collectionStatistics;
	}

	public Lexicon getLexicon() {
		return lexicon;
	}

	public DocumentIndex getDocumentIndex() {
		return documentIndex;
	}
}
