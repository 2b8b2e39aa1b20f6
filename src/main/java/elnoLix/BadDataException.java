package elnoLix;

/**
 * Thrown when a script line, a name or a number doesn't make a valid model.
 */
public class BadDataException extends Exception {

	private static final long serialVersionUID = 2147097326558271903L;

	public BadDataException(String message) {
		super(message);
	}
}
