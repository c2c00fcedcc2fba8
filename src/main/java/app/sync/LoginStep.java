/*
 * Travels to a given map and zone and submits a login token once on arrival. It then cancels the
 * shared TaskUtil instance once the clock minute leaves the configured receive minute.
 */
package app.sync;

import java.util.Calendar;

public final class LoginStep
  extends Job
{
  private String loginToken;
  /**
   * Stays false until the token goes out, so submit runs at most once per step.
   */
  private boolean sent;
  
  public LoginStep(int map, int zone, String token)
  {
    super.reset();
    sent = false;
    mapId = map;
    zoneId = zone;
    loginToken = token;
  }
  
  protected final void tick()
    throws InterruptedException
  {
    if (PlayerState.current().hp <= 0)
    {
      Job.stop(true);
      return;
    }
    if ((mapId == Constants.currentMapId) && (zoneId == Constants.currentZoneId))
    {
      if (!sent)
      {
        GameConfig.waiting = false;
        GameConfig.submit(loginToken);
        sent = true;
        return;
      }
      // While the minute still equals receiveMinute the step idles. For example, with
      // receiveMinute 30 it waits through minute 30 and cancels at minute 31.
      if (Utils.calendar().get(Calendar.MINUTE) != GameConfig.receiveMinute)
      {
        TaskUtil.instance.cancel();
        return;
      }
    }
    else
    {
      moveTo(mapId, zoneId, -1, -1);
    }
  }
}
