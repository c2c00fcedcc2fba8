package unnamed;

import java.util.Calendar;

public final class LoadMapTask extends BaseTask
{
	private boolean loaded;
	private String target;
	
	public LoadMapTask(int map, int zone, String target)
	{
		super.recordStart();
		loaded = false;
		mapId = map;
		zoneId = zone;
		this.target = target;
	}
	
	protected final void runTurn()
		throws InterruptedException
	{
		// A dead player ends the task before any travel or receiving.
		if(Character.current().currentStat <= 0)
		{
			finish(true);
			return;
		}
		if(mapId == Constants.currentMapId && zoneId == Constants.currentZoneId)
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
			if(StringUtils.now().get(Calendar.MINUTE) != ReceiverSettings.receiveMinute)
			{
				GameClient.instance.stop();
				return;
			}
		} else
		{
			travelTo(mapId, zoneId, -1, -1);
		}
	}
}
