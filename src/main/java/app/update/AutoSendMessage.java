/*
 * Travels to a given map and zone, sends one configured message there through GameConfig, then
 * stops the whole bot once the minute on the clock differs from GameConfig.receiveMinute. A step
 * in which the player's hp is 0 or less ends the task before anything else.
 */
package app.update;

import java.util.Calendar;

public final class AutoSendMessage extends AutoTask {

    private boolean sent;
    private String message;

    public AutoSendMessage(final int mapId, final int zoneId, final String message) {
        super.reset();
        // A new task has not sent yet, so the first step in the target map and zone sends the
        // message.
        this.sent = false;
        this.mapId = mapId;
        this.zoneId = zoneId;
        this.message = message;
    }

    @Override
    protected final void step() throws InterruptedException {
        final Player player = Player.me();
        if (player.hp <= 0) {
            AutoTask.finish(true);
            return;
        }

        if (this.mapId == World.mapId && this.zoneId == World.zoneId) {
            if (!sent) {
                // Active is cleared before the send, and the step returns right after, so the
                // minute check first runs on the next step.
                GameConfig.active = false;
                GameConfig.sendMessage(this.message);
                this.sent = true;
                return;
            } else {
                // After sending, stop once the clock no longer matches the configured receive minute.
                if (Util.now().get(Calendar.MINUTE) != GameConfig.receiveMinute) {
                    Bot.instance.stop();
                    return;
                }
            }
        } else {
            // Passing -1 for both coordinates leaves travel with no target tile inside the map.
            travel(this.mapId, this.zoneId, -1, -1);
        }
    }
}
