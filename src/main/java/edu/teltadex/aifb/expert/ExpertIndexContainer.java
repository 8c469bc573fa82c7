/*
 * Gives the experts of all added indexes one shared id space, so scores from several indexes can
 * add into one array. Each index's own expert ids are mapped through the expert name to these ids.
 */
package edu.teltadex.aifb.expert;

import edu.teltadex.aifb.api.expert.IExpertDocumentSet;
import edu.teltadex.aifb.api.expert.IExpertIndex;
import edu.teltadex.aifb.api.expert.IExpertIndexContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds expert indexes with their weights. The experts of all indexes get ids 0, 1, 2, ... by
 * name, first seen first.
 */
public class ExpertIndexContainer implements IExpertIndexContainer {

	/**
	 * Index ids are positions in this list and in m_weights, which addIndex extends together.
	 */
	private List<IExpertIndex> m_indexes = new ArrayList<IExpertIndex>();
	private List<Double> m_weights = new ArrayList<Double>();
	/**
	 * The list maps id to name and the map maps name to id; only addIndex changes them, and it
	 * changes both.
	 */
	private List<String> m_experts = new ArrayList<String>();
	private Map<String, Integer> m_expertIds = new HashMap<String, Integer>();

	public void addIndex(IExpertIndex index, double weight) {
		m_indexes.add(index);
		m_weights.add(weight);
		IExpertDocumentSet eds = index.getExpertDocumentSet();
		for (int i = 0; i < eds.getNumberOfExperts(); i++) {
			String name = eds.getExpertName(i);
			// An expert already seen in an earlier index keeps its id: with experts [x, y] in the
			// first index and [y, z] in the second, x is 0, y is 1, z is 2.
			if (!m_expertIds.containsKey(name)) {
				m_expertIds.put(name, m_experts.size());
				m_experts.add(name);
			}
		}
	}

	public int getIndexCount() {
		return m_indexes.size();
	}

	public IExpertIndex getIndex(int indexId) {
		return m_indexes.get(indexId);
	}

	public double getIndexWeight(int indexId) {
		return m_weights.get(indexId);
	}

	public int size() {
		return m_experts.size();
	}

	/**
	 * Returns -1 for an unknown expert.
	 */
	public int getExpertId(String expertName) {
		Integer id = m_expertIds.get(expertName);
		return id == null ? -1 : id;
	}

	public String getExpertName(int expertId) {
		// An id outside 0 to size() - 1 makes List.get throw.
		return m_experts.get(expertId);
	}
}
