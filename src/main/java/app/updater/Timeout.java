package app.updater;

import java.util.Vector;

/**
 * Delivers its event to its listener every PERIOD ms from the display tick of its owner screen. A timer whose
 * listener fails stops, as a timer task that throws does.
 */
public final class Timeout {
	static final long PERIOD = 3000L;
	static Vector running = new Vector();

	private final Updatable listener;
	private final int eventId;
	private final Object data;
	private long due;

	public Timeout(Object owner, Updatable listener, int eventId, Object data) {
		this.listener = listener;
		this.eventId = eventId;
		this.data = data;
		due = System.currentTimeMillis() + PERIOD;
		running.addElement(this);
	}

	/** Fires every timer that is due. */
	public static void fireDue() {
		long now = System.currentTimeMillis();
		Vector list = new Vector();
		// Fires over a copy so a listener may create or drop timers while firing.
		for (int i = 0; i < running.size(); i++) list.addElement(running.elementAt(i));
		for (int i = 0; i < list.size(); i++) {
			Timeout t = (Timeout) list.elementAt(i);
			if (now < t.due) continue;
			// The next due time counts from this firing, not from the old due time. A late tick
			// shifts the schedule rather than firing twice.
			t.due = now + PERIOD;
			try {
				t.listener.onEvent(t.eventId, t.data);
			} catch (RuntimeException failed) {
				running.removeElement(t);
			}
		}
	}
}
