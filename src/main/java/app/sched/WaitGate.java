/*
 * Provides static gates that let the task thread block until another thread signals an event or a
 * timeout passes, plus checks on party presence. Every wait method sets its own volatile flag,
 * then waits on one shared lock. The matching notify method acts only when that flag is set and
 * clears it afterwards. Because every gate uses the same lock, any notify wakes every current
 * waiter, whichever gate it belongs to. A notify that runs before its wait has set the flag does
 * nothing, and the waiter then runs to its timeout. After clears() sets the lock to null, the
 * gates need cinitclone() again.
 */
package app.sched;

public final class WaitGate {

    /**
     * Each flag marks that a thread may be waiting on its gate, so the matching notify skips
     * locking when nobody waits.
     */
    private static volatile boolean pendingOne;
    public static boolean paused;
    public static volatile boolean halfSecondWaiting;
    private static volatile boolean signalTwoWaiting;
    private static volatile boolean signalThreeWaiting;
    private static volatile boolean signalFourWaiting;
    private static volatile boolean signalFiveWaiting;
    private static boolean holdFlag;
    private static volatile boolean signalSixWaiting;
    private static volatile boolean indefiniteWaiting;
    private static volatile boolean sevenWaiting;
    private static volatile boolean counterWaiting;
    private static volatile boolean threeWaiting;
    private static volatile boolean fiveWaiting;
    private static volatile boolean timedWaiting;
    /**
     * Single monitor shared by every gate. cinitclone() creates it, and clears() sets it to null.
     */
    private static Object lock;
    private static int counter;

    public WaitGate() {
    }

    public static void cinitclone() {
        pendingOne = false;
        paused = false;
        halfSecondWaiting = false;
        signalTwoWaiting = false;
        signalThreeWaiting = false;
        signalFourWaiting = false;
        signalFiveWaiting = false;
        holdFlag = false;
        signalSixWaiting = false;
        indefiniteWaiting = false;
        sevenWaiting = false;
        counterWaiting = false;
        threeWaiting = false;
        fiveWaiting = false;
        timedWaiting = false;
        lock = new Object();
    }

    /**
     * Waits up to 2 seconds for notifySignalOne(). It returns no result, so callers cannot tell a
     * signal from a timeout.
     */
    public static void waitSignalOne() {
        synchronized (lock) {
            pendingOne = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ie) { }
        }
    }

    /**
     * Checks the flag outside the lock, wakes all waiters on the shared lock, then clears the
     * flag.
     */
    public static void notifySignalOne() {
        if (pendingOne) {
            synchronized (lock) {
                lock.notifyAll();
            }
            pendingOne = false;
        }
    }

    /**
     * Returns true when woken before 500 ms pass, judged by elapsed wall time. Example: a notify
     * after 120 ms gives true, and a full timeout gives false.
     */
    public static boolean waitHalfSecond() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            halfSecondWaiting = true;
            try {
                lock.wait(500L);
            } catch (InterruptedException ie) { }
        }
        return System.currentTimeMillis() - start < 500L;
    }

    public static void notifyHalfSecond() {
        if (halfSecondWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            halfSecondWaiting = false;
        }
    }

    public static void waitSignalTwo() {
        synchronized (lock) {
            signalTwoWaiting = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ie) { }
        }
    }

    public static void notifySignalTwo() {
        if (signalTwoWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signalTwoWaiting = false;
        }
    }

    public static void waitSignalThree() {
        synchronized (lock) {
            signalThreeWaiting = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ie) { }
        }
    }

    public static void notifySignalThree() {
        if (signalThreeWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signalThreeWaiting = false;
        }
    }

    /**
     * Waits with no timeout, until some notifyAll on the shared lock arrives from any gate or from
     * resetAll().
     */
    public static void waitIndefinitely() {
        synchronized (lock) {
            indefiniteWaiting = true;
            try {
                lock.wait();
            } catch (InterruptedException ie) { }
        }
    }

    public static void notifyIndefinitely() {
        if (indefiniteWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            indefiniteWaiting = false;
        }
    }

    public static void waitSignalFour() {
        synchronized (lock) {
            signalFourWaiting = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ie) { }
        }
    }

    public static void notifySignalFour() {
        if (signalFourWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signalFourWaiting = false;
        }
    }

    public static void waitSignalFive() {
        synchronized (lock) {
            signalFiveWaiting = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ie) { }
        }
    }

    public static void notifySignalFive() {
        if (signalFiveWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signalFiveWaiting = false;
        }
    }

    public static void noop() {
    }

    public static void waitSignalSix() {
        synchronized (lock) {
            signalSixWaiting = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException ie) { }
        }
    }

    public static void notifySignalSix() {
        if (signalSixWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signalSixWaiting = false;
        }
    }

    /**
     * Works like waitHalfSecond() with a 7-second limit.
     */
    public static boolean waitSevenSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            sevenWaiting = true;
            try {
                lock.wait(7000L);
            } catch (InterruptedException ie) { }
        }
        return System.currentTimeMillis() - start < 7000L;
    }

    public static void notifySevenSeconds() {
        if (sevenWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            sevenWaiting = false;
        }
    }

    /**
     * Records the current task's changeCount and waits up to 3 seconds. It returns true if the
     * count rose, for example from 4 to 5, or if no task is current.
     */
    public static boolean waitForCounterChange() {
        if (BaseTask.current != null) {
            counter = BaseTask.current.changeCount;
        } else {
            counter = 0;
        }
        synchronized (lock) {
            counterWaiting = true;
            try {
                lock.wait(3000L);
            } catch (InterruptedException ie) { }
        }
        return BaseTask.current == null || BaseTask.current.changeCount > counter;
    }

    public static void notifyCounterChange() {
        if (counterWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            counterWaiting = false;
        }
    }

    /**
     * Waits up to 3 seconds and returns no result.
     */
    public static void waitThreeSeconds() {
        synchronized (lock) {
            threeWaiting = true;
            try {
                lock.wait(3000L);
            } catch (InterruptedException ie) { }
        }
    }

    public static void notifyThreeSeconds() {
        if (threeWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            threeWaiting = false;
        }
    }

    /**
     * Returns true when woken within 5 seconds. UpdateTask uses that result to tell an answered
     * npcAction(5,1,0) request from a timeout.
     */
    public static boolean waitFiveSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            fiveWaiting = true;
            try {
                lock.wait(5000L);
            } catch (InterruptedException ie) { }
        }
        return System.currentTimeMillis() - start < 5000L;
    }

    public static void notifyFiveSeconds() {
        if (fiveWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            fiveWaiting = false;
        }
    }

    /**
     * Requires every name in Session.partyNames to be in GameState.partyMembers, to have a loaded
     * player, and to be within distance 100 of the current player. An empty name list returns
     * true.
     */
    public static boolean isNearAll() {
        for (int i = 0; i < Session.partyNames.size(); i++) {
            String name = (String) Session.partyNames.elementAt(i);
            boolean found = false;
            for (int j = 0; j < GameState.partyMembers.size(); j++) {
                PartyMember member = (PartyMember) GameState.partyMembers.elementAt(j);
                if (member.name.equals(name)) {
                    if (member.player == null) return false;
                    if (GeoUtil.distance(Player.current().x, Player.current().y, member.player.x, member.player.y) > 100) return false;
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * Runs the same test as isNearAll() with the distance limit raised to 1000.
     */
    public static boolean isNearAllWide() {
        for (int i = 0; i < Session.partyNames.size(); i++) {
            String name = (String) Session.partyNames.elementAt(i);
            boolean found = false;
            for (int j = 0; j < GameState.partyMembers.size(); j++) {
                PartyMember member = (PartyMember) GameState.partyMembers.elementAt(j);
                if (member.name.equals(name)) {
                    if (member.player == null) return false;
                    if (GeoUtil.distance(Player.current().x, Player.current().y, member.player.x, member.player.y) > 1000) return false;
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * Requires only that each listed name has a loaded player, with no distance check.
     */
    public static boolean hasAllPresent() {
        for (int i = 0; i < Session.partyNames.size(); i++) {
            String name = (String) Session.partyNames.elementAt(i);
            boolean found = false;
            for (int j = 0; j < GameState.partyMembers.size(); j++) {
                PartyMember member = (PartyMember) GameState.partyMembers.elementAt(j);
                if (member.name.equals(name)) {
                    if (member.player == null) return false;
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * Requires only that each listed name appears among the party members, even without a loaded
     * player.
     */
    public static boolean hasAllListed() {
        for (int i = 0; i < Session.partyNames.size(); i++) {
            String name = (String) Session.partyNames.elementAt(i);
            boolean found = false;
            for (int j = 0; j < GameState.partyMembers.size(); j++) {
                PartyMember member = (PartyMember) GameState.partyMembers.elementAt(j);
                if (member.name.equals(name)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * Returns at once when no leader is set. Otherwise it polls isNearAll() every 2 seconds and
     * checks the timeout before each sleep, so it can run up to 2 seconds past the limit. It
     * reports nothing, so callers recheck the state themselves.
     */
    public static void waitUntilNear(long timeout) throws InterruptedException {
        if (Session.leader == null) return;
        long start = System.currentTimeMillis();
        while (!isNearAll()) {
            if (System.currentTimeMillis() - start >= timeout) return;
            Thread.sleep(2000L);
        }
    }

    /**
     * Works like waitUntilNear() but polls hasAllPresent().
     */
    public static void waitUntilPresent(long timeout) throws InterruptedException {
        if (Session.leader == null) return;
        long start = System.currentTimeMillis();
        while (!hasAllPresent()) {
            if (System.currentTimeMillis() - start >= timeout) return;
            Thread.sleep(2000L);
        }
    }

    /**
     * A negative timeout waits until notified. In both modes a set GameConfig.aborted is consumed
     * and yields false. Otherwise a timed wait returns true only when woken before the timeout.
     */
    public static boolean waitTimed(long timeout) {
        if (timeout < 0L) {
            synchronized (lock) {
                timedWaiting = true;
                try {
                    lock.wait();
                } catch (InterruptedException ie) { }
            }
            if (GameConfig.aborted) {
                GameConfig.aborted = false;
                return false;
            }
            return true;
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            timedWaiting = true;
            try {
                lock.wait(timeout);
            } catch (InterruptedException ie) { }
        }
        if (GameConfig.aborted) {
            GameConfig.aborted = false;
            return false;
        }
        return System.currentTimeMillis() - start < timeout;
    }

    public static void notifyWaiters() {
        if (timedWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
            timedWaiting = false;
        }
    }

    /**
     * Wakes every waiter, clears all gate flags, then unlocks the map and refreshes MapInfo.
     */
    public static void resetAll() {
        synchronized (lock) {
            lock.notifyAll();
        }
        halfSecondWaiting = false;
        signalTwoWaiting = false;
        signalThreeWaiting = false;
        signalFourWaiting = false;
        signalFiveWaiting = false;
        holdFlag = false;
        indefiniteWaiting = false;
        pendingOne = false;
        signalSixWaiting = false;
        paused = false;
        sevenWaiting = false;
        counterWaiting = false;
        threeWaiting = false;
        fiveWaiting = false;
        timedWaiting = false;
        MapInfo.mapLocked = false;
        MapInfo.refresh();
    }

    /**
     * Clears every flag, resets counter and drops the lock, so any gate call before cinitclone()
     * runs again would fail when it tries to lock.
     */
    public static void clears() {
        pendingOne = false;
        paused = false;
        halfSecondWaiting = false;
        signalTwoWaiting = false;
        signalThreeWaiting = false;
        signalFourWaiting = false;
        signalFiveWaiting = false;
        holdFlag = false;
        indefiniteWaiting = false;
        sevenWaiting = false;
        counterWaiting = false;
        threeWaiting = false;
        fiveWaiting = false;
        timedWaiting = false;
        signalSixWaiting = false;
        lock = null;
        counter = 0;
    }

    static {
        // Registers the class with Static.regClass(3), then creates the lock and clears the flags.
        Static.regClass(3);
        cinitclone();
    }
}
