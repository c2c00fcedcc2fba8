package unnamed;

/**
 * Hunting task with two modes: plain hunting on a fixed map and zone, or, when the static autoMode
 * is set, a map sequence keyed by autoMapId. The static fields are shared by every instance.
 */
public final class AutoSlaughter extends BaseTask {

    public int skillIndex;
    public static boolean autoMode = false;
    public static boolean attackReady = true;
    private long lastRefreshTime;
    private static long lastSkillTime = 0;

    static {
        Static.regClass(5);
        cinitclone();
    }

    /**
     * Restores the static defaults. It runs from the static initializer and can be called again.
     * Unlike clears(), it leaves attackReady true.
     */
    public static void cinitclone() {
        autoMode = false;
        attackReady = true;
        lastSkillTime = 0L;
    }

    /**
     * Both ItemRegistry lookups are dereferenced directly, so ids 261 and 260 must resolve. The
     * call also forces autoMode off, so the task always starts in plain hunting mode.
     */
    public final void start(int skillIndex, int type, int skill) {
        ItemEntry selectedPotion = ItemRegistry.get((short) 261);
        ItemEntry selectedPotion2 = ItemRegistry.get((short) 260);
        GameClient.addToUseList(selectedPotion.name);
        GameClient.addToUseList(selectedPotion2.name);
        super.recordStart();
        this.mapId = type;
        this.autoMapId = 80;
        this.zoneId = skill;
        this.ignoreZone = Constants.ignoresZone(this.mapId);
        this.skillIndex = skillIndex;
        autoMode = false;
        // Starting the clock here means the first timed item use on map 89 or 90 waits the full 4
        // or 3 minutes.
        lastRefreshTime = System.currentTimeMillis();
    }

    public final void runTurn() throws InterruptedException {
        if (BaseTask.isBlocked()) {
            if (Character.autoOn) {
                BaseTask.finish(true);
            }

            return;
        }

        if (!autoMode) {

            if (this.mapId == Constants.currentMapId && (this.ignoreZone || zoneId == Constants.currentZoneId)) {
                // Integer percent of the level's max HP. For example, hp 750 of a max of 1000
                // gives 75. The level must index maxHpByLevel, and a max of 0 would throw.
                long hpPercent = Character.current().currentStat * 100L / CharacterRegistry.maxHpByLevel[Character.current().level];
                // At 70% or more, with the check enabled, the runner is paused and the turn ends
                // without attacking.
                if (hpPercent >= 70L && GameClient.hpCheckEnabled) {
                    GameClient.instance.pause();
                    GameClient.sleep((long) 500);
                    return;
                }
                attackTarget(skillIndex, selectTargets(true, Character.huntElites, Character.huntBosses, false));
                finishTurn(-1);
                return;
            }

            travelTo(this.mapId, this.zoneId, this.posX, this.posY);

            return;
        } else {
            // Once attackReady is false this branch keeps running on map 90 until something sets
            // attackReady true again.
            if (this.autoMapId == 90 && (Character.hasItem(261) == false || attackReady == false)) {
                // The enter step runs once per arming of attackReady, or on every turn while on
                // map 87 or 88.
                if (attackReady || Constants.currentMapId == 87 || Constants.currentMapId == 88) {
                    attackReady = false;

                    attackReady = false;

                    Character self = Character.current();

                    if (!Character.hasItem(37) && !Character.hasItem(35)) {
                        Character monster = CharacterRegistry.findById(13);
                        if (monster != null) {
                            // Within 200 of character 13 on both axes, step 200 away horizontally
                            // before requesting entry. For example, monster.posX 500 gives a walk to
                            // 300.
                            if (Math.abs(monster.posX - self.posX) <= 200 && Math.abs(monster.posY - self.posY) <= 200) {
                                Character.walkTo(monster.posX > 200 ? monster.posX - 200 : monster.posX + 200, monster.posY);
                            }
                        }
                        ActionSender.instance().requestEnter();
                    } else {
                        Character.walkTo(self.posX, Constants.defaultY);
                    }

                    // Blocks the turn for up to 5 s, polling every 200 ms, until the path is
                    // consumed.
                    long startTime = System.currentTimeMillis();
                    while (self.pathLength > 0 && System.currentTimeMillis() - startTime < 5000) {
                        Thread.sleep(200);
                    }
                } else if (Constants.currentMapId == 89) {
                    // Hunts on map 89 until at least 3 of item 261 are held, then re-arms.
                    if (GameClient.countItem(261) >= 3) {
                        attackReady = true;
                    }
                    attackTarget(-1, selectTargets(true, true, true, false));
                    finishTurn(-1);
                } else {
                    travelTo(89, -1, -1, -1);
                }
                return;
            }

            if (autoMapId == Constants.currentMapId) {
                if (Character.hasItem(260)) {
                    CharacterRegistry.select(27);
                    ActionSender.instance().selectItem(27);
                    GameClient.sleep((long) 200);
                    ActionSender.instance().sendAction(27, 0, 0);
                    GameClient.sleep((long) 200);
                }
                if (this.autoMapId == 90 || this.autoMapId == 89 || this.autoMapId == 88 || this.autoMapId == 87) {
                    attackReady = true;
                }

                // Skill 17 fires at most once per 5 s (static timer). Skill 16 fires at most once
                // per 3 s (the player's lastBuffTime).
                if (autoMapId == 90 && System.currentTimeMillis() - lastSkillTime > 5000) {
                    Character.current().useSkill(17);
                    lastSkillTime = System.currentTimeMillis();
                }
                if (autoMapId == 90 && System.currentTimeMillis() - Character.current().lastBuffTime > 3000) {
                    Character.current().useSkill(16);
                    Character.current().lastBuffTime = System.currentTimeMillis();
                }
                if (autoMapId == 89) {
                    // 60000 * 4 = 240000 ms, i.e. 4 minutes. Map 90 uses 180000 ms, and both share
                    // lastRefreshTime.
                    if (Character.findItemIndex(261) >= 0
                            && System.currentTimeMillis() - lastRefreshTime >= 60000 * 4) {
                        ActionSender.instance().useItem(Character.findItemIndex(261));
                        lastRefreshTime = System.currentTimeMillis();
                    }
                }
                if (this.autoMapId == 90 && System.currentTimeMillis() - lastRefreshTime >= 60000 * 3) {
                    if (Character.findItemIndex(261) >= 0) {
                        ActionSender.instance().useItem(Character.findItemIndex(261));
                        lastRefreshTime = System.currentTimeMillis();
                    }
                }

                attackTarget(-1, selectTargets(true, true, true, false));
                finishTurn(-1);
                return;
            }
            travelTo(autoMapId, -1, -1, -1);
        }
    }

    public final String toString() {
        if (!autoMode) {
            // Bounds check, since skillIndex is used as a MonsterInfo template index.
            if (this.skillIndex >= 0 && this.skillIndex < MonsterInfo.templates.length) {
                return "Tàn sát " + MonsterInfo.templates[this.skillIndex].name;
            }
            return "Tàn sát";
        } else {
            return "Auto Lãnh địa gia tộc";
        }
    }

    /**
     * Leaves attackReady false, so the next run on map 90 goes straight to the entry branch.
     */
    public static void clears() {
        autoMode = false;
        attackReady = false;
        lastSkillTime = 0;
    }
}
