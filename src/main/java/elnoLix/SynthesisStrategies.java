/*
 * Maps synthesis strategy names to indices, built-in names first and then the native library's
 * synthesis plugin names, in the same order as getGenuineSynthesisStrategies.
 */
package elnoLix;

public abstract class SynthesisStrategies {

	public final static String[] synthStrategies = {
		"SIMPLE"
	};
	
	private static String[] plugins = JNIstarter.getSynthPluginNames();

	public static String[] getGenuineSynthesisStrategies() {
		int m = plugins.length;
		int n = synthStrategies.length;
		String[] ss = new String[m + n];
		int i, j;
		for (i = 0; i < n; i++)
			ss[i] = synthStrategies[i];
		for (j = 0; i < ss.length; i++, j++)
			ss[i] = plugins[j];
		return ss;
	}

	public static int getIndex(String ss) throws BadDataException {
		// An empty name selects index 0, the first built-in strategy; a plugin at position j
		// returns 1 + j.
		if (ss.equalsIgnoreCase(""))
			return 0;
		int i;
		int n = synthStrategies.length;
		for (i = 0; i < n; i++)
			if (ss.equalsIgnoreCase(synthStrategies[i]) == true)
				break;
		if (i == n) {
			int j;
			int m = plugins.length;
			for (j = 0; j < m; j++)
				if (ss.equalsIgnoreCase(plugins[j]) == true)
					break;
			if (j == m)
				throw new BadDataException("Incorrect strategy");
			return i + j;
		} else
			return i;
	}
}
