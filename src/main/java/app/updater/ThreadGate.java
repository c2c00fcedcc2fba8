/*
 * Lets one thread block until another signals it or a time limit passes, and checks whether the
 * party named in Game.partyNames is present and near. Each wait method raises its own flag, then
 * waits on the single shared monitor; the matching done method wakes it early only while that flag
 * is up. waitBrief, waitEvent, waitFiveSeconds and waitSignal time their own wait to report
 * whether they were woken before the limit, while waitProgress judges by the current task's
 * progress. monitor must exist before any wait or done call, which the static initializer sees to
 * through cinitclone.
 */
package app.updater;

/**
 * Wait/notify gate. Each wait method sets its own flag and blocks on the shared monitor. The
 * matching done method notifies only while that flag is set, then clears it. Every pair shares the
 * monitor, so any notifyAll wakes all current waiters, not just the paired one.
 */
public final class ThreadGate {
	private static volatile boolean threadsWaiting;
	public static boolean flagA;
	public static volatile boolean waitingB;
	private static volatile boolean flagD, flagE, flagF, flagG, flagH, flagI, flagJ;
	private static volatile boolean lastEvent, neededOk, flagHp, flagBuff, flagOutput;
	private static Object monitor;
	private static int progressMark;

	public static void threads() {
		// The flag is set under the lock, so a done call that sees it notifies only once this
		// thread waits. A notify sent before this thread sets it reaches no one.
		synchronized (monitor) {
			threadsWaiting = true;
			try {
				// Returns after a notifyAll or after about 2 s, and the void result gives the
				// caller no way to tell which.
				monitor.wait(2000);
			} catch (InterruptedException ex) {}
		}
	}

	public static void threadsDone() {
		// The flag is read without the lock, so a done call with no raised flag takes no lock and
		// sends nothing.
		if (threadsWaiting) {
			synchronized (monitor) {
				threadsWaiting = false;
				monitor.notifyAll();
			}
		}
	}

	// true when signalled before the timeout ran out
	public static boolean waitBrief() {
		// The clock starts before the lock is taken, so time spent getting the lock counts toward
		// the 500 ms.
		long start = System.currentTimeMillis();
		synchronized (monitor) {
			waitingB = true;
			try {
				monitor.wait(500);
			} catch (InterruptedException ex) {}
		}
		// A wake at 120 ms gives 120 < 500, so true; running out the limit gives at least 500, so
		// false. An interrupt before 500 ms also returns true.
		return (System.currentTimeMillis() - start < 500 ? true : false);
	}

	public static void waitBriefDone() {
		if (waitingB) {
			synchronized (monitor) {
				waitingB = false;
				monitor.notifyAll();
			}
		}
	}

	/**
	 * mics with misc2, buffer with buffer2, panels with panels2, sessions with sessions2 and
	 * prices with prices2 pair the same way as threads with threadsDone, each through its own flag
	 * and with a 2 s limit.
	 */
	public static void mics() {
		synchronized (monitor) {
			flagD = true;
			try {
				monitor.wait(2000);
			} catch (InterruptedException ex) {}
		}
	}

	public static void misc2() {
		if (flagD) {
			synchronized (monitor) {
				flagD = false;
				monitor.notifyAll();
			}
		}
	}

	public static void buffer() {
		synchronized (monitor) {
			flagE = true;
			try {
				monitor.wait(2000);
			} catch (InterruptedException ex) {}
		}
	}

	public static void buffer2() {
		if (flagE) {
			synchronized (monitor) {
				flagE = false;
				monitor.notifyAll();
			}
		}
	}

	public static void timers() {
		synchronized (monitor) {
			flagJ = true;
			try {
				// This wait has no timeout. It ends only on some notifyAll on monitor, from monitors,
				// releaseAll or any other done method.
				monitor.wait();
			} catch (InterruptedException ex) {}
		}
	}

	public static void monitors() {
		if (flagJ) {
			synchronized (monitor) {
				flagJ = false;
				monitor.notifyAll();
			}
		}
	}

	public static void panels() {
		synchronized (monitor) {
			flagF = true;
			try {
				monitor.wait(2000);
			} catch (InterruptedException ex) {}
		}
	}

	public static void panels2() {
		if (flagF) {
			synchronized (monitor) {
				flagF = false;
				monitor.notifyAll();
			}
		}
	}

	public static void sessions() {
		synchronized (monitor) {
			flagG = true;
			try {
				monitor.wait(2000);
			} catch (InterruptedException ex) {}
		}
	}

	public static void sessions2() {
		if (flagG) {
			synchronized (monitor) {
				flagG = false;
				monitor.notifyAll();
			}
		}
	}

	public static void seasons() {
	}

	public static void prices() {
		synchronized (monitor) {
			flagI = true;
			try {
				monitor.wait(2000);
			} catch (InterruptedException ex) {}
		}
	}

	public static void prices2() {
		if (flagI) {
			synchronized (monitor) {
				flagI = false;
				monitor.notifyAll();
			}
		}
	}

	/**
	 * Pairs with arenas through lastEvent and returns true when it comes back in under 7000 ms.
	 */
	public static boolean waitEvent() {
		long start = System.currentTimeMillis();
		synchronized (monitor) {
			lastEvent = true;
			try {
				monitor.wait(7000);
			} catch (InterruptedException ex) {}
		}
		return (System.currentTimeMillis() - start < 7000 ? true : false);
	}

	public static void arenas() {
		if (lastEvent) {
			synchronized (monitor) {
				lastEvent = false;
				monitor.notifyAll();
			}
		}
	}

	// false only when the current task made no progress while waiting
	public static boolean waitProgress() {
		// With no current task the mark is 0 and the check after the wait is skipped, so the
		// result is true.
		progressMark = BattleTask.current != null ? BattleTask.current.progress : 0;
		synchronized (monitor) {
			neededOk = true;
			try {
				monitor.wait(3000);
			} catch (InterruptedException ex) {}
		}
		// With a mark of 40, progress still at 40 gives false and 41 gives true; if current is
		// another task by now, its progress is compared with the old task's mark.
		if (BattleTask.current != null && BattleTask.current.progress <= progressMark) {
			return false;
		}
		return true;
	}

	public static void waitProgressDone() {
		if (neededOk) {
			synchronized (monitor) {
				neededOk = false;
				monitor.notifyAll();
			}
		}
	}

	public static void hpWait() {
		synchronized (monitor) {
			flagHp = true;
			try {
				monitor.wait(3000);
			} catch (InterruptedException ex) {}
		}
	}

	public static void hpWaitDone() {
		if (flagHp) {
			synchronized (monitor) {
				flagHp = false;
				monitor.notifyAll();
			}
		}
	}

	/**
	 * Pairs with skills, the done method that lowers flagBuff; true when woken in under 5000 ms.
	 */
	public static boolean waitFiveSeconds() {
		long start = System.currentTimeMillis();
		synchronized (monitor) {
			flagBuff = true;
			try {
				monitor.wait(5000);
			} catch (InterruptedException ex) {}
		}
		return (System.currentTimeMillis() - start < 5000 ? true : false);
	}

	public static void skills() {
		if (flagBuff) {
			synchronized (monitor) {
				flagBuff = false;
				monitor.notifyAll();
			}
		}
	}

	/**
	 * For each name in Game.partyNames, the first party member with that name must exist, have a
	 * player and be no more than 100 away by Geo.distance; exactly 100 still passes. An empty name
	 * list gives true.
	 */
	public static boolean membersNear() {
		for (int i = 0; i < Game.partyNames.size(); i++) {
			String name = (String) Game.partyNames.elementAt(i);
			boolean found = false;
			for (int j = 0; j < World.partyMembers.size(); j++) {
				Member m = (Member) World.partyMembers.elementAt(j);
				if (m.name.equals(name)) {
					if (m.player == null
							|| Geo.distance(Player.self().posX, Player.self().posY, m.player.posX, m.player.posY) > 100) {
						return false;
					}
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same walk as membersNear with a limit of 1000 instead of 100.
	 */
	public static boolean membersInRange() {
		for (int i = 0; i < Game.partyNames.size(); i++) {
			String name = (String) Game.partyNames.elementAt(i);
			boolean found = false;
			for (int j = 0; j < World.partyMembers.size(); j++) {
				Member m = (Member) World.partyMembers.elementAt(j);
				if (m.name.equals(name)) {
					if (m.player == null
							|| Geo.distance(Player.self().posX, Player.self().posY, m.player.posX, m.player.posY) > 1000) {
						return false;
					}
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same walk as membersNear without distance: each listed name needs a member whose player is
	 * not null.
	 */
	public static boolean allMembersPresent() {
		for (int i = 0; i < Game.partyNames.size(); i++) {
			String name = (String) Game.partyNames.elementAt(i);
			boolean found = false;
			for (int j = 0; j < World.partyMembers.size(); j++) {
				Member m = (Member) World.partyMembers.elementAt(j);
				if (m.name.equals(name)) {
					if (m.player == null) {
						return false;
					}
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only requires each listed name to appear among the party members, player or not.
	 */
	public static boolean allMembersListed() {
		for (int i = 0; i < Game.partyNames.size(); i++) {
			String name = (String) Game.partyNames.elementAt(i);
			boolean found = false;
			for (int j = 0; j < World.partyMembers.size(); j++) {
				if (((Member) World.partyMembers.elementAt(j)).name.equals(name)) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	public static void waitForMembers(long timeout) throws InterruptedException {
		// With no leader name set, returns at once without checking anyone.
		if (Game.leaderName == null) {
			return;
		}
		long start = System.currentTimeMillis();
		// The check runs before the first sleep, so members already near cost no wait; time is
		// only checked between 2 s sleeps, so the loop can run up to about 2 s past timeout. An
		// interrupt during sleep reaches the caller.
		while (!ThreadGate.membersNear() && System.currentTimeMillis() - start < timeout) {
			Thread.sleep(2000);
		}
	}

	public static void waitForMembersFar(long timeout) throws InterruptedException {
		if (Game.leaderName == null) {
			return;
		}
		long start = System.currentTimeMillis();
		// Polls every 2 s until all members are present or timeout has passed.
		while (!ThreadGate.allMembersPresent() && System.currentTimeMillis() - start < timeout) {
			Thread.sleep(2000);
		}
	}

	public static boolean waitSignal(long timeout) {
		// A negative timeout waits with no limit and, unless cancelled, returns true.
		if (timeout < 0) {
			synchronized (monitor) {
				flagOutput = true;
				try {
					monitor.wait();
				} catch (InterruptedException ex) {}
			}
			// GameConfig.cancelled is lowered on the way out so it cancels only this one wait.
			if (GameConfig.cancelled) {
				GameConfig.cancelled = false;
				return false;
			}
			return true;
		}
		// A timeout of 0 reaches wait(0), which in Java waits with no limit, and elapsed < 0 then
		// gives false.
		long start = System.currentTimeMillis();
		synchronized (monitor) {
			flagOutput = true;
			try {
				monitor.wait(timeout);
			} catch (InterruptedException ex) {}
		}
		if (GameConfig.cancelled) {
			GameConfig.cancelled = false;
			return false;
		}
		// With timeout 3000, a flush after 800 ms gives 800 < 3000, so true; running out the limit
		// gives false.
		return (System.currentTimeMillis() - start < timeout ? true : false);
	}

	public static void flush() {
		if (flagOutput) {
			synchronized (monitor) {
				flagOutput = false;
				monitor.notifyAll();
			}
		}
	}

	public static void releaseAll() {
		// Wakes every waiter at once, then lowers all flags so later done calls send nothing until
		// a wait raises its flag again.
		synchronized (monitor) {
			monitor.notifyAll();
		}
		waitingB = false;
		flagD = false;
		flagE = false;
		flagF = false;
		flagG = false;
		flagH = false;
		flagJ = false;
		threadsWaiting = false;
		flagI = false;
		flagA = false;
		lastEvent = false;
		neededOk = false;
		flagHp = false;
		flagBuff = false;
		flagOutput = false;
		Config.locked = false;
		Config.release();
	}

	public static void clears() {
		threadsWaiting = false;
		flagA = false;
		waitingB = false;
		flagD = false;
		flagE = false;
		flagF = false;
		flagG = false;
		flagH = false;
		flagI = false;
		flagJ = false;
		lastEvent = false;
		neededOk = false;
		flagHp = false;
		flagBuff = false;
		flagOutput = false;
		// Once monitor is null, every wait and done method throws NullPointerException until cinitclone
		// runs again.
		monitor = null;
		progressMark = 0;
	}

	static {
		Static.regClass(3);
		cinitclone();
	}

	/**
	 * Lowers every flag and makes a new monitor; a thread still waiting on the old object is not
	 * reached by notifyAll on the new one and leaves only by its own limit or an interrupt.
	 */
	public static void cinitclone() {
		threadsWaiting = false;
		flagA = false;
		waitingB = false;
		flagD = false;
		flagE = false;
		flagF = false;
		flagG = false;
		flagH = false;
		flagI = false;
		flagJ = false;
		lastEvent = false;
		neededOk = false;
		flagHp = false;
		flagBuff = false;
		flagOutput = false;
		monitor = new Object();
	}
}
