package app.sync;

public final class SyncGate {
    private static Object monitor;

    private static boolean waitedA;
    public static boolean lockedB;
    private static boolean waitedD;
    private static boolean waitedE;
    private static boolean waitedF;
    private static boolean waitedG;
    private static boolean waitedH;
    private static boolean waitedI;
    private static boolean waitedJ;

    public static boolean lockedA;

    private static boolean waitedK;
    private static boolean waitedL;
    private static boolean waitedM;
    private static boolean waitedN;
    private static boolean waitedO;

    // Counter value taken before waiting in awaitCounterAdvance()
    private static int savedCounter;

    public static void awaitGateA() {
        waitedA = true;
        synchronized (monitor) {
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { }
        }
    }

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
        lockedB = true;
        long startTime = System.currentTimeMillis();
        synchronized (monitor) {
            try {
                monitor.wait(500L);
            } catch (InterruptedException ie) { }
        }
        if (System.currentTimeMillis() - startTime < 500L) {
            return true; // released before timeout
        }
        return false;
    }

    public static void releaseGateB() {
        if (lockedB) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            lockedB = false;
        }
    }

    public static void awaitGateD() {
        waitedD = true;
        synchronized (monitor) {
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { }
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
        waitedE = true;
        synchronized (monitor) {
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { }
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
        waitedJ = true;
        synchronized (monitor) {
            try {
                monitor.wait();
            } catch (InterruptedException ie) { }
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
        waitedF = true;
        synchronized (monitor) {
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { }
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
        waitedG = true;
        synchronized (monitor) {
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { }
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
        waitedI = true;
        synchronized (monitor) {
            try {
                monitor.wait(2000L);
            } catch (InterruptedException ie) { }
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
        waitedK = true;
        long startTime = System.currentTimeMillis();
        synchronized (monitor) {
            try {
                monitor.wait(7000L);
            } catch (InterruptedException ie) { }
        }
        if (System.currentTimeMillis() - startTime < 7000L) {
            return true;
        }
        return false;
    }

    public static void releaseGateK() {
        if (waitedK) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedK = false;
        }
    }

    // Returns false only when the current job's counter did not advance while waiting
    public static boolean awaitCounterAdvance() {
        savedCounter = Job.current != null ? Job.current.counter : 0;
        waitedL = true;
        synchronized (monitor) {
            try {
                monitor.wait(3000L);
            } catch (InterruptedException ie) { }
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

    public static void awaitGateM() {
        waitedM = true;
        synchronized (monitor) {
            try {
                monitor.wait(3000L);
            } catch (InterruptedException ie) { }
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
        waitedN = true;
        long startTime = System.currentTimeMillis();
        synchronized (monitor) {
            try {
                monitor.wait(5000L);
            } catch (InterruptedException ie) { }
        }
        if (System.currentTimeMillis() - startTime < 5000L) {
            return true;
        }
        return false;
    }

    public static void releaseGateN() {
        if (waitedN) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedN = false;
        }
    }

    // A negative timeout waits until released; a pending abort makes it return false
    public static boolean awaitGateO(long timeout) {
        waitedO = true;
        if (timeout < 0L) {
            synchronized (monitor) {
                try {
                    monitor.wait();
                } catch (InterruptedException ie) { }
            }
            if (GameConfig.waitAborted) {
                GameConfig.waitAborted = false;
                return false;
            }
            return true;
        }
        long startTime = System.currentTimeMillis();
        synchronized (monitor) {
            try {
                monitor.wait(timeout);
            } catch (InterruptedException ie) { }
        }
        if (GameConfig.waitAborted) {
            GameConfig.waitAborted = false;
            return false;
        }
        if (System.currentTimeMillis() - startTime < timeout) {
            return true;
        }
        return false;
    }

    public static void releaseGateO() {
        if (waitedO) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            waitedO = false;
        }
    }

    // Checks if every target name is in the party and within 100 units
    public static boolean allTargetsWithin100() {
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

    public static void waitUntilTargetsPresent(long maxRetries) throws InterruptedException {
        if (TaskUtil.leaderName == null) {
            return;
        }

        long startTime = System.currentTimeMillis();
        while (true) {
            if (allTargetsPresent()) break;
            if (System.currentTimeMillis() - startTime >= 15000L) break;
            Thread.sleep(2000);
        }
    }

    public static void resetAllGates() {
        synchronized (monitor) {
            monitor.notifyAll();
        }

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
        Constants.waiting = false;
        Constants.resetWaits();
    }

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
        monitor = new Object();
    }

    static {
        Static.regClass(3);
        cinitclone();
    }
}
