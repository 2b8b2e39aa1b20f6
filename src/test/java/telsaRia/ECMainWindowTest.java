/*
 * Drives the main window as a user does, through one window opened once in start and shared by
 * every test, so most tests load MODEL first to begin from a known state. Actions run on the event
 * thread through answer, whose helper thread waits for each new dialog and hands it to the next
 * Consumer. option records a dialog's message in the static message field for the test to check.
 * Components are picked by type and by their place in a depth-first search, so reordering the
 * window's controls changes which one a test uses.
 */
package telsaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import elnoLix.PostJNIbag;
import elnoLix.SettingsModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.VisualizationViewer;

/**
 * The jobs as a user does them in the main window; a dialog is answered when it shows.
 */
public class ECMainWindowTest {

	/**
	 * Ends in iterate 20, so loading also runs twenty steps.
	 */
	static final String MODEL = "substrate GLUCOSE 100 10\nsubstrate ACETATE 0 0\n"
			+ "population E1 1000 LIEBIG SIMPLE\npopulation E2 500 RUBEL SIMPLE\n"
			+ "gene E1 g1 consume GLUCOSE 1:0.5 2:0.5\ngene E1 g2 synthesize ACETATE 1:1\n"
			+ "gene E2 g1 consume ACETATE 1:1\niterate 20\n";

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	static ECMainWindow window;
	static String message;

	@BeforeClass
	public static void start() throws Exception {
		SwingUtilities.invokeAndWait(() -> ECMainWindow.main(new String[0]));
		// main has built the window on the event thread; it is then picked out of all frames by
		// its class.
		for (Frame f : Frame.getFrames())
			if (f instanceof ECMainWindow)
				window = (ECMainWindow) f;
	}

	// The components of a type in the container, those with the text given where it isn't null
	static <T> List<T> all(Container c, Class<T> type, String text) {
		List<T> r = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			// A text matches only buttons, so a non-null text never returns other components. The
			// list is in depth-first order, which decides what get(0) picks.
			if (type.isInstance(k) && (text == null || k instanceof AbstractButton
					&& text.equals(((AbstractButton) k).getText())))
				r.add(type.cast(k));
			if (k instanceof Container)
				r.addAll(all((Container) k, type, text));
		}
		return r;
	}

	static <T> T find(Container c, Class<T> type) {
		// Throws when the container holds no component of that type.
		return all(c, type, null).get(0);
	}

	static Runnable click(Container c, String text) {
		return () -> all(c, AbstractButton.class, text).get(0).doClick();
	}

	// Does the action on the event thread, answering each dialog it opens in turn
	@SafeVarargs
	static void answer(Runnable action, Consumer<JDialog>... answers) throws Exception {
		// Windows that exist before the action are marked seen, so they are never answered.
		Set<Window> seen = new HashSet<Window>(Arrays.asList(Window.getWindows()));
		Thread t = new Thread(() -> {
			for (Consumer<JDialog> a : answers) {
				JDialog d = null;
				while (d == null) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
					// Polls every 50 ms. seen.add lets each showing dialog be taken only once.
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && seen.add(w))
							d = (JDialog) w;
				}
				JDialog shown = d;
				// The event thread keeps dispatching while a modal dialog blocks the action, so
				// the answer can run. The helper thread does not wait for it before looking for
				// the next dialog.
				SwingUtilities.invokeLater(() -> a.accept(shown));
			}
		});
		t.start();
		SwingUtilities.invokeAndWait(action);
		// A thread still alive after 5 s means a dialog it waited for never showed. With no
		// answers, it ends at once.
		t.join(5000);
		assertFalse("a dialog was not shown", t.isAlive());
		t.interrupt();
	}

	static Consumer<JDialog> file(File f) {
		return d -> {
			JFileChooser c = find(d, JFileChooser.class);
			c.setSelectedFile(f);
			c.approveSelection();
		};
	}

	static Consumer<JDialog> option(Object value) {
		return d -> {
			JOptionPane p = find(d, JOptionPane.class);
			message = String.valueOf(p.getMessage());
			// Setting the value closes the dialog with that answer, so record the message first.
			p.setValue(value);
		};
	}

	static void load(String script) throws Exception {
		File f = dir.newFile();
		Files.write(f.toPath(), script.getBytes());
		answer(window::onLoad, file(f));
	}

	static String script() {
		return find(window, JTextArea.class).getText();
	}

	static Graph<String, String> graph(int tab) {
		// The index counts viewers in search order. The tests expect 0 to hold populations and
		// substrates, and 1 the links between populations.
		return all(window, VisualizationViewer.class, null).get(tab).getGraphLayout().getGraph();
	}

	// The chart panel of a chart tab
	static ChartPanel chart(int tab) {
		// The third tabbed pane holds the charts.
		return find((Container) all(window, JTabbedPane.class, null).get(2).getComponentAt(tab),
				ChartPanel.class);
	}

	@Test
	public void startsWithMenusToolBarAndAbout() throws Exception {
		assertTrue(window.isShowing());
		assertEquals("File", window.getJMenuBar().getMenu(0).getText());
		assertEquals("Help", window.getJMenuBar().getMenu(1).getText());
		answer(click(window, "About"), option(0));
		assertEquals("gene-model-lab.example", message);
	}

	@Test
	public void loadRunsTheModelAndIterateGoesOn() throws Exception {
		load(MODEL);
		XYDataset sizes = PostJNIbag.getJFreeChartDataProviderInstance().getPopSizes();
		assertEquals(2, sizes.getSeriesCount());
		assertEquals(20, sizes.getItemCount(0));
		assertTrue(script().startsWith("substrate GLUCOSE"));
		assertFalse(script().contains("E1 1000 "));
		// GLUCOSE to E1, E1 to ACETATE and ACETATE to E2.
		assertEquals(3, graph(0).getEdgeCount());
		assertTrue(graph(1).isNeighbor("E1", "E2"));
		find(window, JSpinner.class).setValue(5);
		// No dialog is expected, so answer only runs the click. The spinner's 5 steps bring each
		// series from 20 to 25.
		answer(window.getPanel().getIterateButton()::doClick);
		assertEquals(25, sizes.getItemCount(1));
		assertEquals(25, PostJNIbag.getJFreeChartDataProviderInstance()
				.getSubstratesConcentrations().getItemCount(0));
		assertEquals(sizes, chart(0).getChart().getXYPlot().getDataset());
	}

	@Test
	public void badIncreaserIsRefused() throws Exception {
		File f = dir.newFile();
		// LEIBIG is not a known increaser, so the load is refused and nothing is declared.
		Files.write(f.toPath(), MODEL.replace("LIEBIG", "LEIBIG").getBytes());
		answer(window::onLoad, file(f), option(0));
		assertEquals("Incorrect increaser", message);
		assertTrue(SettingsModel.getInstance().isEmpty());
		load(MODEL);
		// ISO-8859-1 writes ü as one byte that is not valid UTF-8. The test expects the read to
		// fail and the script area to be cleared.
		Files.write(f.toPath(), "# M\u00fcller\n".getBytes("ISO-8859-1"));
		answer(window::onLoad, file(f), option(0));
		assertTrue(message.startsWith("Cannot read the file"));
		assertEquals("", script());
	}

	@Test
	public void saveAllReloadsTheSameModelAndSaveAsWritesTheScript() throws Exception {
		load(MODEL);
		answer(window.getPanel().getIterateButton()::doClick);
		List<String> before = SettingsModel.getInstance().getScript();
		File f = new File(dir.getRoot(), "all");
		answer(window::onSaveAll, file(f));
		// The save name had no dot, so getSaveFileName added .txt.
		answer(window::onLoad, file(new File(f.getPath() + ".txt")));
		assertEquals(before, SettingsModel.getInstance().getScript());
		// The file now exists, so the save asks first and is answered Yes.
		answer(window::onSaveAs, file(f), option("Yes"));
		assertEquals(before, Files.readAllLines(new File(f.getPath() + ".txt").toPath()));
		// The folder's name has a dot, so it is kept as chosen, and it cannot be written as a
		// file.
		answer(window::onSaveAs, file(dir.newFolder("d.txt")), option(0));
		assertTrue(message.startsWith("Cannot write the file"));
	}

	@Test
	public void mutateHgtAndDeleteGenes() throws Exception {
		load(MODEL);
		// Fraction 2 is refused with a message. The next dialog gets 0.5 and keeps value 3, as the
		// history shows, so 1:0.5 2:0.5 scale to 1:0.25 2:0.25 and 3:0.5 is added.
		answer(click(window, "Mutate"), d -> {
			all(d, JTextField.class, null).get(0).setText("3");
			all(d, JTextField.class, null).get(1).setText("2");
			option(JOptionPane.OK_OPTION).accept(d);
		}, option(0), d -> {
			all(d, JTextField.class, null).get(1).setText("0.5");
			option(JOptionPane.OK_OPTION).accept(d);
		});
		assertTrue(script().contains("gene E1 g1 consume GLUCOSE 1:0.25 2:0.25 3:0.5"));
		answer(click(window, "HGT"), d -> {
			all(d, JComboBox.class, null).get(1).setSelectedItem("g2");
			all(d, JComboBox.class, null).get(2).setSelectedItem("E2");
			option(JOptionPane.OK_OPTION).accept(d);
		});
		assertTrue(script().contains("gene E2 g2 synthesize ACETATE 1:1"));
		// The copy adds E2's edge to ACETATE.
		assertEquals(4, graph(0).getEdgeCount());
		answer(click(window, "Delete genes"), d -> {
			all(d, JComboBox.class, null).get(0).setSelectedItem("E2");
			find(d, JList.class).setSelectedIndex(1);
			option(JOptionPane.OK_OPTION).accept(d);
		});
		assertFalse(script().contains("gene E2 g2"));
		assertEquals(Arrays.asList("iterate 20", "mutate E1 g1 3 0.5", "hgt E1 E2 g2",
				"delete E2 g2"), SettingsModel.getInstance().getHistoryScript().subList(7, 11));
	}

	@Test
	public void newModelWizardRefusesABadNumber() throws Exception {
		load(MODEL);
		// No declines saving the open model. In the wizard, Next with "ten" opens an error dialog
		// while this Consumer still runs. The last Consumer answers it, and the corrected value
		// then passes.
		answer(window::onNewModel, option("No"), d -> {
			List<JTable> t = all(d, JTable.class, null);
			t.get(0).setValueAt("S", 0, 0);
			t.get(0).setValueAt("ten", 0, 1);
			t.get(0).setValueAt("1", 0, 2);
			click(d, "Next").run();
			t.get(0).setValueAt("10", 0, 1);
			click(d, "Next").run();
			for (int i = 0; i < 4; i++)
				t.get(1).setValueAt(new String[] { "P", "5", "RUBEL", "SIMPLE" }[i], 0, i);
			click(d, "Next").run();
			for (int i = 0; i < 5; i++)
				t.get(2).setValueAt(new String[] { "P", "g", "consume", "S", "1:1" }[i], 0, i);
			click(d, "Finish").run();
		}, option(0));
		assertEquals("Malformed line: substrate S ten 1", message);
		assertEquals("substrate S 10 1\npopulation P 5 RUBEL SIMPLE\ngene P g consume S 1:1\n",
				script());
		assertEquals("Untitled - Evolutionary Constructor", window.getTitle());
		answer(window.getPanel().getIterateButton()::doClick);
		assertEquals(1, PostJNIbag.getJFreeChartDataProviderInstance().getPopSizes()
				.getItemCount(0));
	}

	@Test
	public void settingsChangeAConcentrationAndAddAGene() throws Exception {
		load(MODEL);
		// The new gene makes E2 produce the GLUCOSE that E1 eats, giving an edge from E2 to E1.
		answer(click(window, "Change model settings"), d -> {
			List<JTable> t = all(d, JTable.class, null);
			t.get(0).setValueAt("50", 0, 1);
			((DefaultTableModel) t.get(2).getModel()).addRow(
					new String[] { "E2", "g2", "synthesize", "GLUCOSE", "1:1" });
			click(d, "Finish").run();
		});
		assertTrue(script().startsWith("substrate GLUCOSE 50 10\n"));
		assertTrue(graph(1).findEdge("E2", "E1") != null);
	}

	@Test
	public void chartCopiesAndSelectPopulation() throws Exception {
		load(MODEL);
		ChartPanel p = chart(0);
		// A click count of 2 is a double click, which must open exactly one copy frame.
		SwingUtilities.invokeAndWait(() -> p.dispatchEvent(new MouseEvent(p,
				MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		int copies = 0;
		for (Frame f : Frame.getFrames())
			copies += f.isShowing() && f.getTitle().equals("Population statistics") ? 1 : 0;
		assertEquals(1, copies);
		answer(click(window, "Select Population"), d -> {
			// The input is set before OK closes the dialog. Population 3 does not exist, so an
			// error dialog follows.
			find(d, JOptionPane.class).setInputValue("2");
			option(JOptionPane.OK_OPTION).accept(d);
		});
		assertEquals("Population 2", chart(2).getChart()
				.getTitle().getText());
		answer(click(window, "Select Population"), d -> {
			find(d, JOptionPane.class).setInputValue("3");
			option(JOptionPane.OK_OPTION).accept(d);
		}, option(0));
		assertEquals("No population has the number 3", message);
	}

	@Test
	public void exitAsksToSaveWhileAModelIsOpen() throws Exception {
		load(MODEL);
		answer(window::onExit, option("Cancel"));
		assertEquals("Do you want to save changes in the current model?", message);
		assertTrue(window.isShowing());
		// Closing the frame does nothing by itself, so the window stays open after Cancel.
		assertEquals(JFrame.DO_NOTHING_ON_CLOSE, window.getDefaultCloseOperation());
		File f = new File(dir.getRoot(), "exit.txt");
		// Allows everything but exit, which becomes a SecurityException. invokeAndWait in answer
		// rethrows it wrapped in InvocationTargetException.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			answer(window::onExit, option("Yes"), file(f));
			fail("no exit after saving");
		} catch (InvocationTargetException e) {
			assertEquals("exit", e.getCause().getMessage());
		} finally {
			// Allowed because checkPermission refuses nothing.
			System.setSecurityManager(null);
		}
		// Yes saved the model through the chooser before exit was tried.
		assertTrue(f.exists());
	}
}
