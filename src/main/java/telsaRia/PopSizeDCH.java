package telsaRia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on the chart opens a copy of it in a window of its own.
 */
public class PopSizeDCH extends MouseAdapter {

	private PopSizeChart chart;
	private ECView view;

	public PopSizeDCH(PopSizeChart chart, ECView view) {
		this.chart = chart;
		this.view = view;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			chart.copy(view).visualizeFrame();
	}
}
