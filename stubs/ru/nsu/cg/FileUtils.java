package ru.nsu.cg;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

/*
 * Small replacement for the outside GUI framework's file dialogs, written from their callers in
 * telsaRia.ECMainWindow. Each gives the chosen file, or null when cancelled.
 */
public abstract class FileUtils {

	public static File getOpenFileName(JFrame parent, String extension, String description) {
		return choose(parent, extension, description, true);
	}

	// A name without an extension gets the filter's
	public static File getSaveFileName(JFrame parent, String extension, String description) {
		File f = choose(parent, extension, description, false);
		if (f != null && !f.getName().contains("."))
			f = new File(f.getPath() + "." + extension);
		return f;
	}

	private static File choose(JFrame parent, String extension, String description,
			boolean open) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter(description, extension));
		int r = open ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent);
		return r == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
