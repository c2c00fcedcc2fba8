/*
 * Holds the player on tile (35, 120) in map 69 and the zone in Bot.pkWaitZone without attacking.
 * Every 100 seconds it sends the chat text "a", and it ends the task once AutoTask.shouldStop()
 * reports true.
 */
package app.update;

public final class AutoWaitPk extends AutoTask {
   
	private long lastCheckTime;
	
	public final void setup(int value) {
		super.reset();
		this.mapId = 69;
		// The zone is read from Bot.pkWaitZone only here, so a later change needs another setup
		// call.
		this.zoneId = Bot.pkWaitZone;
		this.mapName = World.getMapName(69);
	}
	
    @Override
    public final void step() throws InterruptedException {
    	if (AutoTask.shouldStop()) {
    		AutoTask.finish(true);
    		return;
    	}
    	
    	if (this.mapId == World.mapId && this.zoneId == World.zoneId) {
    	 	if (Player.me().posX != 35 || Player.me().posY != 120) {
            	Player.moveTo(35, 120);
                Bot.sleep(500);
            } else {
            	// Because lastCheckTime starts at 0, the chat goes out on the first step on the
            	// tile, then at least 100000 ms apart.
            	if (System.currentTimeMillis() - this.lastCheckTime >= 100000) {
            		Net.get().chat("a");
            		this.lastCheckTime = System.currentTimeMillis();
            	}
            }
    	} else {
    		// Travel uses targetX and targetY, which setup leaves as reset or earlier code set
    		// them.
    		travel(this.mapId, this.zoneId, this.targetX, this.targetY);
    	}
    }
    
    @Override
    public final String toString() {
    	return "Auto đứng chờ pk";
    }
}
