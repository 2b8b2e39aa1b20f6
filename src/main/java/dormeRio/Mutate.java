/*
 * Holds the Mutate dialog and the static helpers that the other gene dialogs share. The names
 * method reads names from the current model's declarations, and populations builds a population
 * choice that refills a gene choice. The ask and refuse methods show the OK/Cancel dialog and the
 * error message. The dialog asks again until the input checks out, then queues a "mutate" command
 * and starts the run.
 */
package dormeRio;

import elnoLix.SettingsModel;

import telsaRia.ECMainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The Mutate button: a fraction of a population's gene turns into an allele of the value given.
 */
public class Mutate implements ActionListener {

	private JFrame owner;

	public Mutate(JFrame owner) {
		this.owner = owner;
	}

	// The names of the model's populations, or of the genes of the population named
	static String[] names(String population) {
		ArrayList<String> names = new ArrayList<String>();
		SettingsModel sm = SettingsModel.getInstance();
		// Population lines carry the name as word 1. Gene lines, as "gene e1 g1 ...", carry the
		// population at word 1 and the gene at word 2. With population "E1", that line yields
		// "g1", since the match ignores case.
		for (String[] t : sm.getDeclarations(population == null ? "population" : "gene"))
			if (population == null || t[1].equalsIgnoreCase(population))
				names.add(t[population == null ? 1 : 2]);
		return names.toArray(new String[0]);
	}

	// A choice of the model's populations that fills genes with the chosen one's genes
	static JComboBox<String> populations(final JComboBox<String> genes) {
		final JComboBox<String> pops = new JComboBox<String>(names(null));
		pops.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This puts in a new model rather than changing the old one, which is why
				// DeleteGenes listens for the "model" property.
				genes.setModel(new DefaultComboBoxModel<String>(
						names((String) pops.getSelectedItem())));
			}
		});
		// This fires the listener so the gene choice is filled for the first population before the
		// dialog shows. With no populations, both choices stay empty.
		if (pops.getItemCount() > 0)
			pops.setSelectedIndex(0);
		return pops;
	}

	static boolean ask(JFrame owner, String title, Object[] fields) {
		return JOptionPane.showConfirmDialog(owner, fields, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
	}

	static void refuse(JFrame owner, String title, String message) {
		JOptionPane.showMessageDialog(owner, message, title, JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (SettingsModel.getInstance().isEmpty())
			return;
		JComboBox<String> gene = new JComboBox<String>();
		JComboBox<String> pop = populations(gene);
		JTextField value = new JTextField();
		JTextField fraction = new JTextField();
		Object[] fields = { "Population:", pop, "Gene:", gene, "New allele value:", value,
				"Fraction, 0 to 1:", fraction };
		while (ask(owner, "Mutate", fields)) {
			try {
				// The value is parsed only to check that it is a number. Float.parseFloat accepts
				// surrounding blanks, so the command below uses the trimmed texts.
				Float.parseFloat(value.getText());
				float f = Float.parseFloat(fraction.getText());
				// Both bounds are allowed: "0" and "1" pass, "1.5" fails. A text that is not a
				// number throws and falls through to the refusal.
				if (gene.getSelectedItem() != null && f >= 0 && f <= 1) {
					SettingsModel.getInstance().addCommand("mutate " + pop.getSelectedItem()
							+ " " + gene.getSelectedItem() + " " + value.getText().trim() + " "
							+ fraction.getText().trim());
					ECMainWindow.run();
					return;
				}
			} catch (NumberFormatException ex) {
			}
			refuse(owner, "Mutate", "Choose a gene; the allele value is a number, "
					+ "the fraction a number from 0 to 1.");
		}
	}
}
