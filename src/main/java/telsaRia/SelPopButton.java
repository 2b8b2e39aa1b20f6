/*
 * Asks for a population number, offering the histogram's current one, and redraws the allele
 * histogram for it. Cancel does nothing. Text that is not a number, or is out of range, shows an
 * error and ends without asking again.
 */
package telsaRia;

import elnoLix.SettingsModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Asks for a population's number, 1 being the first declared, and redraws the histogram for it.
 */
public class SelPopButton implements ActionListener {

	private AlleleHistograms alHist;
	private JFrame frame;

	public SelPopButton(AlleleHistograms alHist, JFrame frame) {
		this.alHist = alHist;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int n = SettingsModel.getInstance().getDeclarations("population").size();
		String s = JOptionPane.showInputDialog(frame, "Population number, 1 to " + n + ":",
				alHist.getPop_num());
		if (s == null)
			return;
		try {
			int k = Integer.parseInt(s.trim());
			// With 3 populations, "3" is drawn while "0" and "4" are refused. With none, n is 0
			// and every number is refused.
			if (k >= 1 && k <= n) {
				alHist.drawIt(k);
				return;
			}
		} catch (NumberFormatException ex) {
		}
		JOptionPane.showMessageDialog(frame, "No population has the number " + s,
				"Select Population", JOptionPane.ERROR_MESSAGE);
	}
}
