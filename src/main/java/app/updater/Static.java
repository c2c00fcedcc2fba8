/*
 * Routes an integer index to one of 56 classes and calls that class's static cinitclone or clears
 * method. Both switches use the same numbering, from 0 for Constants to 55 for Utils, so one index
 * names the same class in either call. Indices are gathered by regClass into one static Vector,
 * and each Static constructor hands that same Vector to the Stack superclass.
 */
package app.updater;

import app.updater.main.GameMidlet;
import app.updater.main.ScreenConfig;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {

    /**
     * One static list serves every regClass call and is the object each constructor passes on.
     */
    private static Vector staticvector = new Vector();
    
    public Static() {
        // Every instance is built over the same staticvector rather than a list of its own.
        super(staticvector);
    }

    /**
     * Appends with no check for duplicates or range, so an index outside 0 to 55 is still stored
     * even though both switches ignore it. The int is wrapped in an Integer because a Vector holds
     * only objects.
     */
    public static void regClass(int i) {
        staticvector.addElement(new Integer(i));
    }

    /**
     * Calls the static cinitclone of the class numbered i; an i with no matching case returns
     * without doing anything, since the switch has no default. The numbering matches clears case
     * for case, and changing one switch without the other would make one index name two different
     * classes.
     */
    public final void cinitclones(int i) {
        switch (i) {
            case 0:
                Constants.cinitclone();
                return;
            case 1:
                GameConfig.cinitclone();
                return;
            case 2:
                Army.cinitclone();
                return;
            case 3:
                ThreadGate.cinitclone();
                return;
            case 4:
                UpdhdRoutine.cinitclone();
                return;
            case 5:
                AutoHunt.cinitclone();
                return;
            case 6:
                Effects.cinitclone();
                return;
            case 7:
                ChatBubble.cinitclone();
                return;
            case 8:
                Messages.cinitclone();
                return;
            case 9:
                Popup.cinitclone();
                return;
            case 10:
                Inventory.cinitclone();
                return;
            case 11:
                ItemData.cinitclone();
                return;
            case 12:
                Skills.cinitclone();
                return;
            case 13:
                MobData.cinitclone();
                return;
            case 14:
                ItemRegistry.cinitclone();
                return;
            case 15:
                Controller.cinitclone();
                return;
            case 16:
                Images.cinitclone();
                return;
            case 17:
                Session.cinitclone();
                return;
            case 18:
                NpcData.cinitclone();
                return;
            case 19:
                Menu.cinitclone();
                return;
            case 20:
                Dialog.cinitclone();
                return;
            case 21:
                Reader.cinitclone();
                return;
            case 22:
                ActionSender.cinitclone();
                return;
            case 23:
                Writer.cinitclone();
                return;
            case 24:
                Player.cinitclone();
                return;
            case 25:
                Party.cinitclone();
                return;
            case 26:
                Clan.cinitclone();
                return;
            case 27:
                Shop.cinitclone();
                return;
            case 28:
                Tasks.cinitclone();
                return;
            case 29:
                World.cinitclone();
                return;
            case 30:
                Chat.cinitclone();
                return;
            case 31:
                Pets.cinitclone();
                return;
            case 32:
                Friends.cinitclone();
                return;
            case 33:
                Mail.cinitclone();
                return;
            case 34:
                Quests.cinitclone();
                return;
            case 35:
                Sounds.cinitclone();
                return;
            case 36:
                Labels.cinitclone();
                return;
            case 37:
                Fonts.cinitclone();
                return;
            case 38:
                Geo.cinitclone();
                return;
            case 39:
                Sprite.cinitclone();
                return;
            case 40:
                Layers.cinitclone();
                return;
            case 41:
                Config.cinitclone();
                return;
            case 42:
                Tiles.cinitclone();
                return;
            case 43:
                Timers.cinitclone();
                return;
            case 44:
                Storage.cinitclone();
                return;
            case 45:
                Loader.cinitclone();
                return;
            // Indices 46 and 47 name classes from app.updater.main, which is why ScreenConfig and
            // GameMidlet are imported; every other case is a class in this package.
            case 46:
                ScreenConfig.cinitclone();
                return;
            case 47:
                GameMidlet.cinitclone();
                return;
            case 48:
                Engine.cinitclone();
                return;
            case 49:
                Screen.cinitclone();
                return;
            case 50:
                Options.cinitclone();
                return;
            case 51:
                TextUtil.cinitclone();
                return;
            case 52:
                Graphics.cinitclone();
                return;
            // Index 53 is BattleTask, the base class of the auto tasks in this package.
            case 53:
                BattleTask.cinitclone();
                return;
            case 54:
                Game.cinitclone();
                return;
            // 55 is the highest index handled; any larger value matches no case.
            case 55:
                Utils.cinitclone();
                return;
        }
    }

    /**
     * Calls the static clears of the class numbered i, using the same index-to-class table as
     * cinitclones; an unmatched i is ignored in the same way.
     */
    public final void clears(int i) {
        switch (i) {
            case 0:
                Constants.clears();
                return;
            case 1:
                GameConfig.clears();
                return;
            case 2:
                Army.clears();
                return;
            case 3:
                ThreadGate.clears();
                return;
            case 4:
                UpdhdRoutine.clears();
                return;
            case 5:
                AutoHunt.clears();
                return;
            case 6:
                Effects.clears();
                return;
            case 7:
                ChatBubble.clears();
                return;
            case 8:
                Messages.clears();
                return;
            case 9:
                Popup.clears();
                return;
            case 10:
                Inventory.clears();
                return;
            case 11:
                ItemData.clears();
                return;
            case 12:
                Skills.clears();
                return;
            case 13:
                MobData.clears();
                return;
            case 14:
                ItemRegistry.clears();
                return;
            case 15:
                Controller.clears();
                return;
            case 16:
                Images.clears();
                return;
            case 17:
                Session.clears();
                return;
            case 18:
                NpcData.clears();
                return;
            case 19:
                Menu.clears();
                return;
            case 20:
                Dialog.clears();
                return;
            case 21:
                Reader.clears();
                return;
            case 22:
                ActionSender.clears();
                return;
            case 23:
                Writer.clears();
                return;
            case 24:
                Player.clears();
                return;
            case 25:
                Party.clears();
                return;
            case 26:
                Clan.clears();
                return;
            case 27:
                Shop.clears();
                return;
            case 28:
                Tasks.clears();
                return;
            case 29:
                World.clears();
                return;
            case 30:
                Chat.clears();
                return;
            case 31:
                Pets.clears();
                return;
            case 32:
                Friends.clears();
                return;
            case 33:
                Mail.clears();
                return;
            case 34:
                Quests.clears();
                return;
            case 35:
                Sounds.clears();
                return;
            case 36:
                Labels.clears();
                return;
            case 37:
                Fonts.clears();
                return;
            case 38:
                Geo.clears();
                return;
            case 39:
                Sprite.clears();
                return;
            case 40:
                Layers.clears();
                return;
            case 41:
                Config.clears();
                return;
            case 42:
                Tiles.clears();
                return;
            case 43:
                Timers.clears();
                return;
            case 44:
                Storage.clears();
                return;
            case 45:
                Loader.clears();
                return;
            case 46:
                // The same two app.updater.main classes sit at 46 and 47 here as in cinitclones.
                ScreenConfig.clears();
                return;
            case 47:
                GameMidlet.clears();
                return;
            case 48:
                Engine.clears();
                return;
            case 49:
                Screen.clears();
                return;
            case 50:
                Options.clears();
                return;
            case 51:
                TextUtil.clears();
                return;
            case 52:
                Graphics.clears();
                return;
            case 53:
                BattleTask.clears();
                return;
            case 54:
                Game.clears();
                return;
            // Utils at 55 closes the range, as in cinitclones.
            case 55:
                Utils.clears();
                return;
        }
    }

}
