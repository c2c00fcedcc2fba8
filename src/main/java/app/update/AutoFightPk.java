package app.update;

public final class AutoFightPk extends AutoTask {
   
	private long lastCheckTime;
	
	/**
	 * value is not used. The target is always map 69 in zone AutoManager.pkFightZone.
	 */
	public final void setup(int value) {
		super.reset();
		this.mapId = 69;
		this.zoneId = AutoManager.pkFightZone;
		this.mapName = MapInfo.getMapName(69);
	}
	
    @Override
    public final void step() throws InterruptedException {
    	if (AutoTask.shouldStop()) {
    		AutoTask.finish(true);
    		return;
    	}
    	
    	if (this.mapId == MapInfo.mapId && this.zoneId == MapInfo.zoneId) {
    	 	// The character only attacks from (35, 120). Off that spot it walks back, then sleeps
    	 	// 500 ms.
    	 	if (GameChar.getMyChar().x != 35 || GameChar.getMyChar().y != 120) {
            	GameChar.moveTo(35, 120);
                AutoManager.sleep(500);
            } else {
            	// Attacks on every step in position. The 100 ms sleep paces attacks to at most
            	// about ten per second.
            	attack();
            	AutoManager.sleep(100);
            	// The first chat fires right away because lastCheckTime starts at 0. After that it
            	// repeats every 100 s.
            	if (System.currentTimeMillis() - this.lastCheckTime >= 100000) {
            		GameService.getInstance().chat("c");
            		this.lastCheckTime = System.currentTimeMillis();
            	}
            }
    	} else {
    		goTo(this.mapId, this.zoneId, this.targetX, this.targetY);
    	}
    }
    
    @Override
    public final String toString() {
    	return "Auto đánh pk";
    }
}
