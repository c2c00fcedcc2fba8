/*
 * Dispatches static setup and teardown by integer index: cinitclones(j) calls cinitclone() on the
 * class numbered j, and clears(j) calls clears() on the same class. Indices run from 0 to 55, and
 * anything else matches no case and does nothing. regClass appends integer ids to a single Vector
 * that the static initializer creates. Every Static instance hands that same Vector to the Stack
 * superclass constructor.
 */
package app.update;

import app.update.main.GameMidlet;
import app.update.main.StaticState46;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {

    /**
     * Only one Vector exists: the static initializer creates it, regClass adds to it, and every
     * constructor passes it on.
     */
    private static Vector staticvector;

    public Static() {
        // No new Vector is made per instance, so ids added by regClass before or after
        // construction all land in the one object passed here.
        super(Static.staticvector);
    }

    public static void regClass(final int i) {
        // Vector stores objects, so the int is wrapped in an Integer. Nothing checks for
        // duplicates, so registering 5 twice stores two entries.
        Static.staticvector.addElement(new Integer(i));
    }

    /**
     * Each case calls the static cinitclone() of one class and breaks, so a single call runs
     * exactly one class's setup, or none for an index outside 0 to 55.
     */
    public final void cinitclones(final int j) {
        switch (j) {
            case 0: {
                // Index 0 maps to StaticState0 here and in clears, and every other index also
                // names the same class in both switches; a new class needs a case with the same
                // number in each method.
                StaticState0.cinitclone();
                break;
            }
            case 1: {
                GameConfig.cinitclone();
                break;
            }
            case 2: {
                StaticState2.cinitclone();
                break;
            }
            case 3: {
                SyncGate.cinitclone();
                break;
            }
            case 4: {
                UpdhdTask.cinitclone();
                break;
            }
            case 5: {
                AutoMassacre.cinitclone();
                break;
            }
            case 6: {
                StaticState6.cinitclone();
                break;
            }
            case 7: {
                SpeechBubble.cinitclone();
                break;
            }
            case 8: {
                StaticState8.cinitclone();
                break;
            }
            case 9: {
                StaticState9.cinitclone();
                break;
            }
            case 10: {
                StaticState10.cinitclone();
                break;
            }
            case 11: {
                StaticState11.cinitclone();
                break;
            }
            case 12: {
                StaticState12.cinitclone();
                break;
            }
            case 13: {
                StaticState13.cinitclone();
                break;
            }
            case 14: {
                StaticState14.cinitclone();
                break;
            }
            case 15: {
                StaticState15.cinitclone();
                break;
            }
            case 16: {
                StaticState16.cinitclone();
                break;
            }
            case 17: {
                StaticState17.cinitclone();
                break;
            }
            case 18: {
                StaticState18.cinitclone();
                break;
            }
            case 19: {
                StaticState19.cinitclone();
                break;
            }
            case 20: {
                StaticState20.cinitclone();
                break;
            }
            case 21: {
                StaticState21.cinitclone();
                break;
            }
            case 22: {
                // Net, Player, Util, World, GameMidlet, GameScreen, AutoTask and Bot sit among the
                // numbered StaticState classes at fixed indices, so moving any of them changes
                // which class a given number reaches.
                Net.cinitclone();
                break;
            }
            case 23: {
                StaticState23.cinitclone();
                break;
            }
            case 24: {
                Player.cinitclone();
                break;
            }
            case 25: {
                StaticState25.cinitclone();
                break;
            }
            case 26: {
                StaticState26.cinitclone();
                break;
            }
            case 27: {
                StaticState27.cinitclone();
                break;
            }
            case 28: {
                StaticState28.cinitclone();
                break;
            }
            case 29: {
                StaticState29.cinitclone();
                break;
            }
            case 30: {
                StaticState30.cinitclone();
                break;
            }
            case 31: {
                StaticState31.cinitclone();
                break;
            }
            case 32: {
                StaticState32.cinitclone();
                break;
            }
            case 33: {
                StaticState33.cinitclone();
                break;
            }
            case 34: {
                StaticState34.cinitclone();
                break;
            }
            case 35: {
                StaticState35.cinitclone();
                break;
            }
            case 36: {
                StaticState36.cinitclone();
                break;
            }
            case 37: {
                StaticState37.cinitclone();
                break;
            }
            case 38: {
                Util.cinitclone();
                break;
            }
            case 39: {
                StaticState39.cinitclone();
                break;
            }
            case 40: {
                StaticState40.cinitclone();
                break;
            }
            case 41: {
                World.cinitclone();
                break;
            }
            case 42: {
                StaticState42.cinitclone();
                break;
            }
            case 43: {
                StaticState43.cinitclone();
                break;
            }
            case 44: {
                StaticState44.cinitclone();
                break;
            }
            case 45: {
                StaticState45.cinitclone();
                break;
            }
            case 46: {
                StaticState46.cinitclone();
                break;
            }
            case 47: {
                GameMidlet.cinitclone();
                break;
            }
            case 48: {
                StaticState48.cinitclone();
                break;
            }
            case 49: {
                GameScreen.cinitclone();
                break;
            }
            case 50: {
                StaticState50.cinitclone();
                break;
            }
            case 51: {
                StaticState51.cinitclone();
                break;
            }
            case 52: {
                StaticState52.cinitclone();
                break;
            }
            case 53: {
                AutoTask.cinitclone();
                break;
            }
            case 54: {
                Bot.cinitclone();
                break;
            }
            case 55: {
                // 55 is the highest index in this switch; a larger or negative j falls past every
                // case and the call returns without any effect.
                StaticState55.cinitclone();
                break;
            }
        }
    }

    /**
     * Mirrors cinitclones case for case: j picks one class and only that class's static clears()
     * runs. An unmatched j does nothing.
     */
    public final void clears(final int j) {
        switch (j) {
            case 0: {
                // Index 0 reaches StaticState0, matching the setup dispatch above.
                StaticState0.clears();
                break;
            }
            case 1: {
                GameConfig.clears();
                break;
            }
            case 2: {
                StaticState2.clears();
                break;
            }
            case 3: {
                SyncGate.clears();
                break;
            }
            case 4: {
                UpdhdTask.clears();
                break;
            }
            case 5: {
                AutoMassacre.clears();
                break;
            }
            case 6: {
                StaticState6.clears();
                break;
            }
            case 7: {
                SpeechBubble.clears();
                break;
            }
            case 8: {
                StaticState8.clears();
                break;
            }
            case 9: {
                StaticState9.clears();
                break;
            }
            case 10: {
                StaticState10.clears();
                break;
            }
            case 11: {
                StaticState11.clears();
                break;
            }
            case 12: {
                StaticState12.clears();
                break;
            }
            case 13: {
                StaticState13.clears();
                break;
            }
            case 14: {
                StaticState14.clears();
                break;
            }
            case 15: {
                StaticState15.clears();
                break;
            }
            case 16: {
                StaticState16.clears();
                break;
            }
            case 17: {
                StaticState17.clears();
                break;
            }
            case 18: {
                StaticState18.clears();
                break;
            }
            case 19: {
                StaticState19.clears();
                break;
            }
            case 20: {
                StaticState20.clears();
                break;
            }
            case 21: {
                StaticState21.clears();
                break;
            }
            case 22: {
                // Index 22 is Net in both dispatchers, just as 24 is Player.
                Net.clears();
                break;
            }
            case 23: {
                StaticState23.clears();
                break;
            }
            case 24: {
                Player.clears();
                break;
            }
            case 25: {
                StaticState25.clears();
                break;
            }
            case 26: {
                StaticState26.clears();
                break;
            }
            case 27: {
                StaticState27.clears();
                break;
            }
            case 28: {
                StaticState28.clears();
                break;
            }
            case 29: {
                StaticState29.clears();
                break;
            }
            case 30: {
                StaticState30.clears();
                break;
            }
            case 31: {
                StaticState31.clears();
                break;
            }
            case 32: {
                StaticState32.clears();
                break;
            }
            case 33: {
                StaticState33.clears();
                break;
            }
            case 34: {
                StaticState34.clears();
                break;
            }
            case 35: {
                StaticState35.clears();
                break;
            }
            case 36: {
                StaticState36.clears();
                break;
            }
            case 37: {
                StaticState37.clears();
                break;
            }
            case 38: {
                Util.clears();
                break;
            }
            case 39: {
                StaticState39.clears();
                break;
            }
            case 40: {
                StaticState40.clears();
                break;
            }
            case 41: {
                World.clears();
                break;
            }
            case 42: {
                StaticState42.clears();
                break;
            }
            case 43: {
                StaticState43.clears();
                break;
            }
            case 44: {
                StaticState44.clears();
                break;
            }
            case 45: {
                StaticState45.clears();
                break;
            }
            case 46: {
                StaticState46.clears();
                break;
            }
            case 47: {
                GameMidlet.clears();
                break;
            }
            case 48: {
                StaticState48.clears();
                break;
            }
            case 49: {
                GameScreen.clears();
                break;
            }
            case 50: {
                StaticState50.clears();
                break;
            }
            case 51: {
                StaticState51.clears();
                break;
            }
            case 52: {
                StaticState52.clears();
                break;
            }
            case 53: {
                // Index 53 is AutoTask here too, and 54 is Bot, keeping the numbering of
                // cinitclones.
                AutoTask.clears();
                break;
            }
            case 54: {
                Bot.clears();
                break;
            }
            case 55: {
                // As in cinitclones, 55 is the last index handled, so both methods cover the same
                // 0 to 55 range.
                StaticState55.clears();
                break;
            }
        }
    }

    static {
        // The static initializer runs when the class is first used, which is before any regClass
        // call or constructor reaches the Vector, so neither ever sees it null.
        Static.staticvector = new Vector();
    }
}
