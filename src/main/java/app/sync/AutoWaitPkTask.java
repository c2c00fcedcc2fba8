/*
 * Keeps the character on map 69 in a waiting zone and stands it on tile 35,120 without attacking.
 * It sends a chat line about every 100 seconds until told to stop.
 */
package app.sync;

public final class AutoWaitPkTask
  extends Job
{
  /**
   * Starts at zero, so the first message goes out on the first tick at the spot.
   */
  private long lastPkChatTime;
  
  public final void init(int gameId)
  {
    super.reset();
    mapId = 69;
    zoneId = TaskUtil.waitPkZone;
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
      if ((PlayerState.current().posX != 35) || (PlayerState.current().posY != 120))
      {
        PlayerState.moveTo(35, 120);
        TaskUtil.sleep(500L);
        return;
      }
      // 100000 ms is 100 seconds. Between messages the tick does nothing but return.
      if (System.currentTimeMillis() - lastPkChatTime >= 100000L)
      {
        ChatManager.get().send("a");
        lastPkChatTime = System.currentTimeMillis();
        return;
      }
      return;
    }
    moveTo(mapId, zoneId, targetX, targetY);
  }
  
  public final String toString()
  {
    return "Auto đứng chờ pk";
  }
}
