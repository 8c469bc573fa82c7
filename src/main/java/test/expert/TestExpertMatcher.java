/*
 * Runs expert matching end to end on a tiny German corpus: three documents are assigned to two
 * experts, indexed with Terrier, and wrapped in an expert index that scores experts through their
 * documents. Two queries are matched, and the scores of the second are printed with expert names.
 * Order matters: the index must be built and read before the expert document set reads experts
 * from it, and the term estimate model gets both the index and the expert index before it is
 * registered for German.
 */
package test.expert;

import edu.teltadex.aifb.api.expert.IExpertIndex;
import edu.teltadex.aifb.api.expert.IExpertIndexContainer;
import edu.teltadex.aifb.api.expert.IExpertTermEstimateModel;
import edu.teltadex.aifb.document.ExpertDocumentListCollection;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.expert.ExpertIndexContainer;
import edu.teltadex.aifb.expert.ExpertMatching;
import edu.teltadex.aifb.expert.ExpertMaximumLikelihoodTermEstimateModel;
import edu.teltadex.aifb.expert.UniformDocumentExpertModel;
import edu.teltadex.aifb.ir.terrier.TerrierExpertDocumentSet;
import edu.teltadex.aifb.ir.terrier.TerrierExpertIndex;
import edu.teltadex.aifb.ir.terrier.MTTerrierIndexFactory;
import edu.teltadex.aifb.ir.terrier.model.RtfModel;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.nlp.MultiLingualAnalyzer;
import edu.teltadex.aifb.tools.ConfigurationManager;

import org.apache.commons.configuration.Configuration;

import uk.ac.gla.terrier.matching.ResultSet;
import uk.ac.gla.terrier.structures.Index;

/**
 * Test case for {@link edu.teltadex.aifb.expert.ExpertMatching}.
 */
public class TestExpertMatcher {

  public static void main(String args[]) throws Exception {
    Configuration config = ConfigurationManager.parseArgs(args);

    /*
     * create corpus analyser
     */
    MultiLingualAnalyzer analyzer = new MultiLingualAnalyzer(config);

    /*
     * create expert document collection.
     */
    ExpertDocumentListCollection collection = new ExpertDocumentListCollection();

    TextDocument doc0 = new TextDocument("doc0");
    doc0.setText("text", Language.DE, "Meer Fische Salz Boote");
    // doc0 and doc2 both go to the expert "Fischer", so that expert gathers terms from two
    // documents while "Mechaniker" has one.
    collection.addDocument(doc0, "Fischer");

    TextDocument doc1 = new TextDocument("doc1");
    doc1.setText("text", Language.DE, "Auto Reifen");
    collection.addDocument(doc1, "Mechaniker");

    TextDocument doc2 = new TextDocument("doc2");
    doc2.setText("text", Language.DE, "Fische Teller So\u00dfe");
    collection.addDocument(doc2, "Fischer");

    /*
     * build collection data structures.
     */
    MTTerrierIndexFactory factory = new MTTerrierIndexFactory();
    // Builds the Terrier index named "test" from the collection with the multilingual analyzer;
    // readIndex then loads it by the same name.
    factory.buildIndex("test", analyzer, collection, true);
    Index index = factory.readIndex("test");
    TerrierExpertDocumentSet expertDocSet = new TerrierExpertDocumentSet();
    // Reads the expert-to-document assignments of the collection against the index just read, and
    // saveCache is called right after.
    expertDocSet.readExperts(collection, index);
    expertDocSet.saveCache();

    /*
     * build index
     */
    IExpertIndexContainer expertIndexContainer = new ExpertIndexContainer();
    // Combines the Terrier index with the RtfModel and UniformDocumentExpertModel classes,
    // restricted to German.
    IExpertIndex expertIndex = new TerrierExpertIndex(index, RtfModel.class,
        UniformDocumentExpertModel.class, Language.DE);
    expertIndexContainer.addIndex(expertIndex, 1.0d);

    ExpertMatching matching = new ExpertMatching(expertIndexContainer, analyzer);
    IExpertTermEstimateModel termEstimateModel = new ExpertMaximumLikelihoodTermEstimateModel();
    termEstimateModel.setIndex(index);
    termEstimateModel.setExpertIndex(expertIndex);
    matching.setTermEstimateModel(Language.DE, termEstimateModel);

    /*
     * match
     */
    TextDocument queryDoc = new TextDocument("query");
    queryDoc.setText("query", Language.DE, "auto");
    matching.match(queryDoc);
    ResultSet rs = matching.getResultSet();

    queryDoc.setText("query", Language.DE, "fische salz");
    matching.match(queryDoc);
    rs = matching.getResultSet();

    // Scores and docids are parallel arrays; each docid is resolved to an expert name through the
    // container.
    for (int i = 0; i < rs.getResultSize(); i++) {
      System.out.println(rs.getScores()[i] + ": "
          + expertIndexContainer.getExpertName(rs.getDocids()[i]));
    }
  }
}
