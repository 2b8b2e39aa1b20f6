package elnoLix;

import java.util.ArrayList;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Holds what the native core hands back after a run. The core calls the static setters through
 * JNI.
 */
public class PostJNIbag implements JFreeChartDataProvider {

	private static PostJNIbag bag = new PostJNIbag();
	private static ModelChangeLogger logger = new ModelChangeLogger();
	private static String[] declareScript;
	// A series a population or substrate, x the step counted since the model was made or loaded
	private static XYSeriesCollection popSizes = new XYSeriesCollection();
	private static XYSeriesCollection subConcs = new XYSeriesCollection();
	private static int steps;

	public static ModelChangeLogger getModelChangeLoggerInstance() {
		return logger;
	}

	public static JFreeChartDataProvider getJFreeChartDataProviderInstance() {
		return bag;
	}

	// The model after the last run
	public static JUNGDataProvider getJUNGDataProviderInstance() {
		return SettingsModel.getInstance();
	}

	static void clearHistory() {
		popSizes.removeAllSeries();
		subConcs.removeAllSeries();
		steps = 0;
	}

	// The model's declarations after a run; the charts are told of the steps added
	public static void setDeclareScript(String[] script) {
		declareScript = script;
		for (Object s : popSizes.getSeries())
			((XYSeries) s).fireSeriesChanged();
		for (Object s : subConcs.getSeries())
			((XYSeries) s).fireSeriesChanged();
	}

	static String[] getDeclareScript() {
		return declareScript;
	}

	// One step of the core: the values in the order of the names
	public static void addStep(String[] pops, float[] sizes, String[] subs, float[] concs) {
		steps++;
		add(popSizes, pops, sizes);
		add(subConcs, subs, concs);
	}

	private static void add(XYSeriesCollection c, String[] names, float[] values) {
		for (int i = 0; i < names.length; i++) {
			if (c.getSeriesIndex(names[i]) < 0)
				c.addSeries(new XYSeries(names[i]));
			c.getSeries(names[i]).add(steps, values[i], false);
		}
	}

	@Override
	public XYDataset getPopSizes() {
		return popSizes;
	}

	@Override
	public XYDataset getSubstratesConcentrations() {
		return subConcs;
	}

	@Override
	public CategoryDataset getAlleleFrequencies(int pop_num) {
		SettingsModel sm = SettingsModel.getInstance();
		ArrayList<String[]> pops = sm.getDeclarations("population");
		DefaultCategoryDataset d = new DefaultCategoryDataset();
		if (pop_num < 1 || pop_num > pops.size())
			return d;
		String pop = pops.get(pop_num - 1)[1];
		for (String[] t : sm.getDeclarations("gene"))
			if (t[1].equalsIgnoreCase(pop))
				for (int i = 5; i < t.length; i++) {
					String[] a = t[i].split(":");
					d.addValue(Double.parseDouble(a[1]), t[2], a[0]);
				}
		return d;
	}
}
