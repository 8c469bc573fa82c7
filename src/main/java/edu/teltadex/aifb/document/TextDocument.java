/*
 * Stores each field's text and language in two maps filled together by setText, so both always
 * hold the same keys in the same order. Token getters choose a list of fields and pass it to one
 * private tokenizer, which walks each text character by character.
 */
package edu.teltadex.aifb.document;

import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.api.nlp.ITokenStream;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.nlp.TokenStream;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Document of text fields. Tokens are the words of the text, split at every character that is
 * neither a letter nor a digit, each with the language of its field.
 */
public class TextDocument implements IDocument {

	private String m_name;
	private Map<String, String> m_texts = new LinkedHashMap<String, String>();
	private Map<String, Language> m_languages = new LinkedHashMap<String, Language>();

	public TextDocument(String name) {
		m_name = name;
	}

	/**
	 * Setting a field again replaces its text and language but keeps its position.
	 */
	public void setText(String field, Language language, String text) {
		m_texts.put(field, text);
		m_languages.put(field, language);
	}

	public String getName() {
		return m_name;
	}

	public Set<String> getFields() {
		// Returns the map's key view, so fields set later show in it.
		return m_texts.keySet();
	}

	public Set<String> getFields(Language language) {
		Set<String> fields = new LinkedHashSet<String>();
		for (String field : m_texts.keySet()) {
			// Compares languages by reference.
			if (m_languages.get(field) == language) {
				fields.add(field);
			}
		}
		return fields;
	}

	public String getText(String field) {
		return m_texts.get(field);
	}

	public Language getLanguage(String field) {
		return m_languages.get(field);
	}

	public ITokenStream getTokens() {
		return getTokens(m_texts.keySet());
	}

	public ITokenStream getTokens(Language language) {
		return getTokens(getFields(language));
	}

	/**
	 * A named field that was never set is skipped and adds no tokens.
	 */
	public ITokenStream getTokens(String... fields) {
		return getTokens(Arrays.asList(fields));
	}

	private ITokenStream getTokens(Iterable<String> fields) {
		TokenStream tokens = new TokenStream();
		for (String field : fields) {
			String text = m_texts.get(field);
			if (text == null) {
				continue;
			}
			// -1 means the scan is not inside a word; otherwise it holds the index where the
			// current word began.
			int start = -1;
			// Runs one step past the end, where wordChar is false, so a word that ends the text is
			// still emitted; "e-mail 2x" gives "e", "mail", "2x".
			for (int i = 0; i <= text.length(); i++) {
				boolean wordChar = i < text.length() && Character.isLetterOrDigit(text.charAt(i));
				if (wordChar && start < 0) {
					start = i;
				} else if (!wordChar && start >= 0) {
					tokens.add(text.substring(start, i), m_languages.get(field));
					start = -1;
				}
			}
		}
		return tokens;
	}
}
