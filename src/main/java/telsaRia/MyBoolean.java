package telsaRia;

/**
 * A boolean the charts share, as whether their range axes are logarithmic.
 */
public class MyBoolean {

	private boolean value;

	public MyBoolean(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
