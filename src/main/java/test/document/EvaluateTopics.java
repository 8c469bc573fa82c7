/*
 * Counts how often each language occurs across the fields of all documents in an XML topic
 * collection, and prints one tally per language. The english collection directory from the
 * arguments is overridden with a fixed path before the collection is opened. Counting uses two
 * parallel lists: supLang records which languages were seen, and one local Languages object per
 * language holds the tally, which starts at 1 on first sight.
 */
package test.document;

import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.document.xml.XMLFileCollection;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class EvaluateTopics {

	public static void main(String[] args) throws Exception
	{
		Logger.getRootLogger().setLevel(Level.DEBUG);

		Configuration config = ConfigurationManager.parseArgs(args);
		config.setProperty("collection.english.xml_dir", "I:\\JAVA-Auslagerung\\Topics\\English\\relevant_docs_bl");

		XMLFileCollection topics = new XMLFileCollection(config, "english");
		ICollectionIterator it = topics.iterator();
		class Languages
		{
			private Language language;
			private int counts;
			public Languages(Language lang)
			{
				language = lang;
				counts = 1;
			}
			public void addCount()
			{
				counts++;
			}
			public Language getLanguage()
			{
				return language;
			}
			public String toString()
			{
				return "Sprache: " + language + "\nVorkommen: " + counts + "\n";
			}
		}
		List<Languages> supportedLanguages = new ArrayList<Languages>();
		List<Language> supLang = new ArrayList<Language>();
		while (it.next()) {
			IDocument doc = it.getDocument();
			Set<String> fields = doc.getFields();
			Iterator<String> iter = fields.iterator();
			while(iter.hasNext())
			{
				// The count is per field, not per document, so a document with two English fields
				// adds two.
				Language currentLanguage = doc.getLanguage(iter.next());
				if (!(supLang.contains(currentLanguage)))
				{
					supLang.add(currentLanguage);
					supportedLanguages.add(new Languages(currentLanguage));
				}
				else
				{
					// Each repeat sighting scans the whole list; since each language is added only
					// once, exactly one entry matches and is incremented.
					for (Languages list_lang : supportedLanguages)
					{
						if(list_lang.getLanguage().equals(currentLanguage))
							list_lang.addCount();
					}
				}
			}
		}
		for (Languages langs : supportedLanguages)
		{
			System.out.println(langs);
		}
	}
}
