/*
 * Runs one automation step per tick in one of two modes chosen by the static autoMode flag. In the
 * normal mode it attacks targets in the map and zone stored by setup, or travels there first. The
 * other mode is driven by clanMapId and the current map id, and it cycles through maps 87 to 90
 * according to items 261 and 260. The static resumeFlag and lastSkillMillis carry state across
 * instances, and lastRefreshMillis paces item use. setup must run before tick so the map, zone and
 * tier fields are filled.
 */
package app.sync;

public final class AutoSiege extends Job
{
    /**
     * Chooses the mode for every instance at once, because it is static; setup and clears both
     * switch it off.
     */
    public static boolean autoMode;
    /**
     * In the clan branch, false means the map 90 routine runs even while item 261 is held; it
     * becomes true again after three of item 261 are collected on map 89.
     */
    public static boolean resumeFlag;
    private static long lastSkillMillis;
    /**
     * Shared by the 4-minute timer on map 89 and the 3-minute timer on map 90, so using the item
     * on either map restarts both timers.
     */
    private long lastRefreshMillis;

    /**
     * Used both as the tier passed to attack and as an index into Mob.templates for the label.
     */
    public int tier;

    static
    {
        // Registers under id 5 before the static fields are set to their defaults.
        Static.regClass(5);
        cinitclone();
    }

    public AutoSiege()
    {
        super();
    }

    /**
     * Gives resumeFlag a starting value of true, while clears sets it to false.
     */
    public static void cinitclone()
    {
        autoMode = false;
        resumeFlag = true;
        lastSkillMillis = 0L;
    }

    public final void setup(int tier, int skillType, int target)
    {
        ItemTemplate w1 = ItemTemplates.get((short) 261);
        ItemTemplate w2 = ItemTemplates.get((short) 260);

        // Looks up both item templates before the reset, so a missing template throws before any
        // field changes.
        TaskUtil.register(w1.id);
        TaskUtil.register(w2.id);

        super.reset();
        this.mapId = skillType;
        this.clanMapId = 80;
        this.zoneId = target;
        // When this is true, the zone check in tick accepts any zone of the map.
        this.anyZone = Constants.isOpenMap(skillType);
        this.tier = tier;
        autoMode = false;
        lastRefreshMillis = System.currentTimeMillis();
    }

    public final void tick() throws InterruptedException
    {
        // While halted, the job only resumes itself when auto-travel is on, and it does nothing
        // else on that tick.
        if (Job.isHalted())
        {
            if (PlayerState.autoTravel)
            {
                Job.resume(true);
            }

            return;
        }

        if (autoMode)
        {
            if (this.clanMapId == 90 && (!PlayerState.hasItem(261) || !resumeFlag))
            {
                // Entering from map 87 or 88 clears resumeFlag, so later ticks off those maps fall
                // through to farming on map 89.
                if (resumeFlag || Constants.currentMapId == 87 || Constants.currentMapId == 88)
                {
                    resumeFlag = false;

                    PlayerState player = PlayerState.current();
                    PlayerState nearestEnemy;

                    // Example: an enemy at x=150 lies within 200 px and has x ≤ 200, so the player
                    // walks to 350; an enemy at x=500 sends the player to 300.
                    if (!PlayerState.hasItem(37) && !PlayerState.hasItem(35))
                    {
                        // step 200 px away from character type 13 when it is close
                        if ((nearestEnemy = World.findCharacter(13)) != null && Math.abs(nearestEnemy.posX - player.posX) <= 200 && Math.abs(nearestEnemy.posY - player.posY) <= 200)
                        {
                            PlayerState.walkTo(nearestEnemy.posX > 200 ? nearestEnemy.posX - 200 : nearestEnemy.posX + 200, nearestEnemy.posY);
                        }

                        ChatManager.get().refresh();
                    }
                    else
                    {
                        PlayerState.walkTo(player.posX, Constants.exitY);
                    }

                    long wait = System.currentTimeMillis();

                    // Waits at most 5 seconds, checking every 200 ms, for queued steps to finish
                    // before the next tick runs.
                    while (player.pendingSteps > 0 && System.currentTimeMillis() - wait < 5000L)
                    {
                        Thread.sleep(200L);
                    }
                }
                else if (Constants.currentMapId == 89)
                {
                    // Three or more of item 261 end the farming, because the next tick then takes
                    // the resumeFlag branch.
                    if (TaskUtil.countItem(261) >= 3)
                    {
                        resumeFlag = true;
                    }

                    this.attack(-1, this.findTarget(true, true, true, false));
                    this.step(-1);
                }
                else
                {
                    this.moveTo(89, -1, -1, -1);
                }
            }
            else if (this.clanMapId == Constants.currentMapId)
            {
                // Holding item 260 triggers talking to character 27 and picking the first option,
                // with 200 ms pauses so each dialog step can open.
                if (PlayerState.hasItem(260))
                {
                    World.focus(27);
                    ChatManager.get().open(27);
                    TaskUtil.sleep(200L);
                    ChatManager.get().choose(27, 0, 0);
                    TaskUtil.sleep(200L);
                }

                if (this.clanMapId == 90 || this.clanMapId == 89 || this.clanMapId == 88 || this.clanMapId == 87)
                {
                    resumeFlag = true;
                }

                // Action 17 is sent at most once every 5 seconds, timed by the static
                // lastSkillMillis; action 16 is sent every 3 seconds, timed by the player's
                // lastActionMillis.
                if (this.clanMapId == 90 && System.currentTimeMillis() - lastSkillMillis > 5000L)
                {
                    PlayerState.current().sendAction(17);
                    lastSkillMillis = System.currentTimeMillis();
                }

                if (this.clanMapId == 90 && System.currentTimeMillis() - PlayerState.current().lastActionMillis > 3000L)
                {
                    PlayerState.current().sendAction(16);
                    PlayerState.current().lastActionMillis = System.currentTimeMillis();
                }

                if (this.clanMapId == 89 && PlayerState.itemIndex(261) >= 0 && System.currentTimeMillis() - lastRefreshMillis >= 240000L)
                {
                    ChatManager.get().useItem(PlayerState.itemIndex(261));
                    lastRefreshMillis = System.currentTimeMillis();
                }

                if (this.clanMapId == 90 && System.currentTimeMillis() - lastRefreshMillis >= 180000L && PlayerState.itemIndex(261) >= 0)
                {
                    ChatManager.get().useItem(PlayerState.itemIndex(261));
                    lastRefreshMillis = System.currentTimeMillis();
                }

                this.attack(-1, this.findTarget(true, true, true, false));
                this.step(-1);
            }
            else
            {
                this.moveTo(this.clanMapId, -1, -1, -1);
            }
        }
        else
        {
            if (this.mapId == Constants.currentMapId && (this.anyZone || this.zoneId == Constants.currentZoneId))
            {
                long percent;

                // Example: exp 7,000 against a table value of 10,000 gives 70 percent, which
                // pauses the task when the exp limit is on.
                if ((percent = PlayerState.current().exp * 100L / World.expTable[PlayerState.current().level]) >= 70L && TaskUtil.expLimitEnabled)
                {
                    TaskUtil.instance.pause();
                    TaskUtil.sleep(500L);
                }
                else
                {
                    this.attack(this.tier, this.findTarget(true, PlayerState.targetElites, PlayerState.targetBosses, false));
                    this.step(-1);
                }
            }
            else
            {
                this.moveTo(this.mapId, this.zoneId, this.targetX, this.targetY);
            }
        }
    }

    public final String toString()
    {
        if (autoMode)
        {
            return "Auto Lãnh địa gia tộc";
        }
        else
        {
            // A tier outside the template array, such as -1, gives the plain label without a mob
            // name.
            return this.tier >= 0 && this.tier < Mob.templates.length ? "Tàn sát " + Mob.templates[this.tier].name : "Tàn sát";
        }
    }

    /**
     * Unlike cinitclone, leaves resumeFlag false.
     */
    public static void clears()
    {
        autoMode = false;
        resumeFlag = false;
        lastSkillMillis = 0L;
    }
}
