package edu.teltadex.aifb.nlp;

import edu.teltadex.aifb.api.nlp.ITokenAnalyzer;
import edu.teltadex.aifb.api.nlp.ITokenStream;

import java.util.Locale;

import org.apache.commons.configuration.Configuration;

/**
 * Analyzer for tokens of any language: lower-cases each token and keeps its language.
 */
public class MultiLingualAnalyzer implements ITokenAnalyzer {

	public MultiLingualAnalyzer(Configuration config) {
	}

	public ITokenStream getAnalyzedTokenStream(ITokenStream tokenStream) {
		TokenStream analyzed = new TokenStream();
		while (tokenStream.next()) {
			analyzed.add(tokenStream.getToken().toLowerCase(Locale.ROOT), tokenStream.getLanguage());
		}
		return analyzed;
	}
}
