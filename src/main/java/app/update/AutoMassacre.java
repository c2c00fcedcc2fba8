/*
 * Runs one tick of an automatic hunting task per call to step, in one of two modes chosen by the
 * shared static flag territoryMode. In normal mode it goes to the map and zone given to init,
 * stops the bot at 70% of the level's experience when that option is on, and otherwise attacks a
 * target chosen by findTarget. In territory mode the field phase holds a map id. On that map it
 * talks to npc 27, sends timed actions, uses item 261 on a timer and fights. When item 261 runs
 * out or inTerritory is cleared, it falls back to map 89 to gather more. init must run before
 * step, and the static flags are shared by all instances.
 */
package app.update;

public final class AutoMassacre extends AutoTask {
   public static boolean territoryMode;
   /**
    * Set when the player stands on a phase map from 87 to 90, or holds at least three of item 261
    * on map 89; the recovery branch clears it.
    */
   public static boolean inTerritory;
   /**
    * Limits action 17 to once every 5000 ms across all instances.
    */
   private static long lastSignalTime;
   /**
    * Index into Monster.list, passed to attack and used by toString, which falls back to a plain
    * label when it is out of range.
    */
   public int targetIndex;
   /**
    * init stamps this, so the first use of item 261 waits a full interval.
    */
   private long lastItemUseTime;

   static {
      Static.regClass(5);
      cinitclone();
   }

   /**
    * Starts inTerritory as true, whereas clears leaves it false.
    */
   public static void cinitclone() {
      territoryMode = false;
      inTerritory = true;
      lastSignalTime = 0L;
   }

   /**
    * The parameter state becomes mapId and targetState becomes zoneId. Phase starts at 80, and
    * flag is set for open maps so that step ignores the zone there.
    */
   public final void init(int targetIndex, int state, int targetState) {
      ItemTemplate first = ItemTemplates.get((short)261);
      ItemTemplate second = ItemTemplates.get((short)260);
      Bot.itemCount(first.id);
      Bot.itemCount(second.id);
      super.reset();
      this.mapId = state;
      this.phase = 80;
      this.zoneId = targetState;
      this.flag = World.isOpenMap(state);
      this.targetIndex = targetIndex;
      territoryMode = false;
      this.lastItemUseTime = System.currentTimeMillis();
   }

   public final void step() throws InterruptedException {
      // When a stop is due, the task finishes only in auto mode; otherwise the tick does nothing.
      if (AutoTask.shouldStop()) {
         if (Player.autoMode) {
            AutoTask.finish(true);
         }

      } else {
         if (!territoryMode) {
            // The zone only matters when flag is false, so on an open map any zone counts as
            // arrived.
            if (this.mapId == World.mapId && (this.flag || this.zoneId == World.zoneId)) {
               // experience of the current level in percent
               long expPercent;
               // Integer percent of the current level's experience; for example, exp 7000 of 10000
               // gives 70, which stops the bot if stopAtExp is set.
               if ((expPercent = Player.me().exp * 100L / World.expTable[Player.me().level]) >= 70L && Bot.stopAtExp) {
                  Bot.instance.stop();
                  Bot.sleep(500L);
                  return;
               }

               this.attack(this.targetIndex, this.findTarget(true, Player.preferNear, Player.preferWeak, false));
               this.handle(-1);
               return;
            }

            this.travel(this.mapId, this.zoneId, this.targetX, this.targetY);
         } else {
            // This recovery path applies only on phase 90, when item 261 is missing or inTerritory
            // is false.
            if (this.phase == 90 && (!Player.hasItem(261) || !inTerritory)) {
               // Off maps 87 and 88 with inTerritory cleared, the task hunts on map 89 until it
               // holds three of item 261. Setting inTerritory then sends later ticks back to map
               // 90.
               if (!inTerritory && World.mapId != 87 && World.mapId != 88) {
                  if (World.mapId == 89) {
                     if (Bot.itemCount(261) >= 3) {
                        inTerritory = true;
                     }

                     this.attack(-1, this.findTarget(true, true, true, false));
                     this.handle(-1);
                  } else {
                     this.travel(89, -1, -1, -1);
                  }

               } else {
                  // Clearing inTerritory here makes the next tick take the map 89 path, unless the
                  // player stands on map 87 or 88.
                  inTerritory = false;
                  Player me = Player.me();
                  if (!Player.hasItem(37) && !Player.hasItem(35)) {
                     Player npc;
                     // step 200 pixels away from a nearby npc 13
                     if ((npc = World.findNpc(13)) != null && Math.abs(npc.posX - me.posX) <= 200 && Math.abs(npc.posY - me.posY) <= 200) {
                        // Targets 200 px to the far side of the npc; for example, an npc at x 150
                        // gives 350 and one at x 500 gives 300.
                        int targetPosX = npc.posX > 200 ? npc.posX - 200 : npc.posX + 200;
                        Player.moveTo(targetPosX, npc.posY);
                     }

                     Net.get().refresh();
                  } else {
                     Player.moveTo(me.posX, World.groundY);
                  }

                  // wait up to five seconds for the pending moves
                  for(long start = System.currentTimeMillis(); me.pendingMoves > 0 && System.currentTimeMillis() - start < 5000L; Thread.sleep(200L)) {
                     ;
                  }

               }
            } else {
               if (this.phase == World.mapId) {
                  // With item 260 held, it opens npc 27 and picks its first menu entry, pausing
                  // 200 ms after each request.
                  if (Player.hasItem(260)) {
                     World.selectNpc(27);
                     Net.get().openNpc(27);
                     Bot.sleep(200L);
                     Net.get().menuSelect(27, 0, 0);
                     Bot.sleep(200L);
                  }

                  if (this.phase == 90 || this.phase == 89 || this.phase == 88 || this.phase == 87) {
                     inTerritory = true;
                  }

                  if (this.phase == 90 && System.currentTimeMillis() - lastSignalTime > 5000L) {
                     Player.me().doAction(17);
                     lastSignalTime = System.currentTimeMillis();
                  }

                  // Uses the player's own lastActionTime and writes it back, so action 16 repeats
                  // every 3000 ms.
                  if (this.phase == 90 && System.currentTimeMillis() - Player.me().lastActionTime > 3000L) {
                     Player.me().doAction(16);
                     Player.me().lastActionTime = System.currentTimeMillis();
                  }

                  // Map 89 uses item 261 every 240000 ms and map 90 every 180000 ms; both share
                  // lastItemUseTime, and itemSlot at 0 or above means the item is held.
                  if (this.phase == 89 && Player.itemSlot(261) >= 0 && System.currentTimeMillis() - this.lastItemUseTime >= 240000L) {
                     Net.get().useItem(Player.itemSlot(261));
                     this.lastItemUseTime = System.currentTimeMillis();
                  }

                  if (this.phase == 90 && System.currentTimeMillis() - this.lastItemUseTime >= 180000L && Player.itemSlot(261) >= 0) {
                     Net.get().useItem(Player.itemSlot(261));
                     this.lastItemUseTime = System.currentTimeMillis();
                  }

                  this.attack(-1, this.findTarget(true, true, true, false));
                  this.handle(-1);
               } else {
                  this.travel(this.phase, -1, -1, -1);
               }

            }
         }
      }
   }

   public final String toString() {
      return !territoryMode ? (this.targetIndex >= 0 && this.targetIndex < Monster.list.length ? "Tàn sát " + Monster.list[this.targetIndex].name : "Tàn sát") : "Auto Lãnh địa gia tộc";
   }

   public static void clears() {
      territoryMode = false;
      inTerritory = false;
      lastSignalTime = 0L;
   }
}
