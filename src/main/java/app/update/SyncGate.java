/*
 * Offers blocking waits that park a calling thread on one shared monitor until a matching release
 * method wakes it or a fixed timeout passes, plus polling checks on where party members are. Each
 * wait sets its own volatile flag before waiting, and the paired release notifies only when that
 * flag is set, then clears it. Because every wait uses the same lock object, any release method
 * wakes every thread parked in any wait method. cinitclone creates the lock and must have run
 * before any wait or release; clears sets the lock to null, and resetAll wakes all waiters and
 * clears the flags but keeps the lock.
 */
package app.update;

public final class SyncGate {

	private static volatile boolean ackWaiting;
	public static boolean paused;
	public static volatile boolean probeWaiting;
	private static volatile boolean replyWaiting;
	private static volatile boolean noticeWaiting;
	private static volatile boolean resultWaiting;
	private static volatile boolean confirmWaiting;
	private static boolean spareWaiting;
	private static volatile boolean updateWaiting;
	private static volatile boolean foreverWaiting;
	private static volatile boolean timedWaiting;
	private static volatile boolean countWaiting;
	private static volatile boolean statusWaiting;
	private static volatile boolean fiveSecondWaiting;
	private static Object lock;
	/**
	 * Count of the current task, taken by waitForCountGrowth before it waits and compared with the
	 * count afterwards.
	 */
	private static int lastCount;

	static {
		// Right after this registration call, cinitclone clears the flags and creates the lock at
		// class load, so the lock exists before the first wait.
		Static.regClass(3);
		cinitclone();
	}

	/**
	 * Creates a fresh lock each time it runs, so threads still parked on an older lock are not
	 * reached by later release calls.
	 */
	public static void cinitclone() {
		ackWaiting = false;
		paused = false;
		probeWaiting = false;
		replyWaiting = false;
		noticeWaiting = false;
		resultWaiting = false;
		confirmWaiting = false;
		spareWaiting = false;
		updateWaiting = false;
		foreverWaiting = false;
		timedWaiting = false;
		countWaiting = false;
		statusWaiting = false;
		fiveSecondWaiting = false;
		stopWaiting = false;
		lock = new Object();
	}

	/**
	 * Waits at most 2000 ms. An InterruptedException is swallowed, so an interrupt simply ends the
	 * wait early, and the caller cannot tell a release from a timeout.
	 */
	public final static void waitForAck() {
		synchronized (lock) {
			ackWaiting = true;
			try { lock.wait(2000L); } catch (InterruptedException ignored) {}
		}
	}

	/**
	 * Does nothing if it runs before waitForAck has set the flag, so that later waiter sleeps the
	 * full 2000 ms. The flag is cleared after notifying, outside the lock.
	 */
	public final static void releaseAck() {
		if (ackWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			ackWaiting = false;
		}
	}

	// True when released before the timeout ran out.
	public final static boolean waitProbe() {
		final long start = System.currentTimeMillis();
		synchronized (lock) {
			probeWaiting = true;
			try { lock.wait(500L); } catch (InterruptedException ignored) {}
		}
		// Elapsed time under 500 ms counts as released. An interrupt, or a release of another kind
		// on the shared lock, also ends the wait early and yields true. Example: woken at 120 ms
		// gives true, and timing out at 500 ms gives false.
		return System.currentTimeMillis() - start < 500L;
	}

	public final static void releaseProbe() {
		if (probeWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			probeWaiting = false;
		}
	}

	public final static void waitForReply() {
		synchronized (lock) {
			replyWaiting = true;
			try { lock.wait(2000L); } catch (InterruptedException ignored) {}
		}
	}

	public final static void releaseReply() {
		if (replyWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			replyWaiting = false;
		}
	}

	public final static void waitForNotice() {
		synchronized (lock) {
			noticeWaiting = true;
			try { lock.wait(2000L); } catch (InterruptedException ignored) {}
		}
	}

	public final static void releaseNotice() {
		if (noticeWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			noticeWaiting = false;
		}
	}

	/**
	 * Has no timeout, so the thread stays parked until some release method, resetAll or an
	 * interrupt wakes it.
	 */
	public final static void waitForever() {
		synchronized (lock) {
			foreverWaiting = true;
			try { lock.wait(); } catch (InterruptedException ignored) {}
		}
	}

	public final static void releaseForever() {
		if (foreverWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			foreverWaiting = false;
		}
	}

	public final static void waitForResult() {
		synchronized (lock) {
			resultWaiting = true;
			try { lock.wait(2000L); } catch (InterruptedException ignored) {}
		}
	}

	public final static void releaseResult() {
		if (resultWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			resultWaiting = false;
		}
	}

	public final static void waitForConfirm() {
		synchronized (lock) {
			confirmWaiting = true;
			try { lock.wait(2000L); } catch (InterruptedException ignored) {}
		}
	}

	public final static void releaseConfirm() {
		if (confirmWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			confirmWaiting = false;
		}
	}

	public final static void noop() {
	}

	public final static void waitForUpdate() {
		synchronized (lock) {
			updateWaiting = true;
			try { lock.wait(2000L); } catch (InterruptedException ignored) {}
		}
	}

	public final static void releaseUpdate() {
		if (updateWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			updateWaiting = false;
		}
	}

	public final static boolean waitSevenSeconds() {
		final long start = System.currentTimeMillis();
		synchronized (lock) {
			timedWaiting = true;
			try { lock.wait(7000L); } catch (InterruptedException ignored) {}
		}
		// Same rule as waitProbe with 7000 ms: woken after 6500 ms gives true, and a full timeout
		// gives false.
		return System.currentTimeMillis() - start < 7000L;
	}

	public final static void releaseSeven() {
		if (timedWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			timedWaiting = false;
		}
	}

	public final static boolean waitForCountGrowth() {
		// The baseline is the current task's count, or 0 when there is no current task.
		lastCount = AutoTask.current != null ? AutoTask.current.count : 0;
		synchronized (lock) {
			countWaiting = true;
			try { lock.wait(3000L); } catch (InterruptedException ignored) {}
		}
		// Growth means the count rose above the baseline during the wait of up to 3000 ms.
		// Example: with baseline 4, a count still at 4 gives false and 5 gives true. With no
		// current task after the wait, the result is true.
		if (AutoTask.current != null && AutoTask.current.count <= lastCount) {
			return false;
		}
		return true;
	}

	public final static void releaseCount() {
		if (countWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			countWaiting = false;
		}
	}

	public final static void waitForStatus() {
		synchronized (lock) {
			statusWaiting = true;
			try { lock.wait(3000L); } catch (InterruptedException ignored) {}
		}
	}

	public final static void releaseStatus() {
		if (statusWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			statusWaiting = false;
		}
	}

	public final static boolean waitFiveSeconds() {
		final long start = System.currentTimeMillis();
		synchronized (lock) {
			fiveSecondWaiting = true;
			try { lock.wait(5000L); } catch (InterruptedException ignored) {}
		}
		return System.currentTimeMillis() - start < 5000L;
	}

	public final static void releaseFive() {
		if (fiveSecondWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			fiveSecondWaiting = false;
		}
	}

	/**
	 * Every name in Bot.memberNames needs a party entry whose actor is known and lies within 100
	 * distance units of this player. A missing name, a null actor or a greater distance returns
	 * false at once. An empty name list gives true, and for a name that appears twice in the party
	 * only the first entry is checked.
	 */
	public static boolean allGroupsNear() {
		for (int i = 0; i < Bot.memberNames.size(); i++) {
			String server = (String) Bot.memberNames.elementAt(i);
			boolean exists = false;
			for (int j = 0; j < World.party.size(); j++) {
				PartyMember attack = (PartyMember) World.party.elementAt(j);
				if (attack.name.equals(server)) {
					exists = true;
					if (attack.actor == null
							|| Util.distance(Player.me().posX, Player.me().posY, attack.actor.posX, attack.actor.posY) > 100) {
						return false;
					}
					break;
				}
			}
			if (!exists) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same walk as allGroupsNear, with the distance limit 1000 instead of 100.
	 */
	public static boolean allGroupsWithin1000() {
		for (int i = 0; i < Bot.memberNames.size(); i++) {
			String server = (String) Bot.memberNames.elementAt(i);
			boolean exists = false;
			for (int j = 0; j < World.party.size(); j++) {
				PartyMember attack = (PartyMember) World.party.elementAt(j);
				if (attack.name.equals(server)) {
					exists = true;
					if (attack.actor == null
							|| Util.distance(Player.me().posX, Player.me().posY, attack.actor.posX, attack.actor.posY) > 1000) {
						return false;
					}
					break;
				}
			}
			if (!exists) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same walk as allGroupsNear with no distance test: each listed name only needs a party entry
	 * with a non-null actor.
	 */
	public static boolean allGroupsHaveTarget() {
		for (int i = 0; i < Bot.memberNames.size(); i++) {
			String server = (String) Bot.memberNames.elementAt(i);
			boolean exists = false;
			for (int j = 0; j < World.party.size(); j++) {
				PartyMember attack = (PartyMember) World.party.elementAt(j);
				if (attack.name.equals(server)) {
					exists = true;
					if (attack.actor == null) {
						return false;
					}
					break;
				}
			}
			if (!exists) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only requires each listed name to appear in the party; actors are not inspected.
	 */
	public static boolean allGroupsSeen() {
		for (int i = 0; i < Bot.memberNames.size(); i++) {
			final String server = (String) Bot.memberNames.elementAt(i);
			boolean exists = false;
			for (int j = 0; j < World.party.size(); j++) {
				if (((PartyMember) World.party.elementAt(j)).name.equals(server)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns at once when Bot.leaderName is null. Otherwise it polls allGroupsNear every 2000 ms
	 * until the check holds or timeout ms have passed. The last sleep can overrun the timeout, so
	 * with 15000 and every check failing it returns after about 16000 ms, and the caller is not
	 * told which way it ended.
	 */
	public static void waitUntilNear(long timeout) throws InterruptedException {
		if (Bot.leaderName == null) {
			return;
		}
		long start = System.currentTimeMillis();
		while (!allGroupsNear() && System.currentTimeMillis() - start < timeout) {
			Thread.sleep(2000L);
		}
	}

	/**
	 * Same loop and leader check as waitUntilNear, polling allGroupsHaveTarget instead.
	 */
	public static void waitUntilTarget(long timeout) throws InterruptedException {
		if (Bot.leaderName == null) {
			return;
		}
		long start = System.currentTimeMillis();
		while (!allGroupsHaveTarget() && System.currentTimeMillis() - start < timeout) {
			Thread.sleep(2000L);
		}
	}

	/**
	 * Flag for waitTimed and releaseTimed. cinitclone, resetAll and clears reset it too, even
	 * though it is declared down here.
	 */
	private static volatile boolean stopWaiting;

	// A negative duration waits until released; false when the wait was cancelled.
	public final static boolean waitTimed(long duration) {
		// A negative duration waits with no timeout. GameConfig.waitCancelled is reset to false
		// once it is read, so one cancellation fails only one wait.
		if (duration < 0L) {
			synchronized (lock) {
				stopWaiting = true;
				try { lock.wait(); } catch (InterruptedException ignored) {}
			}
			if (GameConfig.waitCancelled) {
				GameConfig.waitCancelled = false;
				return false;
			}
			return true;
		}
		long start = System.currentTimeMillis();
		synchronized (lock) {
			stopWaiting = true;
			try { lock.wait(duration); } catch (InterruptedException ignored) {}
		}
		if (GameConfig.waitCancelled) {
			GameConfig.waitCancelled = false;
			return false;
		}
		// When not cancelled, the result is true if woken before duration ms. Example: duration
		// 3000 woken at 1200 gives true. A zero duration reaches Object.wait(0), which has no
		// timeout, and then returns false because elapsed time is never below 0.
		return System.currentTimeMillis() - start < duration;
	}

	public final static void releaseTimed() {
		if (stopWaiting) {
			synchronized (lock) {
				lock.notifyAll();
			}
			stopWaiting = false;
		}
	}

	/**
	 * Wakes every waiter first, then clears all flags including paused, unblocks World and calls
	 * World.reset. Unlike clears, it keeps the lock and lastCount, so waits work again straight
	 * away.
	 */
	public final static void resetAll() {
		synchronized (lock) {
			lock.notifyAll();
		}
		probeWaiting = false;
		replyWaiting = false;
		noticeWaiting = false;
		resultWaiting = false;
		confirmWaiting = false;
		spareWaiting = false;
		foreverWaiting = false;
		ackWaiting = false;
		updateWaiting = false;
		paused = false;
		timedWaiting = false;
		countWaiting = false;
		statusWaiting = false;
		fiveSecondWaiting = false;
		stopWaiting = false;
		World.blocked = false;
		World.reset();
	}

	/**
	 * Resets every flag and lastCount and drops the lock. cinitclone must run again before any
	 * wait or release, because synchronizing on a null lock throws NullPointerException.
	 */
	public final static void clears() {
		ackWaiting = false;
		paused = false;
		probeWaiting = false;
		replyWaiting = false;
		noticeWaiting = false;
		resultWaiting = false;
		confirmWaiting = false;
		spareWaiting = false;
		updateWaiting = false;
		foreverWaiting = false;
		timedWaiting = false;
		countWaiting = false;
		statusWaiting = false;
		fiveSecondWaiting = false;
		stopWaiting = false;
		lock = null;
		lastCount = 0;
	}
}
