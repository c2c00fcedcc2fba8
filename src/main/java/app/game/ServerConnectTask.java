/*
 * Task that moves to the given map and zone and, once there, turns auto-login off and sends the
 * stored login text a single time. On later ticks it calls GameSession.instance.reset() whenever
 * the current minute differs from GameConfig.receiverMinute.
 */
package app.game;

import java.util.Calendar;

public final class ServerConnectTask extends CombatTask {

	private boolean loginSent;
	private String loginText;

	public ServerConnectTask(int map, int realServerID, String text) {
		super.init();
		loginSent = false;
		this.mapId = map;
		this.channel = realServerID;
		loginText = text;
	}

	protected final void tick() throws InterruptedException {

		if (Player.local().hp <= 0) {
			finish(true);
			return;
		}

		if (mapId == GameConstants.currentMapId && channel == GameConstants.currentZoneId) {
			if (!loginSent) {
				GameConfig.autoLogin = false;
				GameConfig.login(loginText);
				loginSent = true;
				return;
			}
			int minute = GeometryUtil.now().get(Calendar.MINUTE);
			// With receiverMinute 30, a tick at 10:31 resets and one at 10:30 does not.
			if (minute != GameConfig.receiverMinute) {
				GameSession.instance.reset();
			}
			return;
		}

		moveTo(mapId, channel, -1, -1);
	}
}
