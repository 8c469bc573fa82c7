package edu.teltadex.aifb.ir.terrier;

import edu.teltadex.aifb.api.document.ICollection;
import edu.teltadex.aifb.api.document.ICollectionIterator;
import edu.teltadex.aifb.api.document.IDocument;
import edu.teltadex.aifb.api.nlp.ITokenAnalyzer;
import edu.teltadex.aifb.document.TextDocument;
import edu.teltadex.aifb.nlp.Language;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

import uk.ac.gla.terrier.indexing.Collection;

/**
 * Reads the collection once, in a thread of its own, and hands each document to the Terrier
 * collection of every language, which indexing threads read at the same time. The queues are
 * unbounded, so a language whose index is not built never holds up the others.
 */
public class MLCollectionWrapperContainer {

	static Logger logger = Logger.getLogger(MLCollectionWrapperContainer.class);

	/** Marks the end of the collection in each queue. */
	static final IDocument END = new TextDocument("");

	private Map<Language, Collection> m_collections = new HashMap<Language, Collection>();
	private Thread m_producer;

	public MLCollectionWrapperContainer(final ICollection collection, List<Language> languages, ITokenAnalyzer analyzer) {
		final Map<Language, BlockingQueue<IDocument>> queues = new HashMap<Language, BlockingQueue<IDocument>>();
		for (Language language : languages) {
			final BlockingQueue<IDocument> queue = new LinkedBlockingQueue<IDocument>();
			queues.put(language, queue);
			m_collections.put(language, new CollectionWrapper(new ICollection() {
				public ICollectionIterator iterator() {
					return new QueueIterator(queue);
				}
			}, analyzer, language));
		}
		m_producer = new Thread("Collection-producer") {
			public void run() {
				try {
					ICollectionIterator it = collection.iterator();
					while (!isInterrupted() && it.next()) {
						for (BlockingQueue<IDocument> queue : queues.values()) {
							queue.add(it.getDocument());
						}
					}
				} finally {
					for (BlockingQueue<IDocument> queue : queues.values()) {
						queue.add(END);
					}
				}
			}
		};
		m_producer.setDaemon(true);
		m_producer.start();
	}

	public Collection getCollection(Language language) {
		return m_collections.get(language);
	}

	public void stopProduction() {
		m_producer.interrupt();
	}

	static class QueueIterator implements ICollectionIterator {
		private BlockingQueue<IDocument> m_queue;
		private IDocument m_document;

		QueueIterator(BlockingQueue<IDocument> queue) {
			m_queue = queue;
		}

		public boolean next() {
			if (m_document == END) {
				return false;
			}
			try {
				m_document = m_queue.take();
			} catch (InterruptedException e) {
				logger.error("Interrupted while waiting for a document: " + e);
				m_document = END;
			}
			return m_document != END;
		}

		public IDocument getDocument() {
			return m_document;
		}
	}
}
