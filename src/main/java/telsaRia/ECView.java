/*
 * Builds the main simulation panel and keeps it in step with the model. A GridBagLayout holds the
 * graph tabs (populations/substrates and trophic rings), the read-only current and initial script
 * tabs, a chart tab strip and the run controls. Button actions go to listener objects that receive
 * the owner frame. When the model reports a change, handleModelChangedEvent regenerates the script
 * text, rebuilds chart tabs according to the event type, redraws the allele histograms and, when
 * needed, the two graph views. The chart lists start with one element each, and the renew...DCH
 * methods read element 0, so each list must keep at least one entry.
 */
package telsaRia;

import dormeRio.DeleteGenes;
import dormeRio.EnvironmentalSettings;
import dormeRio.HGT;
import dormeRio.Iterate;
import dormeRio.Mutate;

import elnoLix.JFreeChartDataProvider;
import elnoLix.JUNGDataProvider;
import elnoLix.ModelChangeListener;
import elnoLix.ModelChangedEvent;
import elnoLix.PostJNIbag;
import elnoLix.SettingsModel;

import graphComponents.PopSubGraph;
import graphComponents.TrophicRingsGraph;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Implements ModelChangeListener so the model can push ModelChangedEvent objects into
 * handleModelChangedEvent.
 */
public class ECView extends JPanel implements ModelChangeListener {

	private static final long serialVersionUID = 458309051287102308L;

	/**
	 * Off-screen image painted over the panel's normal contents in paint; it stays unset until
	 * updateBuffer or setBuf is called.
	 */
	private BufferedImage buf;
	private JFrame owner;
	private JTextArea modelScript, initialModelScript;
	private JTabbedPane charts;
	private ArrayList<PopSizeChart> popSizeCharts;
	private ArrayList<SubConcsChart> subConcsCharts;
	private ArrayList<AlleleHistograms> alHists;
	private PopSizeDCH psdch;
	private SubConcsDCH scdch;
	private AlHistDCH ahdch;
	/**
	 * One shared flag object is passed to both chart types, so a scale change made through it is
	 * seen by the population and the substrate charts alike.
	 */
	private MyBoolean isLogScale;
	private JPanel popSub;
	private JPanel trophicRings;
	private JButton iterate;
	/**
	 * The card manager and card panel are exposed through getters so outside code can switch
	 * between the "1" and "2" cards around an iteration.
	 */
	private CardLayout cardMgr;
	private JPanel cardPanel;

	/**
	 * Allocates a fresh RGB image matching the panel size, paints it white and requests a repaint.
	 * BufferedImage rejects a zero width or height, so this must run only after the panel has been
	 * laid out with a nonzero size.
	 */
	public void updateBuffer() {
		this.buf = new BufferedImage(this.getWidth(), this.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D gbuf = this.buf.createGraphics();
		gbuf.setPaint(Color.WHITE);
		Rectangle r = this.getBounds();
		gbuf.fillRect(r.x, r.y - 25, r.width, r.height);
		gbuf.setColor(this.getForeground());
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.drawImage(this.buf, 0, 0, null);
	}
	
	public int getChartsTabSelectedIndex(){
		return this.charts.getSelectedIndex();
	}
	
	/**
	 * Returns the live list rather than a copy; handleModelChangedEvent replaces the list for
	 * types 2 and 3, so a reference kept from before such an event no longer reflects what is
	 * shown.
	 */
	public ArrayList<AlleleHistograms> getAlleleHistograms(){
		return this.alHists;
	}
	
	public JFrame getOwner(){
		return this.owner;
	}
	
	public JButton getIterateButton(){
		return this.iterate;
	}
	
	public BufferedImage getBuf(){
		return this.buf;
	}
	
	public CardLayout getCardMgr(){
		return this.cardMgr;
	}
	
	public JPanel getCardPanel(){
		return this.cardPanel;
	}
	
	public void setBuf(BufferedImage buf){
		this.buf = buf;
	}
	
	public void setModelScript(String ms){
		this.modelScript.setText(ms);
	}
	
	public void addAlleleHistogram(AlleleHistograms ah){
		this.alHists.add(ah);
	}
	
	public void removeAlleleHistogram(AlleleHistograms ah){
		this.alHists.remove(ah);
	}
	
	public void addPopSizeChart(PopSizeChart psc){
		this.popSizeCharts.add(psc);
	}
	
	public void removePopSizeChart(PopSizeChart psc){
		this.popSizeCharts.remove(psc);
	}
	
	public void addSubConcsChart(SubConcsChart scc){
		this.subConcsCharts.add(scc);
	}
	
	public void removeSubConcsChart(SubConcsChart scc){
		this.subConcsCharts.remove(scc);
	}

	private JPanel makeTextPanel(String text) {
		JPanel panel = new JPanel(new GridLayout(1, 1));
		JLabel filler = new JLabel(text, JLabel.CENTER);
		panel.add(filler);
		return panel;
	}

	/**
	 * Detaches the previous click handler before attaching a new one bound to chart 0, so repeated
	 * calls do not pile up listeners. On the first call the field is null, and AWT ignores a null
	 * listener in removeMouseListener.
	 */
	public void renewPopSizeDCH() {
		this.popSizeCharts.get(0).getChartPanel()
				.removeMouseListener(this.psdch);
		this.psdch = new PopSizeDCH(this.popSizeCharts.get(0), this);
		this.popSizeCharts.get(0).getChartPanel().addMouseListener(this.psdch);
	}

	public void renewSubConcsDCH() {
		this.subConcsCharts.get(0).getChartPanel()
				.removeMouseListener(this.scdch);
		this.scdch = new SubConcsDCH(this.subConcsCharts.get(0), this);
		this.subConcsCharts.get(0).getChartPanel()
				.addMouseListener(this.scdch);
	}

	public void renewAlHistDCH() {
		this.alHists.get(0).getChartPanel().removeMouseListener(this.ahdch);
		this.ahdch = new AlHistDCH(this.alHists.get(0), this);
		this.alHists.get(0).getChartPanel().addMouseListener(this.ahdch);
	}

	/**
	 * The layout places graphs at column 0, rows 0-1; script text at column 1, rows 0-2; charts at
	 * column 0, rows 2-3; and run controls at column 1, row 3.
	 */
	public ECView(JFrame ow, GridBagLayout lt) {
		super(lt);
		this.owner = ow;
		// Graph Panel and Text Information part...
		this.isLogScale = new MyBoolean(false);
		this.popSizeCharts = new ArrayList<PopSizeChart>(1);
		this.popSizeCharts.add(new PopSizeChart(this.isLogScale));
		this.subConcsCharts = new ArrayList<SubConcsChart>(1);
		this.subConcsCharts.add(new SubConcsChart(this.isLogScale));
		this.alHists = new ArrayList<AlleleHistograms>(1);
		this.alHists.add(new AlleleHistograms());
		// Column 0 gets 8 of every 9 units of spare width and column 1 the rest; the four equal
		// row weights split spare height evenly.
		lt.columnWeights = new double[] { 8.0, 1.0, Double.MIN_VALUE };
		lt.rowWeights = new double[] { 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE };
		JTabbedPane graphs = new JTabbedPane();
		GridBagConstraints cgraphs = new GridBagConstraints();
		cgraphs.gridx = 0;
		cgraphs.gridy = 0;
		cgraphs.gridheight = 2;
		cgraphs.insets = new Insets(5, 5, 5, 5);
		cgraphs.fill = GridBagConstraints.BOTH;
		// With BorderLayout, each unconstrained add goes to the centre region, but all three
		// labels stay children. handleModelChangedEvent relies on that count when it removes index
		// 0 three times.
		this.popSub = new JPanel(new BorderLayout());
		this.popSub.add(new JLabel(""));
		this.popSub.add(new JLabel(""));
		this.popSub.add(new JLabel("Populations/Substrates", JLabel.CENTER), "Center");
		graphs.addTab("Populations/Substrates", null, popSub, "Does nothing");
		this.trophicRings = new JPanel(new BorderLayout());
		this.trophicRings.add(new JLabel(""));
		this.trophicRings.add(new JLabel(""));
		this.trophicRings.add(new JLabel("Trophic Rings", JLabel.CENTER), "Center");
		graphs.addTab("Trophic Rings", null, this.trophicRings, "Does nothing");
		this.add(graphs, cgraphs);
		JTabbedPane textInfo = new JTabbedPane();
		GridBagConstraints ctextInfo = new GridBagConstraints();
		ctextInfo.gridx = 1;
		ctextInfo.gridy = 0;
		ctextInfo.gridheight = 3;
		ctextInfo.insets = new Insets(5, 5, 5, 5);
		ctextInfo.fill = GridBagConstraints.BOTH;
		this.modelScript = new JTextArea("Current Model Script");
		this.modelScript.setFont(ApplicationSettings.scriptFont);
		this.modelScript.setEditable(false);
		JPanel pn = new JPanel(new BorderLayout());
		pn.add(this.modelScript);
		JScrollPane spn = new JScrollPane(pn,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		textInfo.addTab("Current Model Script", null, spn,
				"Displays current state of the model described in HEC script language");
		this.initialModelScript = new JTextArea("Initial Model Script");
		this.initialModelScript.setFont(ApplicationSettings.scriptFont);
		this.initialModelScript.setEditable(false);
		JPanel pn1 = new JPanel(new BorderLayout());
		pn1.add(this.initialModelScript);
		JScrollPane spn1 = new JScrollPane(pn1,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		textInfo.addTab("Initial Model Script", null, spn1,
				"Displays initial script of the model");
		this.add(textInfo, ctextInfo);
		//Charts part
		this.charts = new JTabbedPane();
		GridBagConstraints ccharts = new GridBagConstraints();
		ccharts.gridx = 0;
		ccharts.gridy = 2;
		ccharts.gridheight = 2;
		ccharts.insets = new Insets(5, 5, 5, 5);
		ccharts.fill = GridBagConstraints.BOTH;
		// Tab order is population at 0, substrates at 1 and alleles at 2; handleModelChangedEvent
		// removes and reinserts tabs by these indices, so the order must not change.
		JPanel psChart = new JPanel();
		this.charts.addTab("Population statistics", null, psChart, "Population statistics");
		JPanel subCon = this.makeTextPanel("Substrates' concentration");
		this.charts.addTab("Substrates' concentration", null, subCon, "Does nothing");
		JPanel alFreq = this.alHists.get(0).getPanel();
		this.charts.addTab("Allele frequencies", null, alFreq, "Allele frequencies");
		this.add(charts, ccharts);
		//Run controls part
		JPanel interactions = new JPanel();
		GridBagConstraints cints = new GridBagConstraints();
		cints.gridx = 1;
		cints.gridy = 3;
		cints.insets = new Insets(5, 5, 5, 5);
		cints.fill = GridBagConstraints.BOTH;
		// card "1" holds the working Iterate button, card "2" a disabled stand-in
		this.cardMgr = new CardLayout();
		this.cardPanel = new JPanel(this.cardMgr);
		JPanel pan1 = new JPanel();
		JPanel pan2 = new JPanel();
		this.iterate = new JButton("Iterate ");
		// Presses that come less than 800 ms after the previous one produce no action event, which
		// keeps a double click from launching two iteration runs.
		this.iterate.setMultiClickThreshhold(800);
		JButton stub = new JButton("Iterate ");
		stub.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("\u0411\u043b\u044f\u044f\u044f!");
			}
		});
		stub.setEnabled(false);
		pan1.add(this.iterate);
		pan2.add(stub);
		this.cardPanel.add(pan1, "1");
		this.cardPanel.add(pan2, "2");
		this.cardMgr.show(this.cardPanel, "1");
		// The spinner runs from 1 to 30000 in steps of 100, so arrows go 1, 101, 201 and so on.
		// From 29901 the next value would be 30001, past the maximum, so the value stays put.
		SpinnerModel model = new SpinnerNumberModel(1, //initial value
				1, //min
				30000, //max
				100); //step
		JSpinner iterSpinner = new JSpinner(model);
		JCheckBox stoch = new JCheckBox("Allow stochastics");
		JButton mutate = new JButton("Mutate");
		JButton hgt = new JButton("HGT");
		JButton del_genes = new JButton("Delete genes");
		JButton env_sets = new JButton("Change model settings");
		env_sets.addActionListener(new EnvironmentalSettings(owner));
		// The Iterate listener receives the spinner, the checkbox and the button itself, so it
		// reads the iteration count and the stochastics flag when clicked.
		Iterate itl = new Iterate(iterSpinner, stoch, this.iterate);
		this.iterate.addActionListener(itl);
		mutate.addActionListener(new Mutate(owner));
		del_genes.addActionListener(new DeleteGenes(owner));
		hgt.addActionListener(new HGT(owner));
		interactions.setLayout(new GridBagLayout());
		GridBagConstraints c00 = new GridBagConstraints();
		c00.gridy = 0;
		c00.gridx = 0;
		c00.insets = new Insets(1, 1, 1, 1);
		interactions.add(this.cardPanel, c00);
		GridBagConstraints c01 = new GridBagConstraints();
		c01.gridy = 0;
		c01.gridx = 1;
		c01.insets = new Insets(1, 1, 1, 1);
		interactions.add(iterSpinner, c01);
		GridBagConstraints c02 = new GridBagConstraints();
		c02.gridy = 0;
		c02.gridx = 2;
		c02.insets = new Insets(1, 1, 1, 1);
		interactions.add(stoch, c02);
		GridBagConstraints c10 = new GridBagConstraints();
		c10.gridy = 1;
		c10.gridx = 0;
		c10.insets = new Insets(1, 1, 1, 1);
		interactions.add(mutate, c10);
		GridBagConstraints c11 = new GridBagConstraints();
		c11.gridy = 1;
		c11.gridx = 1;
		c11.insets = new Insets(1, 1, 1, 1);
		interactions.add(hgt, c11);
		GridBagConstraints c12 = new GridBagConstraints();
		c12.gridy = 1;
		c12.gridx = 2;
		c12.insets = new Insets(1, 1, 1, 1);
		interactions.add(del_genes, c12);
		GridBagConstraints c20 = new GridBagConstraints();
		c20.gridy = 2;
		c20.gridx = 0;
		c20.insets = new Insets(1, 1, 1, 1);
		c20.fill = GridBagConstraints.HORIZONTAL;
		interactions.add(env_sets, c20);
		this.add(interactions, cints);
	}

	/**
	 * Type 3 only swaps in a fresh allele histogram tab and the initial script, then returns
	 * before anything else. Every other type regenerates the current script. Type 1 refills the
	 * population and substrate charts from native-side data, and type 2 blanks those two tabs and
	 * resets the histograms. All types except 3 then restore the tab selection, redraw the
	 * histograms and may rebuild the graphs.
	 */
	public void handleModelChangedEvent(ModelChangedEvent evt) {
		int type = evt.getType();
		SettingsModel sm = SettingsModel.getInstance();
		// type 3: only the allele histograms and the initial script are refreshed
		if (3 == type) {
			this.alHists = new ArrayList<AlleleHistograms>(1);
			this.alHists.add(new AlleleHistograms());
			// Requires at least three chart tabs, as the constructor creates.
			this.charts.removeTabAt(2);
			JPanel alChart = this.alHists.get(0).getPanel();
			this.charts.insertTab("Allele frequencies", null, alChart, "Allele frequencies", 2);
			this.initialModelScript.setText(sm.getInitialDeclareScript());
			return;
		}
		String[] ss = sm.generateDeclareScript(false);
		// Joins the script lines, each followed by a newline, so {"a", "b"} becomes "a\nb\n".
		String s = "";
		for (int i = 0; i < ss.length; i++) {
			s += (ss[i] + "\n");
		}
		this.setModelScript(s);
		if (1 == type) {
			// Each tab is removed and reinserted at the same index, so the indices of the other
			// tabs never shift during the swap.
			this.charts.removeTabAt(0);
			JPanel psChart = this.popSizeCharts.get(0).getPanel();
			this.charts.insertTab("Population statistics", null, psChart,
					"Population statistics", 0);
			JFreeChartDataProvider jfcdp = 
				PostJNIbag.getJFreeChartDataProviderInstance();
			// The chart is filled only after its panel is back in the tab strip; the click handler
			// is renewed next so it targets this chart's panel.
			this.popSizeCharts.get(0).runIt(jfcdp.getPopSizes());
			this.renewPopSizeDCH();
			this.charts.removeTabAt(1);
			JPanel scChart = this.subConcsCharts.get(0).getPanel();
			this.charts.insertTab("Substrate concentrations", null, scChart,
					"Substrate concentrations", 1);
			this.subConcsCharts.get(0).runIt(jfcdp.getSubstratesConcentrations());
			this.renewSubConcsDCH();
		} else if (2 == type) {
			this.alHists = new ArrayList<AlleleHistograms>(1);
			this.alHists.add(new AlleleHistograms());
			this.charts.removeTabAt(0);
			this.charts.insertTab("Population statistics", null,
					new JPanel(), "Population statistics", 0);
			// The title at index 1 becomes "Substrate concentrations", replacing the constructor's
			// "Substrates' concentration" tab.
			this.charts.removeTabAt(1);
			this.charts.insertTab("Substrate concentrations", null,
					new JPanel(), "Substrate concentrations", 1);
			this.charts.removeTabAt(2);
			JPanel alChart = this.alHists.get(0).getPanel();
			this.charts.insertTab("Allele frequencies", null, alChart, "Allele frequencies", 2);
			this.initialModelScript.setText(sm.getInitialDeclareScript());
		}
		this.revalidate();
		// Selection is restored from ApplicationSettings rather than from the tab strip, because
		// removing and reinserting tabs can move the current selection.
		this.charts.setSelectedIndex(ApplicationSettings.getChartsTabSelectedIndex());
		// Each histogram is redrawn for the population number it already holds; after types 2 and
		// 3 that is the number a freshly built AlleleHistograms starts with.
		for (int i = 0; i < this.alHists.size(); i++) {
			int pop_num = this.alHists.get(i).getPop_num();
			this.alHists.get(i).drawIt(pop_num);
		}
		this.renewAlHistDCH();
		// Types 1 and 4 skip the graph rebuild only while isTheSameGraphs reports true; any other
		// type rebuilds both graphs. Type 4 takes graph data from SettingsModel, the rest from
		// PostJNIbag.
		if ((1 != type && 4 != type)
				|| !SettingsModel.getInstance().isTheSameGraphs()) {
			// Three removals at index 0 expect at least three children in the panel before the new
			// graph is built into it.
			this.popSub.remove(0);
			this.popSub.remove(0);
			this.popSub.remove(0);
			JUNGDataProvider dpi;
			if(4 == type){
				dpi = SettingsModel.getInstance();
			}else{
				dpi = PostJNIbag.getJUNGDataProviderInstance();
			}
			PopSubGraph psg = new PopSubGraph(dpi.getPopulationsSubstratesGraph(),
					new Dimension(650, 650), this.popSub);
			psg.runIt();
			this.trophicRings.remove(0);
			this.trophicRings.remove(0);
			this.trophicRings.remove(0);
			TrophicRingsGraph trg = new TrophicRingsGraph(dpi.getTrophicRingsGraph(),
					new Dimension(650, 650), this.trophicRings);
			trg.runIt();
		}
	}
}
