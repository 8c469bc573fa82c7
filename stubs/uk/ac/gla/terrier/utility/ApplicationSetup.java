/*
 * Stand-in for the Terrier search engine, which no package registry serves: only the members this
 * project calls, doing real indexing and matching in a plain way of its own.
 */
package uk.ac.gla.terrier.utility;

import java.io.File;

/**
 * Settings of the index.
 */
public class ApplicationSetup {

	/**
	 * Folder the indexers write to: the folder "index" under the system property terrier.home, by
	 * default under the working directory. A relative index path given to Index resolves against
	 * the folder that holds this one, so "index" names it.
	 */
	public static String TERRIER_INDEX_PATH = new File(System.getProperty("terrier.home", System.getProperty("user.dir")), "index").getAbsolutePath();
}
