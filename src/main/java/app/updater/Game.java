package app.updater;

import java.util.Calendar;
import java.util.Vector;

/**
 * The task runner and the automation settings. The runner holds one task and calls its act on its own thread; at
 * the receiver's hour and minute it starts the receiver task once.
 */
public final class Game implements Runnable {
	public static boolean skillEnabled, hpGuard, autoExp;
	public static Vector skillList = new Vector(), partyNames = new Vector(), watched = new Vector();
	/** The zones of map 69 for the PK wait and PK fight tasks. */
	public static int waitPkZone, fightPkZone;
	public static String leaderName;
	public static Army army;
	public static Game instance;

	private BattleTask task;
	private Thread thread;
	private int receivedAt = -1;

	static {
		Static.regClass(54);
		cinitclone();
	}

	public static void cinitclone() {
		instance = new Game();
		army = new Army();
		watched = new Vector();
	}

	public static void clears() {
		instance.shutdown();
	}

	public static void sleep(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/** Watches the named item for the task. */
	public static void watchItem(String name) {
		if (!watched.contains(name)) watched.addElement(name);
	}

	/** Watches the item in the inventory slot for the task. */
	public static void select(int slot) {
		// Slots are kept as Integers and names as Strings, so a slot never matches a name.
		Integer s = new Integer(slot);
		if (!watched.contains(s)) watched.addElement(s);
	}

	/** How many of the item are held. */
	public static int countItem(int itemId) {
		int count = 0;
		for (int i = 0; i < Player.itemIds.length; i++) {
			if (Player.itemIds[i] == itemId) count += Player.itemCounts[i];
		}
		return count;
	}

	/** Runs task from now on (null: none), starting the loop if it is not running. */
	public final synchronized void start(BattleTask task) {
		// The old task is stopped only when a different one replaces it. Passing the running task
		// again leaves it running.
		if (this.task != null && this.task != task) this.task.stop();
		this.task = task;
		BattleTask.current = task;
		// At most one loop thread. A null task still starts it, so the receiver check runs even
		// with no task.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/** Drops the task; the loop goes on. */
	public final synchronized void finish() {
		if (task != null) task.stop();
		task = null;
		BattleTask.current = null;
	}

	/** Ends the loop and drops the task. */
	public final synchronized void shutdown() {
		finish();
		// Clearing thread also ends the loop. run exits once thread no longer names the running
		// thread, even if the interrupt arrives outside sleep.
		if (thread != null) thread.interrupt();
		thread = null;
	}

	/** The exp cap is reached: automation ends. */
	public final void handleExp() {
		finish();
	}

	public final BattleTask task() {
		return task;
	}

	public final void run() {
		while (thread == Thread.currentThread()) {
			try {
				checkReceiver();
				// Read once into a local so a concurrent start or finish cannot swap the task
				// within one tick.
				BattleTask t = task;
				if (t != null) {
					t.progress++;
					t.act();
					if (AutoHunt.territoryMode && Config.mapId >= 87 && Config.mapId <= 90) {
						t.territoryMap = Config.mapId;
					}
				}
				Thread.sleep(50);
			} catch (InterruptedException stopped) {
				return;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private void checkReceiver() {
		Calendar now = Geo.now();
		// Minutes since the year's start, e.g. day 2 at 03:05 gives 2*1440+185 = 3065. This keeps
		// the task from starting twice in one minute.
		int minute = now.get(Calendar.DAY_OF_YEAR) * 1440 + now.get(Calendar.HOUR_OF_DAY) * 60
				+ now.get(Calendar.MINUTE);
		if (GameConfig.receiverName != null && now.get(Calendar.HOUR_OF_DAY) == GameConfig.receiveHour
				&& now.get(Calendar.MINUTE) == GameConfig.receiveMinute && receivedAt != minute) {
			receivedAt = minute;
			start(new SendOnceTask(GameConfig.receiveMap, GameConfig.receiveZone, GameConfig.receiverName));
		}
	}
}
