/*
 * Maps topic names to their match lists in a TreeMap, so iteration, as used when writing result
 * files, visits topics in lexicographic order of their names.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.ITopicMatches;

import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * 
 * Wrapper class for the trec results of several topics, ordered by topic name.
 * 
 */
public class TopicMatches implements ITopicMatches {

	static Logger logger = Logger.getLogger(TopicMatches.class);
	
	private SortedMap<String,List<IMatch>> m_topicResults;
	
	public TopicMatches() {
		m_topicResults = new TreeMap<String,List<IMatch>>();
	}

	/**
	 * Returns null for a topic that was never added.
	 */
	public List<IMatch> getMatches(String topic) {
		return m_topicResults.get(topic);
	}

	/**
	 * Replaces any list already stored for the topic.
	 */
	public void addMatches(String topic, List<IMatch> matches) {
		m_topicResults.put(topic,matches);
	}
	
	public Iterator<String> iterator() {
		return m_topicResults.keySet().iterator();
	}

}
