/*
 * Translates each document of a collection into the configured target languages and writes it
 * through an XML collection writer, skipping documents already written. Each non-empty field is
 * copied unchanged, followed by one translated field for each target language that differs from
 * the field's own.
 */
package edu.teltadex.aifb.nlp.translation;

import edu.teltadex.aifb.api.document.ICollection;
import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.document.xml.XMLFileCollectionWriter;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.util.List;

import org.apache.log4j.Logger;

public class CollectionTranslater {
	static Logger logger = Logger.getLogger(CollectionTranslater.class);

	List<Language> languages;
	AjaxTranslate ajaxTranslate;
	
	public CollectionTranslater(List<Language> languages) {
		this.languages = languages;
		ajaxTranslate = new AjaxTranslate(ConfigurationManager.getCurrentConfiguration());
	}

	public void translate(ICollection collection, String targetId) throws Exception {
		XMLFileCollectionWriter writer = new XMLFileCollectionWriter(ConfigurationManager.getCurrentConfiguration(), targetId);

		ICollectionIterator collectionIt = collection.iterator();
		while(collectionIt.next()) {
			IDocument doc = collectionIt.getDocument();
			logger.info("Processing document " + doc.getName());
			
			// Lets an interrupted run resume: a document whose XML file already exists is not
			// translated again.
			if (writer.exists(doc)) {
				logger.info("Skipping document " + doc.getName() + ", XML file exists already.");
				continue;
			}
			
			TextDocument newDoc = new TextDocument(doc.getName());
			
			for(String field: doc.getFields()) {
				String text = doc.getText(field);
				Language language = doc.getLanguage(field);
				// Null and empty fields are left out of the output entirely, not copied.
				if (text == null || text.length() == 0) continue;
				
				newDoc.setText(field, language, text);
				
				for(Language targetLanguage: languages) {
					if (targetLanguage != language) {
						// Unlike translateDoc, a failure here is not caught, so it ends the whole
						// run and later documents are never processed.
						String newText = ajaxTranslate.translate(text, language, targetLanguage);
						// The name joins field, target and source with each Language's string
						// form, so field title from language A into B becomes title@B_from_A.
						newDoc.setText(field + "@" + targetLanguage + "_from_" + language, targetLanguage, newText);
					}
				}
			}
			writer.addDocument(newDoc);
		}
	}
	
}
