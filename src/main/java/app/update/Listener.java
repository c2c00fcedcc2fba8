/*
 * A callback that a menu command invokes with its event id and argument.
 */
package app.update;

public interface Listener {
	void onEvent(int eventId, Object data);
}
