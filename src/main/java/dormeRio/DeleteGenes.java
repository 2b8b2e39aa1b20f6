/*
 * Asks for a population and any number of its genes, then queues one "delete POP GENE" command per
 * chosen gene and starts the run. OK with no gene selected shows an error and asks again. Cancel
 * ends without a command.
 */
package dormeRio;

import elnoLix.SettingsModel;

import telsaRia.ECMainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The Delete genes button: a population loses the genes chosen.
 */
public class DeleteGenes implements ActionListener {

	private JFrame owner;

	public DeleteGenes(JFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (SettingsModel.getInstance().isEmpty())
			return;
		final JComboBox<String> genes = new JComboBox<String>();
		JComboBox<String> pop = Mutate.populations(genes);
		// The list starts on the gene choice's model. Mutate.populations puts a new model into
		// that choice each time a population is picked, so the listener below moves the list onto
		// it. Without the listener the list would keep the first population's genes.
		final JList<String> chosen = new JList<String>(genes.getModel());
		genes.addPropertyChangeListener("model", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				chosen.setModel(genes.getModel());
			}
		});
		Object[] fields = { "Population:", pop, "Genes:", new JScrollPane(chosen) };
		while (Mutate.ask(owner, "Delete genes", fields)) {
			if (!chosen.isSelectionEmpty()) {
				// Every command uses the one population chosen, each with one of the selected
				// genes.
				for (String g : chosen.getSelectedValuesList())
					SettingsModel.getInstance().addCommand(
							"delete " + pop.getSelectedItem() + " " + g);
				ECMainWindow.run();
				return;
			}
			Mutate.refuse(owner, "Delete genes", "Choose one or more genes.");
		}
	}
}
