package app.sched;

import java.util.Calendar;
import java.util.Vector;

/**
 * The task runner and the automation settings. The runner holds one task and calls its step on its own thread; at
 * the receiver's hour and minute it starts the receiver task once.
 */
public final class Session implements Runnable {
	public static boolean listening, connected, ready;
	public static Vector queue = new Vector(), partyNames = new Vector(), subscribed = new Vector();
	/** The zones of map 69 for the PK wait and PK fight tasks. */
	public static int waitZone, attackZone;
	public static String leader;
	public static AttackOrder attackOrder;
	public static Session instance;

	private BaseTask task;
	private Thread thread;
	private int receivedAt = -1;

	static {
		Static.regClass(54);
		cinitclone();
	}

	public static void cinitclone() {
		instance = new Session();
		attackOrder = new AttackOrder();
		subscribed = new Vector();
	}

	public static void clears() {
		instance.shutdown();
	}

	public static void sleep(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/** Subscribes to the item: it is one the automation keeps. */
	public static void subscribe(short itemId) {
		Integer id = new Integer(itemId);
		// Duplicates are ignored; Integer equality compares values.
		if (!subscribed.contains(id)) subscribed.addElement(id);
	}

	/** How many of the item are held. */
	public static int countItem(int itemId) {
		int count = 0;
		// Adds up every slot holding the id, so split stacks count together.
		for (int i = 0; i < Player.itemIds.length; i++) {
			if (Player.itemIds[i] == itemId) count += Player.itemCounts[i];
		}
		return count;
	}

	/** Makes the order the running task. */
	public static void submit(AttackOrder task) {
		instance.start(task);
	}

	/** Runs task from now on (null: none), starting the loop if it is not running. */
	public final synchronized void start(BaseTask task) {
		// The old task is stopped only when a different one replaces it, so submitting the same
		// task again keeps it going.
		if (this.task != null && this.task != task) this.task.stop();
		this.task = task;
		BaseTask.current = task;
		// There is only one loop thread; later calls only swap the task.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/** Drops the task; the loop goes on. */
	public final synchronized void close() {
		if (task != null) task.stop();
		task = null;
		BaseTask.current = null;
	}

	/** Ends the loop and drops the task. */
	public final synchronized void shutdown() {
		close();
		// The interrupt ends a sleep at once. Clearing thread makes the loop test in run fail even
		// if it is in the middle of a step.
		if (thread != null) thread.interrupt();
		thread = null;
	}

	/** Starts the loop again if it was ended, keeping the task. */
	public final void resumeAutoFight() {
		// With no thread this starts a new loop. Otherwise it only sets the same task again.
		start(task);
	}

	/** The exp cap is reached: automation ends. */
	public final void onHighExp() {
		close();
	}

	public final BaseTask task() {
		return task;
	}

	public final void run() {
		// Runs only while this thread is the registered one, so shutdown followed by start leaves
		// just the new loop running.
		while (thread == Thread.currentThread()) {
			try {
				checkReceiver();
				// Read once, so a close from another thread between the null check and step cannot
				// cause a null call.
				BaseTask t = task;
				if (t != null) {
					t.changeCount++;
					t.step();
					if (AutoCombat.autoMode && MapInfo.currentMapId >= 87 && MapInfo.currentMapId <= 90) {
						t.phase = MapInfo.currentMapId;
					}
				}
				// 50 ms between passes; the receiver check runs on every pass.
				Thread.sleep(50);
			} catch (InterruptedException stopped) {
				// An interrupt, as sent by shutdown, ends this loop thread.
				return;
			} catch (RuntimeException e) {
				// Other failures are printed and the loop goes on with the next pass.
				e.printStackTrace();
			}
		}
	}

	private void checkReceiver() {
		Calendar now = GeoUtil.calendar();
		// Minute stamp, unique within a year: day 10 at 08:30 gives 10*1440 + 510 = 14910. It
		// keeps the task from starting twice in the same minute even though the check runs every
		// 50 ms.
		int minute = now.get(Calendar.DAY_OF_YEAR) * 1440 + now.get(Calendar.HOUR_OF_DAY) * 60
				+ now.get(Calendar.MINUTE);
		// receivedAt starts at -1, so the first matching minute always fires.
		if (GameConfig.receiverName != null && now.get(Calendar.HOUR_OF_DAY) == GameConfig.receiveHour
				&& now.get(Calendar.MINUTE) == GameConfig.receiveMinute && receivedAt != minute) {
			receivedAt = minute;
			// Replaces whatever task is running.
			start(new AutoMoveTask(GameConfig.receiveMap, GameConfig.receiveZone, GameConfig.receiverName));
		}
	}
}
