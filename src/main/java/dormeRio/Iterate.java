package dormeRio;

import elnoLix.SettingsModel;

import telsaRia.ECMainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSpinner;

/**
 * The Iterate button: runs the model for the spinner's count of steps, at random when
 * stochastics are allowed.
 */
public class Iterate implements ActionListener {

	private JSpinner count;
	private JCheckBox stochastic;

	public Iterate(JSpinner count, JCheckBox stochastic, JButton iterate) {
		this.count = count;
		this.stochastic = stochastic;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SettingsModel sm = SettingsModel.getInstance();
		if (sm.isEmpty())
			return;
		sm.addCommand("iterate " + count.getValue()
				+ (stochastic.isSelected() ? " stochastic" : ""));
		ECMainWindow.run();
	}
}
