/*
 * Travels to a given map and zone, sends the given text once through GameConfig.sendTo, then waits
 * until the clock minute no longer equals GameConfig.receiveMinute and finishes the game instance;
 * if the player's hp is zero or below it stops auto instead.
 */
package app.updater;

import java.util.Calendar;

public final class SendOnceTask extends BattleTask {
    private boolean started;
    private String text;
    
    public SendOnceTask(int targetMap, int targetZone, String text) {
        super.reset();
        started = false;
        this.targetMap = targetMap;
        this.targetZone = targetZone;
        this.text = text;
    }
    
    protected final void act() throws InterruptedException {
        if (Player.self().hp <= 0) {
            BattleTask.stopAuto(true);
            return;
        }
        if (this.targetMap == Config.mapId && targetZone == Config.zoneId) {
            if (!started) {
                GameConfig.sendFlag = false;
                GameConfig.sendTo(text);
                started = true;
                return;
            }
            // If the minute already differs when the text is sent, the next act call finishes at
            // once.
            if (Geo.now().get(Calendar.MINUTE) != GameConfig.receiveMinute) {
                Game.instance.finish();
                return;
            }
        } else {
            travel(this.targetMap, targetZone, -1, -1);
        }
    }
}
