/*
 * SettingsModel calls each listener after a change, and the event type tells its kind.
 */
package elnoLix;

public interface ModelChangeListener {

	public void handleModelChangedEvent(ModelChangedEvent evt);
}
