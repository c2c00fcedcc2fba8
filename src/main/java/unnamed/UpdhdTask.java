/*
 * Runs a scheduled cycle as a phase machine, driven by runTurn and advancePhase. Phase 0 grinds on
 * the chosen map and watches the clock. Its trigger enters phase 1 directly or moves to phase 2
 * through advancePhase. Phases 1 and 2 lead to 3, and phase 3 returns to 0, after which phase 0
 * travels back to the remembered map and restores its settings. Five static settings load from
 * storage key "V6Updhd" when the class loads and are saved whenever a setter changes one.
 * hourStart and minuteStart are used as a map id and zone id; the others are compared with the
 * clock. start must run before runTurn, because it fills the map, zone, mode and tick mask.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

public final class UpdhdTask
        extends BaseTask {

    /**
     * The day the current cycle counts as. start counts hours before 02:00 as the previous day.
     */
    public int dayOfMonth;
    public int mode;
    private boolean inFight;
    private boolean inChat;
    /**
     * -1 until phase 0 first stands on a safe or hunt map. After that it is the map phase 0
     * returns to when a cycle ends.
     */
    private int returnMap;
    /**
     * Per-phase setup flag. Every transition clears it, and each phase sets it once its setup is
     * done.
     */
    public boolean active;
    private long lastCheck;
    /**
     * runTurn handles phases 0, 1, 2, 3 and 5. advancePhase also knows phase 4, which it sends
     * back to 0.
     */
    public int phase;
    /**
     * The saved map, zone and flag are taken when phase 0 is left and restored when phase 0
     * resumes at returnMap.
     */
    public boolean savedFlag;
    public int savedMapId;
    public int savedZoneId;
    /**
     * Start of the current phase, for the time limits: 2 h in phase 1, 14800000 ms (about 4 h 7
     * min) in phase 2, 90 min in phase 5.
     */
    public long phaseStart;
    // Bit 0 always set, bit 1 when buffA is on, bit 2 when buffB is on
    private int tickMask;

    /**
     * Defaults until the stored record is read. hourStart is a map id and minuteStart a zone id.
     * hourEnd and minuteEnd form the daily end time, and maxMinute is compared with the current
     * hour.
     */
    private static int hourStart;
    private static int minuteStart;
    private static int hourEnd;
    private static int minuteEnd;
    private static int maxMinute;

    public static boolean flagZ;
    public static boolean flagY;
    public static boolean flagW;
    public static boolean flagX;
    /**
     * Time of the last phase-5 action, used to limit it to once a minute.
     */
    private long lastAction;

    static {
        Static.regClass(4);
        cinitclone();
    }

    /**
     * Defaults are set first. If reading fails partway, values already read stay and the rest keep
     * their defaults. The exception is printed, not rethrown. The read order must match
     * saveSettings.
     */
    public static void cinitclone() {
        hourStart = 1;
        minuteStart = 27;
        hourEnd = 2;
        minuteEnd = 10;
        maxMinute = 12;
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(StorageUtil.read("V6Updhd"));
            DataInputStream dis = new DataInputStream(stream);
            hourStart = dis.readInt();
            minuteStart = dis.readInt();
            hourEnd = dis.readInt();
            minuteEnd = dis.readInt();
            maxMinute = dis.readInt();
            dis.close();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all five ints, 20 bytes, in the order cinitclone reads them back.
     */
    private static void saveSettings() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(stream);
        try {
            dos.writeInt(hourStart);
            dos.writeInt(minuteStart);
            dos.writeInt(hourEnd);
            dos.writeInt(minuteEnd);
            dos.writeInt(maxMinute);
            dos.flush();
            stream.flush();
            StorageUtil.write("V6Updhd", stream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every setter rewrites the whole record, including the four unchanged values.
     */
    public static void setHourStart(int value) {
        hourStart = value;
        saveSettings();
    }

    public static void setMinuteStart(int value) {
        minuteStart = value;
        saveSettings();
    }

    public static void setHourEnd(int value) {
        hourEnd = value;
        saveSettings();
    }

    public static void setMinuteEnd(int value) {
        minuteEnd = value;
        saveSettings();
    }

    public static void setMaxMinute(int value) {
        maxMinute = value;
        saveSettings();
    }

    public final void start(int mode, int map, int level, boolean inFight, boolean inChat) {
        // ItemRegistry.get must find items 261 and 260, because their names are read straight
        // away.
        ItemEntry first = ItemRegistry.get((short) 261);
        ItemEntry second = ItemRegistry.get((short) 260);
        GameClient.addToUseList(first.name);
        GameClient.addToUseList(second.name);
        super.recordStart();
        this.mapId = map;
        this.zoneId = level;
        this.mode = mode;
        this.inFight = inFight;
        this.inChat = inChat;
        // Bit 0 is always set. With only buffA on the mask is 3 (bits 0 and 1); with both buffs it
        // is 7.
        this.tickMask = (Character.buffA && Character.buffB) ? 7 : Character.buffA ? 3 : Character.buffB ? 5 : 1;
        this.phase = 0;
        this.active = true;
        this.returnMap = -1;
        this.lastAction = System.currentTimeMillis();
        Calendar calendar = StringUtils.now();
        // At 01:30 on the 15th this stores 14. On the 1st before 02:00 it stores 0.
        this.dayOfMonth = calendar.get(Calendar.HOUR_OF_DAY) < 2 ? calendar.get(Calendar.DAY_OF_MONTH) - 1 : calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Phase 0 goes to 2: it saves the map, zone and flag, records today, and clears flagX and
     * flagY. Phases 1 and 2 go to 3, and phase 3 goes to 0, stopping the client when auto-fight is
     * on. Phases 4 and 5 go to 0. Any other value is left unchanged. Every branch clears active.
     */
    public final void advancePhase() {
        if (this.phase == 0) {
            this.phase = 2;
            this.phaseStart = System.currentTimeMillis();
            this.dayOfMonth = StringUtils.now().get(Calendar.DAY_OF_MONTH);
            this.savedMapId = this.mapId;
            this.savedZoneId = this.zoneId;
            this.savedFlag = this.flag;
            this.active = false;
            flagX = false;
            flagY = false;
        } else if (this.phase == 1) {
            this.phase = 3;
            this.phaseStart = System.currentTimeMillis();
            this.active = false;
        } else if (this.phase == 2) {
            this.phase = 3;
            this.phaseStart = System.currentTimeMillis();
            this.active = false;
        } else if (this.phase == 3) {
            this.phase = 0;
            this.active = false;
            this.phaseStart = System.currentTimeMillis();
            if (Character.autoFight) {
                GameClient.instance.stop();
            }
        } else if (this.phase == 4) {
            this.phase = 0;
            this.active = false;
        } else if (this.phase == 5) {
            this.phase = 0;
            this.active = false;
        }
    }

    /**
     * Only delegates to the base class.
     */
    public final void recordStart() {
        super.recordStart();
    }

    public final void runTurn() throws InterruptedException {
        // A current stat of 0 or less ends the task before any phase work.
        if (Character.current().currentStat <= 0) {
            BaseTask.finish(true);
            return;
        }
        // The clock is read once, so every phase compares against the same day, hour and minute.
        Calendar calendar = StringUtils.now();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        switch (this.phase) {
            case 0:
                // Return path after a cycle. It travels to returnMap, acts with (5, 1, 0) and
                // waits up to 5 s. Grinding resumes with the saved map, zone and flag only if it
                // was woken in time; otherwise it tries again next turn.
                if (!this.active && this.returnMap > 0) {
                    if (Constants.currentMapId != this.returnMap) {
                        travelTo(this.returnMap, -2, -1, -1);
                        return;
                    }
                    CharacterRegistry.act(5, 1, 0);
                    if (SyncGate.waitFiveSeconds()) {
                        this.active = true;
                        this.mapId = this.savedMapId;
                        this.zoneId = this.savedZoneId;
                        this.flag = this.savedFlag;
                        super.ignoreZone = false;
                        return;
                    }
                    return;
                }
                // Only the first safe or hunt map seen is remembered.
                if (this.returnMap < 0 && (Constants.isSafeMap(Constants.currentMapId) || Constants.isHuntMap(Constants.currentMapId))) {
                    this.returnMap = Constants.currentMapId;
                }
                // Triggers when the day has changed and the clock is at or past hourEnd:minuteEnd,
                // or during the first five minutes of hour maxMinute. With hourEnd 2 and minuteEnd
                // 10, it fires at 02:10 the next day. At hour maxMinute the inner branch enters
                // phase 1; any other trigger goes through advancePhase to phase 2.
                if ((day != this.dayOfMonth && (hour > hourEnd || hour == hourEnd && minute >= minuteEnd)) || (hour == maxMinute && minute < 5)) {
                    if (hour == maxMinute && minute <= 5) {
                        if (this.phase == 0) {
                            this.phase = 1;
                            this.phaseStart = System.currentTimeMillis();
                            this.dayOfMonth = StringUtils.now().get(Calendar.DAY_OF_MONTH);
                            this.savedMapId = this.mapId;
                            this.savedZoneId = this.zoneId;
                            this.savedFlag = this.flag;
                            this.active = false;
                            flagW = false;
                        } else {
                            this.phase = 0;
                            this.active = false;
                            this.phaseStart = System.currentTimeMillis();
                            if (Character.autoFight) {
                                GameClient.instance.stop();
                            }
                        }
                        return;
                    }
                    advancePhase();
                    return;
                }
                // Ordinary grinding first makes sure the character is on the configured map and
                // zone.
                if (this.mapId != Constants.currentMapId || this.zoneId != Constants.currentZoneId) {
                    travelTo(this.mapId, this.zoneId, this.posX, this.posY);
                    return;
                }
                if (!this.inChat && !this.inFight) {
                    // Experience as a percentage of the level's table value: exp 7000 against
                    // 10000 gives 70. That reaches the limit, so with auto-repair on the client
                    // resumes all and the turn ends.
                    long expPercent = Character.current().exp * 100L / CharacterRegistry.expTable[Character.current().level];
                    if (expPercent >= 70L && GameClient.autoRepair) {
                        GameClient.instance.resumeAll();
                        GameClient.sleep(500L);
                        return;
                    }
                    attackTarget(this.mode, this.tickMask);
                    finishTurn(-1);
                    // Item 282 is used at most every 30 s, and only while the character holds one.
                    if (System.currentTimeMillis() - this.lastCheck >= 30000L && Character.hasItem(282)) {
                        ActionSender.instance().useItem(Character.findItemIndex(282));
                        this.lastCheck = System.currentTimeMillis();
                        return;
                    }
                    return;
                }
                Character player = Character.current();
                // The target is the character of the first registry entry, or null when the
                // registry is empty.
                Character target = CharacterRegistry.entries.size() > 0 ? ((MapEntry) CharacterRegistry.entries.firstElement()).character : null;
                // Only the first category-4 skill in slot order is considered; if it is cooling
                // down, nothing happens. Otherwise the character teleports to another entry whose
                // character has a stat of 0 or less, picks it up, marks the skill used and queued,
                // queues the party skill, waits 1 s and teleports back.
                if (this.inChat && CharacterRegistry.entries.size() > 0 && player.classInfo.id == 6) {
                    for (int i = 0; i < player.skillSlots.size(); i++) {
                        SkillSlot skill = (SkillSlot) player.skillSlots.elementAt(i);
                        if (skill != null && skill.info.category == 4) {
                            if (skill.isCoolingDown()) {
                                break;
                            }
                            for (int j = 0; j < CharacterRegistry.entries.size(); j++) {
                                MapEntry entry = (MapEntry) CharacterRegistry.entries.elementAt(j);
                                if (entry.id != player.ownId && entry.character != null && entry.character.currentStat <= 0) {
                                    int oldX = player.posX;
                                    int oldY = player.posY;
                                    Character.teleport(entry.character.posX, entry.character.posY);
                                    ActionSender.instance().pickUp(entry.id);
                                    skill.lastUsed = System.currentTimeMillis();
                                    skill.queued = true;
                                    player.use(CharacterRegistry.partySkillQueue[skill.info.id], 0);
                                    Thread.sleep(1000L);
                                    Character.teleport(oldX, oldY);
                                    return;
                                }
                            }
                            break;
                        }
                    }
                }
                // Uses the first ready category-2 skill outside ids 67 to 72. Skill 47 is allowed
                // only when the target's stat is below skillRatio percent of its base: base 1000
                // with ratio 30 needs a stat under 300. The character teleports to the target,
                // casts, refreshes, then teleports back after 1 s.
                if (this.inFight && hasTarget() && target != null && player.classInfo.id == 6) {
                    for (int i = 0; i < player.skillSlots.size(); i++) {
                        SkillSlot skill = (SkillSlot) player.skillSlots.elementAt(i);
                        if (skill != null
                                && !skill.isCoolingDown()
                                && skill.info.category == 2
                                && (skill.info.id < 67 || skill.info.id > 72)
                                && (skill.info.id != 47 || target.currentStat < target.baseStat * Character.skillRatio / 100)) {
                            int oldX = player.posX;
                            int oldY = player.posY;
                            Character.teleport(target.posX, target.posY);
                            ActionSender.instance().castSkill(skill.info.id);
                            ActionSender.instance().refresh();
                            skill.lastUsed = System.currentTimeMillis();
                            skill.queued = true;
                            player.use(CharacterRegistry.partySkillQueue[skill.info.id], 0);
                            Thread.sleep(1000L);
                            Character.teleport(oldX, oldY);
                            return;
                        }
                    }
                }
                return;
            case 1:
                // Phase 1 goes on to phase 3 when no quest is active, no player name is set, or 2
                // h have passed.
                if (!Character.questActive || GameClient.playerName == null || System.currentTimeMillis() - this.phaseStart >= 7200000L) {
                    advancePhase();
                    return;
                }
                if (Constants.currentMapId != hourStart || Constants.currentZoneId != minuteStart) {
                    travelTo(hourStart, minuteStart, -1, -1);
                    return;
                }
                Quest quest = Character.getQuest(1);
                boolean isMainPlayer = Character.current().name.equals(GameClient.playerName);
                // flagW ends the phase, but only for the main player, who also sends the "sts"
                // command.
                if (flagW && isMainPlayer) {
                    advancePhase();
                    ActionSender.instance().command("sts");
                    return;
                }
                // With no quest, the character teleports to entity 25, so findById must find it.
                // It then waits up to 5 minutes for all targets to be near. Only the main player
                // then acts on 25 with option 0 and waits for the fight release.
                if (quest == null) {
                    Character npc = CharacterRegistry.findById(25);
                    Character.teleport(npc.posX, npc.posY);
                    SyncGate.waitUntilNear(300000L);
                    if (isMainPlayer) {
                        CharacterRegistry.act(25, CharacterRegistry.questCount + 1, 0);
                        SyncGate.waitFight();
                        Thread.sleep(2000L);
                    }
                } else if (quest.questId == 18 || quest.questId == 19) {
                    CharacterRegistry.act(25, CharacterRegistry.questCount + 1, 1);
                    SyncGate.waitFight();
                    Thread.sleep(2000L);
                } else if (quest.progress >= quest.goal) {
                    CharacterRegistry.act(25, CharacterRegistry.questCount + 1, 2);
                    SyncGate.waitTrade();
                    Thread.sleep(2000L);
                } else if (isMainPlayer) {
                    Packet packet = GameClient.pendingPacket;
                    packet.clear();
                    packet.ready = true;
                    GameClient.send(packet);
                    ActionSender.instance().command(new StringBuffer().append("att ").append(packet.targetId).append(" ").append(packet.slot).append(" ").append(packet.count).toString());
                }
                return;
            case 2:
                // Phase 2 runs only in grind mode, at level 30 or more, and within 14800000 ms of
                // its start; otherwise it moves on to phase 3.
                if (Character.grindMode && Character.current().level >= 30 && System.currentTimeMillis() - this.phaseStart < 14800000L) {
                    if (!this.active) {
                        if (Constants.currentMapId != hourStart || Constants.currentZoneId != minuteStart) {
                            travelTo(hourStart, minuteStart, -1, -1);
                            return;
                        }
                        int level = Character.current().level;
                        // Map by level: below 40 gives 91, below 50 gives 94, below 60 gives 105,
                        // below 70 gives 114, otherwise 125. Level 55 gives 105.
                        this.mapId = level < 40 ? 91 : (level < 50 ? 94 : (level < 60 ? 105 : (level < 70 ? 114 : 125)));
                        super.ignoreZone = true;
                        this.flag = false;
                        // Levels 60 to 69 skip the target check and are active at once, after
                        // closing the menu when the registry holds more than one entry.
                        if (level >= 60 && level < 70) {
                            if (CharacterRegistry.entries.size() > 1) {
                                ActionSender.instance().closeMenu();
                            }
                            this.active = true;
                            return;
                        }
                        // With a player name set, setup finishes only once every target has a
                        // character. Otherwise it polls up to 15 s and retries next turn. Without
                        // a player name the phase ends at once.
                        if (GameClient.playerName != null) {
                            if (SyncGate.allTargetsPresent()) {
                                this.active = true;
                            } else {
                                SyncGate.waitUntilPresent(15000L);
                            }
                            return;
                        }
                        advancePhase();
                        return;
                    } else if (flagX) {
                        // On a hunt map from 03:10 on, it acts with (0, 2, 1) and leaves. Without
                        // flagY it goes back to setup with flagX cleared; with flagY it moves on
                        // to phase 3.
                        if (Constants.isHuntMap(Constants.currentMapId) && (hour > 3 || hour == 3 && minute >= 10)) {
                            CharacterRegistry.act(0, 2, 1);
                            ActionSender.instance().leave();
                            if (!flagY) {
                                this.active = false;
                                flagX = false;
                                return;
                            }
                            advancePhase();
                            return;
                        }
                        return;
                    }
                    // On the target map it attacks with mode and mask both set to -1.
                    if (Constants.currentMapId == this.mapId) {
                        attackTarget(-1, -1);
                        finishTurn(-1);
                        return;
                    }
                    // Levels 60 to 69 bound for maps 114 to 116 close the menu first when the
                    // registry holds more than one entry.
                    if (Character.current().level >= 60 && Character.current().level < 70 && (this.mapId == 114 || this.mapId == 115 || this.mapId == 116) && CharacterRegistry.entries.size() > 1) {
                        ActionSender.instance().closeMenu();
                    }
                    travelTo(this.mapId, -2, -1, -1);
                    return;
                } else {
                    advancePhase();
                    return;
                }
            case 3:
                // Phase 3 setup: at the hourStart map and minuteStart zone it acts with (5, 1, 0).
                // If woken within 5 s, it sends (24, 0, 0) four times, 500 ms apart, then marks
                // itself active. The next turn calls advancePhase, which returns to phase 0.
                if (!this.active) {
                    if (Constants.currentMapId == hourStart && Constants.currentZoneId == minuteStart) {
                        CharacterRegistry.act(5, 1, 0);
                        if (SyncGate.waitFiveSeconds()) {
                            CharacterRegistry.act(24, 0, 0);
                            Thread.sleep(500L);
                            CharacterRegistry.act(24, 0, 0);
                            Thread.sleep(500L);
                            CharacterRegistry.act(24, 0, 0);
                            Thread.sleep(500L);
                            CharacterRegistry.act(24, 0, 0);
                            Thread.sleep(500L);
                            this.active = true;
                        }
                        return;
                    }
                    travelTo(hourStart, minuteStart, -1, -1);
                    return;
                } else {
                    advancePhase();
                    return;
                }
            case 5:
                // Phase 5 stays on map 80 while flagZ is clear, patrol is allowed and fewer than
                // 90 minutes have passed. It acts with (3, 0, 0) at most once a minute.
                if (!flagZ && Character.canPatrol && System.currentTimeMillis() - this.phaseStart <= 5400000L) {
                    if (Constants.currentMapId != 80) {
                        travelTo(80, -1, -1, -1);
                        return;
                    }
                    if (System.currentTimeMillis() - this.lastAction >= 60000L) {
                        CharacterRegistry.act(3, 0, 0);
                        this.lastAction = System.currentTimeMillis();
                        return;
                    }
                    return;
                } else {
                    advancePhase();
                    return;
                }
            // Phase 4 and unknown phases do nothing here.
            default:
        }
    }

    public final String toString() {
        // Mode is used as an index into the monster templates. A value out of range, such as -1,
        // gives plain "Updhd".
        return this.mode >= 0 && this.mode < MonsterInfo.templates.length
                ? new StringBuffer().append("Updhd ").append(MonsterInfo.templates[this.mode].name).toString()
                : "Updhd";
    }

    /**
     * Zeroes the flags and settings in memory only. A later setter would then save zeros for the
     * four settings it did not set.
     */
    public static void clears() {
        flagW = false;
        flagX = false;
        flagY = false;
        flagZ = false;
        hourStart = 0;
        minuteStart = 0;
        hourEnd = 0;
        minuteEnd = 0;
        maxMinute = 0;
    }
}
