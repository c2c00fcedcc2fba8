/*
 * Works like the attack task, but the target is map 69 in the Session.waitZone zone and no attack
 * is sent. The task holds the player at (35, 120) and sends chat "a" at most once per 100 seconds.
 * It ends once BaseTask.shouldStop() reports true.
 */
package app.sched;

public final class AutoWaitTask extends BaseTask {
	private long lastActionTime;
	
	public final void init(int j) {
		super.reset();
		super.mapId = 69;
		super.zoneId = Session.waitZone;
		super.arrived = MapInfo.lookup(69);
	}
	
	public final void step() throws InterruptedException {
		if (BaseTask.shouldStop()) {
			BaseTask.finish(true);
		} else if (super.mapId == MapInfo.currentMapId && super.zoneId == MapInfo.currentZoneId) {
			// While off the spot, a step only moves and sleeps 500 ms; the chat timer is not
			// checked until the position matches.
			if (Player.current().x != 35 || Player.current().y != 120) {
				Player.moveTo(35, 120);
				Session.sleep(500L);
				return;
			}
			
			// lastActionTime starts at 0, so the first step on the spot sends the chat at once.
			// After that, a chat goes out every 100000 ms.
			if (System.currentTimeMillis() - lastActionTime >= 100000L) {
				GameClient.get().sendChat("a");
				lastActionTime = System.currentTimeMillis();
				return;
			}
		} else {
			travelTo(super.mapId, super.zoneId, super.targetX, super.targetY);
		}
	}
	
	public final String toString() {
		return "Auto \u0111\u1ee9ng ch\u1edd pk";
	}
}
