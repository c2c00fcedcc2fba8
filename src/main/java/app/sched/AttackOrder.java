package app.sched;

/** The party's attack order: on its map and zone, hits targetId while it is there, else any monster. */
public final class AttackOrder extends BaseTask {
	public int targetId = -1, mode;
	public String targetName;
	public boolean active;

	static {
		Static.regClass(2);
	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	protected final void step() throws InterruptedException {
		if (mapId >= 0 && (mapId != MapInfo.currentMapId || !arrived && zoneId != MapInfo.currentZoneId)) {
			travelTo(mapId, zoneId, -1, -1);
			return;
		}
		Player target = GameState.findPlayer(targetId);
		if (active && target != null && target.hp > 0) GameClient.get().attack(targetId, mode);
		else issue(-1, -1);
		issue(-1);
	}

	public final String toString() {
		return "Attack " + targetName;
	}
}
