package app.sched;

import java.util.Vector;

/**
 * Calls its listener back every PERIOD ms from the display tick of its owner screen. A timer whose
 * listener fails stops, as a timer task that throws does.
 */
public final class TickTimer {
	static final long PERIOD = 3000L;
	static Vector running = new Vector();

	private final Drawable listener;
	private final int eventId;
	private final Object data;
	private long due;

	public TickTimer(Object owner, Drawable listener, int eventId, Object data) {
		this.listener = listener;
		this.eventId = eventId;
		this.data = data;
		// The first call comes at the first tick at least PERIOD ms after creation.
		due = System.currentTimeMillis() + PERIOD;
		running.addElement(this);
	}

	/** Fires every timer that is due. */
	public static void fireDue() {
		long now = System.currentTimeMillis();
		Vector list = new Vector();
		// Copied first, so a listener may add or remove timers while it is being called.
		for (int i = 0; i < running.size(); i++) list.addElement(running.elementAt(i));
		for (int i = 0; i < list.size(); i++) {
			TickTimer t = (TickTimer) list.elementAt(i);
			if (now < t.due) continue;
			// The next due time counts from this tick, not from the old due time, so a late tick
			// causes no catch-up calls.
			t.due = now + PERIOD;
			try {
				t.listener.onTimeout(t.eventId, t.data);
			} catch (RuntimeException failed) {
				// Only a runtime failure stops a timer. It is then removed from running and never
				// fires again.
				running.removeElement(t);
			}
		}
	}
}
