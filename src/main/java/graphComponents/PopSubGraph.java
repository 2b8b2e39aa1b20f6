package graphComponents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.google.common.base.Function;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.DirectedGraph;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.LayoutScalingControl;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;
import edu.uci.ics.jung.visualization.renderers.Renderer.VertexLabel.Position;

/**
 * Draws the graph of populations and substrates into the panel given, as three children: a
 * legend above, the graph, and a hint below. The layout is of the size given.
 */
public class PopSubGraph {

	protected DirectedGraph<String, String> graph;
	protected Dimension size;
	private JPanel panel;
	protected String legend = "Populations green, [substrates] orange";

	public PopSubGraph(DirectedGraph<String, String> graph, Dimension size, JPanel panel) {
		this.graph = graph;
		this.size = size;
		this.panel = panel;
	}

	protected Layout<String, String> createLayout() {
		return new FRLayout<String, String>(graph, size);
	}

	public void runIt() {
		// The viewer takes the room the panel gives it, and the layout is scaled to fit it.
		VisualizationViewer<String, String> vv =
				new VisualizationViewer<String, String>(createLayout(), new Dimension());
		vv.getRenderContext().setVertexLabelTransformer(new ToStringLabeller());
		vv.getRenderContext().setVertexFillPaintTransformer(new Function<String, Paint>() {
			@Override
			public Paint apply(String v) {
				return v.startsWith("[") ? Color.ORANGE : Color.GREEN;
			}
		});
		vv.getRenderer().getVertexLabelRenderer().setPosition(Position.S);
		vv.setGraphMouse(new DefaultModalGraphMouse<String, String>());
		vv.setBackground(Color.WHITE);
		panel.add(new JLabel(legend, JLabel.CENTER), BorderLayout.PAGE_START);
		panel.add(vv);
		panel.add(new JLabel("Drag to move, turn the wheel to zoom", JLabel.CENTER),
				BorderLayout.PAGE_END);
		panel.validate();
		if (vv.getWidth() > 0)
			new LayoutScalingControl().scale(vv, 0.9f * Math.min((float) vv.getWidth() / size.width,
					(float) vv.getHeight() / size.height), new Point());
		panel.repaint();
	}
}
