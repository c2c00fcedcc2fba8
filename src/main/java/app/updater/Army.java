package app.updater;

/** The camp's army task: reset pins it where the player stands; while active it hunts any monster there. */
public final class Army extends BattleTask {
	public boolean active;
	/** The inventory slot announced with the army. */
	public int slot = -1;

	static {
		// The place reset takes is where the player stands when the task is reset.
		Static.regClass(2);
	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	public final void reset() {
		super.reset();
		// super.reset clears the place first, then it is pinned to the current map and zone.
		targetMap = Config.mapId;
		targetZone = Config.zoneId;
		active = false;
	}

	protected final void act() throws InterruptedException {
		// With anyZone set, only the map has to match.
		if (targetMap != Config.mapId || !anyZone && targetZone != Config.zoneId) {
			travel(targetMap, targetZone, -1, -1);
			return;
		}
		// A mask of -1 means no buff and no area skill.
		if (active) attack(-1, -1);
		updateFocus(-1);
	}

	public final String toString() {
		return "Army";
	}
}
