/*
 * Coordinates threads that block on one shared lock object with threads that wake them early. Each
 * pause or wait method sets its own flag under the lock and then waits; the matching release
 * method notifies only when that flag is set. All waiters share the one monitor, so any release
 * wakes every waiter. The plain timed pauses then simply return, while probeHalfSecond,
 * waitSevenSeconds and waitForUpload go back to waiting until their own flag clears or time runs
 * out, and report which happened. A second group of methods checks GameSession.partyNames against
 * ObjectManager.members and the local player's position, with sleep loops bounded by a timeout.
 */
package app.game;

public final class FlagGate {

    // Each flag marks that a thread is waiting on the shared monitor; the matching
    // release method wakes all waiters and clears the flag.

    private static volatile boolean pauseActive;
    public static boolean reconnecting;
    public static volatile boolean probing;
    private static volatile boolean loadingPages;
    private static volatile boolean sending;
    private static volatile boolean syncing;
    private static volatile boolean fetching;
    private static boolean rendering;
    private static volatile boolean navigating;
    private static volatile boolean waitingIndefinitely;
    private static volatile boolean retrying;
    private static volatile boolean refreshing;
    private static volatile boolean exporting;
    private static volatile boolean uploading;
    private static volatile boolean prompting;

    /**
     * The single lock and wait target for every method here. cinitclone replaces it and clears()
     * sets it to null.
     */
    private static Object monitor;
    private static int savedCount;        // counter value before waitForCounterChange

    static {
        Static.regClass(3);
        // The same method that sets the initial values can be called again later to reset the
        // flags and create a new monitor.
        cinitclone();
    }

    /**
     * Sets every flag false and creates a fresh monitor without notifying anyone. Threads still
     * waiting on the previous monitor are not woken by later release calls, which notify the new
     * object.
     */
    public static void cinitclone() {
        pauseActive = false;
        reconnecting = false;
        probing = false;
        loadingPages = false;
        sending = false;
        syncing = false;
        fetching = false;
        rendering = false;
        navigating = false;
        waitingIndefinitely = false;
        retrying = false;
        refreshing = false;
        exporting = false;
        uploading = false;
        prompting = false;
        monitor = new Object();
    }

    // pause briefly: waits 2s or until releasePauseBriefly().
    public static void pauseBriefly() {
        // The flag is set inside the lock. A releaser that sees it set and then takes the lock
        // therefore finds this thread already waiting, because wait gives up the lock only once
        // the thread is waiting.
        synchronized (monitor) {
            pauseActive = true;
            // A notify from any release method, or a spurious wakeup, ends this pause early.
            // Nothing rechecks pauseActive, so callers cannot tell a release from the 2 s timeout.
            // The interrupt status is restored so the caller's thread still sees it.
            try { monitor.wait(2000); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releasePauseBriefly() {
        // The flag is read outside the lock, so a release that arrives before pauseBriefly has set
        // it does nothing, and that later pause runs the full 2 s.
        if (pauseActive) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            // The release method clears the flag after waking; the woken waiter does not.
            pauseActive = false;
        }
    }

    // wait up to 0.5s. returns true if released before the time ran out.
    public static boolean probeHalfSecond() {
        // The start time is taken before the lock, so any time spent waiting for the lock counts
        // against the 500 ms.
        long t0 = System.currentTimeMillis();
        synchronized (monitor) {
            probing = true;
            // The remaining time is recomputed after each wake, so a notify meant for another flag
            // sends the thread back to waiting. For example, if releaseSending wakes it at 200 ms,
            // left is about 300 and it waits again. The left > 0 test keeps wait from receiving 0,
            // which would wait without limit, or a negative value, which throws
            // IllegalArgumentException.
            try { for (long left = 500; probing && left > 0; left = t0 + 500 - System.currentTimeMillis()) monitor.wait(left); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        // Only releaseProbe() or resetAll() within 500 ms counts as "released".
        return !probing;
    }

    public static void releaseProbe() {
        if (probing) {
            synchronized (monitor) {
                // Clearing the flag inside the lock, before notifying, lets the looping waiter see
                // false when it rechecks.
                probing = false;
                monitor.notifyAll();
            }
        }
    }

    // waits 2s or until releaseLong.
    public static void pauseLong() {
        // Same shape as pauseBriefly, with the loadingPages flag. Any release on the monitor ends
        // it early.
        synchronized (monitor) {
            loadingPages = true;
            try { monitor.wait(2000); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseLong() {
        if (loadingPages) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            loadingPages = false;
        }
    }

    public static void pauseSending() {
        synchronized (monitor) {
            sending = true;
            try { monitor.wait(2000); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseSending() {
        if (sending) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            sending = false;
        }
    }

    /**
     * The wait has no timeout, so only a notifyAll on this monitor (any release method or
     * resetAll) or a spurious wakeup ends it.
     */
    public static void pauseIndefinitely() {
        synchronized (monitor) {
            waitingIndefinitely = true;
            try { monitor.wait(); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseIndefinite() {
        if (waitingIndefinitely) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitingIndefinitely = false;
        }
    }

    public static void pauseSyncing() {
        synchronized (monitor) {
            syncing = true;
            try { monitor.wait(2000); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseSyncing() {
        if (syncing) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            syncing = false;
        }
    }

    public static void pauseFetching() {
        synchronized (monitor) {
            fetching = true;
            try { monitor.wait(2000); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseFetching() {
        if (fetching) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            fetching = false;
        }
    }

    public static void waitForRender() {
    }

    public static void pauseNavigation() {
        synchronized (monitor) {
            navigating = true;
            try { monitor.wait(2000); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseNavigation() {
        if (navigating) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            navigating = false;
        }
    }

    // wait 7s. returns true if interrupted by release before timing out.
    public static boolean waitSevenSeconds() {
        // Uses the same recheck loop as probeHalfSecond, with a 7000 ms budget and the retrying
        // flag.
        long t0 = System.currentTimeMillis();
        synchronized (monitor) {
            retrying = true;
            try { for (long left = 7000; retrying && left > 0; left = t0 + 7000 - System.currentTimeMillis()) monitor.wait(left); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        // As in probeHalfSecond, only its own release within 7000 ms makes this true.
        return !retrying;
    }

    public static void releaseSevenSeconds() {
        if (retrying) {
            synchronized (monitor) {
                retrying = false;
                monitor.notifyAll();
            }
        }
    }

    // wait up to 3s for CombatTask.current's counter to grow. returns true if it grew
    // (or there is no current task).
    public static boolean waitForCounterChange() {
        // The counter is sampled before waiting so the return can compare it afterwards. For
        // example, saved 10 and 11 after the wait gives true; still 10 gives false. The result
        // depends on the counter, not on refreshing, and any release ends the single wait early.
        savedCount = CombatTask.current != null ? CombatTask.current.tickCount : 0;
        synchronized (monitor) {
            refreshing = true;
            try { monitor.wait(3000); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        return CombatTask.current == null || CombatTask.current.tickCount > savedCount;
    }

    public static void releaseCounterWait() {
        if (refreshing) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            refreshing = false;
        }
    }

    public static void pauseExport() {
        synchronized (monitor) {
            exporting = true;
            // Same pattern as the other timed pauses, but with a 3000 ms timeout.
            try { monitor.wait(3000); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public static void releaseExport() {
        if (exporting) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            exporting = false;
        }
    }

    // wait up to 5s. returns true if released early, false if the full 5s passed.
    public static boolean waitForUpload() {
        long t0 = System.currentTimeMillis();
        synchronized (monitor) {
            uploading = true;
            // Same recheck loop as probeHalfSecond, with a 5000 ms budget, so only clearing
            // uploading or the deadline ends it.
            try { for (long left = 5000; uploading && left > 0; left = t0 + 5000 - System.currentTimeMillis()) monitor.wait(left); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        // Only releaseUpload() within 5000 ms returns true. On a false
        // result callers retry on a later tick.
        return !uploading;
    }

    public static void releaseUpload() {
        if (uploading) {
            synchronized (monitor) {
                uploading = false;
                monitor.notifyAll();
            }
        }
    }

    /* Is every party name present among the members, with a player within distance 100? */
    public static boolean potionCompanionsNearby() {
        // Only the first member entry with a matching name is judged. The method fails when no
        // entry matches, when that entry has no player, or when that player is at distance 101 or
        // more. An empty party name list returns true.
        for (int i = 0; i < GameSession.partyNames.size(); i++) {
            String name = (String) GameSession.partyNames.elementAt(i);
            boolean isNear = false;
            boolean hasContact = false;
            for (int j = 0; j < ObjectManager.members.size(); j++) {
                NearbyEntry e = (NearbyEntry) ObjectManager.members.elementAt(j);
                if (e.name.equals(name)) {
                    isNear = true;
                    if (e.player != null) {
                        hasContact = true;
                        int d = GeometryUtil.distance(Player.local().posX, Player.local().posY, e.player.posX, e.player.posY);
                        if (d > 100) return false;
                    }
                    // The break means later entries with the same name are never looked at.
                    break;
                }
            }
            if (!isNear || !hasContact) return false;
        }
        return true;
    }

    // same check within distance 1000
    public static boolean potionCompanionsNearby1000() {
        // Identical to potionCompanionsNearby except for the limit. A companion at distance 500
        // passes here but fails the 100 check.
        for (int i = 0; i < GameSession.partyNames.size(); i++) {
            String name = (String) GameSession.partyNames.elementAt(i);
            boolean isNear = false;
            boolean hasContact = false;
            for (int j = 0; j < ObjectManager.members.size(); j++) {
                NearbyEntry e = (NearbyEntry) ObjectManager.members.elementAt(j);
                if (e.name.equals(name)) {
                    isNear = true;
                    if (e.player != null) {
                        hasContact = true;
                        int d = GeometryUtil.distance(Player.local().posX, Player.local().posY, e.player.posX, e.player.posY);
                        if (d > 1000) return false;
                    }
                    break;
                }
            }
            if (!isNear || !hasContact) return false;
        }
        return true;
    }

    // every party name is present with a player attached
    public static boolean potionCompanionsReady() {
        // A matching entry with no player returns false at once. No distance is computed.
        for (int i = 0; i < GameSession.partyNames.size(); i++) {
            String name = (String) GameSession.partyNames.elementAt(i);
            boolean isNear = false;
            boolean hasContact = false;
            for (int j = 0; j < ObjectManager.members.size(); j++) {
                NearbyEntry e = (NearbyEntry) ObjectManager.members.elementAt(j);
                if (e.name.equals(name)) {
                    isNear = true;
                    if (e.player != null) hasContact = true;
                    else return false;
                    break;
                }
            }
            if (!isNear || !hasContact) return false;
        }
        return true;
    }

    // every party name is present among the members (player may be missing)
    public static boolean potionCompanionsNearby2() {
        // Only the name must match; whether the entry has a player does not matter.
        for (int i = 0; i < GameSession.partyNames.size(); i++) {
            String name = (String) GameSession.partyNames.elementAt(i);
            boolean isNear = false;
            for (int j = 0; j < ObjectManager.members.size(); j++) {
                NearbyEntry e = (NearbyEntry) ObjectManager.members.elementAt(j);
                if (e.name.equals(name)) { isNear = true; break; }
            }
            if (!isNear) return false;
        }
        return true;
    }

    /**
     * Without a leader name this returns at once. Otherwise it polls every 2 s and checks the
     * timeout before each sleep, so the total can pass timeoutMs by up to about 2 s. It does not
     * report whether the party arrived, and an interrupt during sleep propagates.
     */
    public static void waitForPotionsNearby(long timeoutMs) throws InterruptedException {
        if (GameSession.leaderName == null) return;
        long t0 = System.currentTimeMillis();
        while (!potionCompanionsNearby() && (System.currentTimeMillis() - t0 < timeoutMs)) {
            Thread.sleep(2000);
        }
    }

    /**
     * Polls potionCompanionsReady with the same 2 s step and timeout rule as waitForPotionsNearby.
     */
    public static void waitForPotionsReady(long timeoutMs) throws InterruptedException {
        if (GameSession.leaderName == null) return;
        long t0 = System.currentTimeMillis();
        while (!potionCompanionsReady() && (System.currentTimeMillis() - t0 < timeoutMs)) {
            Thread.sleep(2000);
        }
    }

    // wait that can be cancelled through GameConfig.cancelled.
    // ms < 0  -> wait until released; returns false if cancelled, else true.
    // ms >= 0 -> wait(ms) (0 waits until released). returns:
    //             true  -> released before ms elapsed
    //             false -> cancelled, or ms elapsed
    public static boolean waitWithCancel(long ms) {
        if (ms < 0) {
            synchronized (monitor) {
                prompting = true;
                // This branch never looks at prompting, so a wake from any release method returns
                // true unless cancellation was set.
                try { monitor.wait(); }
                catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
            // The cancel flag is reset once read, so one cancellation affects only one wait.
            if (GameConfig.cancelled) {
                GameConfig.cancelled = false;
                return false;
            }
            return true;
        }
        synchronized (monitor) {
            prompting = true;
            // The wait is not repeated. A wake from another flag's release leaves prompting true,
            // so the method returns false as if time had run out.
            try { monitor.wait(ms); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        // Cancellation is checked before the flag, so it wins even when releaseCancel also ran.
        if (GameConfig.cancelled) {
            GameConfig.cancelled = false;
            return false;
        }
        return !prompting;
    }

    public static void releaseCancel() {
        if (prompting) {
            synchronized (monitor) {
                // Clearing the flag before notifying makes the timed branch of waitWithCancel
                // return true.
                prompting = false;
                monitor.notifyAll();
            }
        }
    }

    // Reset all pending flags + release blocked waiters.
    public static void resetAll() {
        // The flags are cleared first, then all waiters are woken. savedCount is left as
        // it is.
        probing = false;
        loadingPages = false;
        sending = false;
        syncing = false;
        fetching = false;
        rendering = false;
        waitingIndefinitely = false;
        pauseActive = false;
        navigating = false;
        reconnecting = false;
        retrying = false;
        refreshing = false;
        exporting = false;
        uploading = false;
        prompting = false;
        // Looping waiters wake with their flag already false, so probeHalfSecond, waitSevenSeconds
        // and waitForUpload return true.
        synchronized (monitor) {
            monitor.notifyAll();
        }
        GameConstants.locked = false;
        GameConstants.resetState();
    }

    /**
     * Unlike resetAll, this wakes no one and sets the monitor to null. Any later pause or wait
     * method needs cinitclone first, because synchronizing on null throws NullPointerException.
     */
    public static void clears() {
        pauseActive = false;
        reconnecting = false;
        probing = false;
        loadingPages = false;
        sending = false;
        syncing = false;
        fetching = false;
        rendering = false;
        navigating = false;
        waitingIndefinitely = false;
        retrying = false;
        refreshing = false;
        exporting = false;
        uploading = false;
        prompting = false;
        monitor = null;
        savedCount = 0;
    }
}
