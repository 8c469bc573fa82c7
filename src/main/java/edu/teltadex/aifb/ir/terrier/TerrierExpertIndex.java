/*
 * Wraps a Terrier index for expert search, holding a matching engine set to a retrieval model, a
 * document-expert model and the expert/document set restored from the cache for the index prefix.
 * The constructor creates both models reflectively and fails if that cache cannot be read. match
 * runs a single-term query through the shared matching object. getDocumentExpertIterator walks one
 * document's expert ids and asks the document-expert model for each probability.
 */
package edu.teltadex.aifb.ir.terrier;

import edu.teltadex.aifb.api.expert.IDocumentExpertIterator;
import edu.teltadex.aifb.api.expert.IExpertDocumentSet;
import edu.teltadex.aifb.api.ir.terrier.ITerrierDocumentExpertModel;
import edu.teltadex.aifb.api.ir.terrier.ITerrierExpertIndex;
import edu.teltadex.aifb.nlp.Language;

import gnu.trove.TIntArrayList;

import org.apache.log4j.Logger;

import uk.ac.gla.terrier.matching.Matching;
import uk.ac.gla.terrier.matching.MatchingQueryTerms;
import uk.ac.gla.terrier.matching.Model;
import uk.ac.gla.terrier.matching.ResultSet;
import uk.ac.gla.terrier.querying.parser.SingleTermQuery;
import uk.ac.gla.terrier.structures.DocumentIndex;
import uk.ac.gla.terrier.structures.Index;

public class TerrierExpertIndex implements ITerrierExpertIndex {
    static Logger logger = Logger.getLogger(TerrierExpertIndex.class);
    
    Index index;
    Model model;
    ITerrierDocumentExpertModel documentExpertModel;
    Language language;

    
    DocumentIndex docIndex;
    Matching matching;

    TerrierExpertDocumentSet expertDocumentSet;
    
    /**
     * Both model classes are instantiated through newInstance, so each needs an accessible
     * no-argument constructor. Any failure propagates as an exception.
     */
    public TerrierExpertIndex(Index index, Class<? extends Model> modelClass, Class<? extends ITerrierDocumentExpertModel> documentExpertModelClass, Language language) throws Exception {
        this.index = index;
        this.language = language;

        docIndex = index.getDocumentIndex();
        model = modelClass.newInstance();
        matching = new Matching(index);
        matching.setModel(model);
        
        expertDocumentSet = new TerrierExpertDocumentSet();
        // Restored before the document-expert model is initialized, so the set is already in place
        // when initialize receives this index. Without it there are no experts to match.
        if (!expertDocumentSet.restoreCache(index.getPrefix())) {
            throw new Exception("No expert cache for index " + index.getPrefix());
        }

        documentExpertModel = documentExpertModelClass.newInstance();
        documentExpertModel.initialize(this);
    }

    
    public IExpertDocumentSet getExpertDocumentSet() {
        return expertDocumentSet;
    }

    public String getId() {
        return index.getPrefix();
    }
    
    
    public int getDocId(String docName) {
        return docIndex.getDocumentId(docName);
    }
    
    /**
     * Parses the token as a one-term query into query terms. The Matching object is shared across
     * calls, so the result set is read straight after this call's match.
     */
    public ResultSet match(String token, Language language) {
        SingleTermQuery docsQuery = new SingleTermQuery(token);
        MatchingQueryTerms mqt = new MatchingQueryTerms();
        docsQuery.obtainQueryTerms(mqt);

        if (logger.isDebugEnabled()) logger.debug("Running terrier search, index="+index.getPrefix()+"," +
                " term="+token);
        matching.match("TerrierExpertIndex", mqt);
        return matching.getResultSet();
    }
    

    public String getDocName(int docId) {
        return docIndex.getDocumentNumber(docId);
    }
    
    
    /**
     * True only for the language given at construction.
     */
    public boolean isSupportedLanguage(Language l) {
        return l.equals(language);
    }

    
    
    public Index getIndex() {
        return index;
    }


    public ITerrierDocumentExpertModel getDocumentExpertModel() {
        return documentExpertModel;
    }


    public Model getModel() {
        return model;
    }


    /**
     * The iterator reads the stored id list for the document directly, with no copy made here.
     */
    public IDocumentExpertIterator getDocumentExpertIterator(int docId) {
        return new TerrierDocumentExpertIterator(docId, expertDocumentSet.getDocExpertIds(docId));
    }

    
    /**
     * The cursor starts before the first element, so next must return true before getExpertId or
     * getDocumentGivenExpertProb is called.
     */
    public class TerrierDocumentExpertIterator implements IDocumentExpertIterator {
        int docId;
        TIntArrayList docExpertIds;
        
        int index;
        
        public TerrierDocumentExpertIterator(int docId, TIntArrayList docExpertIds) {
            this.docId = docId;
            this.docExpertIds = docExpertIds;
            index = -1;
        }
        
        public double getDocumentGivenExpertProb() {
            return documentExpertModel.getDocumentGivenExpertProb(docId, docExpertIds.get(index));
        }

        public int getExpertId() {
            return docExpertIds.get(index);
        }
    
        /**
         * Example with ids [4, 7]: the first call moves to 0 and returns true, the second to 1 and
         * returns true, the third to 2 and returns false.
         */
        public boolean next() {
            index += 1;
            if (index < docExpertIds.size()) return true;
            else return false;
        }
    }
    
}
