package graphComponents;

import java.awt.Dimension;

import javax.swing.JPanel;

import edu.uci.ics.jung.algorithms.layout.CircleLayout;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.DirectedGraph;

/**
 * Draws the trophic rings, the populations on a circle, as PopSubGraph draws its graph.
 */
public class TrophicRingsGraph extends PopSubGraph {

	public TrophicRingsGraph(DirectedGraph<String, String> graph, Dimension size, JPanel panel) {
		super(graph, size, panel);
		legend = "An arrow: A synthesizes what B consumes";
	}

	@Override
	protected Layout<String, String> createLayout() {
		CircleLayout<String, String> layout = new CircleLayout<String, String>(graph);
		layout.setSize(size);
		return layout;
	}
}
