/*
 * Drives an automated combat task on each tick, in one of two modes chosen by the static
 * territoryMode flag. In normal mode it travels to the configured map and zone, then attacks
 * targets picked by findTarget. In territory mode it works through stage maps, using items, NPC
 * menus and skills on timers, and falls back through map 89 when item 261 or the retreatReady flag
 * is missing. The static fields are shared by all instances and are reset by cinitclone or clears,
 * while lastActionTime belongs to one task and is started by setup.
 */
package app.game;

// AutoCombat — lớp tự đánh

public final class AutoCombat extends CombatTask {
    public static boolean territoryMode = false;
    public int zoneIndex;
    public static boolean retreatReady = true;
    /**
     * Static, so the five-second throttle on skill 17 is shared by every instance rather than kept
     * per task.
     */
    private static long lastSkillTime = 0;
    private long lastActionTime;

    static {
        Static.regClass(5);
        cinitclone();
    }

    public static void cinitclone() {
        territoryMode = false;
        retreatReady = true;
        lastSkillTime = 0L;
    }

    /**
     * Unlike cinitclone, this leaves retreatReady false, so a tick at stage 90 enters the retreat
     * branch until the flag is set again.
     */
    public static void clears() {
        territoryMode = false;
        retreatReady = false;
        lastSkillTime = 0;
    }

    /**
     * The zone index is used for the label and for attacking; mapId and zoneId set where to fight.
     * The stage map starts at 80 and territoryMode is cleared, so a freshly set-up task runs in
     * normal mode. lastActionTime starts now, so the 180 s and 240 s item timers count from setup.
     */
    public final void setup(int zoneIdx, int mapId, int zoneId) {
        ItemDef def = ItemRegistry.get((short) 261);
        ItemDef def2 = ItemRegistry.get((short) 260);
        GameSession.keepItem(def.id);
        GameSession.keepItem(def2.id);
        super.init();
        this.mapId = mapId;
        stageMapId = 80;
        this.channel = zoneId;
        // When the map ignores zones, anyZone lets tick accept any current zone on that map.
        anyZone = GameConstants.ignoresZone(mapId);
        this.zoneIndex = zoneIdx;
        territoryMode = false;
        lastActionTime = System.currentTimeMillis();
    }

    public final String toString() {
        if (!territoryMode) {
            // Guards the index so an out-of-range zoneIndex falls back to the plain label instead
            // of throwing.
            if (zoneIndex >= 0 && zoneIndex < TaskNames.entries.length) {
                return new StringBuffer().append("Tàn sát ").append(TaskNames.entries[zoneIndex].name).toString();
            } else {
                return "Tàn sát";
            }
        } else {
            return "Auto Lãnh địa gia tộc";
        }
    }

    public final void tick() throws InterruptedException {
        // When stopped, the task finishes only if autoReturn is set; otherwise the tick does
        // nothing.
        if (CombatTask.isStopped()) {
            if (Player.autoReturn) {
                CombatTask.finish(true);
                return;
            }
        } else {
            // At stage 90, a missing item 261 or a cleared retreatReady sends the task into the
            // retreat logic below, which returns before the normal stage handling.
            if (territoryMode) {
                // logic lãnh địa gia tộc
                if (stageMapId == 90 && (!Player.hasItem(261) || !retreatReady)) {
                    // Still not ready and outside maps 87 and 88: travel to map 89, and once there
                    // fight until keepItem(261) reports at least 3, which sets retreatReady for a
                    // later tick.
                    if (!retreatReady && GameConstants.currentMapId != 87 && GameConstants.currentMapId != 88) {
                        if (GameConstants.currentMapId == 89) {
                            if (GameSession.keepItem(261) >= 3) {
                                retreatReady = true;
                            }
                            attack(-1, findTarget(true, true, true, false));
                            afterAttack(-1);
                            return;
                        }
                        moveTo(89, -1, -1, -1);
                        return;
                    }
                    // Clearing the flag here means the next tick at stage 90 heads back to map 89
                    // unless the player is on 87 or 88.
                    retreatReady = false;
                    Player me = Player.local();
                    if (!Player.hasItem(37) && !Player.hasItem(35)) {
                        Player mob = ObjectManager.findNpc(13);
                        // Keeps 200 px clear of NPC 13 along x: with the NPC at x=500 the player
                        // walks to 300; at x=150 the player walks to 350, because stepping left
                        // would go below zero.
                        if (mob != null && Math.abs(mob.posX - me.posX) <= 200 && Math.abs(mob.posY - me.posY) <= 200) {
                            if (mob.posX > 200) {
                                Player.walkTo(mob.posX - 200, mob.posY);
                            } else {
                                Player.walkTo(mob.posX + 200, mob.posY);
                            }
                        }
                        ActionDispatcher.get().refresh();
                    } else {
                        Player.walkTo(me.posX, GameConstants.safeY);
                    }
                    // chờ tối đa 5 giây cho đến khi nhân vật đi xong
                    long time = System.currentTimeMillis();
                    // Polls every 200 ms so the walk can finish, and gives up after 5 s even if
                    // steps remain.
                    while (me.pendingSteps > 0 && System.currentTimeMillis() - time < 5000L) {
                        Thread.sleep(200L);
                    }
                    return;
                }
                if (stageMapId == GameConstants.currentMapId) {
                    if (Player.hasItem(260)) {
                        ObjectManager.selectNpc(27);
                        ActionDispatcher.get().openNpc(27);
                        GameSession.waitMillis(200L);
                        ActionDispatcher.get().selectMenu(27, 0, 0);
                        GameSession.waitMillis(200L);
                    }
                    // Reaching any of stages 87 to 90 marks the task ready again, ending the
                    // retreat state.
                    if (stageMapId == 90 || stageMapId == 89
                            || stageMapId == 88 || stageMapId == 87) {
                        retreatReady = true;
                    }
                    // Skill 17 waits on the shared static timer and skill 16 on the player's own
                    // lastSkillUse, so they repeat after more than 5 s and 3 s.
                    if (stageMapId == 90 && System.currentTimeMillis() - lastSkillTime > 5000L) {
                        Player.local().useSkill(17);
                        lastSkillTime = System.currentTimeMillis();
                    }
                    if (stageMapId == 90 && System.currentTimeMillis() - Player.local().lastSkillUse > 3000L) {
                        Player.local().useSkill(16);
                        Player.local().lastSkillUse = System.currentTimeMillis();
                    }
                    // Item 261 is used every 240 s on stage 89 and every 180 s on stage 90. Both
                    // stages share lastActionTime, so a use on one restarts the wait for the
                    // other.
                    if (stageMapId == 89 && Player.itemIndex(261) >= 0
                            && System.currentTimeMillis() - lastActionTime >= 240000L) {
                        ActionDispatcher.get().useItem(Player.itemIndex(261));
                        lastActionTime = System.currentTimeMillis();
                    }
                    if (stageMapId == 90
                            && System.currentTimeMillis() - lastActionTime >= 180000L
                            && Player.itemIndex(261) >= 0) {
                        ActionDispatcher.get().useItem(Player.itemIndex(261));
                        lastActionTime = System.currentTimeMillis();
                    }
                    attack(-1, findTarget(true, true, true, false));
                    afterAttack(-1);
                } else {
                    moveTo(stageMapId, -1, -1, -1);
                }
            } else {
                // auto đánh zone thường
                if (mapId == GameConstants.currentMapId && (anyZone || channel == GameConstants.currentZoneId)) {
                    Player me = Player.local();
                    // Health as a whole percent of the level's maximum, computed in long math: hp
                    // 700 of 1000 gives 70, which meets the threshold.
                    long hpPercent = me.hp * 100L / ObjectManager.hpByLevel[me.level];
                    if (hpPercent >= 70L && GameSession.limitEnabled) {
                        GameSession.instance.reset();
                        GameSession.waitMillis(500L);
                    } else {
                        attack(zoneIndex, findTarget(true, Player.huntBoss, Player.huntElite, false));
                        afterAttack(-1);
                    }
                } else {
                    // Off the configured map or zone, travel back to the saved position in that
                    // zone.
                    moveTo(mapId, channel, targetX, targetY);
                }
            }
        }
    }
}
