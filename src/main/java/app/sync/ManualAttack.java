/*
 * Attacks whatever is nearest around the spot where the job was reset. reset records the current
 * map, zone and position as that spot. tick then fights while on that map and zone, and walks back
 * only when auto-travel is on. The target choice first serves the shared task queue when it is
 * enabled and not empty.
 */
package app.sync;

public final class ManualAttack extends Job
{
    public final void reset()
    {
        super.reset();
        this.mapId = Constants.currentMapId;
        this.zoneId = Constants.currentZoneId;
        this.targetX = PlayerState.current().posX;
        this.targetY = PlayerState.current().posY;
    }

    public final void tick() throws InterruptedException
    {
        if (Job.isHalted())
        {
            if (PlayerState.autoTravel)
            {
                Job.resume(true);
            }

            return;
        }

        // Steps before it attacks, the reverse of the order AutoSiege uses.
        if (this.mapId == Constants.currentMapId && (this.anyZone || this.zoneId == Constants.currentZoneId))
        {
            this.step(-1);
            this.attack(-1, this.findTarget(true, PlayerState.targetElites, PlayerState.targetBosses, false));
        }
        else if (PlayerState.autoTravel)
        {
            this.moveTo(this.mapId, this.zoneId, this.targetX, this.targetY);
        }
    }

    /**
     * Ignores skillType and movement and passes only target and deathPenalty to the queue handler;
     * the mob chosen is always the one nearest the player's position.
     */
    protected final Mob chooseTarget(PlayerState player, int skillType, int target, PlayerState movement, boolean deathPenalty) throws InterruptedException
    {
        if (TaskUtil.queueEnabled && TaskUtil.queue.size() > 0)
        {
            this.handleQueue(target, deathPenalty);
        }

        return Job.nearestMob(player.posX, player.posY);
    }

    public final String toString()
    {
        return "Tự đánh";
    }
}
