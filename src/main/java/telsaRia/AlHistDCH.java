package telsaRia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on the allele histogram opens a copy of it in a window of its own.
 */
public class AlHistDCH extends MouseAdapter {

	private AlleleHistograms alHist;
	private ECView view;

	public AlHistDCH(AlleleHistograms alHist, ECView view) {
		this.alHist = alHist;
		this.view = view;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			AlleleHistograms copy = new AlleleHistograms(view, alHist);
			view.addAlleleHistogram(copy);
			copy.visualizeFrame();
		}
	}
}
