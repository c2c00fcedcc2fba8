package unnamed;

/** The own player's quest. */
public final class Quest {
	/**
	 * All start at 0; nothing here keeps progress within goal.
	 */
	public int questId, progress, goal;
}
