/*
 * A callback that receives an event id and its payload object.
 */
package app.sync;

public interface CommandHandler {
	void onCommand(int eventId, Object data);
}
