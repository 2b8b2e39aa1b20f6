/*
 * Asks for a donor, one of its genes and a recipient, then queues "hgt DONOR RECIPIENT GENE" and
 * starts the run. The gene choice follows the donor through Mutate.populations. A donor with no
 * genes leaves it empty, so OK shows an error and the dialog comes back.
 */
package dormeRio;

import elnoLix.SettingsModel;

import telsaRia.ECMainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;

/**
 * The HGT button: the recipient gets a copy of a gene of the donor.
 */
public class HGT implements ActionListener {

	private JFrame owner;

	public HGT(JFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (SettingsModel.getInstance().isEmpty())
			return;
		JComboBox<String> gene = new JComboBox<String>();
		JComboBox<String> donor = Mutate.populations(gene);
		// Every population is offered, the donor included.
		JComboBox<String> recipient = new JComboBox<String>(Mutate.names(null));
		Object[] fields = { "Donor:", donor, "Gene:", gene, "Recipient:", recipient };
		while (Mutate.ask(owner, "HGT", fields)) {
			if (gene.getSelectedItem() != null) {
				// The command puts the recipient before the gene, unlike the order of the dialog's
				// fields.
				SettingsModel.getInstance().addCommand("hgt " + donor.getSelectedItem() + " "
						+ recipient.getSelectedItem() + " " + gene.getSelectedItem());
				ECMainWindow.run();
				return;
			}
			Mutate.refuse(owner, "HGT", "The donor has no gene to give.");
		}
	}
}
