package unnamed;

/**
 * Attacks around the map, zone and position captured when the task starts.
 */
public final class AutoAttack extends BaseTask {
    protected final MonsterInfo selectTarget(Character origin, int radius, int skillId, Character current, boolean forced) throws InterruptedException {
        // Queued skills are cast only when the queue is enabled and non-empty.
        if (GameClient.skillQueueEnabled && GameClient.skillQueue.size() > 0)
            castSkill(skillId, forced);
        return findMonsterAt(origin.posX, origin.posY);
    }

    /**
     * Captures the current map, zone and player position as home.
     */
    public final void recordStart() {
        super.recordStart();
        this.mapId = Constants.currentMapId;
        this.zoneId = Constants.currentZoneId;
        this.posX = Character.current().posX;
        this.posY = Character.current().posY;
    }

    public final void runTurn() throws InterruptedException {
        if (BaseTask.isBlocked()) {
            if (Character.autoOn) {
                BaseTask.finish(true);
            }
            return;
        }
        if (this.mapId == Constants.currentMapId && (this.ignoreZone || this.zoneId == Constants.currentZoneId)) {
            finishTurn(-1);
            attackTarget(-1, selectTargets(true, Character.huntElites, Character.huntBosses, false));
            return;
        }
        // Away from home, it walks back only while auto is on; otherwise the turn does nothing.
        if (Character.autoOn) {
            travelTo(this.mapId, this.zoneId, this.posX, this.posY);
        }
    }

    public final String toString() {
        return "Tự đánh";
    }
}
