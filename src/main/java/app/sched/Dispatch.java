package app.sched;

/** The screen that drives the timers: the game canvas. */
public final class Dispatch {
	public static Object handler;
}
