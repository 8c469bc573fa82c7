/*
 * Scores documents by feeding each one's normalized per-id scores as a sparse feature vector to a
 * libsvm model loaded from a file at construction. Callers add one match list per id, then
 * getCombinedMatches builds the vectors through the static buildDocToNodeList, predicts one score
 * per document and returns the scores sorted; reset empties the id map between topics.
 * SVMMatchCombinerLearner builds its training vectors with the same static method, so feature
 * indices line up between training and prediction. Per-id weights are ignored.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.IMatchCombiner;
import edu.teltadex.aifb.api.ir.IScoreNormalizer;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * SVM-based {@link IMatchCombiner}.
 */
public class SVMMatchCombiner implements IMatchCombiner  {
	static final String[] REQUIRED_PROPERTIES = {};
	
	Logger logger = Logger.getLogger(SVMMatchCombiner.class);
	private svm_model m_model;
	private IScoreNormalizer m_normalizer;
	private SortedMap<String, List<IMatch>> m_idToMatches;
		
	public SVMMatchCombiner(Configuration config, String modelFile, IScoreNormalizer normalizer) throws IOException {
		ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);
		
		logger.info("Reading model file: " + modelFile);
		m_model = svm.svm_load_model(modelFile);
		m_idToMatches = new TreeMap<String, List<IMatch>>();
		m_normalizer = normalizer;
	}
	public void addMatches(String id, List<IMatch> matches) {
		// A repeated id replaces its earlier list; the TreeMap keeps ids in key order, which fixes
		// their feature indices.
		m_idToMatches.put(id, matches);
	}
	public List<IMatch> getCombinedMatches() {
		Map<String, List<svm_node>> docToNodeList = buildDocToNodeList(m_idToMatches, m_normalizer);
		
		// evaluate nodes using svm
		List<IMatch> newMatches = new ArrayList<IMatch>();
		// Only documents present in at least one id's list get a score.
		for(String doc : docToNodeList.keySet()) {
			svm_node[] vector = new svm_node[docToNodeList.get(doc).size()];
			vector = docToNodeList.get(doc).toArray(vector);
			double score = svm.svm_predict(m_model, vector);
			if (logger.isDebugEnabled()) {
				StringBuilder sb = new StringBuilder();
				sb.append("svm predict, y=" + score);
				sb.append(", x=[");
				for(int i=0; i<vector.length; i++)
					sb.append(" " + vector[i].index + ":" + vector[i].value);
				sb.append(" ]");
				logger.debug(sb.toString());
			}
			newMatches.add(new Match(doc, score));
		}
		// The order comes from Match's own compareTo.
		Collections.sort(newMatches);
		return newMatches;
	}
	public void reset() {
		m_idToMatches = new TreeMap<String, List<IMatch>>();
	}
	public void setCombinationWeight(String id, double weight) {
		// Weights have no effect here; the call only logs an error.
		logger.error("setCombinationWeight() is not supported!");
	}
	
	public static Map<String, List<svm_node>> buildDocToNodeList(SortedMap<String, List<IMatch>> idToMatches, IScoreNormalizer normalizer) {
		Map<String, List<svm_node>> docToNodeList = new HashMap<String, List<svm_node>>();
		// create svm nodes for all matches, map to svm training data structure
		int index = 0;
		for(String id : idToMatches.keySet()) {
			index++;
			if (idToMatches.get(id).size() == 0)
				continue;
			// init normalizers
			normalizer.setFeature(IScoreNormalizer.NormalizerFeature.MAX_SCORE, idToMatches.get(id).get(0).getScore());
			normalizer.setFeature(IScoreNormalizer.NormalizerFeature.MIN_SCORE, idToMatches.get(id).get(idToMatches.get(id).size() - 1).getScore());
			// create svm node for each match and add to docToNode
			for(IMatch match : idToMatches.get(id)) {
				double normalizedScore = normalizer.normalize(match.getScore());
				svm_node node = new svm_node();
				node.index = index;
				node.value = normalizedScore;
				// Nodes for a document are appended in ascending index order because ids are
				// visited in key order, which matches libsvm's expectation of increasing indices.
				// A document missing from an id's list has no node for that index, and libsvm
				// reads it as 0.
				if(! docToNodeList.containsKey(match.getDocName()))
					docToNodeList.put(match.getDocName(), new ArrayList<svm_node>());
				docToNodeList.get(match.getDocName()).add(node);
			}
		}
		return docToNodeList;
	}
}
