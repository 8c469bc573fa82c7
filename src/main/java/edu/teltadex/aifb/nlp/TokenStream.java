package edu.teltadex.aifb.nlp;

import edu.teltadex.aifb.api.nlp.ITokenStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Token stream over a list of tokens with their languages.
 */
public class TokenStream implements ITokenStream {

	private List<String> m_tokens = new ArrayList<String>();
	private List<Language> m_languages = new ArrayList<Language>();
	private int m_position = -1;

	public void add(String token, Language language) {
		m_tokens.add(token);
		m_languages.add(language);
	}

	/**
	 * Appends the remaining tokens of the given stream.
	 */
	public void addAll(ITokenStream tokenStream) {
		while (tokenStream.next()) {
			add(tokenStream.getToken(), tokenStream.getLanguage());
		}
	}

	public boolean next() {
		m_position++;
		return m_position < m_tokens.size();
	}

	public String getToken() {
		return m_tokens.get(m_position);
	}

	public Language getLanguage() {
		return m_languages.get(m_position);
	}
}
