package elnoLix;

import java.util.EventObject;

/**
 * Type 1: the model ran; 2: a new or loaded model; 4: settings changed without a run.
 */
public class ModelChangedEvent extends EventObject {

	private static final long serialVersionUID = -5873018367290175472L;

	private int type;

	public ModelChangedEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
