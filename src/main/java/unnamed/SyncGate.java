/*
 * Lets task threads block until another thread calls the matching release method. Every wait
 * method sets its own pending flag and waits on one shared monitor. Each release notifies only
 * while its flag is set, then clears it. Because the monitor is shared, any release wakes every
 * thread waiting at that moment, not just the matching one. Several waits report success by
 * timing: they return true when woken before their timeout. The rest of the helpers check the
 * configured target names against the character registry and poll until a check passes.
 */
package unnamed;

public final class SyncGate {

    /**
     * Each pending flag records that a thread has entered the matching wait, so the release has
     * something to notify. Most are volatile because the releasing thread reads them outside the
     * monitor.
     */
    private static volatile boolean waitArmed;
    public static boolean stopRequested;
    public static volatile boolean refreshPending;
    private static volatile boolean dialogPending;
    private static volatile boolean menuPending;
    private static volatile boolean fightPending;
    private static volatile boolean tradePending;
    private static boolean chatPending;
    private static volatile boolean buyPending;
    private static volatile boolean sellPending;
    private static volatile boolean teleportPending;
    private static volatile boolean questPending;
    private static volatile boolean respawnPending;
    private static volatile boolean dropPending;
    private static volatile boolean idlePending;
    /**
     * The monitor for every wait and release. clears sets it to null, so cinitclone must run again
     * before any wait or release reaches a synchronized block.
     */
    private static Object lock;
    /**
     * Snapshot of the hero counter, taken by waitQuestProgress before it blocks.
     */
    private static int savedCounter;

    static {
        Static.regClass(3);
        cinitclone();
    }

    /**
     * Clears every flag and creates a fresh monitor. The static initializer runs it, so the lock
     * exists before any method can be called.
     */
    public static void cinitclone() {
        waitArmed = false;
        stopRequested = false;
        refreshPending = false;
        dialogPending = false;
        menuPending = false;
        fightPending = false;
        tradePending = false;
        chatPending = false;
        buyPending = false;
        sellPending = false;
        teleportPending = false;
        questPending = false;
        respawnPending = false;
        dropPending = false;
        idlePending = false;
        lock = new Object();
    }

    /**
     * Sets the flag inside the monitor before waiting, so a release that runs after this point
     * sees it set. The wait ends on notify or after 2 s. An interrupt is swallowed, so the thread
     * just returns early with its interrupt status cleared. After a timeout the flag stays set
     * until the matching release clears it.
     */
    public static void waitForArm() {
        synchronized (lock) {
            waitArmed = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The flag is read before the monitor is taken and cleared after the notify. A release that
     * arrives after its waiter timed out still notifies, which wakes any other thread waiting on
     * the shared monitor.
     */
    public static void releaseArm() {
        if (waitArmed) {
            synchronized (lock) {
                lock.notifyAll();
            }
            waitArmed = false;
        }
    }

    /**
     * Returns true when woken in under 500 ms. Notified 120 ms after start gives 120 < 500, so
     * true; a timeout returns at 500 ms or later, so false. A release meant for another flag also
     * counts as success, because it wakes this waiter too.
     */
    public static boolean waitHalfSecond() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            refreshPending = true;
            try {
                lock.wait(500L);
            } catch (InterruptedException e) {
            }
        }
        return System.currentTimeMillis() - start < 500L;
    }

    public static void releaseRefresh() {
        if (refreshPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            refreshPending = false;
        }
    }

    /**
     * Same 2-second wait as waitForArm, tracked by dialogPending.
     */
    public static void waitDialog() {
        synchronized (lock) {
            dialogPending = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseDialog() {
        if (dialogPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            dialogPending = false;
        }
    }

    /**
     * 2-second wait tracked by menuPending.
     */
    public static void waitMenu() {
        synchronized (lock) {
            menuPending = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseMenu() {
        if (menuPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            menuPending = false;
        }
    }

    /**
     * Waits with no timeout. Only an interrupt or a notifyAll on the monitor ends it: releaseSell,
     * any other release whose flag is set, or resetAll.
     */
    public static void waitIndefinitely() {
        synchronized (lock) {
            sellPending = true;
            try {
                lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseSell() {
        if (sellPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            sellPending = false;
        }
    }

    /**
     * 2-second wait tracked by fightPending.
     */
    public static void waitFight() {
        synchronized (lock) {
            fightPending = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseFight() {
        if (fightPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            fightPending = false;
        }
    }

    /**
     * 2-second wait tracked by tradePending.
     */
    public static void waitTrade() {
        synchronized (lock) {
            tradePending = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseTrade() {
        if (tradePending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            tradePending = false;
        }
    }

    public static void emptyHook() {
    }

    /**
     * 2-second wait tracked by buyPending.
     */
    public static void waitBuy() {
        synchronized (lock) {
            buyPending = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseBuy() {
        if (buyPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            buyPending = false;
        }
    }

    /**
     * Same timing rule as waitHalfSecond with a 7000 ms limit: true only if woken before 7 s
     * passed.
     */
    public static boolean waitSevenSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            teleportPending = true;
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {
            }
        }
        return System.currentTimeMillis() - start < 7000L;
    }

    public static void releaseTeleport() {
        if (teleportPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            teleportPending = false;
        }
    }

    /**
     * Judges success by progress, not timing. It records the hero counter (0 when there is no
     * hero) and waits up to 3 s. Then it returns true if the counter grew, for example 4 before
     * and 5 after. It also returns true whenever the hero is null after waking.
     */
    public static boolean waitQuestProgress() {
        savedCounter = BaseTask.hero != null ? BaseTask.hero.counter : 0;
        synchronized (lock) {
            questPending = true;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
            }
        }
        return BaseTask.hero == null || BaseTask.hero.counter > savedCounter;
    }

    public static void releaseQuest() {
        if (questPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            questPending = false;
        }
    }

    /**
     * 3-second wait tracked by respawnPending, with no result.
     */
    public static void waitRespawn() {
        synchronized (lock) {
            respawnPending = true;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseRespawn() {
        if (respawnPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            respawnPending = false;
        }
    }

    /**
     * Timing rule with a 5000 ms limit. Woken at 4200 ms gives true; a full timeout gives false.
     */
    public static boolean waitFiveSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            dropPending = true;
            try {
                lock.wait(5000L);
            } catch (InterruptedException e) {
            }
        }
        return System.currentTimeMillis() - start < 5000L;
    }

    public static void releaseDrop() {
        if (dropPending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            dropPending = false;
        }
    }

    /**
     * For each target name, only the first registry entry with that name is checked, because of
     * the break. The check fails if that entry has no character or lies more than 100 units from
     * the current character. A name with no entry also fails. An empty target list gives true.
     */
    public static boolean allTargetsNear() {
        for (int targetIdx = 0; targetIdx < GameClient.targetNames.size(); targetIdx++) {
            String name = (String) GameClient.targetNames.elementAt(targetIdx);
            boolean found = false;
            for (int entryIdx = 0; entryIdx < CharacterRegistry.entries.size(); entryIdx++) {
                MapEntry entry = (MapEntry) CharacterRegistry.entries.elementAt(entryIdx);
                if (entry.name.equals(name)) {
                    if (entry.character == null || StringUtils.distance(Character.current().posX, Character.current().posY, entry.character.posX, entry.character.posY) > 100)
                        return false;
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
     * Same check as allTargetsNear with a 1000-unit radius.
     */
    public static boolean allTargetsWithin1000() {
        for (int targetIdx = 0; targetIdx < GameClient.targetNames.size(); targetIdx++) {
            String name = (String) GameClient.targetNames.elementAt(targetIdx);
            boolean found = false;
            for (int entryIdx = 0; entryIdx < CharacterRegistry.entries.size(); entryIdx++) {
                MapEntry entry = (MapEntry) CharacterRegistry.entries.elementAt(entryIdx);
                if (entry.name.equals(name)) {
                    if (entry.character == null || StringUtils.distance(Character.current().posX, Character.current().posY, entry.character.posX, entry.character.posY) > 1000)
                        return false;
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
     * Only requires that each target name's first matching entry has a character, whatever its
     * distance.
     */
    public static boolean allTargetsPresent() {
        for (int targetIdx = 0; targetIdx < GameClient.targetNames.size(); targetIdx++) {
            String name = (String) GameClient.targetNames.elementAt(targetIdx);
            boolean found = false;
            for (int entryIdx = 0; entryIdx < CharacterRegistry.entries.size(); entryIdx++) {
                MapEntry entry = (MapEntry) CharacterRegistry.entries.elementAt(entryIdx);
                if (entry.name.equals(name)) {
                    if (entry.character == null) {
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
     * Weakest check: each target name only needs some registry entry with that name.
     */
    public static boolean allTargetsListed() {
        for (int i = 0; i < GameClient.targetNames.size(); i++) {
            String name = (String) GameClient.targetNames.elementAt(i);
            boolean found = false;
            for (int j = 0; j < CharacterRegistry.entries.size(); j++) {
                MapEntry entry = (MapEntry) CharacterRegistry.entries.elementAt(j);
                if (entry.name.equals(name)) {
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
     * Returns at once when no player name is set. Otherwise it checks before each 2 s sleep. With
     * a 3000 ms timeout it checks at about 0, 2000 and 4000 ms, so it can overrun the timeout by
     * up to 2 s. Unlike the monitor waits, an interrupt propagates to the caller.
     */
    public static void waitUntilNear(long timeout) throws InterruptedException {
        if (GameClient.playerName == null) {
            return;
        }
        long start = System.currentTimeMillis();
        while (!allTargetsNear() && System.currentTimeMillis() - start < timeout) {
            Thread.sleep(2000L);
        }
    }

    /**
     * Same polling loop as waitUntilNear, using allTargetsPresent.
     */
    public static void waitUntilPresent(long timeout) throws InterruptedException {
        if (GameClient.playerName == null) {
            return;
        }
        long start = System.currentTimeMillis();
        while (!allTargetsPresent() && System.currentTimeMillis() - start < timeout) {
            Thread.sleep(2000L);
        }
    }

    // A negative timeout waits until notified
    public static boolean waitTimed(long timeout) {
        // After waking, a set cancellation flag is consumed: it is reset and false is returned. So
        // one cancellation fails only the first waiter that checks it. An untimed wait that was
        // not cancelled returns true.
        if (timeout < 0L) {
            synchronized (lock) {
                idlePending = true;
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
            if (Cancellation.cancelled) {
                Cancellation.cancelled = false;
                return false;
            }
            return true;
        }
        // A timeout of 0 lands here. wait(0) then waits with no limit, and the result is false,
        // since elapsed time is never below 0.
        long start = System.currentTimeMillis();
        synchronized (lock) {
            idlePending = true;
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
            }
        }
        if (Cancellation.cancelled) {
            Cancellation.cancelled = false;
            return false;
        }
        // Timed result: true only if woken before the timeout, as in waitHalfSecond.
        return System.currentTimeMillis() - start < timeout;
    }

    /**
     * Release for waitTimed, same pattern as the others.
     */
    public static void releaseIdle() {
        if (idlePending) {
            synchronized (lock) {
                lock.notifyAll();
            }
            idlePending = false;
        }
    }

    /**
     * Notifies unconditionally, so every thread waiting on the monitor wakes even if no flag is
     * set. It then clears all flags, including stopRequested and the constants' reset request, and
     * calls Constants.reset last.
     */
    public static void resetAll() {
        synchronized (lock) {
            lock.notifyAll();
        }
        refreshPending = false;
        dialogPending = false;
        menuPending = false;
        fightPending = false;
        tradePending = false;
        chatPending = false;
        sellPending = false;
        waitArmed = false;
        buyPending = false;
        stopRequested = false;
        teleportPending = false;
        questPending = false;
        respawnPending = false;
        dropPending = false;
        idlePending = false;
        Constants.resetRequested = false;
        Constants.reset();
    }

    /**
     * Does not notify, so threads already waiting keep blocking on the old monitor until their
     * timeout, or forever for the untimed waits. Later waits fail until cinitclone installs a new
     * monitor.
     */
    public static void clears() {
        waitArmed = false;
        stopRequested = false;
        refreshPending = false;
        dialogPending = false;
        menuPending = false;
        fightPending = false;
        tradePending = false;
        chatPending = false;
        buyPending = false;
        sellPending = false;
        teleportPending = false;
        questPending = false;
        respawnPending = false;
        dropPending = false;
        idlePending = false;
        lock = null;
        savedCounter = 0;
    }
}
