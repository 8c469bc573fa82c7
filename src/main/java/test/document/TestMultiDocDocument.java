/*
 * Builds two small text documents with fields in several languages, combines them into one
 * MultiDocDocument and prints its token stream three ways: all tokens, only English tokens, and
 * only tokens from the body and desc fields. Each token is printed as language:token on one line
 * per stream.
 */
package test.document;

import edu.teltadex.aifb.api.nlp.ITokenStream;
import edu.teltadex.aifb.document.MultiDocDocument;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.nlp.Language;

public class TestMultiDocDocument {

  public static void main(String args[]) {
    TextDocument doc0 = new TextDocument("doc0");
    doc0.setText("title", Language.EN, "Title of doc0.");
    // The German body mixes digits, brackets, quotes and a URL-like string, which exercises how
    // the tokenizer treats punctuation.
    doc0.setText("body", Language.DE, "2009-17 (too)l[15.];. \"ho.43la h\")http://org?index=bla");

    TextDocument doc1 = new TextDocument("doc1");
    doc1.setText("title", Language.EN, "Next Title of doc1.");
    doc1.setText("body", Language.FR, "Le body est ecrit en Francais.");
    doc1.setText("desc", Language.EN, "Debug document.");

    MultiDocDocument mdd = new MultiDocDocument("mdd");
    mdd.addDocument(doc0);
    mdd.addDocument(doc1);

    printTokenStream(mdd.getTokens());
    printTokenStream(mdd.getTokens(Language.EN));
    printTokenStream(mdd.getTokens("body", "desc"));
  }

  static void printTokenStream(ITokenStream ts) {
    while (ts.next()) {
      System.out.print(ts.getLanguage() + ":" + ts.getToken() + " ");
    }
    System.out.println();
  }
}
