/*
 * Pairs of static wait and release methods on one shared monitor. An await method sets its gate's
 * flag and waits; the matching release notifies only when that flag is set. Because all gates
 * share the monitor and use notifyAll, releasing any gate wakes the waiters of every gate. Plain
 * gates just return early then. The timed gates B, K and N loop until their own flag clears or
 * time runs out, and report which happened. Party checks compare TaskUtil.targetNames with
 * World.party. The monitor exists only after cinitclone(), which the static initializer runs, and
 * clears() sets it to null.
 */
package app.sync;

public final class SyncGate {
    /**
     * The single lock for every gate. It is null after clears().
     */
    private static Object monitor;

    /**
     * Each flag is set by its await method and cleared by its release. A release that arrives
     * before the await is dropped: the later await still waits its full time.
     */
    private static volatile boolean waitedA;
    public static volatile boolean lockedB;
    private static volatile boolean waitedD;
    private static volatile boolean waitedE;
    private static volatile boolean waitedF;
    private static volatile boolean waitedG;
    private static boolean waitedH;
    private static volatile boolean waitedI;
    private static volatile boolean waitedJ;

    public static boolean lockedA;

    private static volatile boolean waitedK;
    private static volatile boolean waitedL;
    private static volatile boolean waitedM;
    private static volatile boolean waitedN;
    private static volatile boolean waitedO;

    // Counter value taken before waiting in awaitCounterAdvance()
    private static int savedCounter;

    public static void awaitGateA() {
        synchronized (monitor) {
            waitedA = true;
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
    }

    /**
     * The flag is checked outside the lock and cleared only after the notify.
     */
    public static void releaseGateA() {
        if (waitedA) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedA = false;
        }
    }

    // Returns true when released before the timeout
    public static boolean awaitTimedGateB() {
        long startTime = System.currentTimeMillis();
        synchronized (monitor) {
            lockedB = true;
            try {
                // The remaining time is recomputed from startTime, so a wake caused by another
                // gate only waits out the rest. For example, woken after 200 ms, left becomes 300.
                // The left > 0 test also keeps wait from being called with 0, which would wait
                // forever.
                for (long left = 500L; lockedB && left > 0; left = startTime + 500L - System.currentTimeMillis()) monitor.wait(left);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
        if (!lockedB) {
            return true; // released before timeout
        }
        return false;
    }

    public static void releaseGateB() {
        // The flag is cleared inside the lock before notifying, so the waiting loop sees false and
        // reports a release.
        if (lockedB) {
            synchronized (monitor) {
                lockedB = false;
                monitor.notifyAll();
            }
        }
    }

    public static void awaitGateD() {
        synchronized (monitor) {
            waitedD = true;
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseGateD() {
        if (waitedD) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedD = false;
        }
    }

    public static void awaitGateE() {
        synchronized (monitor) {
            waitedE = true;
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseGateE() {
        if (waitedE) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedE = false;
        }
    }

    // Waits without a timeout until released
    public static void awaitGateJ() {
        // Any notifyAll on the monitor, including another gate's release or resetAllGates(), ends
        // this wait. An interrupt also ends it.
        synchronized (monitor) {
            waitedJ = true;
            try {
                monitor.wait();
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseGateJ() {
        if (waitedJ) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedJ = false;
        }
    }

    public static void awaitGateF() {
        synchronized (monitor) {
            waitedF = true;
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseGateF() {
        if (waitedF) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedF = false;
        }
    }

    public static void awaitGateG() {
        synchronized (monitor) {
            waitedG = true;
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseGateG() {
        if (waitedG) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedG = false;
        }
    }

    public static void noopGate() {
    }

    public static void awaitGateI() {
        synchronized (monitor) {
            waitedI = true;
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseGateI() {
        if (waitedI) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedI = false;
        }
    }

    // Returns true when released before the timeout
    public static boolean awaitTimedGateK() {
        long startTime = System.currentTimeMillis();
        synchronized (monitor) {
            waitedK = true;
            try {
                // Same loop as gate B, with a 7000 ms limit.
                for (long left = 7000L; waitedK && left > 0; left = startTime + 7000L - System.currentTimeMillis()) monitor.wait(left);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
        if (!waitedK) {
            return true;
        }
        return false;
    }

    public static void releaseGateK() {
        if (waitedK) {
            synchronized (monitor) {
                waitedK = false;
                monitor.notifyAll();
            }
        }
    }

    // Returns false only when the current job's counter did not advance while waiting
    public static boolean awaitCounterAdvance() {
        // The counter is saved before waiting up to 3000 ms. For example, 4 before and 4 after
        // returns false, while 5 after returns true. With no current job at the end, it returns
        // true.
        savedCounter = Job.current != null ? Job.current.counter : 0;
        synchronized (monitor) {
            waitedL = true;
            try {
                monitor.wait(3000L);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
        if (Job.current != null && Job.current.counter <= savedCounter) {
            return false; // counter didn't advance
        }
        return true;
    }

    public static void releaseGateL() {
        if (waitedL) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedL = false;
        }
    }

    /**
     * Waits up to 3000 ms. Like the 2000 ms gates, it gives no result.
     */
    public static void awaitGateM() {
        synchronized (monitor) {
            waitedM = true;
            try {
                monitor.wait(3000L);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseGateM() {
        if (waitedM) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedM = false;
        }
    }

    // Returns true when released before the timeout
    public static boolean awaitTimedGateN() {
        long startTime = System.currentTimeMillis();
        synchronized (monitor) {
            waitedN = true;
            try {
                // 5000 ms limit. CycleTask uses this gate for its return steps.
                for (long left = 5000L; waitedN && left > 0; left = startTime + 5000L - System.currentTimeMillis()) monitor.wait(left);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
        if (!waitedN) {
            return true;
        }
        return false;
    }

    public static void releaseGateN() {
        if (waitedN) {
            synchronized (monitor) {
                waitedN = false;
                monitor.notifyAll();
            }
        }
    }

    // A negative timeout waits until released; a pending abort makes it return false
    public static boolean awaitGateO(long timeout) {
        if (timeout < 0L) {
            synchronized (monitor) {
                waitedO = true;
                try {
                    monitor.wait();
                } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
            }
            // A pending abort is consumed here, so one abort fails only one wait.
            if (GameConfig.waitAborted) {
                GameConfig.waitAborted = false;
                return false;
            }
            return true;
        }
        // A single timed wait without a loop. If another gate's release wakes it, waitedO is still
        // true and the result is false.
        synchronized (monitor) {
            waitedO = true;
            try {
                monitor.wait(timeout);
            } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
        if (GameConfig.waitAborted) {
            GameConfig.waitAborted = false;
            return false;
        }
        if (!waitedO) {
            return true;
        }
        return false;
    }

    /**
     * The flag is cleared inside the lock so the woken waiter sees it as a release.
     */
    public static void releaseGateO() {
        if (waitedO) {
            synchronized (monitor) {
                waitedO = false;
                monitor.notifyAll();
            }
        }
    }

    // Checks if every target name is in the party and within 100 units
    public static boolean allTargetsWithin100() {
        // An empty target list returns true. Only the first party entry with a matching name is
        // checked. A null player fails, and a distance of exactly 100 still passes.
        for (int i = 0; i < TaskUtil.targetNames.size(); i++) {
            String targetName = (String) TaskUtil.targetNames.elementAt(i);
            boolean found = false;
            for (int j = 0; j < World.party.size(); j++) {
                PartyMember info = (PartyMember) World.party.elementAt(j);
                if (info.name.equals(targetName)) {
                    found = true;
                    if (info.player == null) return false;
                    if (Utils.distance(PlayerState.current().posX, PlayerState.current().posY,
                            info.player.posX, info.player.posY) > 100) return false;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    // Checks if every target name is in the party and within 1000 units
    public static boolean allTargetsWithin1000() {
        // Same rules as allTargetsWithin100, with 1000 as the limit.
        for (int i = 0; i < TaskUtil.targetNames.size(); i++) {
            String targetName = (String) TaskUtil.targetNames.elementAt(i);
            boolean found = false;
            for (int j = 0; j < World.party.size(); j++) {
                PartyMember info = (PartyMember) World.party.elementAt(j);
                if (info.name.equals(targetName)) {
                    found = true;
                    if (info.player == null) return false;
                    if (Utils.distance(PlayerState.current().posX, PlayerState.current().posY,
                            info.player.posX, info.player.posY) > 1000) return false;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    // Checks if every target name is in the party with a known player
    public static boolean allTargetsPresent() {
        // Like the distance checks but without any range. A matching entry only needs a non-null
        // player.
        for (int i = 0; i < TaskUtil.targetNames.size(); i++) {
            String targetName = (String) TaskUtil.targetNames.elementAt(i);
            boolean found = false;
            for (int j = 0; j < World.party.size(); j++) {
                PartyMember info = (PartyMember) World.party.elementAt(j);
                if (info.name.equals(targetName)) {
                    found = true;
                    if (info.player == null) return false;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    // Checks if every target name is in the party
    public static boolean allTargetsListed() {
        // Only the names are compared; player data is not needed.
        for (int i = 0; i < TaskUtil.targetNames.size(); i++) {
            String targetName = (String) TaskUtil.targetNames.elementAt(i);
            boolean found = false;
            for (int j = 0; j < World.party.size(); j++) {
                PartyMember info = (PartyMember) World.party.elementAt(j);
                if (info.name.equals(targetName)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * Returns at once when there is no leader. Otherwise it checks every 2000 ms until the targets
     * are within 100 or maxRetries milliseconds have passed. With 300000 it gives up after about
     * five minutes, and the last sleep can add up to 2 s.
     */
    public static void waitUntilTargetsNear(long maxRetries) throws InterruptedException {
        if (TaskUtil.leaderName == null) {
            return;
        }

        long startTime = System.currentTimeMillis();
        while (true) {
            if (allTargetsWithin100()) break;
            if (System.currentTimeMillis() - startTime >= maxRetries) break;
            Thread.sleep(2000);
        }
    }

    /**
     * Same polling as waitUntilTargetsNear, but only requires all targets to be present.
     */
    public static void waitUntilTargetsPresent(long maxRetries) throws InterruptedException {
        if (TaskUtil.leaderName == null) {
            return;
        }

        long startTime = System.currentTimeMillis();
        while (true) {
            if (allTargetsPresent()) break;
            if (System.currentTimeMillis() - startTime >= maxRetries) break;
            Thread.sleep(2000);
        }
    }

    /**
     * Every flag is cleared before the notifyAll. Waiters on B, K and N therefore leave their
     * loops and return true. Gate O returns true unless an abort is pending.
     */
    public static void resetAllGates() {
        lockedB = false;
        waitedD = false;
        waitedE = false;
        waitedF = false;
        waitedG = false;
        waitedH = false;
        waitedJ = false;
        waitedA = false;
        waitedI = false;
        lockedA = false;
        waitedK = false;
        waitedL = false;
        waitedM = false;
        waitedN = false;
        waitedO = false;
        synchronized (monitor) {
            monitor.notifyAll();
        }
        Constants.waiting = false;
        Constants.resetWaits();
    }

    /**
     * After this, any await method throws NullPointerException when it synchronizes, until
     * cinitclone() runs. The release methods return quietly because their flags are now false.
     */
    public static void clears() {
        waitedA = false;
        lockedA = false;
        lockedB = false;
        waitedD = false;
        waitedE = false;
        waitedF = false;
        waitedG = false;
        waitedH = false;
        waitedI = false;
        waitedJ = false;
        waitedK = false;
        waitedL = false;
        waitedM = false;
        waitedN = false;
        waitedO = false;
        monitor = null;
        savedCounter = 0;
    }

    public static void cinitclone() {
        waitedA = false;
        lockedA = false;
        lockedB = false;
        waitedD = false;
        waitedE = false;
        waitedF = false;
        waitedG = false;
        waitedH = false;
        waitedI = false;
        waitedJ = false;
        waitedK = false;
        waitedL = false;
        waitedM = false;
        waitedN = false;
        waitedO = false;
        // Threads still waiting on a replaced monitor are not woken by releases on the new one.
        monitor = new Object();
    }

    static {
        // Creates the monitor at class initialisation, so gates work from first use.
        Static.regClass(3);
        cinitclone();
    }
}
