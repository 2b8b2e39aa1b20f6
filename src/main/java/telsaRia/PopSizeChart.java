package telsaRia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RefineryUtilities;

/**
 * Line chart of the population sizes over the steps run, in a panel with a check box for a
 * logarithmic range axis, the switch shared with the other charts. SubConcsChart draws the
 * substrates' concentrations the same way.
 */
public class PopSizeChart {

	private MyBoolean isLogScale;
	private String title;
	private String valueLabel;
	private ChartPanel chartPanel;
	private JCheckBox logScale;
	private JPanel panel;
	private JFrame frame;
	private XYDataset dataset;

	public PopSizeChart(MyBoolean isLogScale) {
		this(isLogScale, "Population statistics", "Population size");
	}

	protected PopSizeChart(MyBoolean isLogScale, String title, String valueLabel) {
		this.isLogScale = isLogScale;
		this.title = title;
		this.valueLabel = valueLabel;
		chartPanel = new ChartPanel(null);
		logScale = new JCheckBox("Logarithmic scale");
		logScale.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				PopSizeChart.this.isLogScale.setValue(logScale.isSelected());
				runIt(dataset);
			}
		});
		panel = new JPanel(new BorderLayout());
		panel.add(chartPanel);
		panel.add(logScale, BorderLayout.PAGE_END);
	}

	/**
	 * A copy of the source's chart, on the same dataset, in a frame of its own that stays hidden
	 * until visualizeFrame. Closing the frame takes the copy off the view's list.
	 */
	public PopSizeChart(final ECView view, PopSizeChart source) {
		this(source.isLogScale, source.title, source.valueLabel);
		runIt(source.dataset);
		frame = new JFrame(title);
		frame.add(panel);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				removeFrom(view);
			}
		});
		frame.pack();
		RefineryUtilities.centerFrameOnScreen(frame);
	}

	// Makes a copy in a hidden frame and puts it on the view's list
	public PopSizeChart copy(ECView view) {
		PopSizeChart c = new PopSizeChart(view, this);
		view.addPopSizeChart(c);
		return c;
	}

	protected void removeFrom(ECView view) {
		view.removePopSizeChart(this);
	}

	public void runIt(XYDataset dataset) {
		this.dataset = dataset;
		JFreeChart chart = ChartFactory.createXYLineChart(title, "Step", valueLabel, dataset,
				PlotOrientation.VERTICAL, true, true, false);
		chart.setBackgroundPaint(Color.white);
		if (isLogScale.getValue()) {
			// The adjusted logarithm also draws the zeros of starved populations and used up
			// substrates.
			LogarithmicAxis axis = new LogarithmicAxis(valueLabel);
			axis.setAllowNegativesFlag(true);
			chart.getXYPlot().setRangeAxis(axis);
		}
		chartPanel.setChart(chart);
		logScale.setSelected(isLogScale.getValue());
	}

	public void visualizeFrame() {
		frame.setVisible(true);
	}

	public ChartPanel getChartPanel() {
		return chartPanel;
	}

	public JPanel getPanel() {
		return panel;
	}
}
