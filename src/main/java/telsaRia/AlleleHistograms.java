/*
 * Shows a bar chart of allele frequencies for one population, using data from the post-run data
 * provider. The no-argument constructor makes an embeddable panel with no chart and no frame; the
 * copy constructor builds a hidden frame whose chart comes from another instance's plot and whose
 * closing removes it from the view. Both keep the panel's children in the order chart panel, then
 * select button, which runIt relies on when drawIt switches populations.
 */
package telsaRia;

import elnoLix.JFreeChartDataProvider;
import elnoLix.PostJNIbag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RefineryUtilities;

public class AlleleHistograms {

	private ChartPanel chartPanel;
	private JFreeChart chart;
	private int pop_num;
	private ECView view;
	private JFrame frame;
	private JPanel panel;
	
	public AlleleHistograms() {
		StandardChartTheme theme = (StandardChartTheme)
						StandardChartTheme.createLegacyTheme();
		theme.setShadowVisible(false);
		ChartFactory.setChartTheme(theme);
		pop_num = 1;
		// No chart yet: getChart returns null and getDataset fails until drawIt has run.
		chartPanel = new ChartPanel(null);
		chartPanel.setPreferredSize(new Dimension(1000, 500));
		view = null;
		frame = null;
        panel = new JPanel();
		BoxLayout bl = new BoxLayout(panel, BoxLayout.PAGE_AXIS);
        panel.setLayout(bl);
        panel.add(chartPanel);
		JButton selButton = new JButton("Select Population");
		selButton.addActionListener(new SelPopButton(this, frame));
		panel.add(selButton);
	}
	
	class MyWindowAdapter extends WindowAdapter {

		private AlleleHistograms alHist;
		
		public MyWindowAdapter(AlleleHistograms alHist) {
			this.alHist = alHist;
		}
		
		@Override
		public void windowClosing(WindowEvent e) {
			// Uses the outer instance's view, which only the copy constructor sets, and that
			// constructor is the only one that registers this adapter.
			view.removeAlleleHistogram(alHist);			
		}
	}
	
	public AlleleHistograms(ECView view, AlleleHistograms source) {
		StandardChartTheme theme = (StandardChartTheme)
						StandardChartTheme.createLegacyTheme();
		theme.setShadowVisible(false);
		ChartFactory.setChartTheme(theme);
		pop_num = source.pop_num;
		CategoryPlot op = ((CategoryPlot)source.chart.getPlot());
		// The new plot is built from the source plot's dataset, axes and renderer, so the copy
		// shows the same data and population number without fetching them again.
		CategoryPlot p = new CategoryPlot(op.getDataset(), op.getDomainAxis(), 
						op.getRangeAxis(), op.getRenderer());
		chart = new JFreeChart(p);
		chartPanel = new ChartPanel(chart);
		this.view = view;
		frame = new JFrame("Alleles' frequencies");
		// The frame stays hidden until visualizeFrame is called.
		frame.setVisible(false);
        panel = new JPanel();
		BoxLayout bl = new BoxLayout(panel, BoxLayout.PAGE_AXIS);
        panel.setLayout(bl);
        panel.add(chartPanel);
		JButton selButton = new JButton("Select Population");
		selButton.addActionListener(new SelPopButton(this, frame));
		panel.add(selButton);
		frame.add(panel);
		frame.addWindowListener(new MyWindowAdapter(this));
		frame.pack();
		RefineryUtilities.centerFrameOnScreen(frame);
	}
	
	private JFreeChart createChart(CategoryDataset dataset) {
		// Titles the chart with the current population number; legend and tooltips are on, URLs
		// off.
		JFreeChart chart = ChartFactory.createBarChart("Population " + 
						pop_num, "Allele value", "Allele concentration", dataset, 
						PlotOrientation.VERTICAL, true, true, false);
		chart.setBackgroundPaint(Color.white);
		return chart;
	}
	
	public void visualizeFrame() {
		frame.setVisible(true);
	}
	
	public ChartPanel getChartPanel() {
		return chartPanel;
	}
	
	public CategoryDataset getDataset() {
		return chart.getCategoryPlot().getDataset(); 
	}
	
	public int getPop_num() {
		return pop_num; 
	}
	
	public JFreeChart getChart() {
		return chart;
	}
	
	public JFrame getFrame() {
		return frame;
	}
	
	public JPanel getPanel() {
		return panel;
	}
	
	public void drawIt(int pop_num) {
		this.pop_num = pop_num;
		JFreeChartDataProvider jfcdp = PostJNIbag.
						getJFreeChartDataProviderInstance();
		runIt(jfcdp.getAlleleFrequencies(this.pop_num));
	}
	
	private void runIt(CategoryDataset dataset) {
		// Removes the chart panel and the select button, the panel's two children, so both can be
		// re-added in order after the chart is rebuilt; a panel holding other children would lose
		// the wrong ones.
		panel.remove(0);
		panel.remove(0);
		chart = createChart(dataset);
		chartPanel.setChart(chart);
		panel.add(chartPanel);
		JButton selButton = new JButton("Select Population");
		selButton.addActionListener(new SelPopButton(this, frame));
		panel.add(selButton);
		panel.revalidate();
		panel.repaint();
	}
}
