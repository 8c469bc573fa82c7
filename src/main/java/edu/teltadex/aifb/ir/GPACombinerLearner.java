/*
 * Holds the fields for learning IMatchCombiner weights from per-topic match lists, but the
 * constructor, the inner GPAFunction and every method throw an Error as soon as they are called,
 * so no instance can be built and none of the fields below is ever assigned. The declared shapes
 * follow MAPCombinerLearner: matches are stored per topic and per id, ids are kept as an array,
 * and GPAFunction declares an argument count, per-argument lower and upper bounds and an evaluate
 * over a weight array.
 */
package edu.teltadex.aifb.ir;

import edu.teltadex.aifb.api.ir.IMatch;
import edu.teltadex.aifb.api.ir.IMatchCombiner;
import edu.teltadex.aifb.api.ir.IRelevanceAssessment;
import edu.teltadex.aifb.api.ir.IScoreNormalizer;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

import unnamed.MultivariateFunction;

/**
 * {@link IMatchCombiner} weight learning using Guttmann's point alienation (GPA).
 */
public class GPACombinerLearner {
	static String[] REQUIRED_PROPERTIES;

	static Logger logger;

	private File m_modelFile;

	private File m_topicFile;

	private double m_maxRank;

	private IMatchCombiner m_combiner;

	private IRelevanceAssessment m_relevanceAssessment;

	/**
	 * Keyed by topic, then by id in the SortedMap's key order, with each entry holding that id's
	 * match list.
	 */
	Map<String, SortedMap<String, List<IMatch>>> m_topicToIdToMatches;

	String[] m_ids;

	private GPAFunction gpaFunction;

	/**
	 * Throws an Error before any assignment, so a caller that constructs this class gets an Error
	 * rather than the declared IOException, and a catch of Exception does not handle it.
	 */
	public GPACombinerLearner(Configuration config, String modelFile, IRelevanceAssessment relevanceAssessment, IScoreNormalizer normalizer) throws IOException {
		throw new Error("Unresolved compilation problems: \n\tThe import pal cannot be resolved\n\tThe import pal cannot be resolved\n\tMultivariateFunction cannot be resolved to a type\n\tThe method evaluate(double[]) of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n\tThe method getLowerBound(int) of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n\tThe method getNumArguments() of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n\tThe method getUpperBound(int) of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n\tConjugateGradientSearch cannot be resolved to a type\n\tConjugateGradientSearch cannot be resolved to a type\n");
	}

	private void normalizeToUnitLength(double[] d) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Takes the weights and a topic-to-id-to-matches map of the same shape as m_topicToIdToMatches
	 * as parameters, but throws before reading either.
	 */
	private double getGuttmannsPointAlienation(double[] weights, Map<String, SortedMap<String, List<IMatch>>> topicToIdToMatches) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * A non-static inner class, so an instance can only be created through an enclosing
	 * GPACombinerLearner, which itself cannot be constructed.
	 */
	public class GPAFunction implements MultivariateFunction {
		Map<String, SortedMap<String, List<IMatch>>> topicToIdToMatches;

		public GPAFunction() {
			throw new Error("Unresolved compilation problems: \n\tThe import pal cannot be resolved\n\tThe import pal cannot be resolved\n\tMultivariateFunction cannot be resolved to a type\n\tThe method evaluate(double[]) of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n\tThe method getLowerBound(int) of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n\tThe method getNumArguments() of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n\tThe method getUpperBound(int) of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n\tConjugateGradientSearch cannot be resolved to a type\n\tConjugateGradientSearch cannot be resolved to a type\n");
		}

		public int getNumArguments() {
			throw new Error("Unresolved compilation problem: \n\tThe method getNumArguments() of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n");
		}

		public double getLowerBound(int n) {
			throw new Error("Unresolved compilation problem: \n\tThe method getLowerBound(int) of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n");
		}

		public double getUpperBound(int n) {
			throw new Error("Unresolved compilation problem: \n\tThe method getUpperBound(int) of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n");
		}

		public double evaluate(double[] argument) {
			throw new Error("Unresolved compilation problem: \n\tThe method evaluate(double[]) of type GPACombinerLearner.GPAFunction must override or implement a supertype method\n");
		}
	}

	public void addTopicMatches(String topic, SortedMap<String, List<IMatch>> idToMatches) throws IOException {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void writeMatrix() throws IOException {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void learnModel() throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	private double[] conjugateGradientSearch(Map<String, SortedMap<String, List<IMatch>>> topicToIdToMatches) {
		throw new Error("Unresolved compilation problems: \n\tConjugateGradientSearch cannot be resolved to a type\n\tConjugateGradientSearch cannot be resolved to a type\n");
	}

	private Map<String, Double> getDocumentScores(String topic, double[] weights) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
