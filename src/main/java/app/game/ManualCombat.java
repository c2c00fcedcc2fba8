/*
 * Fights around wherever the player stood when init ran. init records that map, zone and position.
 * tick attacks while the player is still there and, when autoReturn is set, travels back
 * otherwise.
 */
package app.game;

// ManualCombat — lớp tự đánh tại vị trí hiện tại

public final class ManualCombat extends CombatTask {
    public final void init() {
        super.init();
        mapId = GameConstants.currentMapId;
        channel = GameConstants.currentZoneId;
        targetX = Player.local().posX;
        targetY = Player.local().posY;
    }

    public final void tick() throws InterruptedException {
        if (CombatTask.isStopped()) {
            if (Player.autoReturn) {
                CombatTask.finish(true);
                return;
            }
        } else {
            if (mapId == GameConstants.currentMapId && (anyZone || channel == GameConstants.currentZoneId)) {
                afterAttack(-1);
                attack(-1, findTarget(true, Player.huntBoss, Player.huntElite, false));
            } else if (Player.autoReturn) {
                moveTo(mapId, channel, targetX, targetY);
            }
        }
    }

    public final String toString() {
        return "Tự đánh";
    }

    /**
     * Handles pending queue entries first when queueing is enabled, then returns the target at the
     * attacker's own position.
     */
    protected final TaskNames chooseTarget(Player attacker, int xOff, int yOff, Player killer, boolean keepAlive) throws InterruptedException {
        if (GameSession.queueEnabled && GameSession.queue.size() > 0) {
            processQueue(yOff, keepAlive);
        }
        return CombatTask.targetAt(attacker.posX, attacker.posY);
    }
}
