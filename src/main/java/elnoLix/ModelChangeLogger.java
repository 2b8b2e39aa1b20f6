package elnoLix;

/**
 * Takes the core's results after a run into the current model.
 */
public class ModelChangeLogger {

	public void ChangeModel() throws BadDataException {
		SettingsModel.getInstance().takeRun(PostJNIbag.getDeclareScript());
	}
}
