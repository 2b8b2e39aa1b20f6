package elnoLix;

import edu.uci.ics.jung.graph.DirectedGraph;

/**
 * Substrate vertices are named in brackets, as [GLUCOSE], population vertices plainly.
 */
public interface JUNGDataProvider {

	// An edge substrate -> population for each consume gene, population -> substrate for each
	// synthesize gene
	public DirectedGraph<String, String> getPopulationsSubstratesGraph();

	// A -> B where A synthesizes a substrate that B consumes
	public DirectedGraph<String, String> getTrophicRingsGraph();
}
