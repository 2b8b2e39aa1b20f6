package dormeRio;

import elnoLix.SettingsModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import wizardComponents.NewModelWizard;

/**
 * The Change model settings button: the model wizard, filled with the current model's
 * declarations, changes them.
 */
public class EnvironmentalSettings implements ActionListener {

	private JFrame owner;

	public EnvironmentalSettings(JFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (SettingsModel.getInstance().isEmpty())
			return;
		new NewModelWizard(owner, 2).showWizardDialog();
	}
}
