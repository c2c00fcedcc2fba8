/*
 * Fights where the player stood when reset() ran, storing that map, zone and position as the
 * target. act() attacks while the player is still there, and travels back only when autoReturn is
 * set. The attackTarget override casts a skill only when skills are enabled and the list is not
 * empty.
 */
package app.updater;

public final class SelfAttack extends BattleTask {
   public final void reset() {
      super.reset();
      this.targetMap = Config.mapId;
      this.targetZone = Config.zoneId;
      this.targetX = Player.self().posX;
      this.targetY = Player.self().posY;
   }

   public final void act() throws InterruptedException {
      if(shouldStop()) {
         if(Player.autoReturn) {
            BattleTask.revive(true);
         }
      } else if(this.targetMap == Config.mapId && (this.anyZone || this.targetZone == Config.zoneId)) {
         updateFocus(-1);
         attack(-1, findTarget(true, Player.useAoe, Player.useBuff, false));
      } else if(Player.autoReturn) {
         travel(this.targetMap, this.targetZone, this.targetX, this.targetY);
      }

   }

   protected final Labels attackTarget(Player target, int src, int skillId, Player player, boolean second) throws InterruptedException {
      if(Game.skillEnabled && Game.skillList.size() > 0) {
         castSkill(skillId, second);
      }

      // Returns the target found at the given player's position, whether or not a skill was cast.
      return BattleTask.findTargetAt(target.posX, target.posY);
   }

   public final String toString() {
      return "Tự đánh";
   }
}
