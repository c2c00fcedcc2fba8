/*
 * Travels to a given map and zone and, on arrival, starts one GameConfig.sendTo to the named
 * receiver. Once the calendar minute no longer equals GameConfig.receiveMinute, it closes the
 * session. The task ends when the player's hp drops to 0 or below.
 */
package app.sched;

import java.util.Calendar;

public final class AutoMoveTask extends BaseTask {
	private boolean started;
	private String receiverName;
	
	public AutoMoveTask(int map, int zone, String name) {
		super.reset();
		started = false;
		super.mapId = map;
		super.zoneId = zone;
		receiverName = name;
	}
	
	protected final void step() throws InterruptedException {
		if (Player.current().hp <= 0) {
			BaseTask.finish(true);
		} else if (super.mapId == MapInfo.currentMapId && super.zoneId == MapInfo.currentZoneId) {
			// started makes sendTo run only once per task object, with sendDone cleared just
			// before it.
			if (!started) {
				GameConfig.sendDone = false;
				GameConfig.sendTo(receiverName);
				started = true;
			} else if (GeoUtil.calendar().get(Calendar.MINUTE) != GameConfig.receiveMinute) {
				Session.instance.close();
			}
		} else {
			travelTo(super.mapId, super.zoneId, -1, -1);
		}
	}
}
