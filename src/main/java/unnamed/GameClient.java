package unnamed;

import java.util.Calendar;
import java.util.Vector;

/**
 * The task runner and the automation settings. The runner holds one task and calls its turn on its own thread; at
 * the receiver's hour and minute it starts the receiver task once.
 */
public final class GameClient implements Runnable {
	public static boolean skillQueueEnabled, hpCheckEnabled, autoRepair;
	public static Vector skillQueue = new Vector(), targetNames = new Vector(), useList = new Vector();
	public static int defaultLevel;
	public static String playerName;
	public static Packet pendingPacket;
	public static GameClient instance;

	private BaseTask task;
	private Thread thread;
	private boolean paused;
	private int receivedAt = -1;

	static {
		Static.regClass(54);
		cinitclone();
	}

	public static void cinitclone() {
		// A new instance each time, so a second start gets a runner with no task and no thread.
		instance = new GameClient();
		pendingPacket = new Packet();
		useList = new Vector();
	}

	public static void clears() {
		// Interrupts the loop thread and drops the task before the instance is replaced.
		instance.shutdown();
	}

	public static void sleep(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/** Adds the named item to the items to use automatically. */
	public static void addToUseList(String itemName) {
		if (!useList.contains(itemName)) useList.addElement(itemName);
	}

	public static int countItem(int itemId) {
		int count = 0;
		for (int i = 0; i < Character.itemIds.length; i++) {
			// Unlike findItemIndex, empty slots are not skipped; a count of 0 adds nothing.
			if (Character.itemIds[i] == itemId) count += Character.itemCounts[i];
		}
		return count;
	}

	/** Sends a ready attack order once. */
	public static void send(Packet p) {
		// ready is cleared even when nothing went out, so an order without a target is dropped and
		// not retried.
		if (p.ready && p.targetId >= 0) ActionSender.instance().attack(p.targetId, p.slot);
		p.ready = false;
	}

	/** Runs task from now on (null: none), starting the loop if it is not running. */
	public final synchronized void start(BaseTask task) {
		this.task = task;
		paused = false;
		// Only one loop thread; later calls just swap the task.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/** Drops the task; the loop goes on. */
	public final synchronized void stop() {
		task = null;
	}

	/** Ends the loop and drops the task. */
	public final synchronized void shutdown() {
		stop();
		// The interrupt cuts the 50 ms sleep short; clearing thread ends the loop at its next
		// check as well.
		if (thread != null) thread.interrupt();
		thread = null;
	}

	public final void pause() {
		paused = true;
	}

	public final void resumeAll() {
		paused = false;
	}

	public final BaseTask task() {
		return task;
	}

	public final void run() {
		// The loop runs only while it is the runner's current thread, so a replaced or shut down
		// thread leaves.
		while (thread == Thread.currentThread()) {
			try {
				checkReceiver();
				// The task is read once, so a stop() on another thread cannot null it between the
				// check and the call.
				BaseTask t = task;
				if (t != null && !paused) t.runTurn();
				// Within maps 87..90 the map is stored on the task held this turn, even while
				// paused.
				if (AutoSlaughter.autoMode && Constants.currentMapId >= 87 && Constants.currentMapId <= 90 && t != null) {
					t.autoMapId = Constants.currentMapId;
				}
				Thread.sleep(50);
			} catch (InterruptedException stopped) {
				return;
			} catch (RuntimeException e) {
				// A failing turn is printed and the loop goes on; only an interrupt ends it.
				e.printStackTrace();
			}
		}
	}

	private void checkReceiver() {
		Calendar now = StringUtils.now();
		// Minute of the year: day 5 at 13:07 gives 5*1440 + 787 = 7987, so each matching minute
		// starts the job only once.
		int minute = now.get(Calendar.DAY_OF_YEAR) * 1440 + now.get(Calendar.HOUR_OF_DAY) * 60
				+ now.get(Calendar.MINUTE);
		if (ReceiverSettings.receiverName != null && now.get(Calendar.HOUR_OF_DAY) == ReceiverSettings.receiveHour
				&& now.get(Calendar.MINUTE) == ReceiverSettings.receiveMinute && receivedAt != minute) {
			receivedAt = minute;
			// Sets the task directly, not through start(): paused stays as it was and no thread is
			// started.
			task = new LoadMapTask(ReceiverSettings.receiveMap, ReceiverSettings.receiveArea, ReceiverSettings.receiverName);
		}
	}
}
