package unnamed;

import java.util.Vector;

/**
 * Calls its listener back every PERIOD ms from the display tick of its owner screen. A timer whose listener fails
 * stops, as a timer task that throws does.
 */
public final class Timer {
	static final long PERIOD = 3000L;
	static Vector running = new Vector();

	private final MessageListener listener;
	private final int id;
	private final Object args;
	private long due;

	/**
	 * owner is not kept; the first call comes PERIOD ms after construction.
	 */
	public Timer(Object owner, MessageListener listener, int id, Object args) {
		this.listener = listener;
		this.id = id;
		this.args = args;
		due = System.currentTimeMillis() + PERIOD;
		running.addElement(this);
	}

	/** Fires every timer that is due. */
	public static void fireDue() {
		long now = System.currentTimeMillis();
		Vector list = new Vector();
		// A copy, so a listener may add timers during the pass; new ones are not due until PERIOD
		// later anyway.
		for (int i = 0; i < running.size(); i++) list.addElement(running.elementAt(i));
		for (int i = 0; i < list.size(); i++) {
			Timer t = (Timer) list.elementAt(i);
			if (now < t.due) continue;
			// Counted from this pass, not from the old due time, so a late tick fires once rather
			// than catching up.
			t.due = now + PERIOD;
			try {
				t.listener.onTimer(t.id, t.args);
			} catch (RuntimeException failed) {
				// Only a RuntimeException stops the timer; an Error leaves fireDue.
				running.removeElement(t);
			}
		}
	}
}
