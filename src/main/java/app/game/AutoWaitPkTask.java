/*
 * Passive counterpart of the fighting task: it goes to map 69 in the zone from
 * GameSession.defaultTarget and holds position at 35,120. It never attacks and only sends "a" once
 * per 100 seconds.
 */
package app.game;

public final class AutoWaitPkTask extends CombatTask {
	
	private long lastActionTime;
	
    public final void setup(int args) {
        super.init();
        this.mapId = 69;
        this.channel = GameSession.defaultTarget;
        this.targetMapInfo = GameConstants.lookup(69);
    }

    public final void tick() throws InterruptedException {
        if (isStopped()) {
            finish(true);
            return;
        }
        if (this.mapId == GameConstants.currentMapId && this.channel == GameConstants.currentZoneId) {
            // Any drift off the spot makes the following ticks walk back, waiting 500 ms each,
            // before the timed send resumes.
            if (Player.local().posX != 35 || Player.local().posY != 120) {
                Player.walkTo(35, 120);
                GameSession.waitMillis(500L);
                return;
            }
			if (System.currentTimeMillis() - lastActionTime >= 100000) {
				ActionDispatcher.get().send("a");
				lastActionTime = System.currentTimeMillis();
			}
            return;
        }
        moveTo(this.mapId, this.channel, this.targetX, this.targetY);
    }

    public final String toString() {
        return "Auto đứng chờ pk";
    }
}
