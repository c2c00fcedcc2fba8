/*
 * Drives an automatic fight on map 69 in the zone from Game.fightPkZone, one step per act call: it
 * travels there, walks to tile 35,120, then attacks each step and sends the "c" action at most
 * once every 100 seconds.
 */
package app.updater;

public final class AutoFightPkTask extends BattleTask {
    private long lastPkTime;

    public final void init(int i) {
        super.reset();
        targetMap = 69;
        targetZone = Game.fightPkZone;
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
            attack();
            Game.sleep(100);
            // lastPkTime starts at 0, so the first check after arriving passes at once, and 100000
            // ms means 100 s between later sends.
            if (System.currentTimeMillis() - lastPkTime >= 100000L) {
                ActionSender.get().send("c");
                lastPkTime = System.currentTimeMillis();
                return;
            }
        } else {
            travel(targetMap, targetZone, targetX, targetY);
        }
    }

    public final String toString() {
        return "Auto đánh pk";
    }
}
