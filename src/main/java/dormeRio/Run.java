/*
 * Acts as a button listener that runs the current model in the native core, showing card "2"
 * during the call and card "1" afterwards, then asks the model change logger to pick up the new
 * results.
 */
package dormeRio;

import elnoLix.BadDataException;
import elnoLix.JNIstarter;
import elnoLix.ModelChangeLogger;
import elnoLix.PostJNIbag;
import elnoLix.SettingsModel;

import telsaRia.ApplicationSettings;
import telsaRia.ECView;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class Run implements ActionListener {

	private ECView view;
	
	public Run(ECView view) {
		this.view = view;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		SettingsModel sm = SettingsModel.getInstance();
		// An empty model has no script to run, so nothing happens.
		if (sm.isEmpty())
			return;
		ApplicationSettings.setChartsTabSelectedIndex(
				this, view.getChartsTabSelectedIndex());
		String[] rs = sm.getScriptAsArray();
		
		JButton iterate = view.getIterateButton();
		Container parent = iterate.getParent().getParent();
		view.getCardMgr().show(view.getCardPanel(), "2");
		parent.getParent().validate();
		// The core call blocks this thread, so a queued repaint would not show until afterwards;
		// painting directly draws card "2" now.
		parent.paint(parent.getGraphics());
		
		JNIstarter.giveParametersToCore(rs);
		
		view.getCardMgr().show(view.getCardPanel(), "1");
		parent.repaint();
		try {
			ModelChangeLogger mcl = PostJNIbag.getModelChangeLoggerInstance();
			mcl.ChangeModel();
		} catch (BadDataException e1) {
			e1.printStackTrace();
		}
	}
}
