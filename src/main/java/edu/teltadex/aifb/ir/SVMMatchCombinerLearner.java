/*
 * Trains a libsvm model that maps a document's per-id normalized scores to its relevance, for use
 * by SVMMatchCombiner. Each addTopicMatches call turns a topic's matches into per-document vectors
 * through SVMMatchCombiner.buildDocToNodeList and files them as positive or negative examples
 * according to the relevance assessment. learnModel then limits the number of negatives, trains
 * and saves the model, and prints a 5-fold cross-validation report of Pearson correlation and of
 * precision, recall and F-measure at eleven thresholds. The constructor fills m_param from the
 * configuration, and learnModel supplies its gamma.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment;
import edu.teltadex.aifb.api.ir.IScoreNormalizer;
import edu.teltadex.aifb.tools.ConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_problem;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * {@link IMatchCombiner} model learning using SVM.
 */
public class SVMMatchCombinerLearner {
	static final String[] REQUIRED_PROPERTIES = { "svm.negative_training_data_ratio", "svm.kernel_type", "svm.svm_type", "svm.c", "svm.nu",
			"svm.epsilon", "svm.svr_epsilon" };

	static Logger logger = Logger.getLogger(SVMMatchCombinerLearner.class);

	private File m_modelFile;

	/**
	 * Multiplier on the positive count that caps how many negatives enter training.
	 */
	private double m_negativeTrainingDataRatio;

	svm_parameter m_param;

	private IScoreNormalizer m_normalizer;

	private IRelevanceAssessment m_relevanceAssessment;

	private List<svm_node[]> m_positiveTrainingNodes;

	private List<svm_node[]> m_negativeTrainingNodes;

	/**
	 * Largest id count seen in any topic, which equals the highest feature index
	 * buildDocToNodeList can assign; it sets the default gamma.
	 */
	private int m_maxIndex = 0;

	public SVMMatchCombinerLearner(Configuration config, String modelFile, IRelevanceAssessment relevanceAssessment, IScoreNormalizer normalizer) {
		ConfigurationManager.checkProperties(config, REQUIRED_PROPERTIES);

		m_modelFile = new File(modelFile);
		m_negativeTrainingDataRatio = config.getDouble("svm.negative_training_data_ratio");
		m_relevanceAssessment = relevanceAssessment;
		m_normalizer = normalizer;
		m_positiveTrainingNodes = new ArrayList<svm_node[]>();
		m_negativeTrainingNodes = new ArrayList<svm_node[]>();

		m_param = new svm_parameter();

		// default values
		m_param.svm_type = svm_parameter.NU_SVR;
		m_param.kernel_type = svm_parameter.RBF;
		m_param.degree = 3;
		m_param.gamma = 0; // 1/num_features
		m_param.coef0 = 0;
		m_param.nu = 0.5;
		m_param.cache_size = 100;
		m_param.C = 1;
		m_param.eps = 1e-3;
		m_param.p = 0.1;
		m_param.shrinking = 1;
		m_param.probability = 0;
		m_param.nr_weight = 0;
		m_param.weight_label = new int[0];
		m_param.weight = new double[0];

		m_param.kernel_type = config.getInt("svm.kernel_type");
		m_param.svm_type = config.getInt("svm.svm_type");
		m_param.C = config.getDouble("svm.c");
		m_param.nu = config.getDouble("svm.nu");
		m_param.eps = config.getDouble("svm.epsilon");
		m_param.p = config.getDouble("svm.svr_epsilon");

	}

	public void addTopicMatches(String topic, SortedMap<String, List<IMatch>> idToMatches) {
		m_maxIndex = Math.max(m_maxIndex, idToMatches.size());
		Map<String, List<svm_node>> docToNode = SVMMatchCombiner.buildDocToNodeList(idToMatches, m_normalizer);

		// create svm nodes for all matches, map to svm training data structure
		for (String doc : docToNode.keySet()) {
			svm_node[] vector = new svm_node[docToNode.get(doc).size()];
			vector = docToNode.get(doc).toArray(vector);
			// use relevance assessment to find positive and negative training data
			IRelevanceAssessment.Relevance relevance = m_relevanceAssessment.getRelevance(topic, doc);
			// Documents assessed as neither YES nor NO are left out of training but still logged.
			if (relevance == IRelevanceAssessment.Relevance.YES)
				m_positiveTrainingNodes.add(vector);
			else if (relevance == IRelevanceAssessment.Relevance.NO)
				m_negativeTrainingNodes.add(vector);
			if (logger.isDebugEnabled()) {
				StringBuilder sb = new StringBuilder();
				if (relevance == IRelevanceAssessment.Relevance.YES)
					sb.append("positive training data");
				else if (relevance == IRelevanceAssessment.Relevance.NO)
					sb.append("negative training data");
				else
					sb.append("skipping training data");
				sb.append(", node vector [");
				for (int i = 0; i < vector.length; i++)
					sb.append(" " + vector[i].index + ":" + vector[i].value);
				sb.append(" ]");
				logger.debug(sb.toString());
			}
		}
	}

	public void learnModel() throws IOException {
		// Shuffling before taking a prefix picks a random subset of negatives; e.g. 40 positives
		// with ratio 2.5 allow 100 negatives, and if only 70 were collected all 70 are used. The
		// cast truncates, so 3 positives at ratio 0.5 allow 1.
		Collections.shuffle(m_negativeTrainingNodes);
		int positiveCount = m_positiveTrainingNodes.size();
		int negativeCount = Math.min(m_negativeTrainingNodes.size(), (int)(positiveCount * m_negativeTrainingDataRatio));

		// build svm training data object
		svm_problem problem = new svm_problem();
		problem.l = positiveCount + negativeCount;
		problem.y = new double[positiveCount + negativeCount];
		problem.x = new svm_node[positiveCount + negativeCount][];
		// Positives are labelled 1.0 and placed first, negatives 0.0 after them; the threshold
		// report below compares against these exact values.
		for (int i = 0; i < positiveCount; i++) {
			problem.y[i] = 1.0;
			problem.x[i] = m_positiveTrainingNodes.get(i);
		}
		for (int i = 0; i < negativeCount; i++) {
			problem.y[positiveCount + i] = 0.0;
			problem.x[positiveCount + i] = m_negativeTrainingNodes.get(i);
		}
		if (logger.isDebugEnabled()) {
			for (int j = 0; j < problem.y.length; j++) {
				StringBuilder sb = new StringBuilder();
				sb.append(j + ": problem node, y=" + problem.y[j]);
				sb.append(", x=[");
				for (int i = 0; i < problem.x[j].length; i++)
					sb.append(" " + problem.x[j][i].index + ":" + problem.x[j][i].value);
				sb.append(" ]");
				logger.debug(sb.toString());
			}
		}
		// The new gamma stays in m_param, so a later learnModel call keeps it even if m_maxIndex
		// has grown; e.g. 4 ids give 0.25, and with no topics added 1.0 / 0 gives Infinity.
		if (m_param.gamma == 0)
			m_param.gamma = 1.0 / m_maxIndex;
		svm_model model = svm.svm_train(problem, m_param);
		logger.info("Writing model file: " + m_modelFile);
		svm.svm_save_model(m_modelFile.getPath(), model);

		double[] target = new double[problem.l];
		// Cross-validation uses the same problem and parameters and fills target with each
		// example's prediction from the fold that held it out; it does not change the saved model.
		svm.svm_cross_validation(problem, m_param, 5, target);
		System.out.println("Pearson correlation of results of 5-fold cross validation to relevance:");
		System.out.println(getPearsonCorrelation(target, problem.y));
		
		double maxFmeasure = 0;
		System.out.println("Threshold\tPrecision\tRecall\tF-measure");
		// A prediction at or above the threshold counts as positive; e.g. tp = 3, fp = 1, fn = 2
		// give precision 0.75, recall 0.6 and F-measure 0.9 / 1.35 ≈ 0.667.
		for(double threshold : new double[] {0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0}) {
			System.out.print(threshold + "\t");
			int tp = 0, fp = 0, tn = 0, fn = 0;
			for(int i=0; i < target.length; i++) {
				if (target[i] >= threshold) {
					// predicted positive
					if (problem.y[i] == 1.0)
						tp++;
					else
						fp++;
				}
				else {
					// predicted negative
					if (problem.y[i] == 0.0)
						tn++;
					else
						fn++;
				}
			}
			// With no predicted positives, tp + fp is 0 and precision is 0.0 / 0, i.e. NaN, which
			// carries into the F-measure.
			double precision = ((double) tp) / (tp + fp);
			double recall = ((double) tp) / (tp + fn);
			double fmeasure = (2 * precision * recall) / (precision + recall);
			// undefined f-measures (no true positives) must not hide the maximum
			if (!Double.isNaN(fmeasure))
				maxFmeasure = Math.max(fmeasure, maxFmeasure);
			System.out.println(precision + "\t" + recall + "\t" + fmeasure);
		}
		System.out.println("\nmax f-measure: " + maxFmeasure);
	}

	/**
	 * Computes Pearson's r in one pass by updating running means and centered sums of squares and
	 * cross products. Starting from the first element, step i folds in element i − 1 with weight
	 * (i − 1) / i against the mean of the first i − 1 elements. E.g. x = [1, 2, 3] and y = [2, 4,
	 * 6] leave sums 2, 8 and 4, giving covariance 4/3 over standard deviations √(2/3) and √(8/3),
	 * so r = 1. Empty input throws ArrayIndexOutOfBoundsException, scores2 must be at least as
	 * long as scores1, and a constant series gives 0 / 0 = NaN.
	 */
	public static double getPearsonCorrelation(double[] scores1, double[] scores2) {
	    double sum_sq_x = 0;
	    double sum_sq_y = 0;
	    double sum_coproduct = 0;
	    double mean_x = scores1[0];
	    double mean_y = scores2[0];
	    for (int i = 2; i < scores1.length + 1; i++) {
	      double sweep = (i - 1.0) / i;
	      double delta_x = scores1[i - 1] - mean_x;
	      double delta_y = scores2[i - 1] - mean_y;
	      sum_sq_x += delta_x * delta_x * sweep;
	      sum_sq_y += delta_y * delta_y * sweep;
	      sum_coproduct += delta_x * delta_y * sweep;
	      mean_x += delta_x / i;
	      mean_y += delta_y / i;
	    }
	    double pop_sd_x = Math.sqrt(sum_sq_x / scores1.length);
	    double pop_sd_y = Math.sqrt(sum_sq_y / scores1.length);
	    double cov_x_y = sum_coproduct / scores1.length;
	    return cov_x_y / (pop_sd_x * pop_sd_y);
	  }
}
