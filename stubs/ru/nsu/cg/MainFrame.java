package ru.nsu.cg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/*
 * Small replacement for the outside GUI framework's main frame, written from its callers in
 * telsaRia.ECMainWindow: a window with a menu bar and a tool bar. An item's handler is a method of
 * the frame named by a string; an item whose icon file is absent shows its text.
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 6171468391250465217L;

	private JToolBar toolBar = new JToolBar();
	// Menus and items by their paths, as "File" and "File/Load"
	private HashMap<String, JMenuItem> items = new HashMap<String, JMenuItem>();

	public MainFrame(int width, int height, String title) {
		super(title);
		setSize(width, height);
		setJMenuBar(new JMenuBar());
		add(toolBar, BorderLayout.PAGE_START);
	}

	public void addSubMenu(String title, int mnemonic) {
		JMenu menu = new JMenu(title);
		menu.setMnemonic(mnemonic);
		getJMenuBar().add(menu);
		items.put(title, menu);
	}

	public void addMenuItem(String path, String tooltip, int mnemonic, String icon,
			String actionMethod) throws SecurityException, NoSuchMethodException {
		final Method method = getClass().getMethod(actionMethod);
		int i = path.lastIndexOf('/');
		JMenuItem item = new JMenuItem(path.substring(i + 1));
		item.setMnemonic(mnemonic);
		item.setToolTipText(tooltip);
		if (new File(icon).exists())
			item.setIcon(new ImageIcon(icon));
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					method.invoke(MainFrame.this);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		items.get(path.substring(0, i)).add(item);
		items.put(path, item);
	}

	public void addToolBarButton(String path) {
		JMenuItem item = items.get(path);
		JButton button = item.getIcon() == null ? new JButton(item.getText())
				: new JButton(item.getIcon());
		button.setToolTipText(item.getToolTipText());
		button.addActionListener(item.getActionListeners()[0]);
		toolBar.add(button);
	}

	public void addToolBarSeparator() {
		toolBar.addSeparator();
	}
}
