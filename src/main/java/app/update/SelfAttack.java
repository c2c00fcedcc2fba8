/*
 * Fights where the player stood when reset was called. reset records the current map, zone and
 * position. step attacks while on that map, or in auto mode travels back to that spot. fight only
 * collects queued pickups and then returns the monster at the target's position.
 */
package app.update;

public final class SelfAttack extends AutoTask {
   public final void reset() {
      super.reset();
      this.mapId = World.mapId;
      this.zoneId = World.zoneId;
      this.targetX = Player.me().posX;
      this.targetY = Player.me().posY;
   }

   public final void step() throws InterruptedException {
      if (AutoTask.shouldStop()) {
         if (Player.autoMode) {
            AutoTask.finish(true);
         }

      } else if (this.mapId == World.mapId && (this.flag || this.zoneId == World.zoneId)) {
         this.handle(-1);
         this.attack(-1, this.findTarget(true, Player.preferNear, Player.preferWeak, false));
      } else {
         if (Player.autoMode) {
            this.travel(this.mapId, this.zoneId, this.targetX, this.targetY);
         }

      }
   }

   /**
    * Collects only when picking is enabled and the queue holds items. The result is whatever
    * monster monsterAt finds at the target's coordinates.
    */
   protected final Monster fight(Player target, int mode, int slot, Player source, boolean forced) throws InterruptedException {
      if (Bot.pickEnabled) {
         if (Bot.pickQueue.size() > 0) {
            this.collect(slot, forced);
         }
      }

      Monster monster = AutoTask.monsterAt(target.posX, target.posY);
      return monster;
   }

   public final String toString() {
      return "Tự đánh";
   }
}
