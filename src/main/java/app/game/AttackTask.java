package app.game;

/** The party's shared attack: on its map and zone, hits targetId while it is there, else any monster. */
public final class AttackTask extends CombatTask {
	public int targetId = -1;

	protected final void tick() throws InterruptedException {
		// On the wrong map, or in the wrong zone unless anyZone is set, this turn only travels. A
		// mapId below 0 means it fights wherever it is.
		if (mapId >= 0 && (mapId != GameConstants.currentMapId || !anyZone && channel != GameConstants.currentZoneId)) {
			moveTo(mapId, channel, -1, -1);
			return;
		}
		Player target = ObjectManager.findNpc(targetId);
		// When the target is gone or dead, it hunts the nearest monster of any kind; a mask of -1
		// lets every kind pass.
		if (attackEnabled && target != null && target.hp > 0) ActionDispatcher.get().attack(targetId, -1);
		else attack(-1, -1);
		afterAttack(-1);
	}

	public final String toString() {
		return "Attack " + targetId;
	}
}
