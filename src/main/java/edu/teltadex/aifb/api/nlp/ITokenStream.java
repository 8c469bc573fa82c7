package edu.teltadex.aifb.api.nlp;

import edu.teltadex.aifb.nlp.Language;

/**
 * A stream of tokens, each with its language. next() must be called before the first token.
 */
public interface ITokenStream {

	public boolean next();

	public String getToken();

	public Language getLanguage();
}
