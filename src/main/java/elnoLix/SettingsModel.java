package elnoLix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import telsaRia.ECMainWindow;

import edu.uci.ics.jung.graph.DirectedGraph;
import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.DirectedSparseMultigraph;

/**
 * The model: its declarations (substrates, populations, genes) in HEC script language, the
 * command lines waiting for the core, and the lines that changed it since it was made or loaded.
 */
public class SettingsModel implements JUNGDataProvider {

	// Declarations come first, commands after them.
	private static final List<String> keywords = Arrays.asList("substrate",
			"population", "gene", "iterate", "mutate", "hgt", "delete");

	private static SettingsModel instance = new SettingsModel();

	// A declaration by its keyword and names in lower case, as "gene e1 g1"
	private LinkedHashMap<String, String> declarations = new LinkedHashMap<String, String>();
	private String[] initial = new String[0];
	private ArrayList<String> pending = new ArrayList<String>();
	private ArrayList<String> history = new ArrayList<String>();
	private ArrayList<ModelChangeListener> listeners = new ArrayList<ModelChangeListener>();
	private TreeSet<String> drawnLinks;

	public static SettingsModel getInstance() {
		return instance;
	}

	/**
	 * Replaces the model with an empty one that the main window's view listens to, and starts the
	 * chart history afresh.
	 */
	public static SettingsModel getNewModel(JFrame frame) {
		instance = new SettingsModel();
		instance.addModelChangeListener(((ECMainWindow) frame).getPanel());
		PostJNIbag.clearHistory();
		return instance;
	}

	public void addModelChangeListener(ModelChangeListener l) {
		listeners.add(l);
	}

	private void fire(int type) {
		ModelChangedEvent evt = new ModelChangedEvent(this, type);
		for (ModelChangeListener l : listeners)
			l.handleModelChangedEvent(evt);
	}

	/**
	 * Splits a script line into its words, the keyword in lower case, and checks its form.
	 */
	public static String[] parse(String line) throws BadDataException {
		String[] t = line.trim().split("\\s+");
		t[0] = t[0].toLowerCase();
		String k = t[0];
		int n = t.length;
		try {
			if (k.equals("substrate") && n == 4) {
				Float.parseFloat(t[2]);
				Float.parseFloat(t[3]);
			} else if (k.equals("population") && n == 5) {
				Float.parseFloat(t[2]);
				Increasers.getIndex(t[3], true);
				SynthesisStrategies.getIndex(t[4]);
			} else if (k.equals("gene") && n > 5 && (t[3].equalsIgnoreCase("consume")
					|| t[3].equalsIgnoreCase("synthesize"))) {
				t[3] = t[3].toLowerCase();
				for (int i = 5; i < n; i++) {
					String[] a = t[i].split(":");
					Float.parseFloat(a[0]);
					Float.parseFloat(a[1]);
				}
			} else if (k.equals("iterate") && (n == 2 || n == 3
					&& t[2].equalsIgnoreCase("stochastic"))) {
				Integer.parseInt(t[1]);
			} else if (k.equals("mutate") && n == 5) {
				Float.parseFloat(t[3]);
				Float.parseFloat(t[4]);
			} else if (!(k.equals("hgt") && n == 4 || k.equals("delete") && n == 3))
				throw new NumberFormatException();
		} catch (RuntimeException e) {
			throw new BadDataException("Malformed line: " + line.trim());
		}
		return t;
	}

	private static boolean isCommand(String[] t) {
		return keywords.indexOf(t[0]) > 2;
	}

	private String name(String kind, String name) {
		String s = declarations.get(kind + " " + name.toLowerCase());
		return s == null ? null : s.split(" ")[1];
	}

	// Returns whether the declaration changed the model
	private boolean declare(String[] t) throws BadDataException {
		if (t[0].equals("gene") && (name("population", t[1]) == null
				|| name("substrate", t[4]) == null))
			throw new BadDataException("Undeclared population or substrate: "
					+ String.join(" ", t));
		String key = t[0] + " " + t[1] + (t[0].equals("gene") ? " " + t[2] : "");
		String line = String.join(" ", t);
		return !line.equals(declarations.put(key.toLowerCase(), line));
	}

	/**
	 * Declares the lines in order. Type 2 makes them the initial model; type 4, a settings change,
	 * writes those that change the model into the history. Fires an event of the type.
	 */
	public void declareAll(List<String> lines, int type) throws BadDataException {
		for (String line : lines) {
			String[] t = parse(line);
			if (isCommand(t))
				throw new BadDataException("Not a declaration: " + line.trim());
			if (declare(t) && 4 == type)
				history.add(String.join(" ", t));
		}
		if (2 == type)
			initial = generateDeclareScript(false);
		fire(type);
	}

	/**
	 * The lines before the first command make the model, the rest wait for the core. A bad line
	 * leaves the model empty, and with verbose the user is told. Returns whether it was taken.
	 */
	public boolean loadScript(File f, boolean verbose) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(f.toPath()))
			if (line.trim().length() > 0 && !line.trim().startsWith("#"))
				lines.add(line);
		int i = 0;
		try {
			while (i < lines.size() && !isCommand(parse(lines.get(i))))
				i++;
			for (int j = i; j < lines.size(); j++)
				pending.add(String.join(" ", parse(lines.get(j))));
			declareAll(lines.subList(0, i), 2);
			return true;
		} catch (BadDataException e) {
			declarations.clear();
			pending.clear();
			if (verbose)
				JOptionPane.showMessageDialog(null, e.getMessage(), f.getName(),
						JOptionPane.ERROR_MESSAGE);
			fire(2);
			return false;
		}
	}

	/**
	 * Takes the declarations the core gives after a run as the model; the lines it ran join the
	 * history.
	 */
	void takeRun(String[] script) throws BadDataException {
		declarations.clear();
		for (String line : script)
			declare(parse(line));
		history.addAll(pending);
		pending.clear();
		fire(1);
	}

	// Adds a command for the next run
	public void addCommand(String line) {
		pending.add(line);
	}

	public boolean isEmpty() {
		return declarations.isEmpty();
	}

	public boolean isIterate() {
		for (String line : pending)
			if (line.startsWith("iterate "))
				return true;
		return false;
	}

	// The initial model's declarations, or the current model's
	public String[] generateDeclareScript(boolean initialModel) {
		return initialModel ? initial : declarations.values().toArray(new String[0]);
	}

	public String getInitialDeclareScript() {
		return String.join("\n", initial);
	}

	public ArrayList<String> getScript() {
		ArrayList<String> s = new ArrayList<String>(declarations.values());
		s.addAll(pending);
		return s;
	}

	public String[] getScriptAsArray() {
		return getScript().toArray(new String[0]);
	}

	public ArrayList<String> getHistoryScript() {
		ArrayList<String> s = new ArrayList<String>(Arrays.asList(initial));
		s.addAll(history);
		return s;
	}

	// The words of each declaration of a kind ("substrate", "population" or "gene"), in order
	public ArrayList<String[]> getDeclarations(String kind) {
		ArrayList<String[]> r = new ArrayList<String[]>();
		for (String s : declarations.values())
			if (s.startsWith(kind + " "))
				r.add(s.split(" "));
		return r;
	}

	private DirectedGraph<String, String> popSubGraph() {
		DirectedGraph<String, String> g = new DirectedSparseMultigraph<String, String>();
		for (String[] t : getDeclarations("population"))
			g.addVertex(t[1]);
		for (String[] t : getDeclarations("substrate"))
			g.addVertex("[" + t[1] + "]");
		for (String[] t : getDeclarations("gene")) {
			String p = name("population", t[1]);
			String s = "[" + name("substrate", t[4]) + "]";
			if (t[3].equals("consume"))
				g.addEdge(p + " " + t[2], s, p);
			else
				g.addEdge(p + " " + t[2], p, s);
		}
		return g;
	}

	private static TreeSet<String> links(DirectedGraph<String, String> g) {
		TreeSet<String> s = new TreeSet<String>(g.getVertices());
		for (String e : g.getEdges())
			s.add(g.getSource(e) + " > " + g.getDest(e));
		return s;
	}

	@Override
	public DirectedGraph<String, String> getPopulationsSubstratesGraph() {
		DirectedGraph<String, String> g = popSubGraph();
		drawnLinks = links(g);
		return g;
	}

	@Override
	public DirectedGraph<String, String> getTrophicRingsGraph() {
		DirectedGraph<String, String> ps = popSubGraph();
		DirectedGraph<String, String> g = new DirectedSparseGraph<String, String>();
		for (String[] t : getDeclarations("population"))
			g.addVertex(t[1]);
		for (String s : ps.getVertices())
			if (s.startsWith("["))
				for (String a : ps.getPredecessors(s))
					for (String b : ps.getSuccessors(s))
						if (g.findEdge(a, b) == null)
							g.addEdge(a + " > " + b, a, b);
		return g;
	}

	// Whether the links are those of the graphs last drawn
	public boolean isTheSameGraphs() {
		return links(popSubGraph()).equals(drawnLinks);
	}
}
