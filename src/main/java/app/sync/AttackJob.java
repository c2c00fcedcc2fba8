package app.sync;

/** The team's attack job: reset pins it where the player stands; there it hunts mobs of the kinds in attackMode. */
public final class AttackJob extends Job {
	public int attackMode;

	public final void reset() {
		super.reset();
		// Pins the job to the map and zone the player is on at reset.
		mapId = Constants.currentMapId;
		zoneId = Constants.currentZoneId;
		attackMode = -1;
	}

	protected final void tick() throws InterruptedException {
		// Off the pinned map, or off its zone when anyZone is not set, the job travels first and
		// attacks on a later tick.
		if (mapId != Constants.currentMapId || !anyZone && zoneId != Constants.currentZoneId) {
			moveTo(mapId, zoneId, -1, -1);
			return;
		}
		attack(-1, attackMode);
		step(-1);
	}

	public final String toString() {
		return "Attack";
	}
}
