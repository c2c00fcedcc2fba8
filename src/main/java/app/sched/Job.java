package app.sched;

/** A character class (jobId), or the current player's quest (kind is the quest's id, count of max done). */
public final class Job {
	/**
	 * A class sets jobId; a quest sets kind, count and max.
	 */
	public int jobId, kind, count, max;
}
