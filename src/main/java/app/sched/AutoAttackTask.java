/*
 * Runs a repeating task that travels to map 69, in the zone held in Session.attackZone, and keeps
 * the player at (35, 120). On each step there it sends an attack, pauses 100 ms, and sends chat
 * "c" at most once per 100 seconds. It ends once BaseTask.shouldStop() reports true.
 */
package app.sched;

public final class AutoAttackTask extends BaseTask {
	private long lastActionTime;
	
	public final void init(int j) {
		super.reset();
		super.mapId = 69;
		super.zoneId = Session.attackZone;
		super.arrived = MapInfo.lookup(69);
	}
	
	public final void step() throws InterruptedException {
		if (BaseTask.shouldStop()) {
			BaseTask.finish(true);
		} else if (super.mapId == MapInfo.currentMapId && super.zoneId == MapInfo.currentZoneId) {
			// When the player is off the spot, a step only moves and waits 500 ms. Attacks resume
			// on a later step once both coordinates match exactly.
			if (Player.current().x != 35 || Player.current().y != 120) {
				Player.moveTo(35, 120);
				Session.sleep(500L);
				return;
			}
			
			sendAttack();
			Session.sleep(100L);
			// lastActionTime starts at 0, so the first attack step sends the chat at once.
			if (System.currentTimeMillis() - lastActionTime >= 100000L) {
				GameClient.get().sendChat("c");
				lastActionTime = System.currentTimeMillis();
				return;
			}
		} else {
			travelTo(super.mapId, super.zoneId, super.targetX, super.targetY);
		}
		
	}
	
	public final String toString() {
		return "Auto \u0111\u00e1nh pk";
	}
}
