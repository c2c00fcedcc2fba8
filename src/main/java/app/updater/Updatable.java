package app.updater;

public interface Updatable {
	/**
	 * eventId and data are the ones the Timeout was created with.
	 */
	void onEvent(int eventId, Object data);
}
