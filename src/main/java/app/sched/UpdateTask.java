/*
 * Runs a daily, clock-driven routine as a multi-phase task. Each call to step() checks the
 * player's HP, reads the calendar and dispatches on phase. Phase 0 is the normal loop at the
 * configured map and zone, 1 is a timed session at the start room, 2 travels to a level-based map,
 * 3 runs a closing sequence at the start room, and 5 polls map 80. advancePhase() moves 0→2→3→0,
 * 1→3, and 4 or 5 back to 0. The five start/end settings are static; the static initializer loads
 * them from Storage and each setter rewrites all five. The static flags armed, halted, retrying
 * and skipped are shared by every instance.
 */
package app.sched;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

public final class UpdateTask extends BaseTask {

    /**
     * Role index passed to issue(). toString() checks it against RoleTable.roles before using it,
     * so out-of-range values only lose the name.
     */
    public int index;
    /**
     * Bitmask set once in start() from the autoHp and autoMp settings and passed unchanged to
     * issue() on every phase-0 step.
     */
    private int pollLevel;
    /**
     * Current routine phase. step() has cases for 0, 1, 2, 3 and 5; a task in phase 4 leaves it
     * only through advancePhase().
     */
    public int phase;
    /**
     * Time the current phase began. Phases 1, 2 and 5 compare it against their time limits of
     * 7,200,000 ms, 14,800,000 ms and 5,400,000 ms.
     */
    public long phaseStart;
    /**
     * Meaning depends on phase: in phases 2 and 3, false selects the setup path and true the
     * running path. Every advancePhase() branch resets it to false, so each new phase starts with
     * its setup.
     */
    public boolean active;
    /**
     * Map to return to after a phase ends. -1 means not yet captured; phase 0 records the current
     * map the first time it is a rest or home map.
     */
    private int targetMap;
    private boolean attacking;
    private boolean waitingForAll;
    /**
     * Last phase-5 poll time. start() sets it to now, so the first poll comes a minute after
     * start.
     */
    private long lastCheck;
    /**
     * Time item 282 was last used in phase 0, which keeps uses at least 30 seconds apart.
     */
    private long lastBuyTime;
    /**
     * savedMapId, savedZoneId and savedFlag hold the phase-0 destination taken when phase 0 is
     * left. The phase-0 return path copies them back into mapId, zoneId and flag.
     */
    public int savedMapId;
    public int savedZoneId;
    public boolean savedFlag;
    /**
     * Day of month the routine last entered a phase. The window test in step() fires only on a
     * different day.
     */
    public int day;
    /**
     * Static signal flags shared by all instances: step() reads armed in phase 1, and halted and
     * retrying in phase 2.
     */
    public static boolean armed;
    public static boolean halted;
    public static boolean retrying;
    public static boolean skipped;
    private static int startMapId;
    private static int startRoomId;
    private static int startHour;
    private static int startMinute;
    private static int endHour;

    public UpdateTask() {
    }

    /**
     * Sets the defaults, then overwrites them from Storage in the order saveConfig() writes them.
     * Any exception is only printed. If the data runs short, the fields read so far keep their
     * stored values and the rest keep their defaults.
     */
    public static void cinitclone() {
        startMapId = 1;
        startRoomId = 27;
        startHour = 2;
        startMinute = 10;
        endHour = 12;
        try {
            byte[] data = Storage.load("V6Updhd");
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            startMapId = dis.readInt();
            startRoomId = dis.readInt();
            startHour = dis.readInt();
            startMinute = dis.readInt();
            endHour = dis.readInt();
            dis.close();
            bais.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Serializes the five settings as five 4-byte ints, 20 bytes in all, in the exact order
     * cinitclone() reads them. Reordering either side would swap the values on the next load.
     */
    private static void saveConfig() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(startMapId);
            dos.writeInt(startRoomId);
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

    /**
     * Each setter updates one field and then persists all five, so a field changed without a
     * setter is stored on the next setter call.
     */
    public static void setStartMapId(int id) {
        startMapId = id;
        saveConfig();
    }

    public static void setStartRoomId(int id) {
        startRoomId = id;
        saveConfig();
    }

    public static void setStartHour(int hour) {
        startHour = hour;
        saveConfig();
    }

    public static void setStartMinute(int min) {
        startMinute = min;
        saveConfig();
    }

    public static void setEndHour(int hour) {
        endHour = hour;
        saveConfig();
    }

    /**
     * Subscribes to packets 261 and 260 before resetting the base task. It stores the destination,
     * role and mode, then starts in phase 0 with targetMap unknown.
     */
    public final void start(int roleIndex, int targetMapId, int roomId, boolean attackMode, boolean skipLeader) {
        Packet firstPacket = PacketRegistry.get((short) 261);
        Packet partyPacket = PacketRegistry.get((short) 260);
        Session.subscribe(firstPacket.id);
        Session.subscribe(partyPacket.id);
        super.reset();
        mapId = targetMapId;
        zoneId = roomId;
        index = roleIndex;
        attacking = attackMode;
        waitingForAll = skipLeader;
        // 1, plus 2 for autoHp, plus 4 for autoMp
        if (Player.autoHp && Player.autoMp) {
            pollLevel = 7;
        } else if (Player.autoHp) {
            pollLevel = 3;
        } else {
            pollLevel = Player.autoMp ? 5 : 1;
        }
        phase = 0;
        active = true;
        targetMap = -1;
        // lastCheck starts at now, which delays the first phase-5 poll.
        lastCheck = System.currentTimeMillis();
        Calendar cal = GeoUtil.calendar();
        // Example: at 01:30 on the 15th, day becomes 14.
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // before 02:00 the previous day still counts
        if (cal.get(Calendar.HOUR_OF_DAY) < 2) {
            dayOfMonth--;
        }
        day = dayOfMonth;
    }

    public final void stop() {
        super.stop();
    }

    /**
     * Moves to the next phase, stamps phaseStart and clears active. Leaving phase 0 also snapshots
     * the destination and clears halted and retrying for the phase-2 run. Returning from phase 3
     * restarts auto fight when it is enabled.
     */
    public final void advancePhase() {
        if (phase == 0) {
            phase = 2;
            phaseStart = System.currentTimeMillis();
            day = GeoUtil.calendar().get(Calendar.DAY_OF_MONTH);
            savedMapId = mapId;
            savedZoneId = zoneId;
            savedFlag = flag;
            active = false;
            halted = false;
            retrying = false;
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
            if (Player.autoFight) {
                Session.instance.resumeAutoFight();
            }
        } else if (phase == 4) {
            phase = 0;
            active = false;
        } else if (phase == 5) {
            phase = 0;
            active = false;
        }
    }

    /**
     * Performs one tick of the routine and must be called repeatedly. If HP is 0 or less, it
     * finishes the base task and returns before any phase logic.
     */
    public final void step() throws InterruptedException {
        Calendar cal;
        // These locals shadow the fields of the same name; this.day refers to the stored day.
        int day;
        int hour;
        int minute;

        if (Player.current().hp <= 0) {
            BaseTask.finish(true);
            return;
        }

        cal = GeoUtil.calendar();
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        switch (phase) {
            case 0:
                if (active || targetMap <= 0) {
                    if (targetMap < 0 && (MapInfo.isRestMap(MapInfo.currentMapId) || MapInfo.isHomeMap(MapInfo.currentMapId))) {
                        targetMap = MapInfo.currentMapId;
                    }
                    // The window opens on a new day once hour ≥ startHour and minute ≥
                    // startMinute, or during the first five minutes of endHour. With startHour 2
                    // and startMinute 10, 02:15 qualifies on a new day, but 03:05 does not because
                    // the minute test applies at every hour.
                    boolean outsideWindow = (day != this.day && hour >= startHour && minute >= startMinute) || (hour == endHour && minute < 5);
                    if (outsideWindow) {
                        // At endHour the task enters phase 1 directly and clears armed. Any other
                        // open window goes through advancePhase(), which moves phase 0 to phase 2.
                        if (hour == endHour && minute <= 5) {
                            if (phase == 0) {
                                phase = 1;
                                phaseStart = System.currentTimeMillis();
                                this.day = GeoUtil.calendar().get(Calendar.DAY_OF_MONTH);
                                savedMapId = mapId;
                                savedZoneId = zoneId;
                                savedFlag = flag;
                                active = false;
                                armed = false;
                                return;
                            }
                            phase = 0;
                            active = false;
                            phaseStart = System.currentTimeMillis();
                            if (Player.autoFight) {
                                Session.instance.resumeAutoFight();
                            }
                            return;
                        }
                        advancePhase();
                        return;
                    }
                    // At the configured spot the task either runs the normal issue cycle or, with
                    // waitingForAll or attacking set, the party-support actions.
                    if (mapId == MapInfo.currentMapId && zoneId == MapInfo.currentZoneId) {
                        if (!waitingForAll && !attacking) {
                            // Gives experience as a percentage of the amount for the current
                            // level; the 100L keeps the multiplication in long. Example: exp 7,000
                            // with a table value of 10,000 gives 70, which hands control to
                            // onHighExp() for this tick.
                            long expPercent = Player.current().exp * 100L / GameState.expTable[Player.current().level];
                            if (expPercent >= 70L && Session.ready) {
                                Session.instance.onHighExp();
                                Session.sleep(500L);
                                return;
                            }
                            issue(index, pollLevel);
                            issue(-1);
                            if (System.currentTimeMillis() - lastBuyTime >= 30000L && Player.hasItem(282)) {
                                GameClient.get().useItem(Player.findSlot(282));
                                lastBuyTime = System.currentTimeMillis();
                            }
                        } else {
                            Player player = Player.current();
                            Player firstPlayer = GameState.partyMembers.size() > 0 ? ((PartyMember) GameState.partyMembers.firstElement()).player : null;
                            // For job 6, only the first type-4 skill is considered, and the break
                            // stops the search even when that skill is cooling down. When it is
                            // ready, the task revives the first dead party member other than
                            // itself and returns.
                            if (waitingForAll && GameState.partyMembers.size() > 0 && player.job.jobId == 6) {
                                for (int i = 0; i < player.skills.size(); i++) {
                                    Quest skill = (Quest) player.skills.elementAt(i);
                                    if (skill != null && skill.info.type == 4) {
                                        if (!skill.isCoolingDown()) {
                                            for (int j = 0; j < GameState.partyMembers.size(); j++) {
                                                PartyMember member = (PartyMember) GameState.partyMembers.elementAt(j);
                                                if (member.id != player.playerId && member.player != null && member.player.hp <= 0) {
                                                    // Records the position so the player returns there
                                                    // after the one-second pause following the action.
                                                    int origX = player.x;
                                                    int origY = player.y;
                                                    Player.moveTo(member.player.x, member.player.y);
                                                    GameClient.get().revive(member.id);
                                                    skill.lastUsed = System.currentTimeMillis();
                                                    skill.used = true;
                                                    player.startCooldown(GameState.skillIds[skill.info.id], 0);
                                                    Thread.sleep(1000L);
                                                    Player.moveTo(origX, origY);
                                                    return;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            // Casts the first ready type-2 skill from the player's position next
                            // to the first party member, skipping ids 67 to 72. Skill 47 is cast
                            // only below the heal threshold: maxHp 1,000 with healPercent 50 gives
                            // 500.
                            if (attacking && hasTargetNear() && firstPlayer != null && player.job.jobId == 6) {
                                for (int i = 0; i < player.skills.size(); i++) {
                                    Quest skill = (Quest) player.skills.elementAt(i);
                                    if (skill != null && !skill.isCoolingDown() && skill.info.type == 2
                                            && (skill.info.id < 67 || skill.info.id > 72)
                                            && (skill.info.id != 47 || firstPlayer.hp < firstPlayer.maxHp * Player.healPercent / 100)) {
                                        int origX = player.x;
                                        int origY = player.y;
                                        Player.moveTo(firstPlayer.x, firstPlayer.y);
                                        GameClient.get().selectSkill(skill.info.id);
                                        GameClient.get().castSkill();
                                        skill.lastUsed = System.currentTimeMillis();
                                        skill.used = true;
                                        player.startCooldown(GameState.skillIds[skill.info.id], 0);
                                        Thread.sleep(1000L);
                                        Player.moveTo(origX, origY);
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        travelTo(mapId, zoneId, targetX, targetY);
                    }
                } else {
                    // Reached when active is false and targetMap is known. The task goes back to
                    // that map, sends npcAction(5,1,0), and restores the saved destination only
                    // when notifyFiveSeconds() wakes it within 5 seconds.
                    if (MapInfo.currentMapId != targetMap) {
                        travelTo(targetMap, -2, -1, -1);
                    } else {
                        GameState.npcAction(5, 1, 0);
                        if (WaitGate.waitFiveSeconds()) {
                            active = true;
                            mapId = savedMapId;
                            zoneId = savedZoneId;
                            flag = savedFlag;
                            arrived = false;
                        }
                    }
                }
                break;

            case 1:
                // Phase 1 runs only with autoQuest on, a leader set, and less than 2 hours
                // (7,200,000 ms) since phaseStart; otherwise it moves to phase 3.
                if (Player.autoQuest && Session.leader != null && System.currentTimeMillis() - phaseStart < 7200000L) {
                    if (MapInfo.currentMapId == startMapId && MapInfo.currentZoneId == startRoomId) {
                        Job job = Player.getJob(1);
                        boolean isLeader = Player.current().name.equals(Session.leader);
                        // When armed, the leader moves the routine to phase 3 and sends "sts".
                        // Non-leaders fall through to the job-based branches.
                        if (armed && isLeader) {
                            advancePhase();
                            GameClient.get().sendCommand("sts");
                        } else if (job == null) {
                            // With no job, the task walks to player 25 and waits up to 5 minutes
                            // for the party to gather. Only the leader then sends the request and
                            // waits up to 2 seconds for signal four.
                            Player npc = GameState.findPlayer(25);
                            Player.moveTo(npc.x, npc.y);
                            WaitGate.waitUntilNear(300000L);
                            if (isLeader) {
                                GameState.npcAction(25, GameState.attempts + 1, 0);
                                WaitGate.waitSignalFour();
                                Thread.sleep(2000L);
                            }
                        } else if (job.kind == 18 || job.kind == 19) {
                            GameState.npcAction(25, GameState.attempts + 1, 1);
                            WaitGate.waitSignalFour();
                            Thread.sleep(2000L);
                        } else if (job.count >= job.max) {
                            GameState.npcAction(25, GameState.attempts + 1, 2);
                            WaitGate.waitSignalFive();
                            Thread.sleep(2000L);
                        } else if (isLeader) {
                            // Reuses the session's single AttackOrder, resetting it before
                            // activation, and sends its target id, name and mode as an "att"
                            // command.
                            AttackOrder order = Session.attackOrder;
                            order.reset();
                            order.active = true;
                            Session.submit(order);
                            GameClient.get().sendCommand(new StringBuffer("att ").append(order.targetId).append(" ").append(order.targetName).append(" ").append(order.mode).toString());
                        }
                    } else {
                        travelTo(startMapId, startRoomId, -1, -1);
                    }
                } else {
                    advancePhase();
                }
                break;

            case 2:
                // Phase 2 ends when autoTrain is off, the level is below 30, or 14,800,000 ms have
                // passed.
                if (!Player.autoTrain || Player.current().level < 30 || System.currentTimeMillis() - phaseStart >= 14800000L) {
                    advancePhase();
                    break;
                }
                if (!active) {
                    if (MapInfo.currentMapId == startMapId && MapInfo.currentZoneId == startRoomId) {
                        int level = Player.current().level;
                        // Maps level bands to destinations: below 40 → 91, 40–49 → 94, 50–59 →
                        // 105, 60–69 → 114, and 70 or more → 125. Example: level 45 gives 94.
                        mapId = level < 40 ? 91 : (level < 50 ? 94 : (level < 60 ? 105 : (level < 70 ? 114 : 125)));
                        arrived = true;
                        flag = false;
                        // Levels 60–69 leave a party of more than one member and go on without
                        // waiting for the others.
                        if (level >= 60 && level < 70) {
                            if (GameState.partyMembers.size() > 1) {
                                GameClient.get().leaveParty();
                            }
                            active = true;
                        } else if (Session.leader == null) {
                            advancePhase();
                        } else if (WaitGate.hasAllPresent()) {
                            active = true;
                        } else {
                            // Waits up to 15 seconds; active stays false, so the next step repeats
                            // the arrival check.
                            WaitGate.waitUntilPresent(15000L);
                        }
                    } else {
                        travelTo(startMapId, startRoomId, -1, -1);
                    }
                } else if (halted) {
                    // While halted, the task acts only on a home map at 03:10 or later. Then
                    // retrying decides whether to rerun setup or move to phase 3.
                    if (MapInfo.isHomeMap(MapInfo.currentMapId) && (hour > 3 || (hour == 3 && minute >= 10))) {
                        GameState.npcAction(0, 2, 1);
                        GameClient.get().leaveMap();
                        if (!retrying) {
                            active = false;
                            halted = false;
                        } else {
                            advancePhase();
                        }
                    }
                } else if (MapInfo.currentMapId == mapId) {
                    issue(-1, -1);
                    issue(-1);
                } else {
                    // Repeats the party check for levels 60–69 before traveling to maps 114, 115
                    // or 116.
                    if (Player.current().level >= 60 && Player.current().level < 70 && (mapId == 114 || mapId == 115 || mapId == 116) && GameState.partyMembers.size() > 1) {
                        GameClient.get().leaveParty();
                    }
                    travelTo(mapId, -2, -1, -1);
                }
                break;

            case 3:
                if (!active) {
                    if (MapInfo.currentMapId == startMapId && MapInfo.currentZoneId == startRoomId) {
                        // Sends the four npcAction(24,0,0) calls only after the first request is
                        // answered within 5 seconds, spacing them 500 ms apart. Setting active
                        // makes the next step move to phase 0.
                        GameState.npcAction(5, 1, 0);
                        if (WaitGate.waitFiveSeconds()) {
                            GameState.npcAction(24, 0, 0);
                            Thread.sleep(500L);
                            GameState.npcAction(24, 0, 0);
                            Thread.sleep(500L);
                            GameState.npcAction(24, 0, 0);
                            Thread.sleep(500L);
                            GameState.npcAction(24, 0, 0);
                            Thread.sleep(500L);
                            active = true;
                        }
                    } else {
                        travelTo(startMapId, startRoomId, -1, -1);
                    }
                } else {
                    advancePhase();
                }
                break;

            case 5:
                // Runs while skipped is clear, autoBoss is on, and at most 90 minutes (5,400,000
                // ms) have passed. On map 80 it sends npcAction(3,0,0) at most once a minute.
                if (!skipped && Player.autoBoss && System.currentTimeMillis() - phaseStart <= 5400000L) {
                    if (MapInfo.currentMapId != 80) {
                        travelTo(80, -1, -1, -1);
                    } else if (System.currentTimeMillis() - lastCheck >= 60000L) {
                        GameState.npcAction(3, 0, 0);
                        lastCheck = System.currentTimeMillis();
                    }
                } else {
                    advancePhase();
                }
                break;
        }
    }

    public final String toString() {
        // Produces "Updhd" followed by the role name when index is a valid role index, otherwise
        // just "Updhd".
        return index >= 0 && index < RoleTable.roles.length ? new StringBuffer("Updhd ").append(RoleTable.roles[index].name).toString() : "Updhd";
    }

    /**
     * Zeroes all static state, including the settings, without saving. A later setter call would
     * persist the zeros.
     */
    public static void clears() {
        armed = false;
        halted = false;
        retrying = false;
        skipped = false;
        startMapId = 0;
        startRoomId = 0;
        startHour = 0;
        startMinute = 0;
        endHour = 0;
    }

    static {
        // Registers the class with Static.regClass(4), then loads the stored settings.
        Static.regClass(4);
        cinitclone();
    }
}
