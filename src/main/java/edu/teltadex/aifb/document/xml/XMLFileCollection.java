/*
 * Lists the .xml files of the configured folder afresh on each iterator() call, sorts them, and
 * hands them to an iterator that parses one per step.
 */
package edu.teltadex.aifb.document.xml;

import edu.teltadex.aifb.api.document.ICollection;
import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import org.apache.commons.configuration.Configuration;

/**
 * The documents that {@link XMLFileCollectionWriter} wrote to the folder of the property
 * collection.&lt;name&gt;.xml_dir, in file-name order.
 */
public class XMLFileCollection implements ICollection {

	private File m_dir;

	public XMLFileCollection(Configuration config, String name) {
		String key = "collection." + name + ".xml_dir";
		ConfigurationManager.checkProperties(config, new String[] { key });
		m_dir = new File(config.getString(key));
	}

	public ICollectionIterator iterator() {
		// The suffix match is case-sensitive, so a file ending in ".XML" is left out.
		File[] files = m_dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".xml");
			}
		});
		// listFiles returns null when the path is not a folder or cannot be read.
		if (files == null) {
			throw new IllegalArgumentException("Not a folder: " + m_dir.getAbsolutePath());
		}
		// File sorts by its path string, so the order is that of the file names.
		Arrays.sort(files);
		return new XMLFileCollectionIterator(files);
	}
}
