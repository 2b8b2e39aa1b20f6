/*
 * Builds the main frame around an ECView panel and wires menu and toolbar actions for starting a
 * new model through a wizard, loading a script, saving the current or the history script, the
 * about box and exit. The panel listens to the shared SettingsModel, and a hidden button carrying
 * a Run listener lets the static run method start the core, as onLoad does for a model flagged to
 * iterate. Closing the window goes through onExit, which offers to save a non-empty model first.
 */
package telsaRia;

import dormeRio.Run;

import elnoLix.JNIstarter;
import elnoLix.ModelChangedEvent;
import elnoLix.PostJNIbag;
import elnoLix.SettingsModel;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.ui.RefineryUtilities;

import ru.nsu.cg.FileUtils;
import ru.nsu.cg.MainFrame;

import wizardComponents.NewModelWizard;

public class ECMainWindow extends MainFrame {

	private static final long serialVersionUID = -3422826980079889674L;
	
	/**
	 * Static so run() can reach it without an instance; it stays null until the constructor has
	 * run, so run() must not be called before the window is built.
	 */
	private static JButton hiddenRun;
	
	private ECView panel = new ECView(this, new GridBagLayout());
 
    public void onExit() {
		// An empty model has nothing to save, so the program exits without asking.
		if (SettingsModel.getInstance().isEmpty())
			System.exit(0);
		else {
			Object[] options = { 
	        	"Yes", 
	        	"No", 
	        	"Cancel"
			};
   			ImageIcon icon = new ImageIcon("Question.gif");
			int n = JOptionPane.showOptionDialog(this, 
					"Do you want to save changes in the current model?", 
					"Approval", JOptionPane.YES_NO_CANCEL_OPTION, 
					JOptionPane.QUESTION_MESSAGE, icon, options, options[0]);
			// Yes exits only if the save went through; No exits at once; Cancel or closing the
			// dialog (result 2 or -1) leaves the program running.
			switch (n) 
			{
			case 0:
				if (onSaveAs())
					System.exit(0);
				break;
			case 1:
				System.exit(0);
			}
		}
    }
    
    public void onNewModel() {
		if (SettingsModel.getInstance().isEmpty()) {
			NewModelWizard w = new NewModelWizard(this, 1);
			w.showWizardDialog();
			setTitle("Untitled - Evolutionary Constructor");
			repaint();
		} else {
			Object[] options = { 
		    	"Yes", 
		    	"No", 
		    	"Cancel"
			};
			ImageIcon icon = new ImageIcon("Question.gif");
			int n = JOptionPane.showOptionDialog(this, 
					"Do you want to save changes in the current model?", 
					"Approval", JOptionPane.YES_NO_CANCEL_OPTION, 
					JOptionPane.QUESTION_MESSAGE, icon, options, options[0]);
			switch (n) 
			{
			// Yes saves and then falls through into No, so the wizard opens whatever onSaveAs
			// returned; Cancel or a closed dialog does nothing.
			case 0:
				onSaveAs();
			case 1:
				// Captured substrates are dropped before the wizard starts, so the next run does
				// not pass the old ones to the core.
				JNIstarter.dropCapturedSubstrates();
				NewModelWizard w = new NewModelWizard(this, 1);
				w.showWizardDialog();
				setTitle("Untitled - Evolutionary Constructor");
				repaint();
			}	
		}
	}
    
	public boolean onSaveAs() {
		try {
			// If f is null, new FileInputStream(null) throws NullPointerException, which the last
			// catch swallows, so the method returns false without writing.
			File f = FileUtils.getSaveFileName(this, "txt", 
							"Text files");
			try {
				// Opening the file only tests whether it exists; FileNotFoundException means it
				// cannot be opened, and the write goes ahead without asking.
				FileInputStream fis = new FileInputStream(f);
				fis.close();
				Object[] options = { 
		        	"Yes", 
		        	"No" 
				};
	   			ImageIcon icon = new ImageIcon("Question.gif");
				int m = JOptionPane.showOptionDialog(this, 
						"The chosen file already exists. "
										+ "Do you want to rewrite it?", 
						"Approval", JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE, icon, options, options[0]);
				// Only Yes continues to the write; No or closing the dialog returns false without
				// touching the file.
				switch (m) 
				{
				case 0:
					break;
				default:
					return false;
				}
			} 
			catch (FileNotFoundException e) { } 
			setTitle(f.getName() + " - Evolutionary Constructor");
			// Truncates the file and writes each script line followed by the platform line
			// separator; the finally block closes the writer, flushing it, even if a write throws.
			FileWriter fw = new FileWriter(f, false); // append = false
			BufferedWriter bw = new BufferedWriter(fw);
			try {
				ArrayList<String> s = SettingsModel.getInstance().getScript();
				for (int i = 0; i < s.size(); i++) {
					String line = s.get(i);
					bw.append(line);
					bw.newLine();
				}
			} finally {
				bw.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Cannot write the file: " + e, "Save as",
					JOptionPane.ERROR_MESSAGE);
		} catch (NullPointerException e) {
		}
		return false;
	}
    
    /**
     * Same overwrite check and write as onSaveAs, but writes the history script, leaves the window
     * title unchanged and reports nothing back to callers.
     */
    public void onSaveAll() {
        try {
            File f = FileUtils.getSaveFileName(this, "txt", 
            				"Text files");
            try {
				FileInputStream fis = new FileInputStream(f);
				fis.close();
				Object[] options = { 
		        	"Yes", 
		        	"No" 
				};
	   			ImageIcon icon = new ImageIcon("Question.gif");
				int m = JOptionPane.showOptionDialog(this, 
						"The chosen file already exists. "
										+ "Do you want to rewrite it?", 
						"Approval", JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE, icon, options, options[0]);
				switch (m) 
				{
				case 0:
					break;
				default:
					return;
				}
			} 
            catch (FileNotFoundException e) { } 
			FileWriter fw = new FileWriter(f, false); // append = false
			BufferedWriter bw = new BufferedWriter(fw);
			try {
				SettingsModel sm = SettingsModel.getInstance();
				ArrayList<String> s = sm.getHistoryScript();
				for (int i = 0; i < s.size(); i++) {
					String line = s.get(i);
					bw.append(line);
					bw.newLine();
				}
			} finally {
				bw.close();
			}
        } 
        catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Cannot write the file: " + e, "Save all",
					JOptionPane.ERROR_MESSAGE);
        }
		catch (NullPointerException e) {
		}
    }
    
    public void onLoad() {
		boolean flag = false;
		if (flag == true) {
			Object[] options = { 
	        	"Yes", 
	        	"No", 
	        	"Cancel"
			};
   			ImageIcon icon = new ImageIcon("Question.gif");
			int n = JOptionPane.showOptionDialog(this, 
					"Do you want to save changes in the current model?", 
					"Approval", JOptionPane.YES_NO_CANCEL_OPTION, 
					JOptionPane.QUESTION_MESSAGE, icon, options, options[0]);
			switch (n) 
			{
			case 0:
				onSaveAs();
				break;
			case 2:
				return;
			}
		}
		try {
			File f = FileUtils.getOpenFileName(this, "txt", 
							"Text files");
			// A null choice becomes a NullPointerException so the empty catch below ends the load
			// silently, before any model is replaced.
			if (f == null)
				throw new NullPointerException();
			SettingsModel sm = SettingsModel.getNewModel(this);
			sm.loadScript(f, true);
			JNIstarter.dropCapturedSubstrates();
			// A script flagged to iterate is run at once through the hidden button, before the
			// title is updated.
			if (sm.isIterate() == true)
				run();
			setTitle(f.getName() + " - Evolutionary Constructor");
			repaint();
        } catch (NullPointerException e) {
        } catch (IOException e) {
			// The fresh model stays empty; the view shows it and the user is told.
			panel.handleModelChangedEvent(new ModelChangedEvent(SettingsModel.getInstance(), 2));
			JOptionPane.showMessageDialog(this, "Cannot read the file: " + e, "Load",
					JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public void onAbout() {
        String s = "gene-model-lab.example";
        JOptionPane.showMessageDialog(this, s, "About", JOptionPane.INFORMATION_MESSAGE);
    }
    
    public ECView getPanel() {
    	return panel;
    }

	private ECMainWindow() {
		// Takes 60% of the screen width and 90% of its height; adding 0.5 before the cast rounds
		// to the nearest pixel, so a 1920x1080 screen gives 1152.0 + 0.5 and 972.0 + 0.5, i.e.
		// 1152 by 972.
		super((int)(0.6 * Toolkit.getDefaultToolkit().getScreenSize().width + 0.5), 
				(int)(0.9 * Toolkit.getDefaultToolkit().getScreenSize().height + 0.5), 
				"Untitled - Evolutionary Constructor");
		panel.setBackground(Color.WHITE);
		add(panel);	
		PostJNIbag.getModelChangeLoggerInstance();
		SettingsModel sm = SettingsModel.getInstance();
		sm.addModelChangeListener(panel);
		hiddenRun = new JButton();
		// The hidden button is never added to the frame; it exists so run() can fire the Run
		// listener through doClick.
		hiddenRun.addActionListener(new Run(panel));
		// Closing is left to onExit, which calls System.exit only when the model is empty or the
		// user agrees.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				((ECMainWindow) e.getSource()).onExit();
			}
			
			@Override
			public void windowActivated(WindowEvent e) {
				// Activation, focus gain and resizing each refresh the panel's buffer, when it has
				// one, and repaint.
				if (panel.getBuf() != null)
					panel.updateBuffer();
				((ECMainWindow) e.getSource()).repaint();
			}
			
			@Override
			public void windowGainedFocus(WindowEvent e) {
				if (panel.getBuf() != null)
					panel.updateBuffer();
				((ECMainWindow) e.getSource()).repaint();
			}
		});
		addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				if (panel.getBuf() != null)
					panel.updateBuffer();
				((ECMainWindow) e.getSource()).repaint();
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {
				if (panel.getBuf() != null)
					panel.updateBuffer();
				((ECMainWindow) evt.getSource()).repaint();
			}
		});
		addSubMenu("File", KeyEvent.VK_F);
		try {
			// The last argument names a handler method of this class; a NoSuchMethodException is
			// only printed, so renaming a handler needs this string changed too.
			addMenuItem("File/New model", "Create new model", KeyEvent.VK_N, "New document.gif", "onNewModel");
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		addToolBarButton("File/New model");
		try {
			addMenuItem("File/Load", "Load model from file", KeyEvent.VK_L, "Load.gif", "onLoad");
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		addToolBarButton("File/Load");
		try {
			addMenuItem("File/Save as", "Save current model", KeyEvent.VK_S, "Save.gif", "onSaveAs");
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		addToolBarButton("File/Save as");
		try {
			addMenuItem("File/Save all", 
					"Save initial model with executable script", KeyEvent.VK_E, "Film.gif", "onSaveAll");
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		addToolBarButton("File/Save all");
		addToolBarSeparator();
		addSubMenu("Help", KeyEvent.VK_H);
		try {
			addMenuItem("Help/About", "About programm", KeyEvent.VK_A, "About.gif", "onAbout");
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		addToolBarButton("Help/About");
		addToolBarSeparator();
		try {
			addMenuItem("File/Exit", "Exit application", KeyEvent.VK_X, "Exit.gif", "onExit");
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		addToolBarButton("File/Exit");
		RefineryUtilities.centerFrameOnScreen(this);
	}
	
	public static void run() {
		hiddenRun.doClick();
	}
   
    public static void main(String[] args) {
		// The root locale is set before any component is built, so locale-sensitive formatting and
		// parsing do not follow the user's system settings.
		Locale.setDefault(Locale.ROOT);
		ECMainWindow mainFrame = new ECMainWindow();
		mainFrame.setVisible(true);
    }
}
