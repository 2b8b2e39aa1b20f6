/*
 * Draws the same chart as PopSizeChart with its own title and axis label. Copies go on and off the
 * view's substrate-chart list instead of the population-chart list.
 */
package telsaRia;

/**
 * Line chart of the substrates' concentrations over the steps run.
 */
public class SubConcsChart extends PopSizeChart {

	public SubConcsChart(MyBoolean isLogScale) {
		super(isLogScale, "Substrate concentrations", "Concentration");
	}

	/**
	 * The title and label come from the source chart.
	 */
	public SubConcsChart(ECView view, SubConcsChart source) {
		super(view, source);
	}

	@Override
	public SubConcsChart copy(ECView view) {
		SubConcsChart c = new SubConcsChart(view, this);
		view.addSubConcsChart(c);
		return c;
	}

	@Override
	protected void removeFrom(ECView view) {
		view.removeSubConcsChart(this);
	}
}
