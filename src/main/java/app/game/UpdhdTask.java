/*
 * Extends CombatTask with a day-driven phase machine run by tick. Phase 0 hunts until the clock
 * reaches the configured start time on a new day, or the end hour, and then moves to questing or
 * level-based hunting. Both of those lead to a home-map NPC stop and back to phase 0. The home
 * map, channel and time window are static; they are loaded from the "V6Updhd" storage record at
 * class init and written back by each setter. Waits go through FlagGate (waitForUpload,
 * pauseSyncing, pauseFetching), so the matching release ends them early. This class itself only
 * clears its public static flags.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

/**
 * Daily scheduled task with phases:
 *   0: hunt at the configured map
 *   1: quest handling at the home map
 *   2: level-based map hunting
 *   3: home-map NPC interaction
 *   5: timed stay at map 80
 */
public final class UpdhdTask extends CombatTask {

    /**
     * kindIndex is passed to attack() in phase 0 and picks the name shown by toString().
     */
    public int kindIndex;
    public int phase;
    /**
     * Compared with != against today's day of month, so a month rollover such as 31 to 1 still
     * counts as a new day. start() can store 0 before 02:00 on the 1st, and 0 never equals a real
     * day.
     */
    public int startDay;
    /**
     * Phases 1, 2 and 5 time themselves out against this value.
     */
    public long phaseStart;
    private boolean attackMode;
    private boolean guardMode;
    /**
     * Passed as the second argument to attack() in phase 0.
     */
    private int waitMode;
    /**
     * Its meaning depends on the phase. In phase 0 it marks the saved settings as restored, in
     * phase 2 the hunt as started, and in phase 3 the NPC step as done.
     */
    public boolean active;
    /**
     * Stays -1 until phase 0 first finds itself on a hunt or event map.
     */
    private int targetMap;
    private long lastCheckTime;
    /**
     * These saved fields are filled when phase 0 leaves and restored by phase 0 after its return
     * trip.
     */
    public int savedMapId;
    public int savedChannel;
    public boolean savedMode;
    /**
     * Starts at 0, so the first item-282 check passes immediately.
     */
    private long lastNotifyTime;

    public static boolean pendingMove;
    public static boolean blockRetries;
    public static boolean blockAlarm;
    public static boolean paused;

    private static int homeMap;
    private static int homeChannel;
    private static int startHour;
    private static int startMinute;
    private static int endHour;

    static {
        Static.regClass(4);
        cinitclone();
    }

    // -- persistent config (V6Updhd record) ---
    // layout: int homeMap, int homeChannel, int startHour, startMinute, endHour
    // defaults are set first, then overridden from the stored record if it can be read.
    public static void cinitclone() {
        // The assignments run in order, so a record that fails after some reads keeps the values
        // already read and the defaults for the rest.
        homeMap = 1;
        homeChannel = 27;
        startHour = 2;
        startMinute = 10;
        endHour = 12;
        try {
            byte[] raw = Storage.load("V6Updhd");
            ByteArrayInputStream bais = new ByteArrayInputStream(raw);
            DataInputStream dis = new DataInputStream(bais);
            homeMap = dis.readInt();
            homeChannel = dis.readInt();
            startHour = dis.readInt();
            startMinute = dis.readInt();
            endHour = dis.readInt();
            dis.close();
            bais.close();
        } catch (Exception ex) {
            // The exception is printed and swallowed, so class init continues with whatever values
            // are set.
            ex.printStackTrace();
        }
    }

    /**
     * Writes the five ints in the same order cinitclone reads them, 20 bytes in all. Changing one
     * order without the other would misassign every field after the change.
     */
    private static void saveSettings() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(homeMap);
            dos.writeInt(homeChannel);
            dos.writeInt(startHour);
            dos.writeInt(startMinute);
            dos.writeInt(endHour);
            dos.flush();
            baos.flush();
            Storage.save("V6Updhd", baos.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // -- setters ---
    public static void setHomeMap(int v) { homeMap = v; saveSettings(); }
    /**
     * Every setter saves all five values at once.
     */
    public static void setHomeChannel(int v) { homeChannel = v; saveSettings(); }
    public static void setStartHour(int v) { startHour = v; saveSettings(); }
    public static void setStartMinute(int v) { startMinute = v; saveSettings(); }
    public static void setEndHour(int v) { endHour = v; saveSettings(); }

    public final void start(int mode, int startMapIndex, int channel, boolean attack, boolean guard) {
        ItemDef portal0 = ItemRegistry.get((short) 261);
        ItemDef portal1 = ItemRegistry.get((short) 260);
        GameSession.keepItem(portal0.id);
        GameSession.keepItem(portal1.id);

        // The base init runs before the fields below are assigned.
        super.init();
        mapId = startMapIndex;
        this.channel = channel;
        kindIndex = mode;
        attackMode = attack;
        guardMode = guard;
        // Buff and potion both on gives 7, buff only 3, potion only 5, neither 1.
        waitMode = Player.buffEnabled ? (Player.potionEnabled ? 7 : 3) : (Player.potionEnabled ? 5 : 1);
        phase = 0;
        active = true;
        targetMap = -1;
        lastCheckTime = System.currentTimeMillis();
        // For example, 01:30 on the 15th gives 14, and 02:00 on the 15th gives 15.
        Calendar cal = GeometryUtil.now();
        // before 02:00 the day still counts as the previous one
        startDay = cal.get(Calendar.HOUR_OF_DAY) >= 2 ? cal.get(Calendar.DAY_OF_MONTH) : cal.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /**
     * The transitions are 0→2, 1→3, 2→3, 3→0, 4→0 and 5→0. tick has no branch for phase 4, so a
     * task left in phase 4 only runs the revive check each tick.
     */
    public final void advancePhase() {
        if (phase == 0) {
            phase = 2;
            phaseStart = System.currentTimeMillis();
            // Unlike start(), this takes today's day with no 02:00 adjustment.
            startDay = GeometryUtil.now().get(Calendar.DAY_OF_MONTH);
            // Saves the phase-0 hunt settings so the return path in tick can restore them.
            savedMapId = mapId;
            savedChannel = channel;
            savedMode = attackEnabled;
            active = false;
            blockRetries = false;
            blockAlarm = false;
        } else if (phase == 1) {
            phase = 3;
            phaseStart = System.currentTimeMillis();
            active = false;
        } else if (phase == 2) {
            phase = 3;
            phaseStart = System.currentTimeMillis();
            active = false;
        } else if (phase == 3) {
            phase = 0;
            active = false;
            phaseStart = System.currentTimeMillis();
            // Leaving phase 3 resumes the session only when autoResume is on.
            if (Player.autoResume) {
                GameSession.instance.resume();
            }
        } else if (phase == 4) {
            phase = 0;
            active = false;
        } else if (phase == 5) {
            phase = 0;
            active = false;
        }
    }

    public final void halt() {
        super.halt();
    }

    public final void tick() throws InterruptedException {
        // dead -> revive
        if (Player.local().hp <= 0) {
            CombatTask.finish(true);
            return;
        }

        Calendar now = GeometryUtil.now();
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        switch (phase) {

            // -- phase 0: hunt at the configured map ---
            case 0: {
                // return to the remembered map, then resume the saved settings
                if (!active && targetMap > 0) {
                    // This path runs when phase 0 is re-entered with active false after a map was
                    // remembered.
                    if (GameConstants.currentMapId != targetMap) {
                        moveTo(targetMap, -2, -1, -1);
                        return;
                    }
                    // Talks to NPC 5, then waits up to 5 s for releaseUpload. On a timeout active
                    // stays false and the trip repeats on the next tick.
                    ObjectManager.talkTo(5, 1, 0);
                    if (FlagGate.waitForUpload()) {
                        active = true;
                        mapId = savedMapId;
                        channel = savedChannel;
                        attackEnabled = savedMode;
                        // Turning anyZone off restores channel-bound hunting, which phase 2 had
                        // turned on.
                        anyZone = false;
                    }
                    return;
                }

                // remember which map we are on
                if (targetMap < 0 && (GameConstants.isHuntMap(GameConstants.currentMapId)
                        || GameConstants.isEventMap(GameConstants.currentMapId))) {
                    // If the current map is neither kind, targetMap stays -1 and the return trip
                    // above is skipped.
                    targetMap = GameConstants.currentMapId;
                }

                // With start 02:10 and end hour 12: 02:15 on a new day is true and, not being
                // 12:0x, goes through advancePhase to phase 2. 12:03 is true on any day and
                // switches to phase 1.
                if ((day != startDay && (hour > startHour || hour == startHour && minute >= startMinute))
                        || (hour == endHour && minute < 5)) {
                    if (hour == endHour && minute <= 5) {
                        // switch to the quest phase
                        if (phase == 0) {
                            phase = 1;
                            phaseStart = System.currentTimeMillis();
                            startDay = GeometryUtil.now().get(Calendar.DAY_OF_MONTH);
                            savedMapId = mapId;
                            savedChannel = channel;
                            savedMode = attackEnabled;
                            active = false;
                            // Entering phase 1 clears pendingMove, so only a value set after this
                            // point moves the leader on.
                            pendingMove = false;
                            return;
                        }
                        phase = 0;
                        active = false;
                        phaseStart = System.currentTimeMillis();
                        if (Player.autoResume) {
                            GameSession.instance.resume();
                        }
                        return;
                    }
                    advancePhase();
                    return;
                }

                // move to the hunting spot if not there
                if (mapId != GameConstants.currentMapId || channel != GameConstants.currentZoneId) {
                    moveTo(mapId, channel, targetX, targetY);
                    return;
                }

                if (!guardMode && !attackMode) {
                    // The 100L makes the product a long. For example, exp 7000 against a table
                    // value of 10000 gives 70, which triggers onExpCap when expCapEnabled and
                    // skips attacking for this tick.
                    long expPercent = Player.local().exp * 100L / ObjectManager.expTable[Player.local().level];
                    if (expPercent >= 70L && GameSession.expCapEnabled) {
                        GameSession.instance.onExpCap();
                        GameSession.waitMillis(500L);
                        return;
                    }

                    attack(kindIndex, waitMode);
                    afterAttack(-1);

                    // use item 282 at most every 30s
                    if (System.currentTimeMillis() - lastNotifyTime >= 30000L && Player.hasItem(282)) {
                        ActionDispatcher.get().useItem(Player.itemIndex(282));
                        lastNotifyTime = System.currentTimeMillis();
                    }
                    return;
                }

                Player me = Player.local();
                // Null when there are no members or when the first entry has no player.
                Player firstPartner = ObjectManager.members.size() > 0
                        ? ((NearbyEntry) ObjectManager.members.firstElement()).player : null;

                // guard: use a type-4 skill on a dead party member
                if (guardMode && ObjectManager.members.size() > 0
                        && me.job.id == 6) {
                    for (int i = 0; i < me.skills.size(); i++) {
                        Skill sk = (Skill) me.skills.elementAt(i);
                        if (sk == null) continue;
                        if (sk.info.type == 4) {
                            if (!sk.isCoolingDown()) {
                                for (int j = 0; j < ObjectManager.members.size(); j++) {
                                    NearbyEntry ne = (NearbyEntry) ObjectManager.members.elementAt(j);
                                    // Skips the local player's own entry and entries without a
                                    // player.
                                    if (ne.id != me.id && ne.player != null
                                            && ne.player.hp <= 0) {
                                        int savedX = me.posX;
                                        int savedY = me.posY;
                                        Player fallen = ne.player;
                                        Player.walkTo(fallen.posX, fallen.posY);
                                        ActionDispatcher.get().reviveMember(ne.id);
                                        sk.lastUsed = System.currentTimeMillis();
                                        sk.used = true;
                                        me.showSkill(ObjectManager.skillNames[sk.info.id], 0);
                                        Thread.sleep(1000);
                                        Player.walkTo(savedX, savedY);
                                        return;
                                    }
                                }
                            }
                            // Only the first type-4 skill is tried. If it is cooling down or
                            // nobody has fallen, no other skill is scanned.
                            break;
                        }
                    }
                }

                // attack: use a type-2 skill on the first party member
                if (attackMode && canSupport() && firstPartner != null
                        && me.job.id == 6) {
                    for (int i = 0; i < me.skills.size(); i++) {
                        Skill sk = (Skill) me.skills.elementAt(i);
                        if (sk == null || sk.isCoolingDown()) continue;
                        if (sk.info.type == 2
                                && (sk.info.id < 67 || sk.info.id > 72)
                                && (sk.info.id != 47
                                    || firstPartner.hp < firstPartner.maxHp * Player.healThreshold / 100)) {
                            int savedX = me.posX;
                            int savedY = me.posY;
                            Player.walkTo(firstPartner.posX, firstPartner.posY);
                            ActionDispatcher.get().selectSkill(sk.info.id);
                            ActionDispatcher.get().castSkill();
                            sk.lastUsed = System.currentTimeMillis();
                            sk.used = true;
                            me.showSkill(ObjectManager.skillNames[sk.info.id], 0);
                            Thread.sleep(1000);
                            Player.walkTo(savedX, savedY);
                            return;
                        }
                    }
                    // At most one skill is cast per tick, and the tick ends even when none fit.
                    return;
                }
                return;
            }

            // -- phase 1: quest at the home map ---
            case 1: {
                // phase expires after 120 minutes or if disabled
                if (!Player.questEnabled || GameSession.leaderName == null
                        || System.currentTimeMillis() - phaseStart >= 7200000L) {
                    advancePhase();
                    return;
                }

                // wait until at home map
                if (GameConstants.currentMapId != homeMap || GameConstants.currentZoneId != homeChannel) {
                    moveTo(homeMap, homeChannel, -1, -1);
                    return;
                }

                QuestProgress quest = Player.findQuest(1);
                boolean isLeader = Player.local().name.equals(GameSession.leaderName);

                // When pendingMove is true, the leader moves on to phase 3 and sends the "sts"
                // command.
                if (pendingMove && isLeader) {
                    advancePhase();
                    ActionDispatcher.get().sendCommand("sts");
                    return;
                }

                // no quest yet - go to NPC 25 and wait for the party
                if (quest == null) {
                    Player npc = ObjectManager.findNpc(25);
                    Player.walkTo(npc.posX, npc.posY);
                    // Polls up to 300000 ms (5 min) for the party within distance 100. Only the
                    // leader then talks to NPC 25 with the next dialog step and pauses up to 2 s
                    // for releaseSyncing, plus a fixed 2 s sleep. Non-leaders repeat next tick.
                    FlagGate.waitForPotionsNearby(300000L);
                    if (isLeader) {
                        ObjectManager.talkTo(25, ObjectManager.dialogStep + 1, 0);
                        FlagGate.pauseSyncing();
                        Thread.sleep(2000);
                    }
                    return;
                }

                // Any member, not only the leader, answers with option 1 in these two states.
                if (quest.state == 18 || quest.state == 19) {
                    ObjectManager.talkTo(25, ObjectManager.dialogStep + 1, 1);
                    FlagGate.pauseSyncing();
                    Thread.sleep(2000);
                    return;
                }

                // quest progress complete -> hand in
                if (quest.progress >= quest.required) {
                    // Option 2 is sent, then pauseFetching waits up to 2 s for releaseFetching.
                    ObjectManager.talkTo(25, ObjectManager.dialogStep + 1, 2);
                    FlagGate.pauseFetching();
                    Thread.sleep(2000);
                    return;
                }

                // The leader reuses the shared attackTask, re-initializes it and installs it as
                // the session task, then broadcasts its map, channel and target with "att".
                // Non-leaders do nothing.
                if (isLeader) {
                    AttackTask item = GameSession.attackTask;
                    item.init();
                    item.attackEnabled = true;
                    GameSession.setTask(item);
                    ActionDispatcher.get().sendCommand("att " + item.mapId + " " + item.channel + " " + item.targetId);
                }
                return;
            }

            // -- phase 2: level-based hunting ---
            case 2: {
                // 14800000 ms is about 247 minutes; past that, or below level 30, the phase moves
                // to phase 3.
                if (!Player.huntEnabled || Player.local().level < 30
                        || System.currentTimeMillis() - phaseStart >= 14800000L) {
                    advancePhase();
                    return;
                }

                if (!active) {
                    if (GameConstants.currentMapId != homeMap || GameConstants.currentZoneId != homeChannel) {
                        moveTo(homeMap, homeChannel, -1, -1);
                        return;
                    }

                    int targetDungeon;
                    int level = Player.local().level;

                    // level-based map selection
                    if (level < 40) targetDungeon = 91;
                    else if (level < 50) targetDungeon = 94;
                    else if (level < 60) targetDungeon = 105;
                    else if (level < 70) targetDungeon = 114;
                    else targetDungeon = 125;

                    // For example, level 55 selects map 105 and any level from 70 selects 125.
                    mapId = targetDungeon;
                    anyZone = true;
                    attackEnabled = false;

                    // Levels 60 to 69 hunt alone: they leave the party if it has more than one
                    // member and start at once.
                    if (level >= 60 && level < 70) {
                        if (ObjectManager.members.size() > 1) {
                            ActionDispatcher.get().leaveParty();
                        }
                        active = true;
                        return;
                    }

                    // wait for the party before starting
                    if (GameSession.leaderName != null) {
                        // Otherwise it polls for up to 15 s and checks again next tick. With no
                        // leader name the phase ends.
                        if (FlagGate.potionCompanionsReady()) {
                            active = true;
                        } else {
                            FlagGate.waitForPotionsReady(15000L);
                        }
                        return;
                    }
                    advancePhase();
                    return;
                }

                // While blockRetries is set the phase idles until it is on an event map at 03:10
                // or later. Then it talks to NPC 0 and confirms. Without blockAlarm it restarts
                // the setup above; with it, the phase advances to 3.
                if (blockRetries) {
                    // on an event map and past 03:10
                    if (GameConstants.isEventMap(GameConstants.currentMapId)
                            && (hour > 3 || hour == 3 && minute >= 10)) {
                        ObjectManager.talkTo(0, 2, 1);
                        ActionDispatcher.get().confirm();
                        if (!blockAlarm) {
                            active = false;
                            blockRetries = false;
                            return;
                        }
                        advancePhase();
                        return;
                    }
                    return;
                }

                // at target map - hunt
                if (GameConstants.currentMapId == mapId) {
                    attack(-1, -1);
                    afterAttack(-1);
                    return;
                }

                // Leaves the party again on the way if this level band has more than one member.
                if (Player.local().level >= 60 && Player.local().level < 70
                        && (mapId == 114 || mapId == 115 || mapId == 116)
                        && ObjectManager.members.size() > 1) {
                    ActionDispatcher.get().leaveParty();
                }

                moveTo(mapId, -2, -1, -1);
                return;
            }

            // -- phase 3: NPC interaction at the home map ---
            case 3: {
                // At the home map it waits up to 5 s on waitForUpload. Only on a release does it
                // talk to NPC 24 four times, 500 ms apart, and set active; the next tick then
                // advances to phase 0.
                if (!active) {
                    if (GameConstants.currentMapId == homeMap && GameConstants.currentZoneId == homeChannel) {
                        ObjectManager.talkTo(5, 1, 0);
                        if (FlagGate.waitForUpload()) {
                            ObjectManager.talkTo(24, 0, 0);
                            Thread.sleep(500);
                            ObjectManager.talkTo(24, 0, 0);
                            Thread.sleep(500);
                            ObjectManager.talkTo(24, 0, 0);
                            Thread.sleep(500);
                            ObjectManager.talkTo(24, 0, 0);
                            Thread.sleep(500);
                            active = true;
                        }
                        return;
                    }
                    moveTo(homeMap, homeChannel, -1, -1);
                    return;
                }
                advancePhase();
                return;
            }

            // -- phase 5: timed stay at map 80 ---
            case 5: {
                // 5400000 ms is 90 minutes.
                if (paused || !Player.eventEnabled
                        || System.currentTimeMillis() - phaseStart > 5400000L) {
                    advancePhase();
                    return;
                }
                int eventMap = 80;
                if (GameConstants.currentMapId != eventMap) {
                    moveTo(eventMap, -1, -1, -1);
                    return;
                }
                // talk to NPC 3 every 60s
                if (System.currentTimeMillis() - lastCheckTime >= 60000L) {
                    ObjectManager.talkTo(3, 0, 0);
                    lastCheckTime = System.currentTimeMillis();
                }
                return;
            }
        }
    }

    public final String toString() {
        // A negative or too-large kindIndex falls back to plain "Updhd" instead of indexing out of
        // range.
        if (kindIndex >= 0 && kindIndex < TaskNames.entries.length) {
            return "Updhd " + TaskNames.entries[kindIndex].name;
        }
        return "Updhd";
    }

    /**
     * Zeroes the settings in memory only, without calling saveSettings, so the stored record keeps
     * its values until a setter runs.
     */
    public static void clears() {
        pendingMove = false;
        blockRetries = false;
        blockAlarm = false;
        paused = false;
        homeMap = 0;
        homeChannel = 0;
        startHour = 0;
        startMinute = 0;
        endHour = 0;
    }
}
