package app.update;

/** The team's attack task: reset pins it where the player stands; there it hunts monsters as option chooses. */
public final class AttackTask extends AutoTask {
	public int option;

	public final void reset() {
		super.reset();
		mapId = World.mapId;
		zoneId = World.zoneId;
		option = -1;
	}

	protected final void step() throws InterruptedException {
		// With flag set, any zone of the map will do. This turn only travels, and the hunt starts
		// on a later turn.
		if (mapId != World.mapId || !flag && zoneId != World.zoneId) {
			travel(mapId, zoneId, -1, -1);
			return;
		}
		attack(-1, option);
		handle(-1);
	}

	public final String toString() {
		return "Attack";
	}
}
