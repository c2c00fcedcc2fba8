package unnamed;

public final class LoadMapTask extends Task
{
	private boolean loaded;
	private String target;
	
	public LoadMapTask(int task, int state, String target)
	{
		super.reset();
		loaded = false;
		mapId = task;
		zoneId = state;
		this.target = target;
	}
	
	protected final void update()
		throws InterruptedException
	{
		// A dead player ends the task before any travel or receiving.
		if(Player.current().hp <= 0)
		{
			finish(true);
			return;
		}
		if(mapId == World.mapId && zoneId == World.zoneId)
		{
			// Receiving starts only once, on the first update after arriving in the target map and
			// zone.
			if(!loaded)
			{
				ReceiverSettings.done = false;
				ReceiverSettings.begin(target);
				loaded = true;
				return;
			}
			// 12 is the calendar's minute field
			if(Clock.now().get(12) != ReceiverSettings.receiveMinute)
			{
				AutoController.instance.stop();
				return;
			}
		} else
		{
			travelTo(mapId, zoneId, -1, -1);
			return;
		}
	}
}
