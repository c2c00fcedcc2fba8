/*
 * Runs one step of an automated fight each time act() is called, in one of two modes picked by the
 * static territoryMode flag. The plain mode hunts the monster at monsterIndex on a set map and
 * zone, travelling there first. The territory mode moves between maps 87 to 90 and uses items,
 * menus and skills there. setup() must run before act(): it watches items 261 and 260, resets the
 * base task and stores the targets. The three static fields are shared by every instance;
 * cinitclone() sets them at class load and clears() resets them.
 */
package app.updater;

public final class AutoHunt extends BattleTask {
   /**
    * Index into Labels.all for the monster to hunt; toString falls back to a plain label when it
    * is out of range.
    */
   public int monsterIndex;
   /**
    * Time item 261 was last used in territory mode; setup seeds it, so the first use waits a full
    * interval.
    */
   private long lastRefreshTime;
   public static boolean territoryMode;
   public static boolean readyFlag;
   /**
    * Static, so the 5000 ms limit on skill 17 holds across all instances.
    */
   private static long lastSkillTime;

   static {
      Static.regClass(5);
      cinitclone();
   }

   public static void cinitclone() {
      territoryMode = false;
      readyFlag = true;
      lastSkillTime = 0L;
   }

   public final void setup(int monsterIndex, int territory, int level) {
      int scrollId = 261;
      int pillId = 260;
      Item scrollItem = ItemRegistry.get((short)scrollId);
      Item pillItem = ItemRegistry.get((short)pillId);
      Game.watchItem(scrollItem.name);
      Game.watchItem(pillItem.name);
      super.reset();
      this.targetMap = territory;
      territoryMap = 80;
      this.targetZone = level;
      // When anyZone is set, any zone of the target map counts as arrived, and the zoneId check in
      // act is skipped.
      this.anyZone = Config.isAnyZone(territory);
      this.monsterIndex = monsterIndex;
      territoryMode = false;
      this.lastRefreshTime = System.currentTimeMillis();
   }

   public final void act() throws InterruptedException {
      // Once shouldStop holds, the step only revives, and only when Player.autoReturn is set.
      if(shouldStop()) {
         if(Player.autoReturn) {
            BattleTask.revive(true);
         }
      } else if(!territoryMode) {
         if(this.targetMap == Config.mapId && (this.anyZone || this.targetZone == Config.zoneId)) {
            Player player = Player.self();
            // HP as a whole percentage of the level's maximum: hp 1400 of a 2000 maximum gives
            // 1400*100/2000 = 70. Multiplying in long first keeps the product from overflowing an
            // int.
            long hpPercent = player.hp * 100L / World.maxHpTable[player.level];
            // With hpGuard on and HP at 70 percent or more, the instance is finished and this step
            // ends after 500 ms without attacking.
            if(hpPercent >= 70L && Game.hpGuard) {
               Game.instance.finish();
               Game.sleep(500L);
               return;
            }

            attack(this.monsterIndex, findTarget(true, Player.useAoe, Player.useBuff, false));
            updateFocus(-1);
         } else {
            travel(this.targetMap, this.targetZone, this.targetX, this.targetY);
         }
      } else if(territoryMap == 90 && (!Player.hasItem(261) || !readyFlag)) {
         // While readyFlag is false and the player is not on map 87 or 88, it fights on map 89
         // until it holds at least 3 of item 261, travelling there first if needed.
         if(!readyFlag && Config.mapId != 87 && Config.mapId != 88) {
            if(Config.mapId == 89) {
               if(Game.countItem(261) >= 3) {
                  readyFlag = true;
               }

               attack(-1, findTarget(true, true, true, false));
               updateFocus(-1);
            } else {
               travel(89, -1, -1, -1);
            }
         } else {
            // Clearing readyFlag sends the next step to the map-89 branch above, unless the player
            // is then on map 87 or 88.
            readyFlag = false;
            Player player = Player.self();
            if(!Player.hasItem(37) && !Player.hasItem(35)) {
               Player scarecrow;
               // step 200 px away from a nearby character of type 13
               if((scarecrow = World.findCharacter(13)) != null && Math.abs(scarecrow.posX - player.posX) <= 200 && Math.abs(scarecrow.posY - player.posY) <= 200) {
                  // The offset flips to +200 when posX is 200 or less, so the target X stays
                  // positive: posX 150 gives 350.
                  Player.moveTo(scarecrow.posX > 200?scarecrow.posX - 200:scarecrow.posX + 200, scarecrow.posY);
               }

               ActionSender.get().requestRefresh();
            } else {
               // When item 37 or 35 is held, the player moves to Config.groundY at the same X
               // instead.
               Player.moveTo(player.posX, Config.groundY);
            }

            long startTime = System.currentTimeMillis();

            // Polls every 200 ms while busyTicks is positive, giving up after 5000 ms so a stuck
            // counter cannot block act.
            while(player.busyTicks > 0 && System.currentTimeMillis() - startTime < 5000L) {
               Thread.sleep(200L);
            }
         }
      } else if(territoryMap == Config.mapId) {
         if(Player.hasItem(260)) {
            World.selectMenu(27);
            ActionSender.get().openMenu(27);
            Game.sleep(200L);
            ActionSender.get().confirmMenu(27, 0, 0);
            Game.sleep(200L);
         }

         // Setting readyFlag here keeps map 90 out of the preparation branch while item 261 is
         // still held.
         if(territoryMap == 90 || territoryMap == 89 || territoryMap == 88 || territoryMap == 87) {
            readyFlag = true;
         }

         if(territoryMap == 90 && System.currentTimeMillis() - lastSkillTime > 5000L) {
            Player.self().useSkill(17);
            lastSkillTime = System.currentTimeMillis();
         }

         // Unlike skill 17, skill 16 is limited through the player's own lastSkillUseTime, every
         // 3000 ms.
         if(territoryMap == 90 && System.currentTimeMillis() - Player.self().lastSkillUseTime > 3000L) {
            Player.self().useSkill(16);
            Player.self().lastSkillUseTime = System.currentTimeMillis();
         }

         // Item 261 is used every 240000 ms on map 89 and every 180000 ms on map 90; both timers
         // share lastRefreshTime.
         if(territoryMap == 89 && Player.indexOfItem(261) >= 0 && System.currentTimeMillis() - this.lastRefreshTime >= 240000L) {
            ActionSender.get().useItem(Player.indexOfItem(261));
            this.lastRefreshTime = System.currentTimeMillis();
         }

         if(territoryMap == 90 && System.currentTimeMillis() - this.lastRefreshTime >= 180000L && Player.indexOfItem(261) >= 0) {
            ActionSender.get().useItem(Player.indexOfItem(261));
            this.lastRefreshTime = System.currentTimeMillis();
         }

         attack(-1, findTarget(true, true, true, false));
         updateFocus(-1);
      } else {
         travel(territoryMap, -1, -1, -1);
      }
   }

   public final String toString() {
      if(!territoryMode) {
         return this.monsterIndex >= 0 && this.monsterIndex < Labels.all.length?"Tàn sát " + Labels.all[this.monsterIndex].name:"Tàn sát";
      } else {
         return "Auto Lãnh địa gia tộc";
      }
   }

   /**
    * Unlike cinitclone, this leaves readyFlag false.
    */
   public static void clears() {
      territoryMode = false;
      readyFlag = false;
      lastSkillTime = 0L;
   }
}
