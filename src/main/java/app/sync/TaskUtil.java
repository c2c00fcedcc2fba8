package app.sync;

import java.util.Calendar;
import java.util.Vector;

/**
 * The job runner and the automation settings. The runner holds one job and calls its tick on its own thread; at
 * the receiver's hour and minute it starts the receiver job once.
 */
public final class TaskUtil implements Runnable {
	public static boolean queueEnabled, expLimitEnabled;
	public static Vector queue = new Vector(), targetNames = new Vector(), registered = new Vector();
	/** The zones of map 69 for the PK attack and PK wait jobs. */
	public static int attackPkZone, waitPkZone;
	public static String leaderName;
	public static AttackJob attackJob;
	public static TaskUtil instance;

	private Job job;
	private Thread thread;
	private boolean paused;
	/**
	 * Holds minutes since the year's start, day*1440 + hour*60 + minute; -1 means never. For
	 * example, day 32 at 14:05 gives 46925. It stops a second start within the same minute, even
	 * though the check runs every 50 ms.
	 */
	private int receivedAt = -1;

	static {
		Static.regClass(54);
		cinitclone();
	}

	public static void cinitclone() {
		instance = new TaskUtil();
		attackJob = new AttackJob();
		registered = new Vector();
	}

	public static void clears() {
		instance.shutdown();
	}

	public static void sleep(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/** Registers the item as one the automation keeps. */
	public static void register(short itemId) {
		Integer id = new Integer(itemId);
		// Integer equality is by value, so a repeated id is ignored.
		if (!registered.contains(id)) registered.addElement(id);
	}

	/** How many of the item are held. */
	public static int countItem(int itemId) {
		int count = 0;
		for (int i = 0; i < PlayerState.itemIds.length; i++) {
			// Slots are summed whatever their count, so empty slots add 0.
			if (PlayerState.itemIds[i] == itemId) count += PlayerState.itemCounts[i];
		}
		return count;
	}

	/** Runs job from now on (null: none), starting the loop if it is not running. */
	public final synchronized void start(Job job) {
		// The old job is cancelled only when a different one replaces it. Restarting the same job
		// keeps its state.
		if (this.job != null && this.job != job) this.job.cancel();
		this.job = job;
		Job.current = job;
		paused = false;
		// There is a single loop thread. shutdown() clears it, so the next start makes a new one.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/** Drops the job; the loop goes on. */
	public final synchronized void cancel() {
		if (job != null) job.cancel();
		job = null;
		Job.current = null;
	}

	/** Ends the loop and drops the job. */
	public final synchronized void shutdown() {
		cancel();
		if (thread != null) thread.interrupt();
		thread = null;
	}

	/** Holds the job until resume(). */
	public final void pause() {
		paused = true;
	}

	/** Goes on with the job, starting the loop again if it was ended. */
	public final void resume() {
		// This goes through start(), which clears paused and makes a new thread after shutdown().
		start(job);
	}

	public final Job job() {
		return job;
	}

	public final void run() {
		// The loop ends once shutdown() has replaced or cleared the thread field.
		while (thread == Thread.currentThread()) {
			try {
				checkReceiver();
				Job j = job;
				if (j != null && !paused) {
					j.counter++;
					j.tick();
					if (AutoSiege.autoMode && Constants.currentMapId >= 87 && Constants.currentMapId <= 90) {
						j.clanMapId = Constants.currentMapId;
					}
				}
				Thread.sleep(50);
			} catch (InterruptedException stopped) {
				// An interrupt during the sleep or a tick ends the loop.
				return;
			} catch (RuntimeException e) {
				// A failing tick is printed, and the same job gets its next turn.
				e.printStackTrace();
			}
		}
	}

	private void checkReceiver() {
		Calendar now = Utils.calendar();
		int minute = now.get(Calendar.DAY_OF_YEAR) * 1440 + now.get(Calendar.HOUR_OF_DAY) * 60
				+ now.get(Calendar.MINUTE);
		if (GameConfig.receiverName != null && now.get(Calendar.HOUR_OF_DAY) == GameConfig.receiveHour
				&& now.get(Calendar.MINUTE) == GameConfig.receiveMinute && receivedAt != minute) {
			receivedAt = minute;
			// The receiver job replaces whatever job was running.
			start(new LoginStep(GameConfig.receiveMap, GameConfig.receiveZone, GameConfig.receiverName));
		}
	}
}
