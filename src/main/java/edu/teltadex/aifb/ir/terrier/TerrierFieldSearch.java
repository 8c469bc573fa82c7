package edu.teltadex.aifb.ir.terrier;

import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.api.nlp.ITokenStream;
import edu.teltadex.aifb.nlp.Language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import uk.ac.gla.terrier.matching.Model;
import uk.ac.gla.terrier.matching.tsms.FieldScoreModifier;
import uk.ac.gla.terrier.querying.parser.FieldQuery;
import uk.ac.gla.terrier.querying.parser.MultiTermQuery;
import uk.ac.gla.terrier.structures.Index;

/** Variation of the standard TerrierSearch which adds a field-based score modifier
 * to the matching.
 * @see edu.teltadex.aifb.ir.terrier.TerrierSearch
 */
public class TerrierFieldSearch extends TerrierSearch {
    /** Initialize the matching with the given index and model, 
     * as well as the field-based score modifier. */
    @Override
    public void setIndex(Index index, Model model) {
        super.setIndex(index, model);
        // Added after the superclass call, to the matching it configures, so every search through
        // this class applies field-based scoring.
        m_matching.addTermScoreModifier(new FieldScoreModifier());
    }

    /** Internal method to create a structured query from the document,
     * using the tokens in the given fields. */
    protected int match(IDocument topic, Collection<String> fields) {
        // Builds one FieldQuery per field, each wrapping that field's tokens, so terms are matched
        // within their own field.
        MultiTermQuery query = new MultiTermQuery();

        for (String field : fields) {
            ITokenStream ts = topic.getTokens(field);
            // The analyzer, when set, runs separately on each field's tokens.
            if (m_analyzer != null) {
                ts = m_analyzer.getAnalyzedTokenStream(ts);
            }

            MultiTermQuery subQuery = new MultiTermQuery();
            while (ts.next()) {
                subQuery.add(ts.getToken());
            }
        
            // A field with no tokens still adds an empty sub-query.
            query.add(new FieldQuery(subQuery, field));
        }
         
        return match(query);
    }

    /** Search using all fields. 
     * @see edu.teltadex.aifb.ir.terrier.TerrierSearch#match(IDocument)
     */
    public int match(IDocument topic) {
        return match(topic, topic.getFields());
    }
    
    /** Search using all fields and the given language. 
     * @see edu.teltadex.aifb.ir.terrier.TerrierSearch#match(IDocument, Language)
     */
    public int match(IDocument topic, Language lang) {
        return match(topic, topic.getFields(lang));
    }

    /** Search using the given field names.
     * @see edu.teltadex.aifb.ir.terrier.TerrierSearch#match(IDocument, String...)
     */
    public int match(IDocument topic, String... fields) {
        // Copies the varargs into a list. Passing no fields yields an empty query.
        List<String> fieldList = new ArrayList<String>();
        for (String field: fields)
         fieldList.add(field);
        return match(topic, fieldList);
    }
}
