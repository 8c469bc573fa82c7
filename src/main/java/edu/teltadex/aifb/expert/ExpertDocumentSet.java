/*
 * Keeps a map from each expert name to the set of document names linked to it, filled one pair at
 * a time or from a collection's expert iterator. It can serialize that map to a cache file for a
 * given index id and read it back, with the path built from the "cache_dir" property of the
 * current configuration. The inner iterator walks the same map, giving one expert-document pair
 * per call to next.
 */
package edu.teltadex.aifb.expert;

import edu.teltadex.aifb.api.expert.IExpertDocumentCollection;
import edu.teltadex.aifb.api.expert.IExpertDocumentSet;
import edu.teltadex.aifb.api.expert.IExpertIterator;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * Implements the {@link IExpertDocumentSet} Interface
 * 
 * @see IExpertDocumentSet
 */
public class ExpertDocumentSet implements IExpertDocumentSet
{

	/**
	 * List of required properties to operate
	 */
	static final String[] REQUIRED_PROPERTIES = { "cache_dir" };

	// Logger
	static Logger logger = Logger.getLogger(ExpertDocumentSet.class);

	// Stores the experts and their documents
	Map<String, Set<String>> expertsToDocuments = new HashMap<String, Set<String>>();

	@Override
	public IExpertIterator iterator()
	{
		return new ExpertDocumentSetIterator();
	}

	@Override
	public void readExperts(IExpertDocumentCollection collection)
	{
		IExpertIterator it = collection.expertIterator();
		while (it.next())
		{
			addExpert(it.getExpertName(), it.getDocumentName());
		}
	}

	@Override
	public void addExpert(String expertName, String docName)
	{
		// The set is created the first time an expert is seen, so a repeated expert-document pair
		// is stored only once.
		if (!expertsToDocuments.containsKey(expertName))
			expertsToDocuments.put(expertName, new HashSet<String>());
		expertsToDocuments.get(expertName).add(docName);
	}

	@Override
	public int getNumberOfExperts()
	{
		// Counts distinct experts, not expert-document pairs.
		return expertsToDocuments.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean restoreCache(String indexId)
	{
		Configuration config = ConfigurationManager.getCurrentConfiguration();
		ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);
		File cacheFile = new File(getCacheFileName(indexId));
		try (FileInputStream fileIn = new FileInputStream(cacheFile);
				ObjectInputStream in = new ObjectInputStream(fileIn))
		{
			// Replaces the whole map; if reading fails, the current map is kept and false is
			// returned.
			expertsToDocuments = (Map<String, Set<String>>) in.readObject();
			return true;
		}
		catch (Exception e)
		{
			logger.error("Exception while reading from cache file "
					+ cacheFile.getName() + ": " + e);
		}
		return false;
	}

	@Override
	public void saveCache(String indexId)
	{
		File cacheFile = new File(getCacheFileName(indexId));
		try (FileOutputStream fileOut = new FileOutputStream(cacheFile);
				ObjectOutputStream out = new ObjectOutputStream(fileOut))
		{
			out.writeObject(expertsToDocuments);
		}
		catch (IOException e)
		{
			logger.error("Exception while writing to cache file "
					+ cacheFile.getName() + ": " + e);
		}
	}

	/**
	 * Private helper to find the right file.
	 */
	private String getCacheFileName(String indexId)
	{
		Configuration config = ConfigurationManager.getCurrentConfiguration();
		ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);
		// For example, cache_dir "/tmp" and indexId "main" give "/tmp/expertdocumentset_main.bin".
		return config.getString("cache_dir") + "/expertdocumentset_" + indexId
				+ ".bin";
	}

	class ExpertDocumentSetIterator implements IExpertIterator
	{

		Iterator<String> expertIt;
		Iterator<String> docIt;
		String currentExpert;
		String currentDoc;

		/**
		 * Constructor.
		 */
		public ExpertDocumentSetIterator()
		{
			expertIt = expertsToDocuments.keySet().iterator();

		}

		@Override
		public String getDocumentName()
		{
			return currentDoc;
		}

		@Override
		public String getExpertName()
		{
			return currentExpert;
		}

		@Override
		public boolean next()
		{
			// Cleared so the loop runs at least once, and so getDocumentName returns null once the
			// pairs are used up.
			currentDoc = null;
			// Moves on to the next expert whenever its documents are used up. With {a:{d1},
			// b:{d2}}, the first call yields (a, d1), the second switches to b and yields (b, d2),
			// and the third returns false.
			while (currentDoc == null)
			{
				if (docIt == null || !docIt.hasNext())
				{
					if (expertIt.hasNext())
					{
						currentExpert = expertIt.next();
						docIt = expertsToDocuments.get(currentExpert)
								.iterator();
					}
					else
						return false;
				}
				else
				{
					currentDoc = docIt.next();
				}
			}
			return true;
		}
	}
}
