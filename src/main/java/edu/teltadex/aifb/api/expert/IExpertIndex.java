package edu.teltadex.aifb.api.expert;

import edu.teltadex.aifb.nlp.Language;

import uk.ac.gla.terrier.matching.ResultSet;

/**
 * An index of documents with their experts.
 */
public interface IExpertIndex {

	public IExpertDocumentSet getExpertDocumentSet();

	/**
	 * The experts of a document, with their ids in {@link #getExpertDocumentSet()}.
	 */
	public IDocumentExpertIterator getDocumentExpertIterator(int docId);

	public boolean isSupportedLanguage(Language language);

	/**
	 * The documents holding the token, each scored with p(token|document).
	 */
	public ResultSet match(String token, Language language);
}
