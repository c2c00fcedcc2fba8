package unnamed;

public final class AutoPkWaitTask extends BaseTask
{
	private long lastActionTime;
	
	public final void init(int station)
	{
		super.recordStart();
		mapId = 69;
		zoneId = GameClient.defaultLevel;
		ignoreZone = Constants.ignoresZone(69);
	}
	
	public final void runTurn()
		throws InterruptedException
	{
		if(BaseTask.isBlocked())
		{
			finish(true);
			return;
		}
		if(mapId == Constants.currentMapId && zoneId == Constants.currentZoneId)
		{
			// The player is moved back to 35,120 with a 500 ms pause until it stands exactly
			// there.
			if(Character.current().posX != 35 || Character.current().posY != 120)
			{
				Character.teleport(35, 120);
				GameClient.sleep(500L);
				return;
			}
			// The message is sent every 100 seconds. lastActionTime starts at 0, so the first send
			// is immediate.
			if(System.currentTimeMillis() - lastActionTime >= 100000L)
			{
				ActionSender.instance().say("a");
				lastActionTime = System.currentTimeMillis();
				return;
			}
		} else
		{
			travelTo(mapId, zoneId, posX, posY);
			return;
		}
	}
	
	public final String toString()
	{
		return "Auto đứng chờ pk";
	}
}
