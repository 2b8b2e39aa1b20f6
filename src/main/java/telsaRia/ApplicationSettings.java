package telsaRia;

import java.awt.Font;

public abstract class ApplicationSettings {

	public static Font scriptFont = new Font(Font.MONOSPACED, Font.PLAIN, 12);

	private static int chartsTabSelectedIndex = 0;

	public static int getChartsTabSelectedIndex() {
		return chartsTabSelectedIndex;
	}

	// Kept by Run before a run, so that the view shows the same chart tab afterwards
	public static void setChartsTabSelectedIndex(Object source, int index) {
		chartsTabSelectedIndex = index;
	}
}
