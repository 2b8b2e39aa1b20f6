/*
 * Lays out three table pages in a card layout inside a modal dialog. Next and Finish turn the rows
 * of the pages up to that point into script lines and first declare them into a separate
 * SettingsModel with type 0. A bad line therefore shows its error and keeps the wizard open
 * without touching the current model. Only after Finish passes that test are the lines declared
 * into a new model, type 2, or into the current one, type 4.
 */
package wizardComponents;

import elnoLix.BadDataException;
import elnoLix.Increasers;
import elnoLix.SettingsModel;
import elnoLix.SynthesisStrategies;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A modal wizard over three pages, a table each: substrates, populations and genes. With mode 1
 * Finish makes a new model of them. Otherwise the tables start with the current model's
 * declarations, and Finish applies them to it as a settings change.
 */
public class NewModelWizard implements ActionListener {

	private static final String[] keywords = { "substrate", "population", "gene" };
	private static final String[][] columns = {
		{ "Name", "Concentration", "Inflow" },
		{ "Name", "Size", "Increaser", "Synthesis strategy" },
		{ "Population", "Gene", "consume or synthesize", "Substrate",
				"Alleles as VALUE:FREQUENCY" } };

	private JFrame owner;
	private int mode;
	private JDialog dialog;
	private JTable[] tables = new JTable[3];
	private CardLayout cards = new CardLayout();
	private JPanel pages = new JPanel(cards);
	private JLabel pageTitle = new JLabel();
	private JButton back = new JButton("Back");
	private JButton next = new JButton("Next");
	private JButton finish = new JButton("Finish");
	private JButton cancel = new JButton("Cancel");
	private JButton addRow = new JButton("Add row");
	/**
	 * This is the index, 0 to 2, of the card shown. It picks the table that Add row and the checks
	 * use.
	 */
	private int page;

	public NewModelWizard(JFrame owner, int mode) {
		this.owner = owner;
		this.mode = mode;
		dialog = new JDialog(owner, mode == 1 ? "New model" : "Change model settings", true);
		for (int i = 0; i < 3; i++) {
			DefaultTableModel m = new DefaultTableModel(columns[i], 0);
			// A new model starts each table with one blank row.
			if (mode == 1)
				m.addRow(new String[columns[i].length]);
			else
				for (String[] t : SettingsModel.getInstance().getDeclarations(keywords[i])) {
					// The words after the keyword fill the columns, and the last column joins all
					// the remaining words, since a gene has any number of alleles. For "gene e1 g1
					// consume glc 0.5:0.3 1:0.7", the last cell is "0.5:0.3 1:0.7". For "substrate
					// glc 1 2", it is "2".
					String[] row = Arrays.copyOfRange(t, 1, columns[i].length + 1);
					row[row.length - 1] = String.join(" ",
							Arrays.copyOfRange(t, columns[i].length, t.length));
					m.addRow(row);
				}
			tables[i] = new JTable(m);
			tables[i].setPreferredScrollableViewportSize(new Dimension(700, 200));
			pages.add(new JScrollPane(tables[i]), keywords[i]);
		}
		// These are column indices, counted from 0, in the populations and genes tables.
		choice(1, 2, Increasers.getGenuineIncreasers());
		choice(1, 3, SynthesisStrategies.getGenuineSynthesisStrategies());
		choice(2, 2, new String[] { "consume", "synthesize" });
		JPanel buttons = new JPanel();
		for (JButton b : new JButton[] { addRow, back, next, finish, cancel }) {
			b.addActionListener(this);
			buttons.add(b);
		}
		dialog.add(pageTitle, BorderLayout.PAGE_START);
		dialog.add(pages);
		dialog.add(buttons, BorderLayout.PAGE_END);
		show(0);
	}

	private void choice(int table, int column, String[] names) {
		tables[table].getColumnModel().getColumn(column).setCellEditor(
				new DefaultCellEditor(new JComboBox<String>(names)));
	}

	private void show(int page) {
		this.page = page;
		cards.show(pages, keywords[page]);
		pageTitle.setText("Step " + (page + 1) + " of 3: " + keywords[page] + "s");
		back.setEnabled(page > 0);
		next.setEnabled(page < 2);
	}

	// The declarations of the pages up to last; rows left blank are passed over
	private List<String> lines(int last) {
		ArrayList<String> lines = new ArrayList<String>();
		for (int i = 0; i <= last; i++) {
			JTable t = tables[i];
			// This stops an open cell edit so that the typed value is in the table before it is
			// read. Otherwise the last cell typed would be lost.
			if (t.isEditing())
				t.getCellEditor().stopCellEditing();
			for (int r = 0; r < t.getRowCount(); r++) {
				String line = "";
				for (int c = 0; c < t.getColumnCount(); c++)
					line += " " + (t.getValueAt(r, c) == null ? "" : t.getValueAt(r, c));
				if (line.trim().length() > 0)
					lines.add(keywords[i] + line);
			}
		}
		return lines;
	}

	// Declares the lines in the model, or tells the user what is wrong with them
	private boolean declare(SettingsModel sm, List<String> lines, int type) {
		try {
			sm.declareAll(lines, type);
			return true;
		} catch (BadDataException e) {
			JOptionPane.showMessageDialog(dialog, e.getMessage(), dialog.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object b = e.getSource();
		if (b == addRow)
			((DefaultTableModel) tables[page].getModel()).addRow(
					new String[columns[page].length]);
		else if (b == back)
			show(page - 1);
		else if (b == next && declare(new SettingsModel(), lines(page), 0))
			show(page + 1);
		else if (b == finish && declare(new SettingsModel(), lines(2), 0)) {
			// getNewModel casts the owner to ECMainWindow and makes its panel the listener. Type 4
			// writes into the history only the lines that change the current model.
			if (mode == 1)
				declare(SettingsModel.getNewModel(owner), lines(2), 2);
			else
				declare(SettingsModel.getInstance(), lines(2), 4);
			dialog.dispose();
		} else if (b == cancel)
			dialog.dispose();
	}

	public void showWizardDialog() {
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
}
