/*
 * Keeps the player fighting on one spot: setup aims the task at map 69 and the zone in
 * Bot.pkFightZone, and each step ends the task when AutoTask.shouldStop() says so, otherwise
 * travels there, walks to tile (35, 120), or attacks and sends the chat text "c" at most once per
 * 100 seconds.
 */
package app.update;

public final class AutoFightPk extends AutoTask {
   
	private long lastCheckTime;
	
	public final void setup(int value) {
		super.reset();
		// Map 69 is fixed, but the zone is read from Bot.pkFightZone only here, so a later change
		// to that field takes effect only after setup runs again.
		this.mapId = 69;
		this.zoneId = Bot.pkFightZone;
		this.mapName = World.getMapName(69);
	}
	
    @Override
    public final void step() throws InterruptedException {
    	if (AutoTask.shouldStop()) {
    		AutoTask.finish(true);
    		return;
    	}
    	
    	if (this.mapId == World.mapId && this.zoneId == World.zoneId) {
    	 	// Both coordinates must match exactly, so attacking waits until a later step finds the
    	 	// player on (35, 120).
    	 	if (Player.me().posX != 35 || Player.me().posY != 120) {
            	Player.moveTo(35, 120);
                Bot.sleep(500);
            } else {
            	attack();
            	Bot.sleep(100);
            	// lastCheckTime starts at 0, so the first attack step sends the chat at once;
            	// after that, sends are at least 100000 ms, or 100 seconds, apart.
            	if (System.currentTimeMillis() - this.lastCheckTime >= 100000) {
            		Net.get().chat("c");
            		this.lastCheckTime = System.currentTimeMillis();
            	}
            }
    	} else {
    		// targetX and targetY are not set by setup, so travel gets whatever reset or earlier
    		// code left in them.
    		travel(this.mapId, this.zoneId, this.targetX, this.targetY);
    	}
    }
    
    @Override
    public final String toString() {
    	return "Auto đánh pk";
    }
}
