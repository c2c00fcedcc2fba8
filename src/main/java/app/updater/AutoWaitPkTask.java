/*
 * Follows the same steps as the fight task but never attacks: on map 69, in the zone from
 * Game.waitPkZone, it waits at tile 35,120 and sends the "a" action at most once every 100
 * seconds.
 */
package app.updater;

public final class AutoWaitPkTask extends BattleTask {
    private long lastPkTime;

    public final void init(int i) {
        super.reset();
        targetMap = 69;
        targetZone = Game.waitPkZone;
        anyZone = Config.isAnyZone(targetMap);
    }

    public final void act() throws InterruptedException {
        if (BattleTask.shouldStop()) {
            BattleTask.stopAuto(true);
            return;
        }
        if (targetMap == Config.mapId && targetZone == Config.zoneId) {
            if (Player.self().posX != 35 || Player.self().posY != 120) {
                Player.moveTo(35, 120);
                Game.sleep(500);
                return;
            }
            // With lastPkTime starting at 0, the "a" action goes out as soon as the player stands
            // on the tile.
            if (System.currentTimeMillis() - lastPkTime >= 100000L) {
                ActionSender.get().send("a");
                lastPkTime = System.currentTimeMillis();
                return;
            }
        } else {
            travel(targetMap, targetZone, targetX, targetY);
        }
    }

    public final String toString() {
        return "Auto đứng chờ pk";
    }
}
