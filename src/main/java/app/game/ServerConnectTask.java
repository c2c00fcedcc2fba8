package app.game;

public final class ServerConnectTask extends GameTask {

	private boolean loginSent;
	private String loginText;

	public ServerConnectTask(int map, int realServerID, String text) {
		super.init();
		loginSent = false;
		this.targetMap = map;
		this.targetZone = realServerID;
		loginText = text;
	}

	protected final void runStep() throws InterruptedException {

		// A dead player ends the task instead of retrying the move.
		if (Player.current().hp <= 0) {
			finish(true);
			return;
		}

		if (targetMap == GameConstants.homeMap && targetZone == GameConstants.homeChannel) {
			// The login is sent once, with autoLogin cleared just before it. Later steps only
			// compare the minute.
			if (!loginSent) {
				GameConfig.autoLogin = false;
				GameConfig.login(loginText);
				loginSent = true;
				return;
			}
			int minute = GeometryUtil.list().get(12);
			if (minute != GameConfig.receiverMinute) {
				GameSession.instance.reset();
			}
			return;
		}

		// -1, -1 requests no particular position on the target map.
		moveTo(targetMap, targetZone, -1, -1);
	}
}
