package app.update;

/** The own player's quest: status is the quest's id, done of total. */
public final class Job {
	/**
	 * Net sets all three from a "quest" line, and "quest none" leaves no Job.
	 */
	public int status, done, total;
}
