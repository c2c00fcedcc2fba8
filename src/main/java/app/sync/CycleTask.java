/*
 * A job that runs a daily routine in phases, driven by the wall clock, one short step per call to
 * tick(). Phase 0 farms at mapId/zoneId, or supports the party. When the start time has passed on
 * a new day it goes to the instance phase 2. In the first minutes of the end hour it goes to the
 * quest phase 1 instead. Phases 1 and 2 then go to the return phase 3, which leads back to 0.
 * advancePhase() holds most transitions and stamps phaseStartTime, which each later phase uses as
 * its time limit. The five schedule settings are static, so all instances share them; they are
 * loaded when the class initialises and saved again by every setter.
 */
package app.sync;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Enumeration;

public final class CycleTask extends Job {

    /**
     * Start of the current phase in milliseconds. Phase 1 gives up after 7,200,000 ms, phase 2
     * after 14,800,000 ms and phase 5 after 5,400,000 ms.
     */
    public long phaseStartTime;
    public int cycleIndex;
    /**
     * Day of month of the last cycle. Phase 0 compares it with today's day so that the instance
     * phase is entered at most once per calendar day.
     */
    public int cycleDay;
    /**
     * Phase 0 farms, 1 runs the quest, 2 runs the instance and 3 returns. Phase 5 idles on map 80.
     * tick() does nothing for 4, but advancePhase() sends 4 to 0.
     */
    public int phase;
    /**
     * savedMapId, savedZoneId and savedAutoMode hold the farming settings from before a phase
     * change. Phase 0 puts them back once the return gate is released.
     */
    public int savedMapId;
    public int savedZoneId;
    public boolean savedAutoMode;
    /**
     * Passed as the second argument of attack() in phase 0. It is set from the two mode bits in
     * startCycle().
     */
    private int startMinuteDelay;
    /**
     * In phase 0, false means a phase has just ended and the return step must finish first. In
     * phases 2 and 3, true means setup is done.
     */
    public boolean active;
    /**
     * When set, phase 0 casts the first category-4 skill it finds on a party member with hp at or
     * below 0, and does not attack.
     */
    private boolean inTarget;
    /**
     * When set, phase 0 casts category-2 skills on the first party member instead of attacking.
     */
    private boolean inCycle;
    /**
     * Map id taken on the first phase-0 tick spent on a return or instance map. It stays -1 and is
     * checked again each tick until such a map is seen.
     */
    private int cycleSlot;
    /**
     * Phase 5 sends action 3 at most once every 60,000 ms, timed from this value.
     */
    private long lastStepTime;
    /**
     * Item 282 is used at most every 30,000 ms. The field starts at 0, so the first use can happen
     * at once.
     */
    private long lastActionTime;

    // Settings saved under the "V6Updhd" record
    private static int cycleMap, cycleZone;
    /**
     * Start time (hour and minute) and end hour checked in phase 0. The defaults are 02:10 and 12.
     */
    private static int cycleHourStart, cycleMinuteStart, cycleHourEnd;

    /**
     * alertFlag, restFlag, waitFlag and idleFlag are public statics that this class only ever
     * clears. Each one ends or redirects a phase once it is set.
     */
    public static boolean alertFlag;
    public static boolean restFlag;
    public static boolean waitFlag;
    public static boolean idleFlag;

    /**
     * Moves to the next phase. 0 goes to 2 and saves the farming settings. 1 and 2 go to 3. 3 goes
     * to 0 and resumes TaskUtil.instance when resumeAfterCycle is set. 4 and 5 go to 0. Any other
     * value stays unchanged. Every handled case clears active, so the next phase does its setup
     * first. Case 0 also clears restFlag and waitFlag so an old signal does not end the new
     * instance run.
     */
    public final void advancePhase() {
        if (phase == 0) {
            phase = 2;
            phaseStartTime = System.currentTimeMillis();
            cycleDay = Utils.calendar().get(Calendar.DAY_OF_MONTH);
            savedMapId = mapId;
            savedZoneId = zoneId;
            savedAutoMode = autoMode;
            active = false;
            restFlag = false;
            waitFlag = false;
        } else if (phase == 1) {
            phase = 3;
            phaseStartTime = System.currentTimeMillis();
            active = false;
        } else if (phase == 2) {
            phase = 3;
            phaseStartTime = System.currentTimeMillis();
            active = false;
        } else if (phase == 3) {
            phase = 0;
            active = false;
            phaseStartTime = System.currentTimeMillis();
            if (PlayerState.resumeAfterCycle) {
                TaskUtil.instance.resume();
            }
        } else if (phase == 4) {
            phase = 0;
            active = false;
        } else if (phase == 5) {
            phase = 0;
            active = false;
        }
    }

    public final void cancel() {
        super.cancel();
    }

    /**
     * Prepares a new run: it registers two item templates, resets the base job, then stores the
     * farm place, mob index and support switches. startMinuteDelay becomes 7 when both mode bits
     * are set, 3 for bit 2 only, 5 for bit 4 only and 1 otherwise.
     */
    public final void startCycle(int index, int map, int zone, boolean inRange, boolean checkRange) {
        ItemTemplate weaponData = ItemTemplates.get((short) 261);
        ItemTemplate armorData = ItemTemplates.get((short) 260);
        TaskUtil.register(weaponData.id);
        TaskUtil.register(armorData.id);
        super.reset();
        mapId = map;
        zoneId = zone;
        cycleIndex = index;
        inCycle = inRange;
        inTarget = checkRange;

        if (PlayerState.modeBit2 && PlayerState.modeBit4) {
            startMinuteDelay = 7;
        } else if (PlayerState.modeBit2) {
            startMinuteDelay = 3;
        } else if (PlayerState.modeBit4) {
            startMinuteDelay = 5;
        } else {
            startMinuteDelay = 1;
        }

        phase = 0;
        active = true;
        cycleSlot = -1;
        lastStepTime = System.currentTimeMillis();
        Calendar cal = Utils.calendar();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // A start before 02:00 counts as the day before. Started at 01:30 on the 15th, cycleDay is
        // 14, so after the start time that night the day differs and the instance phase still
        // runs. Started at 03:00 on the 15th, it waits until the 16th.
        int day = hour < 2 ? (cal.get(Calendar.DAY_OF_MONTH) - 1) : cal.get(Calendar.DAY_OF_MONTH);
        cycleDay = day;
    }

    public final void tick() throws InterruptedException {
        // A dead player stops jobs through Job.stop(true) before any phase logic runs.
        if (PlayerState.current().hp <= 0) {
            Job.stop(true);
            return;
        }

        Calendar cal = Utils.calendar();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        PlayerState me;
        Enumeration cards;
        PlayerState target;
        SkillSlot card;
        int i;

        switch (phase) {
            case 0: {
                // Return step after a phase. It walks back to cycleSlot, sends action 5 and waits
                // up to 5 s on gate N. Only once released does it restore the saved farming
                // settings. On a timeout the next tick tries again.
                if (!active && cycleSlot > 0) {
                    if (Constants.currentMapId != cycleSlot) {
                        moveTo(cycleSlot, -2, -1, -1);
                        return;
                    }
                    World.sendAction(5, 1, 0);
                    if (SyncGate.awaitTimedGateN()) {
                        active = true;
                        mapId = savedMapId;
                        zoneId = savedZoneId;
                        autoMode = savedAutoMode;
                        anyZone = false;
                    }
                    return;
                }

                if (cycleSlot < 0) {
                    if (Constants.isReturnMap(Constants.currentMapId) || Constants.isInstanceMap(Constants.currentMapId)) {
                        cycleSlot = Constants.currentMapId;
                    }
                }

                // With a start of 02:10, 02:09 gives false, while 02:10 and 03:00 give true.
                // hasRest covers minutes 0 to 4 of the end hour.
                boolean pastStart = hour > cycleHourStart || hour == cycleHourStart && minute >= cycleMinuteStart;
                boolean dayChanged = day != cycleDay;
                boolean hasRest = hour == cycleHourEnd && minute < 5;

                // Normal farming goes on unless the start time has passed on a new day or the
                // end-hour window is open.
                if (!(pastStart && dayChanged) && !hasRest) {
                    if (mapId == Constants.currentMapId && zoneId == Constants.currentZoneId) {
                        // Support mode: when either switch is set, the player never attacks. Each
                        // tick either casts one skill or does nothing, then returns.
                        if (inTarget || inCycle) {
                            me = PlayerState.current();
                            // The first entry of World.party is the heal target. It is null when
                            // the party is empty.
                            target = World.party.size() > 0 ? ((PartyMember) World.party.firstElement()).player : null;

                            if (inTarget && World.party.size() > 0) {
                                if (me.status.code == 6) {
                                    cards = me.skills.elements();
                                    while (cards.hasMoreElements()) {
                                        card = (SkillSlot) cards.nextElement();
                                        if (card != null) {
                                            // Only the first category-4 skill is considered. The
                                            // break after it ends the search whether it was cast
                                            // or still cooling down.
                                            if (card.skill.category == 4) {
                                                if (!card.isCoolingDown()) {
                                                    for (i = 0; i < World.party.size(); i++) {
                                                        PartyMember t = (PartyMember) World.party.elementAt(i);
                                                        if (t.id != me.id) {
                                                            if (t.player != null && t.player.hp <= 0) {
                                                                // The player steps to the member, targets it, plays
                                                                // the effect, waits 1 s, and steps back to the saved
                                                                // position. One cast per tick.
                                                                int savX = me.posX;
                                                                int savY = me.posY;
                                                                PlayerState.moveTo(t.player.posX, t.player.posY);
                                                                ChatManager.get().targetMember(t.id);
                                                                card.lastUseTime = System.currentTimeMillis();
                                                                card.used = true;
                                                                me.playEffect(World.skillEffects[card.skill.id], 0);
                                                                Thread.sleep(1000L);
                                                                PlayerState.moveTo(savX, savY);
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Heal casts need canAct(), a first party member and status code 6.
                            if (inCycle && canAct() && target != null && me.status.code == 6) {
                                cards = me.skills.elements();
                                while (cards.hasMoreElements()) {
                                    card = (SkillSlot) cards.nextElement();
                                    if (card != null && !card.isCoolingDown() && card.skill.category == 2) {
                                        // Skill ids 67 to 72 are skipped. Skill 47 is cast only
                                        // below the threshold: with maxHp 1000 and 50 percent,
                                        // 1000*50/100 = 500, so it is cast at hp 499 but not at
                                        // 500. Multiplying before dividing keeps small percentages
                                        // from rounding to 0.
                                        if (card.skill.id < 67 || card.skill.id > 72) {
                                            if (card.skill.id != 47 || target.hp < target.maxHp * PlayerState.healThresholdPercent / 100) {
                                                int savX = me.posX;
                                                int savY = me.posY;
                                                PlayerState.moveTo(target.posX, target.posY);
                                                ChatManager.get().selectSkill(card.skill.id);
                                                ChatManager.get().castSelected();
                                                card.lastUseTime = System.currentTimeMillis();
                                                card.used = true;
                                                me.playEffect(World.skillEffects[card.skill.id], 0);
                                                Thread.sleep(1000L);
                                                PlayerState.moveTo(savX, savY);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            return;
                        }

                        // Experience as a whole percent of the level's table entry; for example
                        // 7,000 of 10,000 gives 70. At 70 or more, with the limit on, the task
                        // manager pauses instead of attacking.
                        long xpPct = PlayerState.current().exp * 100L / World.expTable[PlayerState.current().level];
                        if (xpPct >= 70L && TaskUtil.expLimitEnabled) {
                            TaskUtil.instance.pause();
                            TaskUtil.sleep(500L);
                            return;
                        }

                        attack(cycleIndex, startMinuteDelay);
                        step(-1);

                        if (System.currentTimeMillis() - lastActionTime >= 30000L && PlayerState.hasItem(282)) {
                            ChatManager.get().useItem(PlayerState.itemIndex(282));
                            lastActionTime = System.currentTimeMillis();
                        }
                        return;
                    }

                    // Not at the farm place yet, so the player is moved there at targetX, targetY.
                    moveTo(mapId, zoneId, targetX, targetY);
                    return;
                }

                // Within the first minutes of the end hour the cycle enters phase 1
                if (hour == cycleHourEnd && minute <= 5) {
                    if (phase == 0) {
                        // Phase 1 saves the farm place for the return step. It clears alertFlag so
                        // that only a new signal can end the quest early.
                        phase = 1;
                        phaseStartTime = System.currentTimeMillis();
                        cycleDay = Utils.calendar().get(Calendar.DAY_OF_MONTH);
                        savedMapId = mapId;
                        savedZoneId = zoneId;
                        savedAutoMode = autoMode;
                        active = false;
                        alertFlag = false;
                    } else {
                        phase = 0;
                        active = false;
                        phaseStartTime = System.currentTimeMillis();
                        if (PlayerState.resumeAfterCycle) {
                            TaskUtil.instance.resume();
                        }
                    }
                    return;
                }

                // Here the start time has passed on a new day outside the end-hour window, so
                // phase 0 moves on to the instance phase 2.
                advancePhase();
                return;
            }

            case 1: {
                // The quest phase ends if it is switched off, if there is no leader, or after 2
                // hours.
                if (!PlayerState.cycleQuestEnabled || TaskUtil.leaderName == null
                        || System.currentTimeMillis() - phaseStartTime >= 7200000L) {
                    advancePhase();
                    return;
                }

                if (Constants.currentMapId == cycleMap && Constants.currentZoneId == cycleZone) {
                    Quest quest25 = PlayerState.findQuest(1);
                    boolean nameMatch = PlayerState.current().name.equals(TaskUtil.leaderName);

                    // When alerted, the leader ends the quest phase and sends "sts" to the party.
                    if (alertFlag && nameMatch) {
                        advancePhase();
                        ChatManager.get().send("sts");
                        return;
                    }

                    // With no quest, the player walks to character 25 and waits up to 300,000 ms
                    // for the targets to come within 100. Only the leader then opens the dialog
                    // and waits up to 2 s on gate F.
                    if (quest25 == null) {
                        PlayerState npc = World.findCharacter(25);
                        PlayerState.moveTo(npc.posX, npc.posY);
                        SyncGate.waitUntilTargetsNear(300000L);
                        if (nameMatch) {
                            World.sendAction(25, World.dialogStep + 1, 0);
                            SyncGate.awaitGateF();
                            Thread.sleep(2000L);
                        }
                    } else if (quest25.state == 18 || quest25.state == 19) {
                        World.sendAction(25, World.dialogStep + 1, 1);
                        SyncGate.awaitGateF();
                        Thread.sleep(2000L);
                    } else if (quest25.progress >= quest25.goal) {
                        World.sendAction(25, World.dialogStep + 1, 2);
                        SyncGate.awaitGateG();
                        Thread.sleep(2000L);
                    } else if (nameMatch) {
                        AttackJob attackTask = TaskUtil.attackJob;
                        attackTask.reset();
                        attackTask.autoMode = true;
                        TaskUtil.instance.start(attackTask);
                        ChatManager.get().send(new StringBuffer("att ").append(attackTask.mapId).append(" ")
                                .append(attackTask.zoneId).append(" ").append(attackTask.attackMode).toString());
                    }
                    return;
                }

                moveTo(cycleMap, cycleZone, -1, -1);
                return;
            }

            case 2: {
                // The instance phase ends if it is switched off, if the player is below level 30,
                // or after 14,800,000 ms.
                if (!PlayerState.cycleInstanceEnabled || PlayerState.current().level < 30
                        || System.currentTimeMillis() - phaseStartTime >= 14800000L) {
                    advancePhase();
                    return;
                }

                if (!active) {
                    if (Constants.currentMapId == cycleMap && Constants.currentZoneId == cycleZone) {
                        me = PlayerState.current();
                        // The instance map is chosen by level. For example, level 55 picks 105 and
                        // level 75 picks 125. anyZone lets any zone of that map count, and
                        // autoMode is turned off.
                        if (me.level < 40) {
                            mapId = 91;
                        } else if (me.level < 50) {
                            mapId = 94;
                        } else if (me.level < 60) {
                            mapId = 105;
                        } else if (me.level < 70) {
                            mapId = 114;
                        } else {
                            mapId = 125;
                        }
                        anyZone = true;
                        autoMode = false;

                        // Levels 60 to 69 leave a party of more than one and go alone. Other
                        // levels wait up to 15 s for all targets, retrying each tick. With no
                        // leader the phase ends.
                        if (me.level >= 60 && me.level < 70) {
                            if (World.party.size() > 1) {
                                ChatManager.get().leaveParty();
                            }
                            active = true;
                        } else if (TaskUtil.leaderName != null) {
                            if (SyncGate.allTargetsPresent()) {
                                active = true;
                            } else {
                                SyncGate.waitUntilTargetsPresent(15000L);
                            }
                        } else {
                            advancePhase();
                        }
                    } else {
                        moveTo(cycleMap, cycleZone, -1, -1);
                    }
                    return;
                }

                // While restFlag is set, nothing happens until the player is on an instance map at
                // 03:10 or later; at 03:09 it still waits. It then exits the instance. Without
                // waitFlag it runs setup again; with waitFlag it moves on to phase 3.
                if (restFlag) {
                    if (Constants.isInstanceMap(Constants.currentMapId)) {
                        if (hour > 3 || (hour == 3 && minute >= 10)) {
                            World.sendAction(0, 2, 1);
                            ChatManager.get().exitInstance();
                            if (!waitFlag) {
                                active = false;
                                restFlag = false;
                                return;
                            }
                            advancePhase();
                            return;
                        }
                        return;
                    }
                    return;
                }

                if (Constants.currentMapId == mapId) {
                    attack(-1, -1);
                    step(-1);
                    return;
                }

                me = PlayerState.current();
                // For levels 60 to 69, maps 114 to 116 mean leaving a party of more than one
                // before entering.
                if (me.level >= 60 && me.level < 70) {
                    if (mapId == 114 || mapId == 115 || mapId == 116) {
                        if (World.party.size() > 1) {
                            ChatManager.get().leaveParty();
                        }
                    }
                }
                moveTo(mapId, -2, -1, -1);
                return;
            }

            case 3: {
                // At the meeting place it sends action 5 and waits up to 5 s on gate N. Once
                // released, it sends action 24 four times, 500 ms apart. The next tick then calls
                // advancePhase() to return to phase 0.
                if (!active) {
                    if (Constants.currentMapId == cycleMap && Constants.currentZoneId == cycleZone) {
                        World.sendAction(5, 1, 0);
                        if (SyncGate.awaitTimedGateN()) {
                            World.sendAction(24, 0, 0);
                            Thread.sleep(500L);
                            World.sendAction(24, 0, 0);
                            Thread.sleep(500L);
                            World.sendAction(24, 0, 0);
                            Thread.sleep(500L);
                            World.sendAction(24, 0, 0);
                            Thread.sleep(500L);
                            active = true;
                        }
                    } else {
                        moveTo(cycleMap, cycleZone, -1, -1);
                    }
                    return;
                }

                advancePhase();
                return;
            }

            case 5: {
                // Idles on map 80 for up to 90 minutes, sending action 3 each minute. It stops
                // early when idleFlag is set or idling is switched off.
                if (!idleFlag && PlayerState.cycleIdleEnabled) {
                    if (System.currentTimeMillis() - phaseStartTime <= 5400000L) {
                        if (Constants.currentMapId != 80) {
                            moveTo(80, -1, -1, -1);
                            return;
                        }
                        if (System.currentTimeMillis() - lastStepTime >= 60000L) {
                            World.sendAction(3, 0, 0);
                            lastStepTime = System.currentTimeMillis();
                        }
                        return;
                    }
                }
                advancePhase();
                return;
            }

            // Phase 4 and any unknown value do nothing here.
            default:
                return;
        }
    }

    public final String toString() {
        // Shows the mob template name only when cycleIndex is a valid index. -1 gives the plain
        // label.
        if (cycleIndex >= 0 && cycleIndex < Mob.templates.length) {
            return new StringBuffer("Updhd ").append(Mob.templates[cycleIndex].name).toString();
        }
        return "Updhd";
    }

    /**
     * Writes the five settings as 20 bytes in the order map, zone, start hour, start minute, end
     * hour. cinitclone() reads them back in exactly this order. A failure is only printed, and the
     * values stay in memory.
     */
    private static void saveSettings() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(cycleMap);
            dos.writeInt(cycleZone);
            dos.writeInt(cycleHourStart);
            dos.writeInt(cycleMinuteStart);
            dos.writeInt(cycleHourEnd);
            dos.flush();
            baos.flush();
            SettingsStore.save("V6Updhd", baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setter rewrites the whole saved record.
     */
    public static void setCycleMap(int val) { cycleMap = val; saveSettings(); }
    public static void setCycleZone(int val) { cycleZone = val; saveSettings(); }
    public static void setCycleHourStart(int val) { cycleHourStart = val; saveSettings(); }
    public static void setCycleMinuteStart(int val) { cycleMinuteStart = val; saveSettings(); }
    public static void setCycleHourEnd(int val) { cycleHourEnd = val; saveSettings(); }

    /**
     * Clears all shared flags and settings to zero or false without saving them.
     */
    public static void clears() {
        alertFlag = false;
        restFlag = false;
        waitFlag = false;
        idleFlag = false;
        cycleMap = 0;
        cycleZone = 0;
        cycleHourStart = 0;
        cycleMinuteStart = 0;
        cycleHourEnd = 0;
    }

    // Sets the defaults, then loads the saved settings
    public static void cinitclone() {
        cycleMap = 1;
        cycleZone = 27;
        cycleHourStart = 2;
        cycleMinuteStart = 10;
        cycleHourEnd = 12;
        // Values are read one by one over the defaults. If loading fails partway, the fields
        // already read keep their loaded values and the rest keep their defaults. For example, a
        // record holding two ints changes only the map and zone.
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(SettingsStore.load("V6Updhd"));
            DataInputStream dis = new DataInputStream(bais);
            cycleMap = dis.readInt();
            cycleZone = dis.readInt();
            cycleHourStart = dis.readInt();
            cycleMinuteStart = dis.readInt();
            cycleHourEnd = dis.readInt();
            dis.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        Static.regClass(4);
        // Runs when the class is initialised, so the saved schedule is in place before any tick.
        cinitclone();
    }
}
