/*
 * Builds Terrier indexes from a document collection and opens them again, naming each index by an
 * id plus, when a real language is given, an underscore and that language. The public buildIndex
 * variants wrap the ICollection as a Terrier Collection and pass it to the private buildIndex.
 * That method skips an existing index, or deletes and rebuilds it, then runs either a single-pass
 * indexer or a direct-then-inverted two-step indexer. The multi-language variant starts one thread
 * per language, all drawing collections from one shared container, and stops the container once
 * every thread has been joined. readIndex rebuilds the same prefix, so an index opens under the id
 * and language it was built with.
 */
package edu.teltadex.aifb.ir.terrier;

import edu.teltadex.aifb.api.document.ICollection;
import edu.teltadex.aifb.api.ir.terrier.IIndexFactory;
import edu.teltadex.aifb.api.nlp.ITokenAnalyzer;
import edu.teltadex.aifb.nlp.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import uk.ac.gla.terrier.indexing.BasicIndexer;
import uk.ac.gla.terrier.indexing.BasicSinglePassIndexer;
import uk.ac.gla.terrier.indexing.Collection;
import uk.ac.gla.terrier.indexing.Indexer;
import uk.ac.gla.terrier.structures.Index;
import uk.ac.gla.terrier.utility.ApplicationSetup;

public class MTTerrierIndexFactory implements IIndexFactory {
    static Logger logger = Logger.getLogger(MTTerrierIndexFactory.class);

    /**
     * With no language, the prefix is the bare id and the collection is wrapped by its fields.
     */
    public void buildIndex(String indexId, ITokenAnalyzer tokenAnalyzer,
            ICollection collection, boolean overwrite, String... fields) {
        buildIndex(indexId, null, tokenAnalyzer, collection, overwrite, fields);
    }

    /**
     * Defaults to two-pass indexing: a direct index first, then an inverted index.
     */
    public void buildIndex(String indexId, Language lang,
            ITokenAnalyzer tokenAnalyzer, ICollection collection,
            boolean overwrite, String... fields) {
        buildIndex(indexId, lang, tokenAnalyzer, collection, overwrite, false,
                fields);
    }

    public void buildIndexSinglePass(String indexId, Language lang,
            ITokenAnalyzer tokenAnalyzer, ICollection collection,
            boolean overwrite, String... fields) {
        buildIndex(indexId, lang, tokenAnalyzer, collection, overwrite, true,
                fields);
    }

    public void buildIndex(String indexId, Language lang,
            ITokenAnalyzer tokenAnalyzer, ICollection collection,
            boolean overwrite, boolean singlePass, String... fields) {
        // Prefix example: id "docs" with a language whose string form is "EN" gives "docs_EN",
        // while null or UNKNOWN leaves "docs".
        String prefix = indexId;
        if (lang != null && lang != Language.UNKNOWN) {
            prefix += "_" + lang;
        }

        Collection wrappedCollection;
        // A real language takes precedence: the wrapper gets the language, and the fields argument
        // is not used.
        if (lang != null && lang != Language.UNKNOWN) {
            wrappedCollection = new CollectionWrapper(collection, tokenAnalyzer,
                    lang);
        }
        else {
            wrappedCollection = new CollectionWrapper(collection, tokenAnalyzer,
                    fields);
        }

        buildIndex(prefix, wrappedCollection, overwrite, singlePass);
    }

    /**
     * Every language index here is built single-pass, and no fields are passed, so each wrapper
     * comes from the container's per-language collection.
     */
    public void buildIndex(String indexId, List<Language> languages, ITokenAnalyzer tokenAnalyzer, ICollection collection, boolean overwrite) {
        logger.info("Building index for languages: "+languages);

        // start one thread per language
        List<TerrierIndexThread> threads = new ArrayList<TerrierIndexThread>();
        // A single container serves all threads, and each thread asks it only for its own
        // language's collection.
        MLCollectionWrapperContainer container = new MLCollectionWrapperContainer(collection, languages, tokenAnalyzer);
        for (Language lang: languages) {
            String prefix = indexId+"_"+lang;

            // The prefix follows the single-language rule, so readIndex(indexId, lang) opens the
            // index built here.
            TerrierIndexThread thread = new TerrierIndexThread(prefix, container.getCollection(lang), overwrite, true);
            thread.setName("Indexer-" + lang);
            thread.start();
            threads.add(thread);
        }

        // wait until all threads have finished
        try {
            // Joins in start order and returns only after every thread has ended. An interrupt
            // while waiting skips stopProduction and is only logged.
            for (Thread thread: threads) {
                thread.join();
            }
            container.stopProduction();
        }
        catch (InterruptedException ie) {
            logger.error("Index thread was interrupted: "+ie);
        }
    }

    /**
     * Captures the build arguments so that run can call the outer class's private buildIndex on
     * this thread.
     */
    class TerrierIndexThread extends Thread { 
        String m_prefix;
        Collection m_collection;
        boolean m_overwrite;
        boolean m_singlePass;

        public TerrierIndexThread(String prefix, Collection collection, boolean overwrite, boolean singlePass) {
            m_prefix = prefix;
            m_collection = collection;
            m_overwrite = overwrite;
            m_singlePass = singlePass;
        }

        public void run() {
            logger.info("Starting indexing thread: "+m_prefix);
            buildIndex(m_prefix, m_collection, m_overwrite, m_singlePass);
        }
    }
    
    /**
     * With overwrite false, an existing index makes this return without building anything. With
     * overwrite true, the old files are removed first.
     */
    private void buildIndex(String prefix, Collection collection, boolean overwrite, boolean singlePass) {
        if (Index.existsIndex("index", prefix)) {
            if (overwrite) {
                deleteIndexFiles(prefix);
            }
            else {
                logger.info("Index seems to exist already, skipping build of index.");
                return;
            }
        }

        // The Terrier indexers take an array of collections, so the single collection is wrapped
        // in one.
        Collection[] collections = {collection};

        // Single-pass builds the inverted index straight from the collection, with no direct
        // index.
        if (singlePass) {
            logger.info("Initializing indexer, index: "+prefix);
            BasicSinglePassIndexer indexer = new BasicSinglePassIndexer(ApplicationSetup.TERRIER_INDEX_PATH, prefix);
    
            logger.info("Creating inverted index ...");
            indexer.createInvertedIndex(collections);
        }
        else {
            logger.info("Initializing indexer, index: "+prefix);
            Indexer indexer = new BasicIndexer(ApplicationSetup.TERRIER_INDEX_PATH, prefix);

            logger.info("Creating direct index ...");
            // The direct index must exist first, because createInvertedIndex takes no collection
            // and builds from it.
            indexer.createDirectIndex(collections);

            logger.info("Creating inverted index ...");
            indexer.createInvertedIndex();
        }
    }
    
    public Index readIndex(String indexId) {
        return readIndex(indexId, null);
    }
    
    /**
     * Uses the same prefix rule as buildIndex, so a null or UNKNOWN language opens the index under
     * the bare id.
     */
    public Index readIndex(String indexId, Language lang) {
        String prefix = indexId;
        if (lang != null && lang != Language.UNKNOWN) {
            prefix += "_" + lang;
        }
        logger.info("Initializing index: "+prefix);
        return Index.createIndex("index", prefix);
    }
    private void deleteIndexFiles(String prefix) {
        logger.info("Index seems to exist already, deleting files.");
        logger.info("Deleting " + ApplicationSetup.TERRIER_INDEX_PATH + "/"
                + prefix + ".*");
    
        try {
            File terrierIndexDir = new File(ApplicationSetup.TERRIER_INDEX_PATH);
            // Removes every entry in the index directory whose name starts with the prefix and a
            // dot, so "x" leaves "x_EN" alone. If the directory cannot be listed, listFiles
            // returns null. The resulting exception, like any other here, is only logged.
            for (File f : terrierIndexDir.listFiles()) {
                if (f.getName().startsWith(prefix + ".")) {
                    recursiveDelete(f);
                }
            }
        }
        catch (Exception e) {
            logger
                    .warn("Exception while deleting old index files: "
                            + e);
        }
    }

    /**
     * Children are removed before their directory, because File.delete only removes an empty
     * directory. The boolean result of delete is ignored.
     */
    private void recursiveDelete(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles())
                recursiveDelete(f);
        }
        logger.debug("Deleting " + file.getAbsolutePath());
        file.delete();
    }
}
