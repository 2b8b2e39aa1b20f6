/*
 * Maps increaser names to numeric indices: built-in names are stored as synonym pairs, and names
 * reported by the native trophic plugins follow them.
 */
package elnoLix;

public abstract class Increasers {
	
	public final static String[] increasers = {
		"RUBEL",
		"SYMBIOTIC",
		"LIEBIG",
		"HILL_1_3",
		"LIEBIG_P",
		"LIEBIG_PENALTY",
		"RUBEL_P",
		"RUBEL_PENALTY",
		"INH",
		"INHIBITORY",
		"SEMI_INH",
		"SEMI_INHIBITORY",
	};
	
	private static String[] plugins = JNIstarter.getTrophicPluginNames();
	
	public static String[] getGenuineIncreasers() {
		int m = plugins.length;
		String[] incs = new String[m + increasers.length / 2];
		int i, j;
		for (i = 0; i < increasers.length / 2; i++)
			incs[i] = increasers[2 * i];
		for (j = 0; i < incs.length; i++, j++)
			incs[i] = plugins[j];
		return incs;
	}

	/**
	 * With synonym true, both names of a pair give the pair index, e.g. "LIEBIG_PENALTY" at 5
	 * gives 2, and a plugin at j gives 6 + j, matching getGenuineIncreasers; with synonym false,
	 * raw positions are used and plugins start at 12.
	 */
	public static int getIndex(String inc, boolean synonym) 
					throws BadDataException {
		int i;
		int n = increasers.length;
		for (i = 0; i < n; i++)
			if (inc.equalsIgnoreCase(increasers[i]) == true)
				break;
		boolean flag = i == n;
		if (synonym == true)
			i = i / 2;
		if (flag == true) {
			int j;
			int m = plugins.length;
			for (j = 0; j < m; j++)
				if (inc.equalsIgnoreCase(plugins[j]) == true)
					break;
			if (j == m)
				throw new BadDataException("Incorrect increaser");
			return i + j;
		} else
			return i;
	}
}
