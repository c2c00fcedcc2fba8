package unnamed;

public final class AutoPkWaitTask extends Task
{
	private long lastActionTime;
	
	public final void init(int station)
	{
		super.reset();
		mapId = 69;
		zoneId = AutoController.zone;
		mapName = World.mapName(69);
	}
	
	public final void update()
		throws InterruptedException
	{
		if(Task.shouldStop())
		{
			finish(true);
			return;
		}
		if(mapId == World.mapId && zoneId == World.zoneId)
		{
			// The player is moved back to 35,120 with a 500 ms pause until it stands exactly
			// there.
			if(Player.current().x != 35 || Player.current().y != 120)
			{
				Player.moveTo(35, 120);
				AutoController.sleep(500L);
				return;
			}
			// The message is sent every 100 seconds. lastActionTime starts at 0, so the first send
			// is immediate.
			if(System.currentTimeMillis() - lastActionTime >= 100000L)
			{
				MessageSender.getInstance().send("a");
				lastActionTime = System.currentTimeMillis();
				return;
			}
		} else
		{
			travelTo(mapId, zoneId, targetX, targetY);
			return;
		}
	}
	
	public final String toString()
	{
		return "Auto đứng chờ pk";
	}
}
