/*
 * Loads the native core library when the class is first used and exposes its entry points: running
 * a script, listing trophic and synthesis plugin names, and MPI setup and teardown. Two captured
 * substrate lists are held in static fields and passed to the core with each script;
 * dropCapturedSubstrates resets them to null. A load failure only shows a dialog, so the class
 * still initializes and the failure surfaces later, when a native method is called.
 */
package elnoLix;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jfree.ui.RefineryUtilities;

public abstract class JNIstarter {
	
	/**
	 * Null after class load and after dropCapturedSubstrates; passed unchanged to the core with
	 * each script.
	 */
	private static ArrayList<ArrayList<Float>> nsCaptured;
	
	private static ArrayList<ArrayList<Float>> ssCaptured;

	static {
		// The path is the working directory plus bin/EC_JNIx32 with the platform's separator and
		// extension, e.g. user.dir/bin/EC_JNIx32.so on a non-Windows system.
		boolean isWindows = System.getProperty("os.name", "").contains("Windows");
		String path = System.getProperty("user.dir");
		if (isWindows == true)
			path += "\\bin\\EC_JNIx";
		else
			path += "/bin/EC_JNIx";
		path += "32";
		if (isWindows == true)
			path += ".dll";
		else
			path += ".so";
		try {
			// System.load needs an absolute path; each of the three failures below shows that path
			// in a non-modal dialog instead of stopping the class from loading.
			System.load(path);
		} catch (final java.lang.NullPointerException npe) {
			final JDialog jd = new JDialog();
			jd.setTitle("Can't load library");
			final JPanel jp = new JPanel(new BorderLayout());
			final JTextArea jta = new JTextArea("");
			jta.append("The filename is null. Got exception trying to load:\n");
			jta.append(path);
			jp.add(jta);
			jd.add(jp);
			jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jd.setSize(600, 200);
			RefineryUtilities.centerFrameOnScreen(jd);
			jd.setVisible(true);
		} catch (final java.lang.UnsatisfiedLinkError ule) {
			final JDialog jd = new JDialog();
			jd.setTitle("Can't load library");
			final JPanel jp = new JPanel(new BorderLayout());
			final JTextArea jta = new JTextArea("");
			jta.append("The file does not exist. Got exception trying to load:\n");
			jta.append(path);
			jp.add(jta);
			jd.add(jp);
			jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jd.setSize(600, 200);
			RefineryUtilities.centerFrameOnScreen(jd);
			jd.setVisible(true);
		} catch (final java.lang.SecurityException se) {
			final JDialog jd = new JDialog();
			jd.setTitle("Can't load library");
			final JPanel jp = new JPanel(new BorderLayout());
			final JTextArea jta = new JTextArea("");
			jta.append("The security manager's checkLink method doesn't allow\n"
					+ "loading of the specified dynamic library. Got exception\n"
					+ "trying to load:\n");
			jta.append(path);
			jp.add(jta);
			jd.add(jp);
			jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jd.setSize(600, 200);
			RefineryUtilities.centerFrameOnScreen(jd);
			jd.setVisible(true);
		}
		nsCaptured = null;
		ssCaptured = null;
	}
	
	private static void setNsCaptured(
					ArrayList<ArrayList<Float>> nsCaptured) {
		JNIstarter.nsCaptured = nsCaptured;
	}
	
	private static void setSsCaptured(
					ArrayList<ArrayList<Float>> ssCaptured) {
		JNIstarter.ssCaptured = ssCaptured;
	}
	
	public static void dropCapturedSubstrates() {
		nsCaptured = null;
		ssCaptured = null;
	}
	
	// Passes the script strings and captured substrates to the native core
	public static void giveParametersToCore(String[] s) {
		giveParametersToProcessor(s, nsCaptured, ssCaptured);
	}
	
	// Gives parameters to the native side
	private static native void giveParametersToProcessor(String[] parameters, 
					ArrayList<ArrayList<Float>> nsCaptured, 
					ArrayList<ArrayList<Float>> ssCaptured);
	
	public static native String[] getTrophicPluginNames();
	
	public static native String[] getSynthPluginNames();
	
	// Creates MPI environment 
	public static native void MPI_Init(int argc, String[] argv);
	
	// Destroys MPI environment
	public static native void MPI_Finalize();
	
}
