package app.game;

import java.util.Calendar;
import java.util.Vector;

/**
 * The task runner and the automation settings. The runner holds one task and calls its tick on its own thread; at
 * the receiver's hour and minute it starts the receiver task once.
 */
public final class GameSession implements Runnable {
	public static boolean queueEnabled, limitEnabled, expCapEnabled;
	public static Vector queue = new Vector(), partyNames = new Vector(), keptItems = new Vector();
	/** The zones of map 69 for the PK wait and PK fight tasks. */
	public static int defaultTarget, fightTarget;
	public static String leaderName;
	public static AttackTask attackTask;
	public static GameSession instance;

	private CombatTask task;
	private Thread thread;
	private int receivedAt = -1;

	static {
		Static.regClass(54);
		cinitclone();
	}

	public static void cinitclone() {
		instance = new GameSession();
		attackTask = new AttackTask();
		keptItems = new Vector();
	}

	public static void clears() {
		instance.shutdown();
	}

	public static void waitMillis(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/** Keeps the item (auto-use leaves it alone) and tells how many of it are held. */
	public static int keepItem(int itemId) {
		Integer id = new Integer(itemId);
		if (!keptItems.contains(id)) keptItems.addElement(id);
		int count = 0;
		// Sums every slot holding the id, including slots whose count is 0.
		for (int i = 0; i < Player.itemIds.length; i++) {
			if (Player.itemIds[i] == itemId) count += Player.itemCounts[i];
		}
		return count;
	}

	/** Makes task the running task. */
	public static void setTask(CombatTask task) {
		instance.start(task);
	}

	/** Runs task from now on (null: none), starting the loop if it is not running. */
	public final synchronized void start(CombatTask task) {
		// Only a different task is halted; starting the same task again does not halt it.
		if (this.task != null && this.task != task) this.task.halt();
		this.task = task;
		CombatTask.current = task;
		// A single loop thread. run() checks this field, so a thread that has been replaced exits.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/** Drops the task; the loop goes on. */
	public final synchronized void reset() {
		if (task != null) task.halt();
		task = null;
		CombatTask.current = null;
	}

	/** Ends the loop and drops the task. */
	public final synchronized void shutdown() {
		reset();
		// The interrupt ends the sleep and run() returns; with the field null, the loop condition
		// fails as well.
		if (thread != null) thread.interrupt();
		thread = null;
	}

	/** Starts the loop again if it was ended, keeping the task. */
	public final void resume() {
		start(task);
	}

	/** The exp cap is reached: automation ends. */
	public final void onExpCap() {
		reset();
	}

	public final CombatTask task() {
		return task;
	}

	public final void run() {
		while (thread == Thread.currentThread()) {
			try {
				checkReceiver();
				// Read once per turn, so a start() from another thread cannot swap the task in the
				// middle of a turn.
				CombatTask t = task;
				if (t != null) {
					t.tickCount++;
					t.tick();
					// In territory mode, maps 87 to 90 are recorded as the task's stage map after
					// its turn.
					if (AutoCombat.territoryMode && GameConstants.currentMapId >= 87 && GameConstants.currentMapId <= 90) {
						t.stageMapId = GameConstants.currentMapId;
					}
				}
				Thread.sleep(50);
			} catch (InterruptedException stopped) {
				return;
			} catch (RuntimeException e) {
				// Runtime errors are printed and the loop goes on; only an interrupt ends it.
				e.printStackTrace();
			}
		}
	}

	private void checkReceiver() {
		Calendar now = GeometryUtil.now();
		// A key for each minute of the year, so the receiver starts once in its minute. Day 10 at
		// 08:30 gives 10*1440 + 510 = 14910.
		int minute = now.get(Calendar.DAY_OF_YEAR) * 1440 + now.get(Calendar.HOUR_OF_DAY) * 60
				+ now.get(Calendar.MINUTE);
		if (GameConfig.receiverName != null && now.get(Calendar.HOUR_OF_DAY) == GameConfig.receiverHour
				&& now.get(Calendar.MINUTE) == GameConfig.receiverMinute && receivedAt != minute) {
			receivedAt = minute;
			start(new ServerConnectTask(GameConfig.receiverMap, GameConfig.receiverArea, GameConfig.receiverName));
		}
	}
}
