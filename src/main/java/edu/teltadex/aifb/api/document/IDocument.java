package edu.teltadex.aifb.api.document;

import edu.teltadex.aifb.api.nlp.ITokenStream;
import edu.teltadex.aifb.nlp.Language;

import java.util.Set;

/**
 * A named document of text fields, each field in one language.
 */
public interface IDocument {

	public String getName();

	/**
	 * The field names in the order the fields were set.
	 */
	public Set<String> getFields();

	public Set<String> getFields(Language language);

	public String getText(String field);

	public Language getLanguage(String field);

	public ITokenStream getTokens();

	public ITokenStream getTokens(Language language);

	public ITokenStream getTokens(String... fields);
}
