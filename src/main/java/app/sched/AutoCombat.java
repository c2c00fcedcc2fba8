/*
 * Runs an automated combat loop as a BaseTask whose step is called repeatedly. begin subscribes to
 * two packet types, resets the base task and anchors it to a map and zone. In normal mode step
 * travels to that map, stops at 70% experience, and otherwise attacks the chosen target. In auto
 * mode the phase field names the map to hold: maps 87 to 90 get item refreshes and timed actions,
 * and the static ready flag decides whether the loop first gathers item 261 on map 89.
 */
package app.sched;

public final class AutoCombat extends BaseTask {

    public static boolean autoMode;
    public static boolean ready;

    /**
     * Index into RoleTable.roles for the target to attack; toString only uses it when it is inside
     * the array bounds.
     */
    public int targetIndex;

    /**
     * Time of the last use of item 261; the refresh checks in step compare against it.
     */
    private long lastRefreshTime;
    /**
     * Static, so the five-second cooldown for action 17 is shared by every instance.
     */
    private static long lastEventTime;

    static {
        // Registers the class under id 5 before the statics are set to their defaults.
        Static.regClass(5);
        cinitclone();
    }

    /**
     * Sets ready to true, unlike clears, which sets it to false.
     */
    public static void cinitclone() {
        autoMode = false;
        ready = true;
        lastEventTime = 0L;
    }

    public final void begin(int targetIndex, int map, int arrivalZone) {
        Packet walkPkt = PacketRegistry.get((short) 261);
        Packet killPkt = PacketRegistry.get((short) 260);
        Session.subscribe(walkPkt.id);
        Session.subscribe(killPkt.id);

        // The base state is reset first so that the fields assigned below are not overwritten.
        super.reset();

        this.mapId = map;
        this.phase = 80;
        this.zoneId = arrivalZone;
        // arrived is set from the map lookup, and step then skips the zone comparison when it is
        // true.
        this.arrived = MapInfo.lookup(map);
        this.targetIndex = targetIndex;

        autoMode = false;
        lastRefreshTime = System.currentTimeMillis();
    }

    public final void step() throws InterruptedException {
        if (shouldStop()) {
            if (Player.inCombat) finish(true);
            return;
        }

        Player hero;

        if (!autoMode) {
            // Travels while the map differs, or while the map has not been reached and the zone
            // differs.
            if (mapId != MapInfo.currentMapId || !arrived && zoneId != MapInfo.currentZoneId) {
                travelTo(mapId, zoneId, targetX, targetY);
                return;
            }

            // Experience as a whole percentage of the level's table value; for example 700 of 1000
            // gives 70, which closes the session.
            long expPercent = Player.current().exp * 100L / GameState.expTable[Player.current().level];
            if (expPercent >= 70L && Session.connected) {
                Session.instance.close();
                Session.sleep(500L);
                return;
            }

            // Attacks the stored target, using the player's own auto-skill flags, and then issues
            // -1.
            issue(targetIndex, chooseTarget(true, Player.autoSkillA, Player.autoSkillB, false));
            issue(-1);
            return;
        }

        // Handles the case where phase 90 lacks item 261 or is not ready: the task first stocks up
        // on item 261 on map 89.
        if (phase == 90 && (!Player.hasItem(261) || !ready)) {
            if (!ready && MapInfo.currentMapId != 87 && MapInfo.currentMapId != 88) {
                if (MapInfo.currentMapId == 89) {
                    // Counts as ready once three of item 261 are held, but still fights this step.
                    if (Session.countItem(261) >= 3) {
                        ready = true;
                    }
                    issue(-1, chooseTarget(true, true, true, false));
                    issue(-1);
                    return;
                }
                travelTo(89, -1, -1, -1);
                return;
            }

            // Reached when ready, or when standing on map 87 or 88; the flag is cleared before
            // moving.
            ready = false;
            hero = Player.current();

            if (Player.hasItem(37) || Player.hasItem(35)) {
                Player.moveTo(hero.x, MapInfo.defaultY);
            } else {
                Player boss = GameState.findPlayer(13);
                if (boss != null && Math.abs(boss.x - hero.x) <= 200 && Math.abs(boss.y - hero.y) <= 200) {
                    // Steps 200 away horizontally: to the left when the boss is past x 200,
                    // otherwise to the right. For example, boss.x 150 moves to 350.
                    int offsetX = boss.x > 200 ? boss.x - 200 : boss.x + 200;
                    Player.moveTo(offsetX, boss.y);
                }
                GameClient.get().stopMoving();
            }

            long startTime = System.currentTimeMillis();
            // Polls every 200 ms until the path is used up, waiting at most five seconds.
            while (hero.pathLeft > 0 && System.currentTimeMillis() - startTime < 5000L) {
                Thread.sleep(200L);
            }
            return;
        }

        if (phase == MapInfo.currentMapId) {
            // When item 260 is held, item 27 is consumed, used and cast, with 200 ms gaps between
            // the steps.
            if (Player.hasItem(260)) {
                GameState.consumeItem(27);
                GameClient.get().useItem(27);
                Session.sleep(200L);
                GameClient.get().castSkill(27, 0, 0);
                Session.sleep(200L);
            }

            // Being on any phase map from 87 to 90 marks the task as ready.
            if (phase == 90 || phase == 89 || phase == 88 || phase == 87) {
                ready = true;
            }

            if (phase == 90 && System.currentTimeMillis() - lastEventTime > 5000L) {
                Player.current().perform(17);
                lastEventTime = System.currentTimeMillis();
            }

            if (phase == 90 && System.currentTimeMillis() - Player.current().lastActionTime > 3000L) {
                Player.current().perform(16);
                Player.current().lastActionTime = System.currentTimeMillis();
            }

            // Item 261 is reused every four minutes on map 89 and, in the check below, every three
            // minutes on map 90.
            if (phase == 89 && Player.findSlot(261) >= 0
                    && System.currentTimeMillis() - lastRefreshTime >= 240000L) {
                GameClient.get().useItem(Player.findSlot(261));
                lastRefreshTime = System.currentTimeMillis();
            }

            if (phase == 90 && System.currentTimeMillis() - lastRefreshTime >= 180000L
                    && Player.findSlot(261) >= 0) {
                GameClient.get().useItem(Player.findSlot(261));
                lastRefreshTime = System.currentTimeMillis();
            }

            issue(-1, chooseTarget(true, true, true, false));
            issue(-1);
            return;
        }

        // Not on the phase map yet, so the task travels there with no zone or coordinates.
        travelTo(phase, -1, -1, -1);
    }

    public final String toString() {
        // The label names the target role only in normal mode and only when the index is valid.
        if (!autoMode) {
            return targetIndex >= 0 && targetIndex < RoleTable.roles.length
                    ? new StringBuffer("T\u00e0n s\u00e1t ").append(RoleTable.roles[targetIndex].name).toString()
                    : "T\u00e0n s\u00e1t";
        }
        return "Auto L\u00e3nh \u0111\u1ecba gia t\u1ed9c";
    }

    /**
     * Also clears ready, so auto mode has to gather item 261 again.
     */
    public static void clears() {
        autoMode = false;
        ready = false;
        lastEventTime = 0L;
    }
}
