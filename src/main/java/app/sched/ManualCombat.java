/*
 * Fights around the spot where reset was called: reset records the map, zone and player position,
 * and step returns there, but only while in combat.
 */
package app.sched;

public final class ManualCombat extends BaseTask {

    public final void reset() {
        super.reset();
        this.mapId = MapInfo.currentMapId;
        this.zoneId = MapInfo.currentZoneId;
        this.targetX = Player.current().x;
        this.targetY = Player.current().y;
    }

    public final void step() throws InterruptedException {
        if (shouldStop()) {
            if (Player.inCombat) finish(true);
            return;
        }

        if (mapId != MapInfo.currentMapId || !arrived && zoneId != MapInfo.currentZoneId) {
            // Outside combat the task waits instead of travelling back.
            if (Player.inCombat) {
                travelTo(mapId, zoneId, targetX, targetY);
            }
            return;
        }

        issue(-1);
        issue(-1, chooseTarget(true, Player.autoSkillA, Player.autoSkillB, false));
    }

    protected final RoleTable selectTarget(Player hero, int x, int y, Player enemy, boolean flag) throws InterruptedException {
        // Pending queued session input triggers attack before a target is looked up at the hero's
        // position.
        if (Session.listening && Session.queue.size() > 0) {
            attack(y, flag);
        }
        return findTarget(hero.x, hero.y);
    }

    public final String toString() {
        return "T\u1ef1 \u0111\u00e1nh";
    }
}
