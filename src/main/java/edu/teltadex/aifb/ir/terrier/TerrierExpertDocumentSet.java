/*
 * Links the experts of a collection to the documents of a Terrier index. Each distinct expert name
 * gets a dense integer id in first-seen order, and each document id holds a list of the expert ids
 * linked to it. readExperts fills these structures from the collection's expert iterator.
 * restoreCache and saveCache read and write the same three structures, in the same order, to a
 * serialized file under the configured cache_dir, keyed by the index prefix. One of readExperts or
 * restoreCache must run before any lookup or before saveCache.
 */
package edu.teltadex.aifb.ir.terrier;

import edu.teltadex.aifb.api.expert.IExpertDocumentCollection;
import edu.teltadex.aifb.api.expert.IExpertDocumentSet;
import edu.teltadex.aifb.api.expert.IExpertIterator;
import edu.teltadex.aifb.tools.ConfigurationManager;

import gnu.trove.TIntArrayList;
import gnu.trove.TObjectIntHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

import uk.ac.gla.terrier.structures.DocumentIndex;
import uk.ac.gla.terrier.structures.Index;

public class TerrierExpertDocumentSet implements IExpertDocumentSet {
    final static String[] REQUIRED_PROPERTIES = {"cache_dir"};
    static Logger logger = Logger.getLogger(TerrierExpertDocumentSet.class);
    
	/**
	 * Position in this list is the expert id, and nameToId holds the reverse mapping.
	 */
	List<String> experts;
	TObjectIntHashMap<String> nameToId;
	/**
	 * Indexed by Terrier document id, and each entry lists the ids of that document's experts.
	 */
	TIntArrayList[] docExpertIds;

	String indexId;
	
	public void readExperts(IExpertDocumentCollection collection, Index index) {
		this.indexId = index.getPrefix();
		
	    experts = new ArrayList<String>();
		nameToId = new TObjectIntHashMap<String>();

		// Sized to the index's document count with an empty list in every slot, so any valid
		// document id has a list even if no expert names it.
		docExpertIds = new TIntArrayList[index.getCollectionStatistics().getNumberOfDocuments()];
        for (int i = 0 ; i < docExpertIds.length; i++)
            docExpertIds[i] = new TIntArrayList();
        
	    DocumentIndex docIndex = index.getDocumentIndex();
		
		IExpertIterator it = collection.expertIterator();
		while (it.next()) {
			int expertId;
			// Ids are assigned in first-seen order: the names A, B, A give the ids 0, 1, 0.
			if (nameToId.containsKey(it.getExpertName())) {
				expertId = nameToId.get(it.getExpertName());
			}
			else {
				expertId = experts.size();
				experts.add(it.getExpertName());
				nameToId.put(it.getExpertName(), expertId);
			}
			
			int docId = docIndex.getDocumentId(it.getDocumentName());
			// A document/expert pair seen twice adds the expert id twice to that document's list. A
			// document the index does not hold (id -1) is passed over.
			if (docId >= 0) docExpertIds[docId].add(expertId);
		}		
	}
	
	/**
	 * Reads the three objects in the same order saveCache writes them. Any exception, including a
	 * missing file, is logged and yields false, and indexId is set in either case.
	 */
	@SuppressWarnings("unchecked")
	public boolean restoreCache(String indexId) {
	    this.indexId = indexId;
	    
        Configuration config = ConfigurationManager.getCurrentConfiguration();
        ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);

        File cacheFile = new File(getCacheFileName(indexId));
        try (FileInputStream fileIn = new FileInputStream(cacheFile);
                ObjectInputStream in = new ObjectInputStream(fileIn)) {
            experts = (List<String>)in.readObject();
            nameToId = (TObjectIntHashMap<String>)in.readObject();
            docExpertIds = (TIntArrayList[])in.readObject();
            return true;
        }
        catch (Exception e) {
            logger.error("Exception while reading from cache file "+cacheFile.getName()+": "+e);
            return false;
        }
	}

    /**
     * Writes under the indexId set by readExperts or restoreCache. I/O errors are only logged.
     */
    public void saveCache() {
        File cacheFile = new File(getCacheFileName(indexId));
        try (FileOutputStream fileOut = new FileOutputStream(cacheFile);
                ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(experts);
            out.writeObject(nameToId);
            out.writeObject(docExpertIds);
        }
        catch (IOException e) {
            logger.error("Exception while writing to cache file "+cacheFile.getName()+": "+e);
        }
    }
    
    private String getCacheFileName(String indexId) {
        Configuration config = ConfigurationManager.getCurrentConfiguration();
        ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);
        // Example: with cache_dir "/c" and index "docs_EN", the file is
        // "/c/terrier_eds_docs_EN.bin".
        return config.getString("cache_dir")+"/terrier_eds_"+indexId+".bin";        
    }	

	
	public int getNumberOfExperts() {
		return experts.size();
	}
	
	/**
	 * Returns the stored list itself, and docId must lie within the index's document range.
	 */
	public TIntArrayList getDocExpertIds(int docId) {
		return docExpertIds[docId];
	}
	
	public String getExpertName(int expertId) {
		return experts.get(expertId);
	}
	
	/**
	 * Returns -1 for an unknown expert.
	 */
	public int getExpertId(String expertName) {
		return nameToId.containsKey(expertName) ? nameToId.get(expertName) : -1;
	}


}
