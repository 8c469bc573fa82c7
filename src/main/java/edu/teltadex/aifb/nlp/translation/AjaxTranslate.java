/*
 * Translates text by running a JavaScript language API inside an embedded Rhino engine and reading
 * back what its scripts print. The constructor reads the script directory and calls init, which
 * builds a fresh engine whose print output goes into a shared byte buffer and loads the
 * environment scripts and the API. translate cuts text into blocks of just over 500 characters,
 * runs one translate call per block and joins the buffer contents, rebuilding the engine and
 * retrying on failure. translateDoc applies translate field by field.
 */
package edu.teltadex.aifb.nlp.translation;

import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.nlp.Language;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.tools.shell.Global;

public class AjaxTranslate {
    
    final static String[] REQUIRED_PROPERTIES = { "google.ajax.js_dir" };
    
    static Logger logger = Logger.getLogger(AjaxTranslate.class); 
    
    private String m_jsDir;
    
    /**
     * Engine state replaced together by init; m_context is entered on the calling thread and
     * reused by every translate call, while m_buffer is created once so each new Global prints
     * into the same buffer.
     */
    private ContextFactory m_contextFactory;
    private Global m_global;
    private Context m_context;
    private ByteArrayOutputStream m_buffer;

    public AjaxTranslate(Configuration config) {
        ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);
        
        m_jsDir = config.getString("google.ajax.js_dir");
        
        m_buffer = new ByteArrayOutputStream();

        init();
    }
    
    private void init() {
        logger.info("Initializing google ajax scripts");
        // The context an earlier init entered on this thread is left first.
        if (m_context != null) Context.exit();
        
        m_contextFactory = new ContextFactory();
        
        m_global = new Global();
        m_global.init(m_contextFactory);
        
        m_global.setOut(new PrintStream(m_buffer));
        m_context = m_contextFactory.enterContext();
        
        String loadJs = 
            "load('" + m_jsDir + "/env.js');" +
            "load('" + m_jsDir + "/ajax-environment.js');" +
            "load('https://www.google.com/jsapi');" + 
            "google.load('language', '1');";

        logger.debug("Compiling load script");
        Script script = m_context.compileString(loadJs, null, 1, null);
        logger.debug("Executing load script");
        script.exec(m_context, m_global);
    }
    
    public String translate(final String text, final Language sourceLang, final Language targetLang) throws Exception {
        logger.debug("Translating text: " + text);
        
        // Three attempts in all: each failure rebuilds the engine through init and decrements the
        // count, and the third failure falls through to the exception below.
        int cntTries = 3;
        while(cntTries > 0) {
            try {
                StringBuilder translationBuilder = new StringBuilder();
                
                // Splits on . ? ! ; or a blank line and drops the delimiters, so "Hi! How are
                // you?" gives "Hi" and " How are you".
                String[] sentences = text.split("[\\.\\?\\!\\;]|\n\\s*\n");
                List<String> blocks = new ArrayList<String>();
                
                // collect sentences into blocks of a little more than 500 characters
                String currentBlock = ""; 
                for (String sentence: sentences) {
                    // Each piece gets a period whatever delimiter it had, so the example becomes
                    // "Hi. How are you.". A block closes as soon as it passes 500 characters, so
                    // every block but the last is longer than 500.
                    currentBlock += sentence + ".";
                    if (currentBlock.length() > 500) {
                        blocks.add(currentBlock);
                        currentBlock = "";
                    }
                }
                if (currentBlock.length() > 0) {
                    blocks.add(currentBlock);
                }
                
                for(String block: blocks) {
                    block = block.replaceAll("[\r\n\"\']", " ");
                    
                    // The block goes in as a global variable, not spliced into the source; only
                    // the two labels are spliced in, and an unmapped language yields an empty
                    // label.
                    ScriptableObject.putProperty(m_global, "sourceText", block);
                    
                    String translateJs =
                        "google.language.translate(" +
                        "sourceText," +
                        "\"" + AjaxTranslateLanguageEnum.getLabel(sourceLang) + "\"," +
                        "\"" + AjaxTranslateLanguageEnum.getLabel(targetLang) + "\"," + 
                        "function(result) { print(result.translation); });";
                    
                    logger.debug("JS: " + translateJs);
                    
                    // Cleared per block so the buffer holds only this block's translation, which
                    // the callback prints and which is appended right after exec returns.
                    m_buffer.reset();
                    
                    logger.debug("Executing translation script");
                    Script script = m_context.compileString(translateJs, null, 1, null);
                    script.exec(m_context, m_global);
                    
                    translationBuilder.append(m_buffer);
                }
                
                String translation = translationBuilder.toString();
                
                translation = translation.replaceAll("&#39;", "'");
                
                logger.debug("Translated text: " + translation);
                
                return translation;
            } catch(Exception e) {
                logger.error(e);
                
                // init exits the old context and enters a new one, so the next attempt runs on a
                // fresh engine with an empty result builder.
                init();
                cntTries--;
                logger.info("Trying " + cntTries + " more time(s) to translate");
                continue;
            }
        }
        throw new Exception("Translation failed");
    }

    /**
     * Returns a new document under the same name holding only translated fields; fields of unknown
     * language are skipped, and a field still failing after all retries is logged and left out
     * instead of being thrown.
     */
    public IDocument translateDoc(final IDocument doc, final Language targetLang) {
        TextDocument newDoc = new TextDocument(doc.getName());
        for (String field: doc.getFields()) {
            if (doc.getLanguage(field) == Language.UNKNOWN) continue;
            try {
                String text = translate(doc.getText(field), doc.getLanguage(field), targetLang);
                newDoc.setText(field, targetLang, text);
            } catch(Exception e) {
                logger.error("Could not translate text for field " + field + ": " + e);
                continue;
            }
        }
        return newDoc;
    }

}
