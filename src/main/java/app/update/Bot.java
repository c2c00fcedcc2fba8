package app.update;

import java.util.Calendar;
import java.util.Vector;

/**
 * The task runner and the automation settings. The runner holds one task and calls its step on its own thread; at
 * the receiver's hour and minute it starts the receiver task once.
 */
public final class Bot implements Runnable {
	public static boolean pickEnabled, stopAtExp;
	public static Vector pickQueue = new Vector(), memberNames = new Vector();
	/** The zones of map 69 for the PK fight and PK wait tasks. */
	public static int pkFightZone, pkWaitZone;
	public static String leaderName;
	public static AttackTask attackTask;
	public static Bot instance;

	private AutoTask task;
	private Thread thread;
	private int receivedAt = -1;

	static {
		Static.regClass(54);
		cinitclone();
	}

	public static void cinitclone() {
		instance = new Bot();
		attackTask = new AttackTask();
	}

	public static void clears() {
		instance.shutdown();
	}

	public static void sleep(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/** How many of the item are held. */
	public static int itemCount(int itemId) {
		int count = 0;
		// This sums the count over every slot holding the id.
		for (int i = 0; i < Player.itemIds.length; i++) {
			if (Player.itemIds[i] == itemId) count += Player.itemCounts[i];
		}
		return count;
	}

	/** Runs task from now on (null: none), starting the loop if it is not running. */
	public final synchronized void start(AutoTask task) {
		// Cleanup runs only when the task changes, so starting the same task again keeps its
		// state.
		if (this.task != null && this.task != task) this.task.cleanup();
		this.task = task;
		AutoTask.current = task;
		// A single loop thread is made. shutdown clears the field, so the next start makes a new
		// one.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/** Drops the task; the loop goes on. */
	public final synchronized void stop() {
		if (task != null) task.cleanup();
		task = null;
		AutoTask.current = null;
	}

	/** Ends the loop and drops the task. */
	public final synchronized void shutdown() {
		stop();
		// The interrupt ends a sleep with InterruptedException, which returns from run.
		if (thread != null) thread.interrupt();
		thread = null;
	}

	/** Goes on with the task, starting the loop again if it was ended. */
	public final void resume() {
		// After stop the task is null, so this only restarts the loop with no task.
		start(task);
	}

	public final AutoTask task() {
		return task;
	}

	public final void run() {
		// A thread that is no longer the one in the field leaves the loop, so an old loop never
		// runs beside a new one.
		while (thread == Thread.currentThread()) {
			try {
				checkReceiver();
				// The task is read once, so a start or stop from another thread cannot swap it
				// within a turn.
				AutoTask t = task;
				if (t != null) {
					t.count++;
					t.step();
					// On maps 87 to 90 in territory mode, the task's phase records the map it is
					// on.
					if (AutoMassacre.territoryMode && World.mapId >= 87 && World.mapId <= 90) {
						t.phase = World.mapId;
					}
				}
				Thread.sleep(50);
			} catch (InterruptedException stopped) {
				return;
			} catch (RuntimeException e) {
				// A runtime failure is logged and the loop goes on with the same task.
				e.printStackTrace();
			}
		}
	}

	private void checkReceiver() {
		Calendar now = Util.now();
		// This is a key for each minute, for example day 2 at 13:05 gives 2*1440 + 13*60 + 5 =
		// 3665. The receiver starts at most once for each matching minute.
		int minute = now.get(Calendar.DAY_OF_YEAR) * 1440 + now.get(Calendar.HOUR_OF_DAY) * 60
				+ now.get(Calendar.MINUTE);
		if (GameConfig.receiverName != null && now.get(Calendar.HOUR_OF_DAY) == GameConfig.receiveHour
				&& now.get(Calendar.MINUTE) == GameConfig.receiveMinute && receivedAt != minute) {
			receivedAt = minute;
			start(new AutoSendMessage(GameConfig.receiveMap, GameConfig.receiveZone, GameConfig.receiverName));
		}
	}
}
