/*
 * Runs a task fixed to map 69 in the client's default zone. Each turn it finishes if the base task
 * reports blocked, travels to the map, or teleports onto tile (35, 120). Only once it stands there
 * does it run the shared update and send the chat line "c", at most every 100 seconds.
 */
package unnamed;

public final class AutoPkTask
        extends BaseTask {

    private long lastRunTime;

    public final void initTask(int mode) {
        super.recordStart();
        super.mapId = 69;
        super.zoneId = GameClient.defaultLevel;
        super.ignoreZone = Constants.ignoresZone(69);
    }

    public final void runTurn() throws InterruptedException {
        if (BaseTask.isBlocked()) {
            BaseTask.finish(true);
            return;
        }
        if (this.mapId != Constants.currentMapId || this.zoneId != Constants.currentZoneId) {
            travelTo(this.mapId, this.zoneId, this.posX, this.posY);
            return;
        }
        if (Character.current().posX != 35 || Character.current().posY != 120) {
            Character.teleport(35, 120);
            GameClient.sleep(500L);
            return;
        }
        update();
        GameClient.sleep(100L);
        // lastRunTime starts at 0, so the first turn spent in place sends "c" at once.
        if (System.currentTimeMillis() - this.lastRunTime >= 100000L) {
            ActionSender.instance().say("c");
            this.lastRunTime = System.currentTimeMillis();
        }
    }

    public final String toString() {
        return "Auto \u0111\u00e1nh pk";
    }
}
