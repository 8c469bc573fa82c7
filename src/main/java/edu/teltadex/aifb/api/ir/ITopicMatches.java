package edu.teltadex.aifb.api.ir;

import java.util.List;

/**
 * The match lists of several topics; iterates over the topic names.
 */
public interface ITopicMatches extends Iterable<String> {

	public List<IMatch> getMatches(String topic);

	public void addMatches(String topic, List<IMatch> matches);
}
