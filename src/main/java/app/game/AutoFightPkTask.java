/*
 * Combat task that travels to map 69 in the zone given by GameSession.fightTarget and steps onto
 * tile 35,120. Once there it attacks on every tick and sends the "c" action at most once per 100
 * seconds.
 */
package app.game;

public final class AutoFightPkTask extends CombatTask {
	
	private long lastActionTime;
	
    public final void setup(int args) {
        super.init();
        this.mapId = 69;
        this.channel = GameSession.fightTarget;
        this.targetMapInfo = GameConstants.lookup(69);
    }

    public final void tick() throws InterruptedException {
        if (isStopped()) {
            finish(true);
            return;
        }
        if (this.mapId == GameConstants.currentMapId && this.channel == GameConstants.currentZoneId) {
            if (Player.local().posX != 35 || Player.local().posY != 120) {
                Player.walkTo(35, 120);
                GameSession.waitMillis(500L);
                return;
            }
			attack();
			GameSession.waitMillis(100L);
			// lastActionTime starts at 0, so the first check on the spot passes at once; later
			// sends are spaced at least 100000 ms apart.
			if (System.currentTimeMillis() - lastActionTime >= 100000) {
				ActionDispatcher.get().send("c");
				lastActionTime = System.currentTimeMillis();
			}
            return;
        }
        moveTo(this.mapId, this.channel, this.targetX, this.targetY);
    }

    public final String toString() {
        return "Auto đánh pk";
    }
}
