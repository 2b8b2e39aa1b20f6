package telsaRia;

/**
 * A double click on the substrates' chart opens a copy of it in a window of its own.
 */
public class SubConcsDCH extends PopSizeDCH {

	public SubConcsDCH(SubConcsChart chart, ECView view) {
		super(chart, view);
	}
}
