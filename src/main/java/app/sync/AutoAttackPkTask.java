/*
 * Keeps the character on map 69 in a configured zone and walks it to tile 35,120. Once there it
 * attacks in a loop and sends a chat line about every 100 seconds.
 */
package app.sync;

public final class AutoAttackPkTask
  extends Job
{
  /**
   * Holds the time of the last chat message, not the last attack. Because it starts at 0, the
   * first message goes out on the first tick at the spot.
   */
  private long lastAttackTime;
  
  public final void init(int gameId)
  {
    super.reset();
    mapId = 69;
    zoneId = TaskUtil.attackPkZone;
    anyZone = Constants.isOpenMap(69);
  }
  
  public final void tick()
    throws InterruptedException
  {
    if (Job.shouldStop())
    {
      Job.stop(true);
      return;
    }
    if ((mapId == Constants.currentMapId) && (zoneId == Constants.currentZoneId))
    {
      // Returns after each move, so the next tick checks the position again before any attack.
      if ((PlayerState.current().posX != 35) || (PlayerState.current().posY != 120))
      {
        PlayerState.moveTo(35, 120);
        TaskUtil.sleep(500L);
        return;
      }
      attack();
      TaskUtil.sleep(100L);
      if (System.currentTimeMillis() - lastAttackTime >= 100000L)
      {
        ChatManager.get().send("c");
        lastAttackTime = System.currentTimeMillis();
      }
    }
    else
    {
      moveTo(mapId, zoneId, targetX, targetY);
    }
  }
  
  public final String toString()
  {
    return "Auto đánh pk";
  }
}
