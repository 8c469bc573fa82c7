package edu.teltadex.aifb.api.nlp;

/**
 * Turns a token stream into the stream of analyzed tokens, keeping each token's language.
 */
public interface ITokenAnalyzer {

	public ITokenStream getAnalyzedTokenStream(ITokenStream tokenStream);
}
