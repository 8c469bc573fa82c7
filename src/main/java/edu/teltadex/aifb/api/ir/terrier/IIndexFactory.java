/*
 * Declares how a collection is built into an index under an id and opened again: from chosen
 * fields, from one language's fields with an optional single-pass build, or from a list of
 * languages at once. Each build takes an overwrite flag for an index already stored under the id.
 */
package edu.teltadex.aifb.api.ir.terrier;

import edu.teltadex.aifb.api.document.ICollection;
import edu.teltadex.aifb.api.nlp.ITokenAnalyzer;
import edu.teltadex.aifb.nlp.Language;

import java.util.List;

import uk.ac.gla.terrier.structures.Index;

/**
 * Builds indexes of a collection, of all or some fields or of one language, and opens them.
 */
public interface IIndexFactory {

	public void buildIndex(String indexId, ITokenAnalyzer tokenAnalyzer, ICollection collection, boolean overwrite, String... fields);

	public void buildIndex(String indexId, Language lang, ITokenAnalyzer tokenAnalyzer, ICollection collection, boolean overwrite, String... fields);

	public void buildIndexSinglePass(String indexId, Language lang, ITokenAnalyzer tokenAnalyzer, ICollection collection, boolean overwrite, String... fields);

	/**
	 * Takes the single-pass choice as a flag, where buildIndexSinglePass fixes it by its name.
	 */
	public void buildIndex(String indexId, Language lang, ITokenAnalyzer tokenAnalyzer, ICollection collection, boolean overwrite, boolean singlePass, String... fields);

	public void buildIndex(String indexId, List<Language> languages, ITokenAnalyzer tokenAnalyzer, ICollection collection, boolean overwrite);

	public Index readIndex(String indexId);

	/**
	 * Opens the index that a one-language build stored under the id for that language.
	 */
	public Index readIndex(String indexId, Language lang);
}
