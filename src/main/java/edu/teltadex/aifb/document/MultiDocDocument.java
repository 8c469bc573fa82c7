/*
 * Merges its parts at read time rather than copying them: each getter walks the parts in the order
 * they were added and combines their answers, so a change to a part shows in later calls. Field
 * sets are unioned, texts are joined, the language comes from the first part that has one, and
 * token streams are concatenated.
 */
package edu.teltadex.aifb.document;

import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.api.nlp.ITokenStream;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.nlp.TokenStream;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Document made of several documents. Its fields are those of all its documents; the text of a
 * field joins the texts of the documents that have it, and its language is that of the first.
 */
public class MultiDocDocument implements IDocument {

	private String m_name;
	private List<IDocument> m_documents = new ArrayList<IDocument>();

	public MultiDocDocument(String name) {
		m_name = name;
	}

	public void addDocument(IDocument document) {
		m_documents.add(document);
	}

	public String getName() {
		return m_name;
	}

	/**
	 * The LinkedHashSet keeps a field shared by several parts once, at the place of its first
	 * appearance.
	 */
	public Set<String> getFields() {
		Set<String> fields = new LinkedHashSet<String>();
		for (IDocument document : m_documents) {
			fields.addAll(document.getFields());
		}
		return fields;
	}

	public Set<String> getFields(Language language) {
		Set<String> fields = new LinkedHashSet<String>();
		for (IDocument document : m_documents) {
			fields.addAll(document.getFields(language));
		}
		return fields;
	}

	public String getText(String field) {
		// Stays null until some part has the field, so a field no part has yields null rather than
		// an empty string.
		StringBuilder text = null;
		for (IDocument document : m_documents) {
			if (document.getText(field) != null) {
				// Puts one space between the texts of successive parts: "a b" then "c" gives "a b
				// c".
				text = text == null ? new StringBuilder() : text.append(" ");
				text.append(document.getText(field));
			}
		}
		return text == null ? null : text.toString();
	}

	public Language getLanguage(String field) {
		for (IDocument document : m_documents) {
			// The first part with a language for the field wins, even if a later part holds the
			// field in another language.
			if (document.getLanguage(field) != null) {
				return document.getLanguage(field);
			}
		}
		return null;
	}

	public ITokenStream getTokens() {
		TokenStream tokens = new TokenStream();
		for (IDocument document : m_documents) {
			tokens.addAll(document.getTokens());
		}
		return tokens;
	}

	public ITokenStream getTokens(Language language) {
		TokenStream tokens = new TokenStream();
		for (IDocument document : m_documents) {
			tokens.addAll(document.getTokens(language));
		}
		return tokens;
	}

	public ITokenStream getTokens(String... fields) {
		TokenStream tokens = new TokenStream();
		for (IDocument document : m_documents) {
			// Each part is asked for all the named fields; the tokens come out part by part, not
			// field by field.
			tokens.addAll(document.getTokens(fields));
		}
		return tokens;
	}
}
