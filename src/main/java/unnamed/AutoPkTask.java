package unnamed;

public final class AutoPkTask
        extends BaseTask {

    private long lastRunTime;

    public final void initTask(int mode) {
        super.init();
        super.targetMap = 69;
        super.targetLevel = GameClient.defaultLevel;
        super.mapOpen = Constants.isMapOpen(69);
    }

    public final void step() throws InterruptedException {
        if (BaseTask.isFinished()) {
            BaseTask.finish(true);
            return;
        }
        if (this.targetMap != Constants.currentMap || this.targetLevel != Constants.currentLevel) {
            travelTo(this.targetMap, this.targetLevel, this.targetX, this.targetY);
            return;
        }
        if (Character.current().posX != 35 || Character.current().posY != 120) {
            Character.teleport(35, 120);
            GameClient.pause(500L);
            return;
        }
        update();
        GameClient.pause(100L);
        if (System.currentTimeMillis() - this.lastRunTime >= 100000L) {
            ActionSender.instance().say("c");
            this.lastRunTime = System.currentTimeMillis();
        }
    }

    public final String toString() {
        return "Auto \u0111\u00e1nh pk";
    }
}
